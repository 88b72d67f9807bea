/*
 * An ad root view that relays its inherited show, gone and destroy callbacks to one optional
 * ViewStatusListener, each only after the base class has handled the event. setActivity hands the
 * activity to the inherited lifecycle setup, which is what lets onLifecycleChanged run for that
 * activity.
 */
package com.qihoo.gdtapi.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qihoo.gdtapi.ad.base.view.BaseAdView;
import com.qihoo.gdtapi.lifecycle.LifecycleManager;

public class GdtApiRootView extends BaseAdView {
    public GdtApiRootView(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.createLifecycle(activity);
    }

    /**
     * Optional; every callback checks it for null, so it may be set, replaced or cleared at any
     * time.
     */
    private ViewStatusListener mViewStatusListener;

    public void setViewStatusListener(ViewStatusListener listener) {
        mViewStatusListener = listener;
    }

    @Override
    public void onAdShow(View view) {
        super.onAdShow(view);
        if (mViewStatusListener != null) {
            mViewStatusListener.onShow();
        }
    }

    @Override
    public void onAdGone(View view) {
        super.onAdGone(view);
        if (mViewStatusListener != null) {
            mViewStatusListener.onGone();
        }
    }

    @Override
    public void onLifecycleChanged(Activity activity, LifecycleManager.LifecycleEvent event) {
        super.onLifecycleChanged(activity, event);
        // Only destroy reaches the listener; other events stop after the base handling.
        if (event == LifecycleManager.LifecycleEvent.LIFECYCLE_DESTROY) {
            if (mViewStatusListener != null) {
                mViewStatusListener.onDestroy();
            }
        }
    }

    public interface ViewStatusListener {
        void onShow();

        void onGone();

        void onDestroy();
    }
}
