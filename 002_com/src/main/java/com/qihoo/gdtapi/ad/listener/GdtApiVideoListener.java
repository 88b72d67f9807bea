/*
 * Video playback callbacks: start, continue, completion and pause each report an integer position,
 * and an error reports a code and message.
 */
package com.qihoo.gdtapi.ad.listener;

public interface GdtApiVideoListener {

    void onVideoLoad();

    void onVideoError(int code, String message);

    void onVideoStart(int position);

    void onVideoContinue(int position);

    void onVideoCompleted(int position);

    void onVideoPaused(int position);

}
