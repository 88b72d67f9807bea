/*
 * Assembles a splash screen. The constructor creates a root view plus the ad, text and skip
 * helpers that all draw into it, then starts monitoring the root view's visibility. show adds the
 * root view to the container, renders the ad, and adds the brand area unless a custom container
 * was set. Two flags form a handshake: show sets started, and SplashViewStatusHandler sets
 * resumed. Whichever side completes the pair second flips shown and calls adView.destroy, so that
 * call happens at most once.
 */
package com.qihoo.gdtapi.view.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.view.GdtApiRootView;
import com.qihoo.gdtapi.view.splash.contract.SplashAdContract;
import com.qihoo.gdtapi.view.splash.contract.SplashSkipContract;
import com.qihoo.gdtapi.view.splash.contract.SplashTextSetter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 开屏广告视图 <br>
 *
 * <pre>
 * 使用方法：
 * 构造SplashView对象时选择容器，
 * 无须主动设置容器，默认使用activity根视图，
 * 如需指定容器，在setContainer()方法中指定，将会自动取消品牌文案展示。
 *
 *
 * 在SplashAdContract中设置素材回调，
 * 在SplashTextSetter中设置标题与副标题，
 * 在SplashSkipContract中设置跳过区域与回调。
 *
 * show()方法将根视图加入容器并展示广告与品牌文案。
 *
 * </pre>
 */
public final class SplashView {

    /** 广告容器 */
    private final GdtApiRootView rootView;
    /** 广告视图 */
    final SplashAdController adView;
    /** 文本绑定器 */
    private final SplashTextBinder textBinder;
    /** 跳过绑定器 */
    final SplashSkipController skipController;
    /** 外部容器 */
    private ViewGroup container;
    /** 广告信息 */
    AdInfo adListener;
    /** 活动已恢复（根视图显示时） */
    boolean resumed = false;
    /** 请求已开始（展示方法调用时） */
    boolean started = false;
    /** 是否需要自动渲染（未指定容器，使用默认渲染） */
    private final AtomicBoolean autoRender = new AtomicBoolean(true);
    /** 是否已经展示（避免重复调用,显示方法调用时） */
    protected final AtomicBoolean shown = new AtomicBoolean(false);

    private SplashView(Context context){
        if(context instanceof Activity) {

            // With an Activity context the default container is the window's content view. Any
            // other context leaves it null, so setContainer must supply one before show.
            container = (ViewGroup) ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        rootView = new GdtApiRootView(context);
        rootView.setViewStatusListener(new SplashViewStatusHandler(this));
        rootView.startMonitor();

        adView = new SplashAdController(rootView);
        textBinder = new SplashTextBinder(rootView);
        skipController = new SplashSkipController(rootView);
    }

    public static SplashView create(Context context) {

        return new SplashView(context);
    }

    public final SplashAdContract getAdView() {
        return adView;
    }

    public final SplashTextSetter getTextBinder() {
        return textBinder;
    }

    public final SplashSkipContract getSkipController() {
        return skipController;
    }

    public final SplashView setAdListener(AdInfo adData) {
        this.adListener = adData;
        return this;
    }

    /**
     * 指定外部容器，将关闭品牌及副标题功能
     * @param container 容器
     * @return 返回SplashView本身
     */
    public final SplashView setContainer(ViewGroup container) {
        // A null argument is ignored, so the default container and the brand area stay in place.
        if(container != null){
            this.container = container;
            autoRender.set(false);
        }
        return this;
    }

    public final void show() {
        container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.render(new SplashCountdownHandler(this));
        if(autoRender.get()){
            textBinder.attach();
        }
        started = true;
        // This covers the case where the root view was already reported visible before show ran.
        // compareAndSet stops the status handler from repeating destroy.
        if(resumed && shown.compareAndSet(false, true)){
            adView.destroy();
        }
    }
}
