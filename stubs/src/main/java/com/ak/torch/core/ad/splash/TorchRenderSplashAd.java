/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.ad.splash;

import android.view.ViewGroup;

import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;

public class TorchRenderSplashAd {
    private final IRenderSplashAdapter adapter;

    public TorchRenderSplashAd(IRenderSplashAdapter adapter) {
        this.adapter = adapter;
    }

    /** Renders the splash into container; listener hears shown, failure, click and close. */
    public void show(ViewGroup container, RenderSplashAdEventListener listener) {
        adapter.setRenderSplashListener(listener);
        adapter.show(container);
    }
}
