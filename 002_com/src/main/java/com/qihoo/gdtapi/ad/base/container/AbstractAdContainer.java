/*
 * Base for pages that show a cached ad. setData and setKey fetch the ad object from
 * WeakObjectCache by key, and start() adds or clears the lock screen window flags from the SDK
 * factory's showActivityWhenLocked switch before calling onCreate. The lifecycle hooks are empty
 * defaults for subclasses, and dispatchKeyEvent forwards to onKeyDown, which reports keys as not
 * handled.
 */
package com.qihoo.gdtapi.ad.base.container;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.qihoo.ak.ad.base.landing.LandingBridge;
import com.qihoo.gdtapi.cache.WeakObjectCache;
import com.qihoo.gdtapi.factory.SdkFactory;

/**
 * 广告容器, 按 key 取出广告数据
 *
 * @param <T> 广告 数据类型
 */
public abstract class AbstractAdContainer<T> implements AdContainer, LandingBridge {
    /**
     * Shows the window over the lock screen, turns the screen on and dismisses the keyguard; start
     * adds or clears all three together.
     */
    private static final int LOCKED_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    public T data;
    protected Activity activity;

    @Override
    public final void setData(String key) {
        data = WeakObjectCache.get(key);
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    // the LandingPage shows this container as its bridge

    @Override
    public void setKey(String key) {
        setData(key);
    }

    /** Shows over the lock screen as this SDK's config says, then builds the page. */
    @Override
    public void start() {
        if (SdkFactory.INSTANCE.showActivityWhenLocked) {
            // activity must already be set through setActivity before start runs, because
            // getWindow is called on it.
            activity.getWindow().addFlags(LOCKED_FLAGS);
        } else {
            activity.getWindow().clearFlags(LOCKED_FLAGS);
        }
        onCreate();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return onKeyDown(event);
    }
}
