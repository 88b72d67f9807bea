/*
 * Hosts a video ad player as an ad container. onCreate builds a VideoPlayer that writes to a cache
 * file and makes it the content view. Resume, pause and destroy drive the shared
 * MediaPlayerManager, and key events go to the player's controller.
 */
package com.qihoo.gdtapi.view.video;

import android.view.KeyEvent;

import com.qihoo.gdtapi.ad.base.container.AbstractAdContainer;
import com.qihoo.gdtapi.utils.AdCacheDirs;
import com.qihoo.gdtapi.utils.HashUtil;
import com.qihoo.gdtapi.video.listener.VideoPlayerListener;
import com.qihoo.gdtapi.video.media.MediaPlayerManager;
import com.qihoo.gdtapi.video.player.VideoPlayer;

public final class VideoActivity extends AbstractAdContainer<VideoAdParams> {
    private VideoPlayerListener videoListener = new VideoEventListener(this);
    VideoPlayer videoPlayer;

    @Override
    public void onCreate() {
        // Without params there is nothing to play, so the activity closes.
        if (data == null) {
            activity.finish();
            return;
        }
        // The cache file sits in the reward directory and is named by a hash of the video URL.
        String saveFile = AdCacheDirs.getRewardDir() + HashUtil.hash(data.adInfo.videoUrl);
        videoPlayer = new VideoPlayer(activity, saveFile, data.adInfo, data.adType, videoListener);
        activity.setContentView(videoPlayer);
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaPlayerManager.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerManager.getInstance().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        return videoPlayer.getController().handleBackKey(event);
    }
}
