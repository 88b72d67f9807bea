/*
 * Relays the video player's media events to the card's videoListener. The listener is read anew on
 * each call, so one set or cleared later is honoured. Errors are tagged with the VIDEO_ERROR code,
 * and progress events are not passed on.
 */
package com.qihoo.gdtapi.view.express;

import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.video.media.MediaPlayerListener;

final class VideoMediaListener implements MediaPlayerListener {

    private VideoView videoView;

    VideoMediaListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onVideoStart(int currentPosition) {
        // Reports the start with position 0, whatever position the player gives.
        if (videoView.videoListener != null) {
            videoView.videoListener.onVideoStart(0);
        }
    }

    @Override
    public void onVideoPaused(int currentPosition) {
        if (videoView.videoListener != null) {
            videoView.videoListener.onVideoPaused(currentPosition);
        }
    }

    @Override
    public void onVideoContinue(int currentPosition) {
        if (videoView.videoListener != null) {
            videoView.videoListener.onVideoContinue(currentPosition);
        }
    }

    /**
     * Progress ticks end here; the card's listener never sees them.
     */
    @Override
    public void onVideoProgress(int total, int currentPosition) {
    }

    @Override
    public void onVideoCompleted(int total) {
        if (videoView.videoListener != null) {
            videoView.videoListener.onVideoCompleted(total);
        }
    }

    @Override
    public void onVideoError(String errMsg) {
        if (videoView.videoListener != null) {
            // The player's message is kept as is; only the numeric code is added.
            videoView.videoListener.onVideoError(ErrorCode.VIDEO_ERROR.getCode(), errMsg);
        }
    }

    @Override
    public void onVideoLoad() {
        if (videoView.videoListener != null) {
            videoView.videoListener.onVideoLoad();
        }
    }
}
