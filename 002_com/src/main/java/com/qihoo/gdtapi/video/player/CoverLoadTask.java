package com.qihoo.gdtapi.video.player;

import com.qihoo.gdtapi.imageloader.ImageLoader;

import java.util.concurrent.Callable;

/**
 * Loads the image at the given url into the controller's image view.
 */
final class CoverLoadTask implements Callable {

  private ControllerView cover;
  private String imageUrl;

  CoverLoadTask(ControllerView cover, String imageUrl) {
    this.cover = cover;
    this.imageUrl = imageUrl;
  }

  /**
   * Loads the bitmap and sets it on the controller's image view in the same call; the returned
   * value is always null.
   */
  @Override public final Object call() {
    cover.imageView.setImageBitmap(ImageLoader.loadBitmap(imageUrl));
    return null;
  }
}
