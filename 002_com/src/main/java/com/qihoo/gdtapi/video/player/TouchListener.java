/*
 * Touch listener on the ad bar. It stores the down and up coordinates, relative to the bar, in the
 * controller and passes every event on to the controller's GestureDetector.
 */
package com.qihoo.gdtapi.video.player;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Message: 记录按下以及抬起的位置
 * 
 */
final class TouchListener implements View.OnTouchListener {

    private RewardVideoPlayerController controller;

    TouchListener(final RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.controller.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.controller.upPoint = new Point((int) event.getX(), (int) event.getY());
        }

        // The detector's result is returned. Because SingleTapListener.onDown returns true, the
        // down event is consumed, and the moves and the up that follow reach this listener too.
        return this.controller.gestureDetector.onTouchEvent(event);

    }
}
