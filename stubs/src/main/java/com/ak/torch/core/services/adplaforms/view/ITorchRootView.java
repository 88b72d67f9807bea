/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

import com.ak.torch.base.monitor.onAdVisibleChangedListener;

/** The host view a native ad is bound into (given by the app through IUnifiedAdapter.Builder). */
public interface ITorchRootView {
    void setShowListener(onAdVisibleChangedListener listener);

    void bindAd(Activity activity);

    /** Puts the ad source root view (null: none) between this view and its children. */
    void replaceRootView(ViewGroup sourceRootView, boolean keepOld);

    ViewGroup getView();

    Point getPointDown();

    Point getPointUp();
}
