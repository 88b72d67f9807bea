/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.ad.interstitial;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;

public class TorchInterstitialAd {
    private final IInterstitialAdapter adapter;

    public TorchInterstitialAd(IInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    public void show(Activity activity) {
        adapter.show(activity);
    }
}
