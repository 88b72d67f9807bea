/*
 * Base view for AdViewBuilder.UnifiedView ads, with the builder that makes them. VideoAdBuilder
 * gathers ad data, activity, option and listeners, picks InterstitialLargeImageView or a
 * do-nothing default from the ad type, fills the view in a fixed order and starts monitoring. The
 * view stores the ad, a GdtApiEventListener and the video option, and registers download listeners
 * in DownloadListenerRegistry under the ad's default key. It reports exposure once, on its first
 * real show. Lifecycle and visibility handling come from BaseAdView.
 */
package com.qihoo.gdtapi.ad.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.click.download.DownloadListenerRegistry;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.report.ExposureReporter;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.view.interstitial.InterstitialLargeImageView;

/**
 * 类型=10，纯大图(largeimage), 其余类型使用默认实现
 */
public abstract class AbstractVideoAd extends BaseAdView implements AdViewBuilder.UnifiedView {

    /**
     * Set through setActivity, which also registers this view for that activity's lifecycle
     * events.
     */
    protected Activity activity;
    // 需要设置, 自动播放等配置
    private GdtApiVideoOption videoOption;

    /**
     * Must be set before bindDownloadListener, which builds its registry key from this ad.
     */
    public AdInfo adData;
    // 事件监听器
    public GdtApiEventListener eventListener;
    // 视频事件监听
    private GdtApiVideoListener videoListener;

    @Override
    public AdViewBuilder withVideoListener(Object listener) {
        videoListener = (GdtApiVideoListener) listener;
        return this;
    }

    @Override
    public AdViewBuilder withActivity(Activity activity) {
        return setActivity(activity);
    }

    @Override
    public AdViewBuilder withVideoOption(GdtApiVideoOption option) {
        return setVideoOption(option);
    }

    @Override
    public AdViewBuilder withDownloadListener(Object listener) {
        return bindDownloadListener((GdtApiDownloadListener) listener);
    }

    @Override
    public AdViewBuilder withEventListener(Object listener) {
        // onAdShow in this class does not forward shows to this listener; it is only stored here.
        eventListener = (GdtApiEventListener) listener;
        return this;
    }

    public AbstractVideoAd(Context context) {
        super(context);
    }

    public final AdViewBuilder.UnifiedView setActivity(Activity activity) {
        // BaseAdView guards createLifecycle, so if the constructor already registered with an
        // Activity context this call only logs; a null activity is stored but not registered.
        this.activity = activity;
        // 事件分发
        createLifecycle(activity);
        return this;
    }

    public final AdViewBuilder.UnifiedView setAdData(AdInfo data) {
        this.adData = data;
        return this;
    }

