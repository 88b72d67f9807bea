/*
 * Click listener that forwards every click to skip on the ControllerView it was built with.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    private ControllerView controllerView;

    SkipClickListener(final ControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(final View v) {
        this.controllerView.skip();
    }
}
