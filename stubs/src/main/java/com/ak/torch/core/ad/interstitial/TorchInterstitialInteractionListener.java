/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.ad.interstitial;

public interface TorchInterstitialInteractionListener {
    void onAdShow(TorchInterstitialAd ad);

    void onAdClick(TorchInterstitialAd ad);

    void onAdClose(TorchInterstitialAd ad);
}
