/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

import android.view.View;

public interface TorchCoreRenderListener<T> {
    void onAdRenderSuccess(T ad, View view);

    void onAdRenderFailed(T ad, int code, String msg);
}
