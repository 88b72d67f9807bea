package com.qihoo.gdtapi.view.unified;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.UnifiedEventListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.type.AdType;
import com.qihoo.gdtapi.click.download.DownloadListenerRegistry;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.imageloader.ImageLoader;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.report.ExposureReporter;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.utils.AdRequestUtils;
import com.qihoo.gdtapi.video.media.MediaPlayerListener;
import com.qihoo.gdtapi.video.player.VideoPlayer;
import com.qihoo.gdtapi.view.GdtApiRootView;

/**
 * 把广告数据填入宿主视图，点击上报，曝光由根视图检测
 */
public final class UnifiedViewBinder implements View.OnClickListener, GdtApiRootView.ViewStatusListener {
    private final UnifiedBuilder views;
    private Activity activity;
    private AdInfo adInfo;
    private UnifiedEventListener eventListener;
    private GdtApiDownloadListener downloadListener;
    private GdtApiVideoListener videoListener;
    private GdtApiVideoOption videoOption;
    private boolean shown;

    private UnifiedViewBinder(UnifiedBuilder views) {
        this.views = views;
    }

    public static UnifiedViewBinder from(UnifiedBuilder views) {
        return new UnifiedViewBinder(views);
    }

    public UnifiedViewBinder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public UnifiedViewBinder setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public UnifiedViewBinder setEventListener(UnifiedEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    public UnifiedViewBinder setDownloadListener(GdtApiDownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public UnifiedViewBinder setVideoListener(GdtApiVideoListener listener) {
        this.videoListener = listener;
        return this;
    }

    public UnifiedViewBinder setVideoOption(GdtApiVideoOption option) {
        this.videoOption = option;
        return this;
    }

    public void bind() {
        if (views == null || views.rootView == null || adInfo == null) {
            if (eventListener != null) {
                eventListener.onBindFailed(ErrorCode.UNIFIED_BIND_FAILED.getCode(), ErrorCode.UNIFIED_BIND_FAILED.getMessage());
            }
            return;
        }
        setText(views.titleView, adInfo.title);
        setText(views.descView, adInfo.desc);
        setText(views.adSourceView, "腾讯");
        setText(views.callToActionView, AdInfoUtils.getButtonText(adInfo));
        if (views.contentImgView instanceof ImageView) {
            ImageLoader.load(adInfo.contentImg, (ImageView) views.contentImgView);
        }
        if (views.iconView instanceof ImageView) {
            ImageLoader.load(System.getProperty("gdtapi.logo.url", "http://p0.cdn.example/d/jh/icon/gdt.png"), (ImageView) views.iconView);
        }
        if (views.mediaView != null && !TextUtils.isEmpty(adInfo.videoUrl)) {
            VideoPlayer player = new VideoPlayer(adInfo.videoUrl, adInfo.imageUrl, videoOption, this);
            player.setMediaListener(new MediaPlayerListener() {
                @Override
                public void onVideoStart(int position) {
                    if (videoListener != null) {
                        videoListener.onVideoStart(position);
                    }
                }

                @Override
                public void onVideoPaused(int position) {
                    if (videoListener != null) {
                        videoListener.onVideoPaused(position);
                    }
                }

                @Override
                public void onVideoContinue(int position) {
                    if (videoListener != null) {
                        videoListener.onVideoContinue(position);
                    }
                }

                @Override
                public void onVideoProgress(int total, int position) {
                }

                @Override
                public void onVideoCompleted(int total) {
                    if (videoListener != null) {
                        videoListener.onVideoCompleted(total);
                    }
                }

                @Override
                public void onVideoError(String errMsg) {
                    if (videoListener != null) {
                        videoListener.onVideoError(ErrorCode.VIDEO_ERROR.getCode(), errMsg);
                    }
                }

                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }
            });
            views.mediaView.addView(player, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            if (videoOption == null || videoOption.isAutoPlay()) {
                player.resume();
            }
        }
        if (downloadListener != null) {
            DownloadListenerRegistry.getInstance().addListener(AdInfoUtils.getDefaultKey(adInfo), downloadListener);
        }
        views.rootView.setOnClickListener(this);
        if (views.callToActionView != null) {
            views.callToActionView.setOnClickListener(this);
        }
        if (views.contentImgView != null) {
            views.contentImgView.setOnClickListener(this);
        }
        views.rootView.setViewStatusListener(this);
        if (activity != null) {
            views.rootView.setActivity(activity);
        }
        views.rootView.startMonitor();
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        AdRequestUtils.replaceMacros(AdType.UNIFIED, adInfo, v, views.rootView.mDownPoint, views.rootView.mUpPoint);
        if (eventListener != null) {
            eventListener.onAdClick(v);
        }
    }

    @Override
    public void onShow() {
        if (!shown) {
            shown = true;
            ExposureReporter.report(adInfo);
            if (eventListener != null) {
                eventListener.onAdShow(views.rootView);
            }
        }
    }

    @Override
    public void onGone() {
    }

    @Override
    public void onDestroy() {
    }
}
