/*
 * Click listener that forwards every click to play on the ControllerView it was built with.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private ControllerView controllerView;

    PlayClickListener(final ControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(final View v) {
        this.controllerView.play();
    }
}
