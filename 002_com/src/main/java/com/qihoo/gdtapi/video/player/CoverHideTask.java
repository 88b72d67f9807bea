/*
 * Runnable that, when run, passes its stored ControllerView to ControllerView.hideCover.
 */
package com.qihoo.gdtapi.video.player;

/**
 * Runnable which hides cover UI
 */
final class CoverHideTask implements Runnable {

  private ControllerView cover;

  CoverHideTask(ControllerView cover) {
    this.cover = cover;
  }

  @Override public final void run() {
    ControllerView.hideCover(cover);
  }
}
