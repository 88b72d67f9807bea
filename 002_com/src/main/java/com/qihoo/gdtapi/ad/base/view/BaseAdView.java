/*
 * RelativeLayout base for ad views that ties an exposure check to the host activity's lifecycle.
 * The constructor builds an AdListenerHost that calls onAdShow and onAdGone. When the context is
 * an Activity, it also registers with LifecycleManager. A resume then starts the check, a stop
 * pauses it and a destroy tears it down. The last touch down and up points are kept for
 * subclasses.
 */
package com.qihoo.gdtapi.ad.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.lifecycle.LifecycleManager;
import com.qihoo.gdtapi.lifecycle.LifecycleManager.LifecycleEvent;
import com.qihoo.gdtapi.lifecycle.LifecycleManager.LifecycleObserver;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.visibility.AdListenerHost;
import com.qihoo.gdtapi.utils.visibility.AdVisibilityListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 容器, 生命周期
 */
public class BaseAdView extends RelativeLayout implements AdVisibilityListener, LifecycleObserver {
    /**
     * Each guard lets its object be made at most once; only the lifecycle flag is ever reset.
     */
    private final AtomicBoolean isStartMonitor = new AtomicBoolean(false);
    private final AtomicBoolean isStartLifecycle = new AtomicBoolean(false);
    /**
     * -999 marks that no touch has happened yet; dispatchTouchEvent replaces these points on each
     * down and up.
     */
    public Point mDownPoint = new Point(-999, -999);
    public Point mUpPoint = new Point(-999, -999);
    private AdListenerHost viewVisibleControl;

    // 是否已经展示
    protected final AtomicBoolean isAdShowed = new AtomicBoolean(false);

    public BaseAdView(Context context) {
        super(context);
        // 创建广告监听
        createMonitor();
        // 非 Activity 无法监听生命周期
        if (context instanceof Activity) {
            createLifecycle((Activity) context);
        }
    }

    protected void createMonitor() {
        if (isStartMonitor.compareAndSet(false, true)) {
            Logger2.debug("创建广告曝光检测");
            // getDuration is called here from the constructor, before subclass fields are
            // initialized, so an override must not depend on instance state.
            viewVisibleControl = new AdListenerHost.HostListener(this).setListener(this).setDuration(getDuration()).build();
        } else {
            Logger2.debug("不要重复创建广告曝光检测");
        }
    }

    protected void createLifecycle(Activity activity) {
        if (activity == null) {
            Logger2.debug("Activity 不能为 null");
            return;
        }
        // A second call, such as setActivity after the constructor already registered with an
        // Activity context, is only logged.
        if (isStartLifecycle.compareAndSet(false, true)) {
            Logger2.debug("创建生命周期检测");
            LifecycleManager.addListener(
                    activity,
                    this,
                    LifecycleEvent.LIFECYCLE_CREATE,
                    LifecycleEvent.LIFECYCLE_START,
                    LifecycleEvent.LIFECYCLE_PAUSE,
                    LifecycleEvent.LIFECYCLE_STOP,
                    LifecycleEvent.LIFECYCLE_RESUME,
                    LifecycleEvent.LIFECYCLE_DESTROY);
        } else {
            Logger2.debug("不要重复创建生命周期检测");
        }
    }

    public void startMonitor() {
        AdListenerHost result = viewVisibleControl;
        if (result == null) {
            return;
        }
        // Each call, whether from a builder or a resume, resets and then starts the same host.
        result.reset();
        result.start();
    }

    public void stopMonitor() {
        AdListenerHost result = viewVisibleControl;
        if (result == null) {
            return;
        }
        result.stop();
    }

    public void destroyMonitor() {
        // Clearing the flag lets a later createLifecycle register again. The host is destroyed but
        // not cleared and isStartMonitor stays true, so createMonitor will not build a new one.
        isStartLifecycle.set(false);
        AdListenerHost result = viewVisibleControl;
        if (result == null) {
            return;
        }
        result.stop();
        result.destroy();
    }

    @Override
    public void onAdShow(View v) {
        Logger2.debug("广告展示");
    }

    @Override
    public void onAdGone(View v) {
        Logger2.debug("广告隐藏");
    }

    @Override
    public void onLifecycleChanged(Activity activity, LifecycleEvent event) {
        switch (event) {
            case LIFECYCLE_RESUME:
                startMonitor();
                break;
            case LIFECYCLE_STOP:
                stopMonitor();
                break;
            case LIFECYCLE_DESTROY:
                destroyMonitor();
                isStartLifecycle.set(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down sets both points to the touch position, so an up point exists for this
            // gesture even before ACTION_UP arrives; coordinates are relative to this view and
            // truncated to int.
            mDownPoint = new Point((int) ev.getX(), (int) ev.getY());
            mUpPoint = new Point((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mUpPoint = new Point((int) ev.getX(), (int) ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    protected long getDuration() {
        return 500;
    }
}
