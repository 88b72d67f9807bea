/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.ad.banner;

public interface TorchBannerInteractionListener {
    void onAdReceive();

    void onAdShow(TorchBannerAd ad);

    void onAdClick(TorchBannerAd ad);

    void onAdClose(TorchBannerAd ad);

    void onLeaveApp(TorchBannerAd ad);
}
