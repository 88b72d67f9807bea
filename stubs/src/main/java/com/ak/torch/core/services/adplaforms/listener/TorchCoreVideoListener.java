/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

public interface TorchCoreVideoListener<T> {
    void onVideoLoad(T ad);

    void onVideoError(T ad, int code, String msg);

    void onVideoStart(T ad, int position);

    void onVideoPaused(T ad, int position);

    void onVideoContinue(T ad, int position);

    void onVideoCompleted(T ad, int position);

    void onVideoStop(T ad, int position);
}
