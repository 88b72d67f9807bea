/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.ad.banner;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;

/** A loaded banner: its view, and the adapter's events handed to the app's listener on the main thread. */
public class TorchBannerAd {
    private final IBannerAdapter adapter;
    private volatile TorchBannerInteractionListener listener;

    public TorchBannerAd(IBannerAdapter adapter) {
        this.adapter = adapter;
        adapter.setEventListener(new TorchCoreEventListener<IBannerAdapter>() {
            @Override
            public void onAdClick(IBannerAdapter ad, View view, Point down, Point up) {
                post(l -> l.onAdClick(TorchBannerAd.this));
            }

            @Override
            public void onAdCreativeClick(IBannerAdapter ad, View view, Point down, Point up) {
                post(l -> l.onAdClick(TorchBannerAd.this));
            }

            @Override
            public void onAdSourceAdShow(IBannerAdapter ad) {
                post(l -> l.onAdShow(TorchBannerAd.this));
            }

            @Override
            public void onRootViewAdShow(IBannerAdapter ad) {
                post(l -> l.onAdShow(TorchBannerAd.this));
            }

            @Override
            public void onAdClose(IBannerAdapter ad) {
                post(l -> l.onAdClose(TorchBannerAd.this));
            }
        });
        adapter.setTorchCoreSpecialFunListener(new TorchCoreSpecialFunListener<IBannerAdapter>() {
            @Override
            public void onLeaveApp(IBannerAdapter ad) {
                post(l -> l.onLeaveApp(TorchBannerAd.this));
            }
        });
    }

    private interface Call {
        void on(TorchBannerInteractionListener l);
    }

    private void post(final Call call) {
        ApplicationHelper.runOnMainThread(() -> {
            TorchBannerInteractionListener l = listener;
            if (l != null) call.on(l);
        });
    }

    public View getBannerView() {
        return adapter.getView();
    }

    /** The banner has been received when the app gets this object, so onAdReceive comes at once. */
    public void setBannerInteractionListener(TorchBannerInteractionListener l) {
        listener = l;
        if (l != null) l.onAdReceive();
    }
}
