/*
 * Click listener on the countdown pill that calls closePlayer; it only fires once the pill has
 * been made clickable.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private RewardVideoPlayerController controller;

    FinishClickListener(final RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View v) {
        this.controller.closePlayer();
    }
}
