/*
 * Turns each Activity lifecycle callback from the platform into a LifecycleManager.dispatch call
 * with the matching LifecycleEvent. LifecycleManager.init registers one shared instance on the
 * Application. Only the observers tied to that Activity receive the event, because dispatch
 * filters them by Activity.
 */
package com.qihoo.gdtapi.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        LifecycleManager.dispatch(activity, LifecycleManager.LifecycleEvent.LIFECYCLE_CREATE);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        LifecycleManager.dispatch(activity, LifecycleManager.LifecycleEvent.LIFECYCLE_START);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        LifecycleManager.dispatch(activity, LifecycleManager.LifecycleEvent.LIFECYCLE_RESUME);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        LifecycleManager.dispatch(activity, LifecycleManager.LifecycleEvent.LIFECYCLE_PAUSE);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        LifecycleManager.dispatch(activity, LifecycleManager.LifecycleEvent.LIFECYCLE_STOP);
    }

    /**
     * Saving instance state has no LifecycleEvent, so this callback is not forwarded.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        LifecycleManager.dispatch(activity, LifecycleManager.LifecycleEvent.LIFECYCLE_DESTROY);
    }
}
