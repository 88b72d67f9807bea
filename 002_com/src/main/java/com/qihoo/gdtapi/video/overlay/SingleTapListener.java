/*
 * Gesture callback that turns a single tap into performClick on the target view and ignores every
 * other gesture. The controller feeds it from TouchListener on the ad bar, so a tap fires the
 * bar's click listener.
 */
package com.qihoo.gdtapi.video.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 单击事件监听
 */
public final class SingleTapListener implements GestureDetector.OnGestureListener {

    private View targetView;

    public SingleTapListener(final View targetView) {
        this.targetView = targetView;
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        // Returning true on down lets GestureDetector keep tracking the gesture until it reports
        // the tap-up.
        return true;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
            final float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(final MotionEvent e) {

    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(final MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        // With a null target the tap is still reported as handled, but no click happens.
        if (this.targetView != null) targetView.performClick();
        return true;
    }

}
