/*
 * Exposes the SDK's public entry points. init applies a GdtApiConfig once, pushing its values and
 * adapters into singleton managers, setting up image loading, lifecycle tracking and the shared
 * context, and installing the landing page source. The ad getters ask AdFactory for an ad of the
 * matching AdType and cast the result to the public interface. getInnerActionUtil and getVersion
 * need no prior state.
 */
package com.qihoo.gdtapi;

import android.content.Context;

import com.qihoo.ak.ad.base.landing.LandingBridge;
import com.qihoo.ak.view.browser.BrowserLandingView;
import com.qihoo.gdtapi.ad.ad.ExpressAd;
import com.qihoo.gdtapi.ad.ad.InterstitialAd;
import com.qihoo.gdtapi.ad.ad.RewardAd;
import com.qihoo.gdtapi.ad.ad.SplashAd;
import com.qihoo.gdtapi.ad.ad.UnifiedAd;
import com.qihoo.gdtapi.ad.type.AdType;
import com.qihoo.gdtapi.cache.WeakObjectCache;
import com.qihoo.gdtapi.click.inner.InnerActionHandler;
import com.qihoo.gdtapi.click.inner.InnerActionUtil;
import com.qihoo.gdtapi.click.inner.InnerClickHandler;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.constants.NetConstants;
import com.qihoo.gdtapi.factory.AdFactory;
import com.qihoo.gdtapi.factory.SdkFactory;
import com.qihoo.gdtapi.factory.leave.LeaveAppManager;
import com.qihoo.gdtapi.factory.permission.PermissionManager;
import com.qihoo.gdtapi.factory.provider.FileUriResolver;
import com.qihoo.gdtapi.imageloader.ImageLoader;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.lifecycle.LifecycleManager;
import com.qihoo.gdtapi.view.video.VideoAdParams;
import com.qihoo.gdtapi.view.video.VideoActivity;
import com.qihoo.gdtapi.view.webpage.WebPageActivity;
import com.qihoo.gdtapi.view.webpage.WebPageParams;

/**
 * GdtApiSDK初始化及API暴露
 */
public class GdtApiSDK {

    /**
     * 初始化方法，只生效一次
     *
     * @param context   上下文
     * @param sdkConfig 配置类
     */
    public static void init(Context context, GdtApiConfig sdkConfig) {
        // compareAndSet flips the flag atomically, so only the first caller proceeds; any later
        // call, even with a different config, logs and returns without applying anything.
        if (!SdkFactory.INSTANCE.initialized.compareAndSet(false, true)) {
            Logger2.debug(ErrorCode.INIT_ONLY_ONCE.getDescription());
            return;
        }
        // Logging follows the config's debug flag from here on.
        Logger2.setEnabled(sdkConfig.isDebug());

        SdkFactory.INSTANCE.appKey = sdkConfig.getAppKey();
        SdkFactory.INSTANCE.showActivityWhenLocked = sdkConfig.isShowActivityWhenLocked();
        //离开应用适配器
        LeaveAppManager.INSTANCE.setListener(sdkConfig.getLeaveAppListener());
        //内部跳转适配器
        InnerClickHandler.INSTANCE.setAdapter(sdkConfig.getInnerUrlListener());
        //文件路径适配器
        FileUriResolver.INSTANCE.setCustomAdapter(sdkConfig.getFileProviderAdapter());
        //权限适配器
        PermissionManager.INSTANCE.setAdapter(sdkConfig.getPermissionAdapter());
        //图片加载器
        ImageLoader.init(context);

        LifecycleManager.init(context);

        ContextUtils.setContext(context);
        //落地页: the LandingPage shows the web page or the video screen of this SDK's keys
        BrowserLandingView.pageSource = new BrowserLandingView.PageSource() {
            @Override
            public LandingBridge pageFor(String key) {
                Object data = WeakObjectCache.get(key);
                return data instanceof WebPageParams ? new WebPageActivity()
                        : data instanceof VideoAdParams ? new VideoActivity() : null;
            }
        };
    }

    /**
     * 用于手动处理URL跳转
     * <p>
     * 提供给一些自定义处理点击场景使用
     *
     * @param url 目标跳转URL
     * @return 跳转工具类
     */
    public static InnerActionUtil getInnerActionUtil(String url) {
        // Builds a new handler for the URL on every call; nothing is cached.
        return new InnerActionHandler(url);
    }

    /**
     * 获取激励视频广告
     *
     * @param appId 激励视频广告ID
     * @return 激励视频广告类
     */
    public static RewardAd getRewardAd(String appId) {
        // The cast assumes AdFactory returns a RewardAd for AdType.REWARD; any other type would
        // throw ClassCastException here.
        return (RewardAd) AdFactory.createAd(AdType.REWARD, appId);
    }

    /**
     * 获取开屏广告
     *
     * @param appId 开屏广告ID
     * @return 开屏广告类
     */
    public static SplashAd getSplashAd(String appId) {
        return (SplashAd) AdFactory.createAd(AdType.SPLASH, appId);
    }

    /**
     * 获取Unified广告
     *
     * @param appId Unified广告ID
     * @return Unified广告类
     */
    public static UnifiedAd getUnifiedAd(String appId) {
        return (UnifiedAd) AdFactory.createAd(AdType.UNIFIED, appId);
    }

    /**
     * 获取模版广告
     *
     * @param appId 模版广告ID
     * @return 模版广告类
     */
    public static ExpressAd getExpressAd(String appId) {
        return (ExpressAd) AdFactory.createAd(AdType.EXPRESS, appId);
    }

    /**
     * 获取插屏广告
     *
     * @param appId 插屏广告ID
     * @return 插屏广告类
     */
    public static InterstitialAd getInterstitialAd(String appId) {
        return (InterstitialAd) AdFactory.createAd(AdType.INTERSTITIAL, appId);
    }

    /**
     * 获取当前SDK版本号
     */
    public static String getVersion() {
        // Returns a compile-time constant and works before init.
        return NetConstants.SDK_VERSION;
    }

}
