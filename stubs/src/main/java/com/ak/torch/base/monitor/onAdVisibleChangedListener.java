/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.monitor;

import android.view.View;

public interface onAdVisibleChangedListener {
    void onAdRootViewShow(View rootView);

    void onAdRootViewGone(View rootView);
}
