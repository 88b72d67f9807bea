/*
 * Base view for express ads, with the builder that makes them. ExpressAdBuilder collects ad data,
 * activity, video option and listeners, picks a concrete view from the ad type, pushes the values
 * into it in a fixed order and starts visibility monitoring. The view keeps the ad, listeners and
 * option. On its first real show it sends one exposure report, and it forwards every show to the
 * event listener. Download listeners are not kept on the view but registered in
 * DownloadListenerRegistry under the ad's default key.
 */
package com.qihoo.gdtapi.ad.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gdtapi.ad.listener.ExpressEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.click.download.DownloadListenerRegistry;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.report.ExposureReporter;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.view.express.LargeImageView;
import com.qihoo.gdtapi.view.express.MultiImageView;
import com.qihoo.gdtapi.view.express.SmallImageView;
import com.qihoo.gdtapi.view.express.VideoView;

/**
 * 类型=13，视频(video)
 * <p>
 * 类型=10，纯大图(largeimage)
 * <p>
 * 类型=11，左图右文字(smallimage)
 * <p>
 * 类型=12，图集大图
 */
public abstract class AbstractExpressAd extends BaseAdView implements AdViewBuilder.ExpressView {

    /**
     * Set through setActivity, which also hooks this view into that activity's lifecycle events.
     */
    protected Activity activity;
    // 需要设置, 自动播放等配置
    protected GdtApiVideoOption videoOption;

    /**
     * Must be set before bindDownloadListener, which derives its registry key from this ad.
     */
    public AdInfo adData;
    // 事件监听器
    public ExpressEventListener expressListener;
    // 视频事件监听
    public GdtApiVideoListener videoListener;

    @Override
    public AdViewBuilder withVideoListener(Object listener) {
        // A listener of another type fails here with ClassCastException; null is stored as is.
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
        expressListener = (ExpressEventListener) listener;
        return this;
    }

    public AbstractExpressAd(Context context) {
        super(context);
    }

    public final AdViewBuilder.ExpressView setActivity(Activity activity) {
        // createLifecycle is guarded in BaseAdView. If the constructor already registered with an
        // Activity context, this call only logs and the first registration stays. A null activity
        // is stored but not registered.
        this.activity = activity;
        // 事件分发
        createLifecycle(activity);
        return this;
    }

    public final AdViewBuilder.ExpressView setAdData(AdInfo data) {
        this.adData = data;
        return this;
    }

    public final AdViewBuilder.ExpressView setExpressListener(ExpressEventListener listener) {
        this.expressListener = listener;
        return this;
    }

    /**
     * Registers the listener globally under AdInfoUtils.getDefaultKey(adData) rather than on this
     * view; build calls setAdData first so the key comes from the real ad.
     */
    public final AdViewBuilder<ExpressEventListener, GdtApiVideoListener, GdtApiDownloadListener> bindDownloadListener(GdtApiDownloadListener downloadListener) {
        // 添加下载监听器
        DownloadListenerRegistry.getInstance().addListener(AdInfoUtils.getDefaultKey(adData), downloadListener);
        return this;
    }

    public AdViewBuilder.ExpressView setVideoOption(GdtApiVideoOption videoOption) {
        // A null option is replaced by a default with autoplay on, sound off and an empty label
        // text, so views that keep this method always have an option.
        if (videoOption != null) {
            this.videoOption = videoOption;
        } else {
            this.videoOption = GdtApiVideoOption.builder().setAutoPlay(true).setSound(false).setLabelText("").build();
        }
        return this;
    }

    public final AdViewBuilder.ExpressView setVideoListener(GdtApiVideoListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }

    @Override
    public final void applyLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }

    /**
     * Looks up a resource id by name and type in the host app's package from ContextUtils;
     * Resources.getIdentifier returns 0 when nothing matches.
     */
    protected final int getResourceId(String name, String type) {
        String mPackageName = ContextUtils.getContext().getPackageName();
        return getResources().getIdentifier(name, type, mPackageName);
    }

    /**
     * 构造器
     */
    public static ExpressAdBuilder builder() {
        return new ExpressAdBuilder();
    }

    @Override
    public void onAdShow(View view) {
        // 广告真正展示
        if (isAdShowed.compareAndSet(false, true)) {
            ExposureReporter.report(adData);
        }
        if (expressListener != null) {
            expressListener.onAdShow(view);
        }
    }

    @Override
    public void stopVideo() {

    }

    /**
     * Fallback for unknown ad types: it renders nothing, ignores the video option so videoOption
     * stays null, and routes the activity, download and event listener calls to the parent's
     * setters.
     */
    private static final class DefaultExpressAd extends AbstractExpressAd {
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
            return super.setExpressListener((ExpressEventListener) listener);
        }

        public DefaultExpressAd(Context context) {
            super(context);
        }

        @Override
        public final AdViewBuilder.ExpressView setVideoOption(GdtApiVideoOption option) {
            return this;
        }

        @Override
        public final void refreshBtn(String btnTitle) {

        }

        @Override
        public final AdViewBuilder withVideoOption(GdtApiVideoOption option) {
            return this;
        }

        @Override
        public final void render() {

        }
    }

    /**
     * Holds values until build(); nothing is checked here, so a missing ad or activity only shows
     * up when build creates the view.
     */
    public static final class ExpressAdBuilder implements AdViewBuilder {
        private AdInfo adData;
        private Activity activity;
        private GdtApiVideoOption videoOption;
        private ExpressEventListener expressListener;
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
            expressListener = (ExpressEventListener) listener;
            return this;
        }

        private ExpressAdBuilder() {

        }

        public ExpressAdBuilder setAdData(AdInfo adData) {
            this.adData = adData;
            return this;
        }

        public ExpressAdBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ExpressAdBuilder setVideoOption(GdtApiVideoOption videoOption) {
            this.videoOption = videoOption;
            return this;
        }

        public ExpressAdBuilder setExpressListener(ExpressEventListener expressListener) {
            this.expressListener = expressListener;
            return this;
        }

        public ExpressAdBuilder setVideoListener(GdtApiVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }

        public ExpressAdBuilder setDownloadListener(GdtApiDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        /**
         * setAdData runs before withDownloadListener so the registry key uses the real ad.
         * startMonitor runs last, after every listener is in place, so a show detected at once
         * already reaches expressListener.
         */
        public AdViewBuilder.ExpressView build() {
            AbstractExpressAd adView;
            // For example, an ad whose type maps to 11 gets a SmallImageView, and any value
            // outside 10 to 13 gets DefaultExpressAd.
            switch (AdInfoUtils.getAdType(adData)) {
                case 10:
                    adView = new LargeImageView(activity);
                    break;
                case 11:
                    adView = new SmallImageView(activity);
                    break;
                case 12:
                    adView = new MultiImageView(activity);
                    break;
                case 13:
                    adView = new VideoView(activity);
                    break;
                default:
                    adView = new DefaultExpressAd(activity);
                    break;
            }
            // 初始化参数
            adView.setAdData(adData)
                    .withVideoOption(videoOption)
                    .withActivity(activity)
                    .withEventListener(expressListener)
                    .withVideoListener(videoListener)
                    .withDownloadListener(downloadListener);
            // 监听广告
            adView.startMonitor();
            return adView;
        }

        @Override
        public final AdViewBuilder withVideoOption(GdtApiVideoOption videoOption) {
            // Unlike the view's setter, this stores null as given; the default option is applied
            // only when build hands it to the view.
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
