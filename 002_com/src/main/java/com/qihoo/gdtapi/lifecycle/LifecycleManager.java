/*
 * Delivers Activity lifecycle events to observers, each tied to one Activity. init registers
 * LifecycleCallbacks on the Application once. addListener records the observer under each event
 * name and maps it to its Activity. The platform callbacks then reach dispatch, which walks that
 * event's observers through LifecycleDispatcher. Observers are held only weakly in both
 * structures, and a destroy event unmaps every observer of that Activity.
 */
package com.qihoo.gdtapi.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.qihoo.gdtapi.utils.WeakRefUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public final class LifecycleManager {

    /**
     * 观察者与其所在Activity的对应关系
     */
    static WeakHashMap<LifecycleObserver, Activity> activityMap = new WeakHashMap<>();
    /**
     * Event name to weak references of observers. A list is created the first time any observer
     * registers for that event, and the same observer added twice for an event appears twice.
     */
    static HashMap<String, List<WeakReference<LifecycleObserver>>> listenersByEvent = new HashMap<String, List<WeakReference<LifecycleObserver>>>();

    /**
     * Set only after callbacks are registered, so init can be retried after a failed attempt and
     * never registers twice.
     */
    private static boolean initialized;
    private static Application application;

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();

    /**
     * 初始化接口
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }

        if (context instanceof Application) {
            application = (Application) context;
        } else if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else {
            Activity activity = getActivityFromContext(context);
            // A Context that does not lead to an Activity, such as a plain application context
            // wrapper that is not an Application, leaves init undone and silently returns.
            if (activity == null) {
                return;
            }
            application = activity.getApplication();
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        initialized = true;
    }

    /**
     * 获取Application
     */
    public static Application getApplication2() {
        return application;
    }

    private static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 添加生命周期监听器
     *
     * @param activity       创建observer所在的activity
     * @param observer       观察者
     * @param lifecycleEvent 生命周期列表
     */
    public static void addListener(Activity activity, LifecycleObserver observer, LifecycleEvent... lifecycleEvent) {
        // Null entries in the event list are skipped, and passing no events still maps the
        // observer to the Activity.
        for (int i = 0, size = lifecycleEvent.length; i < size; i++) {
            LifecycleEvent type = lifecycleEvent[i];
            if (type != null) {
                List<WeakReference<LifecycleObserver>> list = listenersByEvent.get(type.name);
                if (list == null) {
                    list = new ArrayList<WeakReference<LifecycleObserver>>();
                    listenersByEvent.put(type.name, list);
                }
                list.add(new WeakReference<LifecycleObserver>(observer));
            }
        }
        // Putting again replaces the observer's earlier Activity, so afterwards it only receives
        // events from this one.
        activityMap.put(observer, activity);
    }

    /**
     * 将生命周期事件分发给该事件的观察者
     */
    static void dispatch(Activity activity, LifecycleEvent event) {
        // Runs LifecycleDispatcher on each observer still alive in this event's list. Observers of
        // other Activities are filtered out there, not here.
        WeakRefUtils.forEachAlive(listenersByEvent.get(event.name), new LifecycleDispatcher(activity, event));
        // Once an Activity is destroyed, drop its observer mappings so that it can be collected.
        if (event == LifecycleEvent.LIFECYCLE_DESTROY) {
            // This runs after the destroy event has been delivered, so observers still receive
            // LIFECYCLE_DESTROY before their mapping is removed.
            activityMap.values().removeAll(Collections.singleton(activity));
        }
    }

    /**
     * Activity生命周期回调
     */
    public interface LifecycleObserver {
        void onLifecycleChanged(Activity activity, LifecycleEvent event);
    }

    public enum LifecycleEvent {
        LIFECYCLE_CREATE("lifecycle_create", 0),
        LIFECYCLE_START("lifecycle_start", 1),
        LIFECYCLE_RESUME("lifecycle_resume", 2),
        LIFECYCLE_PAUSE("lifecycle_pause", 3),
        LIFECYCLE_STOP("lifecycle_stop", 4),
        LIFECYCLE_DESTROY("lifecycle_destroy", 5);

        /**
         * The lowercase name, not the constant itself, is the key in listenersByEvent.
         */
        private final String name;
        private final int index;

        /**
         * Returns a separate array, so callers can change it freely.
         */
        public static LifecycleEvent[] getValues() {
            return values().clone();
        }

        LifecycleEvent(String name, int index) {
            this.name = name;
            this.index = index;
        }
    }

}
