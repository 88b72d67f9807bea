/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

import android.view.View;

public interface RenderSplashAdEventListener {
    void onAdShowed(View view);

    void onRenderFailure(int code, String msg);

    void onAdClick(View view);

    void onAdClose();
}
