/*
 * MediaController that sets its own visibility from the state codes the player pushes. It shows on
 * playing (3) and hides on paused (4), buffered pause (6), completion (7) and reset.
 */
package com.qihoo.gdtapi.video.player;

import android.content.Context;

import com.qihoo.gdtapi.video.media.MediaController;

/**
 * 视频播放器控制条
 */
public final class PlayerControls extends MediaController {

  public PlayerControls(Context context) {
    super(context);
  }

  @Override protected final void onPrepared() {
  }

  /**
   * Preparing, prepared, buffered playing and error codes leave visibility unchanged.
   */
  @Override protected final void onStateChanged(int playerState) {
    switch (playerState) {
      case 6: // 缓冲暂停
      case 4: // 暂停
        hide();
        break;
      case 3: // 播放
        show();
        break;
      case 7: // 完成
        hide();
        break;
    }
  }

  @Override protected final void reset() {
    hide();
  }
}
