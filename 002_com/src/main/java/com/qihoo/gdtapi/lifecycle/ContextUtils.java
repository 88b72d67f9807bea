/*
 * Static helpers built around one application-wide Context. setContext stores the first
 * application context it is given, and getContext falls back to looking up the current Application
 * by reflection when nothing has been set. The system-service getters, broadcast registration and
 * the toast helper all go through getContext. Also provides permission checks, a stored play
 * position per video address, and a walk from a wrapped Context down to its Activity.
 */
package com.qihoo.gdtapi.lifecycle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gdtapi.concurrent.pool.ThreadPool;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.permission.PermissionUtils;

import java.lang.reflect.Method;

public final class ContextUtils {

    public static void setContext(Context context) {
        if (context == null) {
            Logger2.info("setContext is null");
            return;
        }
        // The first non-null context wins. Later calls are ignored, and only its application
        // context is kept so that no Activity is held.
        if (ContextUtils.context == null) {
            ContextUtils.context = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        if (context == null) {
            // ActivityThread.currentApplication is a hidden platform method. Any failure is
            // swallowed, so the method may return null, and it will retry on the next call.
            try {
                // 通过反射获取当前Application
                Class atClass = Class.forName("android.app.ActivityThread");
                Method m = atClass.getDeclaredMethod("currentApplication");
                context = (Context) m.invoke(null);
            } catch (Throwable e) {
            }
        }
        return context;
    }

    public static void runOnMainThread(final Runnable action) {
        // Runs the action inline when called on the main looper. Otherwise it hands the action to
        // the shared ThreadPool executor.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.getExecutor().execute(action);
        } else {
            action.run();
        }
    }

    public static TelephonyManager getTelephonyManager() {
        // If getContext returns null, this and getConnectivityManager throw NullPointerException.
        // getLocationManager instead catches the failure and returns null.
        return (TelephonyManager) ContextUtils.getContext()
                .getSystemService(
                        Context.TELEPHONY_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) ContextUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static LocationManager getLocationManager() {
        LocationManager mLocationManager;
        try {
            mLocationManager = (LocationManager) ContextUtils.getContext()
                    .getSystemService(
                            Context.LOCATION_SERVICE);

        } catch (Throwable t) {
            Logger2.error(t);
            mLocationManager = null;
        }
        return mLocationManager;
    }

    public static boolean checkPermission(String tag, String... permissions) {
        // Stops at the first permission that is denied, logs it with the tag and returns false.
        // With no permissions given, it returns true.
        for (int i = 0, length = permissions.length; i < length; i++) {
            String permission = permissions[i];
            if (!PermissionUtils.hasPermission(permission)) {
                Logger2.debug("call method:" + tag + ",app permission denied:" + permission);
                return false;
            }
        }
        return true;
    }

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMainThread(new ToastRunnable(msg));
    }

    public static void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // Any failure, including a missing context, is logged and not rethrown, so the caller
            // cannot tell whether registration happened.
            ContextUtils.getContext().registerReceiver(receiver, filter);
        } catch (Throwable t) {
            Logger2.error(t);
        }
    }

    /** 视频播放位置，GdtApiVideoPlayerImpl 准备完成后按 url 读回 */
    public static void savePlayPosition(Context context, String url, int position) {
        // The video address is the key, so two players of the same address share one saved
        // position. apply() writes in the background, and a read right after sees the in-memory
        // value.
        context.getSharedPreferences("FRC_VIDEO_PALYER_PLAY_POSITION", Context.MODE_PRIVATE)
                .edit().putInt(url, position).apply();
    }

    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity. It returns null for null
        // input or when the chain ends in something that is not an Activity, such as the
        // application context.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Holds the application context; it is filled by setContext or by the reflection fallback in
     * getContext.
     */
    private static Context context;
}
