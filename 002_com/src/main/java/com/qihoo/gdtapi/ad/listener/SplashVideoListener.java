/*
 * Reduced video callbacks for splash ads: start and completion, each with a position.
 */
package com.qihoo.gdtapi.ad.listener;

public interface SplashVideoListener {

    void onVideoStart(int position);

    void onVideoCompleted(int position);
}
