/*
 * Runnable that passes its stored ControllerView to ControllerView.showCover when run.
 */
package com.qihoo.gdtapi.video.player;

/**
 * 显示播放器封面
 */
final class CoverShowTask implements Runnable {

  private ControllerView cover;

  CoverShowTask(ControllerView cover) {
    this.cover = cover;
  }

  @Override public final void run() {
    ControllerView.showCover(cover);
  }
}
