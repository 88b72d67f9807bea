/*
 * Click listener on the replay badge. With a player present it restores the playing UI, clears
 * completed and calls release on the player. Without a player, a click does nothing.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private RewardVideoPlayerController controller;

    RetryClickListener(final RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View v) {
        if (this.controller.getPlayer() != null) {
            this.controller.refreshUi(false);
            this.controller.completed = false;
            this.controller.getPlayer().release();
        }
    }
}
