/*
 * Plays a video splash ad. renderVideo sizes the view from the ad's video dimensions, builds a
 * player on the cached file for the video URL and lays the ad label over it, and resumePlayback
 * starts playback. Player state changes reach the media listener passed in beforehand. Activity
 * lifecycle events pause, resume or release the shared media player.
 */
package com.qihoo.gdtapi.view.splash.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.base.view.BaseAdView;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.lifecycle.LifecycleManager;
import com.qihoo.gdtapi.precache.PreloadRequest;
import com.qihoo.gdtapi.utils.ScreenInfo;
import com.qihoo.gdtapi.video.media.MediaPlayerManager;
import com.qihoo.gdtapi.video.media.MediaStateListener;
import com.qihoo.gdtapi.video.player.VideoPlayerView;

/**
 * Video splash ad view. The call order is setMediaListener and setVideoOption, then setAdInfo
 * and renderVideo, then resumePlayback.
 */
public final class SplashVideoAdView extends BaseAdView {
    private AdInfo adInfo;
    /**
     * Handed to the player inside renderVideo, so setting it afterwards does not reach a player
     * that already exists.
     */
    private MediaStateListener mediaListener;
    /**
     * Passed to the player's constructor, so it too is read only in renderVideo.
     */
    private GdtApiVideoOption option;
    /**
     * Null until renderVideo runs; resumePlayback dereferences it.
     */
    private VideoPlayerView player;

    public SplashVideoAdView(Context context) {
        super(context);
    }

    public final void setAdInfo(AdInfo info) {
        this.adInfo = info;
    }

    public final void setMediaListener(MediaStateListener listener) {
        this.mediaListener = listener;
    }

    public final void setVideoOption(GdtApiVideoOption videoOption) {
        this.option = videoOption;
    }

    public final void renderVideo() {
        float videoScale = this.adInfo.videoWidth;
        // Width fills the parent and height keeps the video's aspect ratio at the short-side
        // width. For example, a short side of 1080 and a 1280x720 video give 1080/1280*720 =
        // 607.5, truncated to 607.
        int videoHeight = (int) ((ScreenInfo.getShortSide() / videoScale) * this.adInfo.videoHeight);
        RelativeLayout.LayoutParams reLayoutParam = new RelativeLayout.LayoutParams(-1, videoHeight);
        setLayoutParams(reLayoutParam);
        // Plays from the preload cache path for the video URL, not from the URL itself.
        this.player = new VideoPlayerView(getContext(), PreloadRequest.cachePathFor(this.adInfo.videoUrl), this.option);
        this.player.setMediaListener(this.mediaListener);
        addView(this.player, -1, -1);
        TextView label = new TextView(getContext());
        label.setText("广告-腾讯");
        label.setTextColor(Color.parseColor("#FFFFFF"));
        label.setTextSize(1, 10.0f);
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(10, 5, 10, 5);
        RelativeLayout.LayoutParams reLayoutParam1 = new RelativeLayout.LayoutParams(-2, -2);
        // The label is added after the player so it draws on top of the video.
        reLayoutParam1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        reLayoutParam1.setMargins(10, 10, 10, 10);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#B1858585"));
        shape.setCornerRadius(5.0f);
        label.setBackgroundDrawable(shape);
        addView(label, reLayoutParam1);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.BaseAdView
    public final void onLifecycleChanged(Activity activity, LifecycleManager.LifecycleEvent event) {
        super.onLifecycleChanged(activity, event);
        switch (event) {
            case LIFECYCLE_PAUSE:
                // These calls act on the MediaPlayerManager singleton, not on this view's player
                // field.
                MediaPlayerManager.getInstance().pause();
                return;
            case LIFECYCLE_RESUME:
                MediaPlayerManager.getInstance().resume();
                return;
            case LIFECYCLE_DESTROY:
                MediaPlayerManager.getInstance().release();
                return;
            default:
                return;
        }
    }

    public final void resumePlayback() {
        VideoPlayerView player = this.player;
        // A second call while the player is already playing does nothing.
        if (!player.isPlaying()) {
            player.play();
        }
    }
}
