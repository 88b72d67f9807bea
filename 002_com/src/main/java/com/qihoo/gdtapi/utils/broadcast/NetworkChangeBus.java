/*
 * Keeps one shared broadcast receiver for network-connectivity changes and package-added
 * broadcasts, and turns each accepted broadcast into an Event on this bus. The constructor fills
 * the per-action timing maps and then registers each filter. onReceive checks the current time
 * against the stored next-allowed time for the action. It then marks the bus dirty so that exactly
 * one following dispatch delivers, and hands the intent to a ReceiveTask. That task posts the
 * event from a background executor.
 */
package com.qihoo.gdtapi.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.executor.TaskExecutor;
import com.qihoo.gdtapi.utils.TimeUtils;
import com.qihoo.gdtapi.utils.observer.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统广播事件监听辅助类，收到广播后将其作为事件转发给关注的观察者。
 */
public final class NetworkChangeBus extends EventBus {
    
    /**
     * Guards only the lazy creation in getInstance.
     */
    private static final Object      lock          = new Object();                    // 线程锁
    
    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully built instance.
     */
    private static volatile NetworkChangeBus  instance;
    
    /**
     * Shared receiver created by the first constructor call; as an inner class it stays bound to
     * that first bus, which getBus returns.
     */
    private static ConnectivityReceiver receiver;
    
    /** 网络连接变化广播的action */
    public static String             connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    
    /**
     * Per-action amount added to the receive time to get the next allowed time; every action is
     * stored with -1.
     */
    private Map<String, Long>        intervals;
    
    /**
     * Per-action time after which the next broadcast is accepted; set to the registration time,
     * then to receive time plus interval.
     */
    private Map<String, Long>        lastTimes;
    
    public static NetworkChangeBus getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new NetworkChangeBus();
                }
            }
        }
        return instance;
    }
    
    private NetworkChangeBus() {
        // The maps must be created before any registration below, because registerFilter writes to
        // them.
        if (null == receiver) {
            receiver = new ConnectivityReceiver();
        }
        intervals = new HashMap<String, Long>();
        lastTimes = new HashMap<String, Long>();
        registerAction(connectivityAction);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerFilter(filter);
    }
    
    /**
     * 注册广播接收器
     * 
     * @param action 广播名称
     */
    public final void registerAction(String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        registerFilter(filter);
    }
    
    /**
     * 注册广播接收器
     * 
     * @param filter 广播过滤器
     */
    private void registerFilter(IntentFilter filter) {
        // Only the filter's first action is tracked, so a filter with several actions throttles
        // just the first.
        intervals.put(filter.getAction(0), -1l);
        lastTimes.put(filter.getAction(0), TimeUtils.getCurrentTime());
        ContextUtils.registerReceiver2(receiver, filter);
    }
    
    /**
     * 广播接受者
     */
    final class ConnectivityReceiver extends BroadcastReceiver {
        
        NetworkChangeBus getBus() {
            return NetworkChangeBus.this;
        }
        
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (null != intent) {
                try {
                    final String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        // The check is strictly greater, so a broadcast at the same time as
                        // registration is dropped. After one is accepted at time 1000, the stored
                        // value becomes 999, so a second one at 1000 also passes. An action
                        // missing from lastTimes unboxes null and throws, and the catch below logs
                        // it.
                        if (TimeUtils.getCurrentTime() > lastTimes.get(action)) {
                            // Must come before the post, because EventBus.dispatch delivers
                            // nothing unless the dirty flag is set.
                            markDirty();
                            lastTimes.put(action, TimeUtils.getCurrentTime() + intervals.get(action));
                            TaskExecutor.execute(new ReceiveTask(this, "onreceiver", intent));
                        }
                    }
                } catch (Throwable th) {
                    Logger2.devError(th);
                }
            }
        }
    }
    
}
