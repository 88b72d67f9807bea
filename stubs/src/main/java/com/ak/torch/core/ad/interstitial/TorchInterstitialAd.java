/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.ad.interstitial;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;

/** A loaded interstitial; the adapter's shown, click and close events reach the app's listener on the main thread. */
public class TorchInterstitialAd {
    private final IInterstitialAdapter adapter;
    private volatile TorchInterstitialInteractionListener listener;

    public TorchInterstitialAd(IInterstitialAdapter adapter) {
        this.adapter = adapter;
        adapter.setEventListener(new TorchCoreEventListener<IInterstitialAdapter>() {
            @Override
            public void onAdClick(IInterstitialAdapter ad, View view, Point down, Point up) {
                post(l -> l.onAdClick(TorchInterstitialAd.this));
            }

            @Override
            public void onAdCreativeClick(IInterstitialAdapter ad, View view, Point down, Point up) {
                post(l -> l.onAdClick(TorchInterstitialAd.this));
            }

            @Override
            public void onAdSourceAdShow(IInterstitialAdapter ad) {
                post(l -> l.onAdShow(TorchInterstitialAd.this));
            }

            @Override
            public void onRootViewAdShow(IInterstitialAdapter ad) {
                post(l -> l.onAdShow(TorchInterstitialAd.this));
            }

            @Override
            public void onAdClose(IInterstitialAdapter ad) {
                post(l -> l.onAdClose(TorchInterstitialAd.this));
            }
        });
    }

    private interface Call {
        void on(TorchInterstitialInteractionListener l);
    }

    private void post(final Call call) {
        ApplicationHelper.runOnMainThread(() -> {
            TorchInterstitialInteractionListener l = listener;
            if (l != null) call.on(l);
        });
    }

    public void setInterstitialInteractionListener(TorchInterstitialInteractionListener l) {
        listener = l;
    }

    public void show(Activity activity) {
        adapter.show(activity);
    }
}
