/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

/** A loader listener that also hears when the reward video is cached (ready to show). */
public interface TorchAdRewardLoaderListener<T> extends TorchAdLoaderListener<T> {
    void onAdCached(T ad);

    void onAdCachedFailed(int code, String msg);
}
