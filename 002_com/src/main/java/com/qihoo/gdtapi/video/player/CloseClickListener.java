/*
 * Click listener that forwards every click to close on the ControllerView it was built with.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

/**
 * Message: 关闭按钮的点击事件
 * 
 */
final class CloseClickListener implements View.OnClickListener {
    private ControllerView controllerView;

    CloseClickListener(final ControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(final View v) {
        this.controllerView.close();
    }
}
