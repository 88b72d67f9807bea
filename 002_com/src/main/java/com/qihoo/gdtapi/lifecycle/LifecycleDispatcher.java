/*
 * Acts as the per-observer step of one dispatch. For each live observer registered for an event,
 * it delivers the event only if the observer's recorded Activity is the Activity that produced it.
 */
package com.qihoo.gdtapi.lifecycle;

import android.app.Activity;

import com.qihoo.gdtapi.utils.WeakRefUtils;

final class LifecycleDispatcher implements WeakRefUtils.Action {
    private Activity activity;
    private LifecycleManager.LifecycleEvent event;

    LifecycleDispatcher(Activity activity, LifecycleManager.LifecycleEvent event) {
        this.activity = activity;
        this.event = event;
    }


    @Override
    public final void accept(Object obj) {
        LifecycleManager.LifecycleObserver observer = (LifecycleManager.LifecycleObserver) obj;
        Activity activityObserver = LifecycleManager.activityMap.get(observer);
        // Observers with no mapping are skipped. This covers observers whose Activity was already
        // destroyed and unmapped, and observers mapped to another Activity, compared by reference.
        if (activityObserver == null || activity != activityObserver) {
            return;
        }
        observer.onLifecycleChanged(activity, event);
    }
}
