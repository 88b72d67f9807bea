/*
 * Handles a loaded splash bitmap. It sizes the content view to the screen's short side, shows the
 * bitmap, adds the ad label and reports visibility to the state listener. When the bitmap is
 * delivered on the main thread, it also announces and starts the countdown.
 */
package com.qihoo.gdtapi.view.splash.content;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.imageloader.ImageWorker;
import com.qihoo.gdtapi.utils.ScreenInfo;

final class SplashImageLoadCallback implements ImageWorker.OnImageLoadListener {
    private SplashAdLargeContentView contentView;

    SplashImageLoadCallback(SplashAdLargeContentView view) {
        this.contentView = view;
    }

    @Override // com.qihoo.gdtapi.imageloader.ImageWorker.OnImageLoadListener
    public final void onImageLoaded(Bitmap bitmap, boolean isInMainThread) {
        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();
        // Height keeps the bitmap's aspect ratio at the short-side width. For example, a short
        // side of 1080 and a 720x1280 bitmap give 1080/720*1280 = 1920.
        if (realWidth > 0 && realHeight > 0) {
            int width = ScreenInfo.getShortSide();
            int height = (int) ((ScreenInfo.getShortSide() / (float) realWidth) * realHeight);
            this.contentView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        } else {
            // fall back to the image size given in the ad info
            int height2 = (int) ((ScreenInfo.getShortSide() / (float) this.contentView.adInfo.imageWidth) * this.contentView.adInfo.imageHeight);
            this.contentView.setLayoutParams(new RelativeLayout.LayoutParams(-1, height2));
        }
        this.contentView.imageView.setImageBitmap(bitmap);
        SplashAdLargeContentView splashAdLargeContentView = this.contentView;
        splashAdLargeContentView.addAdLabel(splashAdLargeContentView.getContext());
        this.contentView.listener.onAdShowChanged(isInMainThread);
        // The countdown starts only for a main-thread delivery. Otherwise the listener was just
        // told false and no countdown runs.
        if (isInMainThread) {
            this.contentView.listener.onCountdownStart();
            if (this.contentView.countDownTimer != null) {
                this.contentView.countDownTimer.start();
            }
        }
    }
}
