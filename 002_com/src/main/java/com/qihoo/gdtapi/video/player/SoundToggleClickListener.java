package com.qihoo.gdtapi.video.player;

import android.view.View;

/**
 * 声音开关
 */
final class SoundToggleClickListener implements View.OnClickListener {
    private final RewardVideoPlayerController controller;

    SoundToggleClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.soundOn = !controller.soundOn;
        controller.soundToggle.updateSoundState(controller.soundOn);
        if (controller.getPlayer() != null) {
            controller.getPlayer().setMuted(!controller.soundOn);
        }
    }
}
