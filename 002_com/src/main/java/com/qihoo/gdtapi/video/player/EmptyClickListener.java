/*
 * Click listener whose onClick does nothing; attaching it still makes the view clickable, so the
 * view takes clicks with no effect.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

/**
 * it will do nothing
 */
final class EmptyClickListener implements View.OnClickListener {
    private ControllerView controllerView;

    EmptyClickListener(final ControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(final View v) {
    }
}
