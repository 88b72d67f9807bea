/*
 * Renders a video express ad card and owns its VideoPlayer. render tears down any earlier player,
 * inflates the card layout into this view, and fills the text and download button. It then wires
 * the click and close handlers and builds a new player from the ad's video and image URLs to fill
 * the video container. Show and gone events resume and pause the player, stopVideo pauses it, and
 * an activity destroy releases it. The player therefore lives from one render until the next
 * render or the destroy.
 */
package com.qihoo.gdtapi.view.express;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.base.view.AbstractExpressAd;
import com.qihoo.gdtapi.lifecycle.LifecycleManager;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.video.media.MediaPlayerListener;
import com.qihoo.gdtapi.video.player.VideoPlayer;

public final class VideoView extends AbstractExpressAd {

    private TextView titleView;
    private TextView sourceView;
    private FrameLayout videoContainer;
    private Button downloadButton;
    private ImageView deleteButton;
    /**
     * Null before the first render and after a destroy; every use checks it for null.
     */
    private VideoPlayer videoPlayer;

    /**
     * Built once per view; each new player in render gets this same relay.
     */
    private MediaPlayerListener videoMediaListener = new VideoMediaListener(this);
    private View.OnClickListener clickListener = new VideoClickListener(this);

    public VideoView(Context context) {
        super(context);
    }

    @Override
    public final void render() {
        setBackgroundColor(Color.WHITE);
        // Stop, release, then detach the listener, so the old player is unlinked from this view
        // before a new one replaces it.
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
            videoPlayer.setMediaListener(null);
            videoPlayer = null;
        }
        if (this.getChildCount() > 0) {
            removeAllViews();
        }

        LayoutInflater inflate = LayoutInflater.from(activity);
        View layout = inflate.inflate(
                getResourceId("ak_express_video", "layout"), this, true);
        titleView = (TextView) layout
                .findViewById(getResourceId("torch_item_ad_title", "id"));
        sourceView = (TextView) layout
                .findViewById(getResourceId("torch_item_ad_source", "id"));
        downloadButton = (Button) layout.findViewById(getResourceId("torch_item_ad_download", "id"));
        deleteButton = (ImageView) layout
                .findViewById(getResourceId("torch_item_delete_btn", "id"));

        videoContainer = (FrameLayout) layout.findViewById(getResourceId("torch_item_ad_video", "id"));

        titleView.setText(adData.title);
        sourceView.setText(String.format("%s 广告", "腾讯"));

        if (AdInfoUtils.getDownloadType(adData) == 1) {
            downloadButton.setVisibility(VISIBLE);
            //如果是应用
            downloadButton.setText("立即下载");
        } else {
            downloadButton.setVisibility(INVISIBLE);
        }

        deleteButton.setOnClickListener(new VideoCloseListener(this));
        if (AdInfoUtils.getDownloadType(adData) != 1) {
            this.setOnClickListener(clickListener);
        }
        if (downloadButton != null)
            downloadButton.setOnClickListener(clickListener);
        // The player is handed the same click listener as the card and the download button.
        videoPlayer = new VideoPlayer(adData.videoUrl, adData.imageUrl,
                videoOption, clickListener);
        videoPlayer.setMediaListener(videoMediaListener);
        // The player fills the container in both directions.
        videoContainer.addView(videoPlayer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void refreshBtn(String text) {
        if (downloadButton != null)
            downloadButton.setText(text);
    }

    @Override
    public final void onAdGone(View view) {
        super.onAdGone(view);
        // Pauses rather than releases, so onAdShow can resume the same player.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public final void onAdShow(View view) {
        super.onAdShow(view);
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public final void onLifecycleChanged(Activity activity, LifecycleManager.LifecycleEvent event) {
        super.onLifecycleChanged(activity, event);
        if (event == LifecycleManager.LifecycleEvent.LIFECYCLE_DESTROY) {
            // Same teardown as in render, so no player is left after the activity is destroyed.
            if (videoPlayer != null) {
                videoPlayer.stop();
                videoPlayer.release();
                videoPlayer.setMediaListener(null);
                videoPlayer = null;
            }
        }
    }

    @Override
    public final void stopVideo() {
        super.stopVideo();
        // Only pauses; the player stays allocated until the next render or a destroy.
        if (videoPlayer != null) {
            this.videoPlayer.pause();
        }
    }
}
