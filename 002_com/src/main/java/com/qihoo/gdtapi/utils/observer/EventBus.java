/*
 * Maps each listener to the list of values it subscribed to; an empty list means the listener
 * receives every event. post records whether the caller is on the main thread and passes that to
 * dispatch. dispatch delivers only after markDirty has set the dirty flag, and clears it first, so
 * each markDirty lets exactly one dispatch through. With two posts after one markDirty, the first
 * delivers and the second reaches no one. Delivery runs on the calling thread under the bus lock,
 * except when a main-thread event is dispatched from another thread, which goes through
 * DeliverTask.
 */
package com.qihoo.gdtapi.utils.observer;

import android.os.Looper;

import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.IoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * "事件"的发射器。负责注册可以为"事件"进行订阅的观察者，并维护观察者和订阅事件之间的关系。
 * 一旦有新的"事件"发射出来，则通知观察者解析处理该"事件"。
 */
public class EventBus {
    /**
     * 维护主题中已订阅的关注对象
     */
    ConcurrentHashMap<EventListener, List<Object>> observers = new ConcurrentHashMap<EventListener, List<Object>>();
    
    /**
     * Set by markDirty without the lock and read and cleared inside the locked dispatch; while
     * false, posted events are dropped.
     */
    private boolean                                dirty     = false;
    
    public EventBus() {
    }
    
    /**
     * 只注册观察者，不订阅具体事件
     * 
     * @param observer 观察者
     */
    public final void register(EventListener observer) {
        // 非空校验
        Objects.requireNonNull(observer, "QHObserver == null");
        // 注册维护
        synchronized (this) {
            // Registering again keeps the listener's existing subscriptions.
            if (!observers.containsKey(observer)) {
                observers.put(observer, new ArrayList<Object>());
            }
        }
    }
    
    /**
     * 注册观察者，并订阅感兴趣的具体事件。对于已注册的观察者，再次订阅事件会增加该事件的关注，但不会取消之前订阅的事件。
     * 
     * @param observer 观察者
     * @param objects 订阅事件，仅第一个生效
     */
    public final void subscribe(EventListener observer, Object... objects) {
        register(observer);
        synchronized (this) {
            if (observers.containsKey(observer)) {
                List<Object> subs = observers.get(observer);
                // Only index 0 is read, so calling with no objects throws
                // ArrayIndexOutOfBoundsException after the observer is already registered.
                for (int i = 0; i <= 0; i++) {
                    Object subss = objects[i];
                    // A value already subscribed is not added twice.
                    if (!subs.contains(subss)) {
                        subs.add(subss);
                    }
                }
            }
        }
    }
    
    /**
     * 发送事件。将事件广播给所有关注该事件的注册对象
     * 
     * @param event 事件
     */
    public final void post(Event event) {
        boolean isInMainthread = Looper.myLooper() == Looper.getMainLooper();
        dispatch(event, isInMainthread);
    }
    
    /**
     * 将事件投递给订阅了它的观察者，如果时间是在子线程中生成的但订阅者希望在main线程中接收，则进行异步分发处理
     * 
     * @param event 发生的事件
     * @param isInMainthread 事件发生是否已经在main线程
     */
    public final void dispatch(Event event, boolean isInMainthread) {
        try {
            synchronized (this) {
                // 仅在被标记为dirty后才会分发
                ConcurrentHashMap<EventListener, List<Object>> copied = null;
                // Clearing the flag before delivering means a markDirty from inside a listener
                // enables the next dispatch, not this one.
                if (dirty) {
                    dirty = false;
                    if (null != observers && !observers.isEmpty()) {
                        // Shallow snapshot: the listener lists are still the live ones.
                        copied = new ConcurrentHashMap<EventListener, List<Object>>();
                        copied.putAll(observers);
                    }
                }

                if (null != copied && !copied.isEmpty()) {
                    for (Map.Entry<EventListener, List<Object>> observer : copied.entrySet()) {
                        // 观察者没有订阅任何keyword，则接收所有事件，反之，则根据其订阅的keyword来进行过滤
                        if (observer.getValue().size() == 0) {
                            deliver(observer.getKey(), event, isInMainthread);
                        } else {
                            // Matching uses List.contains, so it depends on equals of the
                            // subscribed value and event.value.
                            if (observer.getValue().contains(event.value)) {
                                deliver(observer.getKey(), event, isInMainthread);
                            }
                        }
                    }
                }
                IoUtils.close(copied);
            }
        } catch (Throwable th) {
            // An exception thrown by a listener ends delivery to the remaining observers of this
            // event and is only logged.
            Logger2.devError(th);
        }
    }
    
    private void deliver(EventListener eventListener, Event event, boolean isInMainthread) {
        // Rechecks the live map, not only the snapshot.
        if (observers.containsKey(eventListener)) {
            if (isInMainthread) {
                // Reached only when dispatch is called with true from a background thread; through
                // post the flag always matches the current thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    ContextUtils.runOnMainThread(new DeliverTask(this, eventListener, event));
                    return;
                }
            }
            // Runs inline while dispatch still holds the bus lock.
            eventListener.onEvent(this, event);
        }
    }
    
    protected final void markDirty() {
        this.dirty = true;
    }
    
}