    public final AdViewBuilder.UnifiedView setEventListener(GdtApiEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    /**
     * The listener goes into the global registry under AdInfoUtils.getDefaultKey(adData), so
     * adData must already be set, as build ensures.
     */
    public final AdViewBuilder.UnifiedView bindDownloadListener(GdtApiDownloadListener downloadListener) {
        // 添加下载监听器
        DownloadListenerRegistry.getInstance().addListener(AdInfoUtils.getDefaultKey(adData), downloadListener);
        return this;
    }

    public AdViewBuilder.UnifiedView setVideoOption(GdtApiVideoOption videoOption) {
        // A null option becomes a default with autoplay on, sound off and an empty label, so views
        // keeping this method always hold an option.
        if (videoOption != null) {
            this.videoOption = videoOption;
        } else {
            this.videoOption = GdtApiVideoOption.builder().setAutoPlay(true).setSound(false).setLabelText("").build();
        }
        return this;
    }

    @Override
    public void onAdShow(View view) {
        // BaseAdView's version only logs. The compareAndSet then lets the exposure report fire
        // once per view, and later shows after a resume report nothing more.
        super.onAdShow(view);
        // 广告真正展示
        if (isAdShowed.compareAndSet(false, true)) {
            ExposureReporter.report(adData);
        }
    }

    public final AdViewBuilder.UnifiedView setVideoListener(GdtApiVideoListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }

    /**
     * Resolves a resource id by name and type in the host app's package; Resources.getIdentifier
     * returns 0 when nothing matches.
     */
    protected final int getResourceId(String name, String type) {
        String mPackageName = ContextUtils.getContext().getPackageName();
        return getResources().getIdentifier(name, type, mPackageName);
    }

    /**
     * 构造器
     */
    public static VideoAdBuilder builder() {
        return new VideoAdBuilder();
    }

    /**
     * Used for every type except 10: show() does nothing, the video option is dropped so
     * videoOption stays null, and the activity, download and event listener calls go to the
     * parent's setters.
     */
    private static final class DefaultVideoAd extends AbstractVideoAd {
        @Override
        public final AdViewBuilder withActivity(Activity activity) {
            return super.setActivity(activity);
        }

        @Override
        public final AdViewBuilder withDownloadListener(Object listener) {
            return super.bindDownloadListener((GdtApiDownloadListener) listener);
        }

        @Override
        public final AdViewBuilder withEventListener(Object listener) {
            return super.setEventListener((GdtApiEventListener) listener);
        }

        public DefaultVideoAd(Context context) {
            super(context);
        }

        @Override
        public final AdViewBuilder.UnifiedView setVideoOption(GdtApiVideoOption option) {
            return this;
        }

        @Override
        public final AdViewBuilder withVideoOption(GdtApiVideoOption option) {
            return this;
        }

        @Override
        public final void show() {

        }
    }

    /**
     * Holds values until build(); nothing is checked when they are set.
     */
    public static final class VideoAdBuilder implements AdViewBuilder {
        private AdInfo adData;
        private Activity activity;
        private GdtApiVideoOption videoOption;
        private GdtApiEventListener eventListener;
        private GdtApiVideoListener videoListener;
        private GdtApiDownloadListener downloadListener;

        @Override
        public final AdViewBuilder withVideoListener(Object listener) {
            videoListener = (GdtApiVideoListener) listener;
            return this;
        }

        @Override
        public final AdViewBuilder withDownloadListener(Object listener) {
            downloadListener = (GdtApiDownloadListener) listener;
            return this;
        }

        @Override
        public final AdViewBuilder withEventListener(Object listener) {
            eventListener = (GdtApiEventListener) listener;
            return this;
        }

        private VideoAdBuilder() {

        }

        public VideoAdBuilder setAdData(AdInfo adData) {
            this.adData = adData;
            return this;
        }

        public VideoAdBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public VideoAdBuilder setVideoOption(GdtApiVideoOption videoOption) {
            this.videoOption = videoOption;
            return this;
        }

        public VideoAdBuilder setEventListener(GdtApiEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public VideoAdBuilder setVideoListener(GdtApiVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }

        public VideoAdBuilder setDownloadListener(GdtApiDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        /**
         * Only type 10 gets a real view. Like the express builder, visibility checking starts at
         * once, so a dialog shown in an already resumed activity still reports its impression.
         */
        public AdViewBuilder.UnifiedView build() {
            // For example, type 10 gives InterstitialLargeImageView, while 11, 12 or 13 give
            // DefaultVideoAd, unlike the express builder, which has views for them.
            AbstractVideoAd ad;
            switch (AdInfoUtils.getAdType(adData)) {
                case 10:
                    ad = new InterstitialLargeImageView(activity);
                    break;
                default:
                    ad = new DefaultVideoAd(activity);
                    break;
            }
            // 初始化参数
            ad.setAdData(adData)
                    .withVideoOption(videoOption)
                    .withActivity(activity)
                    .withEventListener(eventListener)
                    .withVideoListener(videoListener)
                    .withDownloadListener(downloadListener);
            // Runs after every setter, so the ad and listeners are in place if a show is detected
            // right away; setAdData came first so the download key is right.
            ad.startMonitor();
            return ad;
        }

        @Override
        public final AdViewBuilder withVideoOption(GdtApiVideoOption videoOption) {
            // Stores null as given; the default option is filled in only when build passes it to
            // the view.
            this.videoOption = videoOption;
            return this;
        }

        @Override
        public final AdViewBuilder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }
    }

}
