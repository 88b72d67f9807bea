/*
 * Runnable that calls cancelHide and then show on its ControllerView, in that order, logging
 * between the two calls.
 */
package com.qihoo.gdtapi.video.player;

import com.qihoo.gdtapi.log.Logger2;

/**
 * 显示 控制控件
 */
final class ShowControllerRunnable implements Runnable {

    private ControllerView controllerView;

    ShowControllerRunnable(ControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void run() {
        controllerView.cancelHide();

        Logger2.debug("videoPlayer  mUiRunnable  showController");

        controllerView.show();
    }

}
