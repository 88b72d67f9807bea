/*
 * Builds the splash ad content inside a root layout. Callers set ad data, listeners and video
 * options through the chained setters. render then picks a content wrapper by ad type, wires it to
 * the shared click handler and the countdown listener, and attaches it to a fresh child layout.
 * SplashClickHandler reads the package-visible container, adData and eventListener fields directly
 * when the ad is clicked. The setters must run before render, because render copies the event
 * listener, video option and video listener into the wrapper at that moment. destroy does nothing
 * until render has created a wrapper.
 */
package com.qihoo.gdtapi.view.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.base.view.SplashAdContent;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.ad.listener.SplashVideoListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.click.download.DownloadListenerRegistry;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.view.splash.content.SplashAdViewWrapper;
import com.qihoo.gdtapi.view.splash.content.SplashVideoAdViewWrapper;
import com.qihoo.gdtapi.view.splash.contract.SplashAdContract;

/** 
* 开屏广告控制器，管理广告展示与交互
*/
public final class SplashAdController implements SplashAdContract {
    
    /** 容器  */
    RelativeLayout container;
    /** 素材广告信息  */
    AdInfo adData;
    /** 广告事件监听 */
    SplashEventListener eventListener;
    /** 点击操作处理 */
    private View.OnClickListener clickListener = new SplashClickHandler(this);
    /** 广告视图展示 */
    private SplashAdContent contentView;
    /** 视频参数配置 */
    private GdtApiVideoOption videoOption;
    /** 视频监听  */
    private SplashVideoListener videoListener;
    
    
    public SplashAdController(RelativeLayout parent){
        this.container = parent;
    }
    
    @Override
    public final SplashAdContract setAdData(AdInfo adData) {
        this.adData = adData;
        return this;
    }
    
    @Override
    public final SplashAdContract setEventListener(SplashEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }
    
    @Override
    public final SplashAdContract setDownloadListener(GdtApiDownloadListener downloadListener) {
        // The registry key is derived from the current adData, so setAdData has to be called first
        // for the listener to be filed under this ad's key.
        DownloadListenerRegistry.getInstance().addListener(AdInfoUtils.getDefaultKey(adData), downloadListener);
        return this;
    }
    
    @Override
    public final SplashAdContract setVideoOption(GdtApiVideoOption videoOption) {
        this.videoOption = videoOption;
        return this;
    }
    
    @Override
    public final SplashAdContract setVideoListener(SplashVideoListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }
    
    public final void render(CountdownListener countdownListener) {
        RelativeLayout adLayout = new RelativeLayout(container.getContext());
        // The layout takes its id from its own hash code. SplashTextBinder.attach places the brand
        // area BELOW child 0 of the same parent by that id, and SplashView.show calls render
        // before attach.
        adLayout.setId(adLayout.hashCode());
        container.addView(adLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // 10：普通开屏，13：视频开屏，其他类型不展示
        switch (AdInfoUtils.getAdType(adData)){
        case 10:
            contentView = new SplashAdViewWrapper(container.getContext());
            break;
        case 13:
            SplashVideoAdViewWrapper videoAdViewWrapper = new SplashVideoAdViewWrapper(container.getContext());
            videoAdViewWrapper.setVideoOption(videoOption);
            videoAdViewWrapper.setVideoListener(videoListener);
            contentView = videoAdViewWrapper;
            break;
        default:
        }
        
        // Any type other than 10 or 13 leaves contentView unset. The listener then gets onAdClose
        // with a null view, and the empty adLayout stays in the container.
        if(contentView == null){
            if(eventListener != null){
                eventListener.onAdClose(null);
            }
            return;
        }
        contentView.setSplashEventListener(eventListener);
        contentView.setOnClickListener(clickListener);
        contentView.setAdInfo(adData);
        contentView.setCountdownListener(countdownListener);
        contentView.attachTo(adLayout);
    }
    
    public final void destroy() {
        // 不支持的广告类型没有内容视图
        if (contentView != null) {
            // Calls load on the wrapper. SplashView reaches this at most once, when both its
            // started and resumed flags are set.
            contentView.load();
        }
    }
    
    /**
     * Callback handed to the content wrapper during render; SplashView supplies a
     * SplashCountdownHandler here.
     */
    public interface CountdownListener{
        
        void onTick(int millis);
        
        void onSkip(int millis);
    }
    
}
