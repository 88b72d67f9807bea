/*
 * Detects the soft keyboard being shown or hidden by watching each attached activity's window
 * layout, and records every change as a keyboard event. getInstance creates the singleton and
 * remembers a context. register subscribes it to the default EventBus. attachLayoutListener works
 * only after getInstance and installs a global layout listener that compares the root view height
 * with the visible frame height. On a change the listener posts a KeyboardVisibilityEvent;
 * onEventMainThread receives it on the main thread, builds a {"time", "state"} event, adds it to
 * EventCache, then flushes it to storage and clears the buffer, so each change is persisted at
 * once.
 */
package com.qihoo.antispam.holmes.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qihoo.antispam.common.Logger2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.qihoo.antispam.robust.ChangeQuickRedirect;
import com.qihoo.antispam.robust.PatchProxy;
import com.qihoo.antispam.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class KeyboardMonitor {

    /**
     * Written into the "state" field of each recorded event. stateHidden below is 0.
     */
    public static int stateVisible = 1;
    public static int stateHidden = 0;

    /**
     * Passed to this class's PatchProxy.proxy calls, numbered 159 to 170. The layout listener
     * declares its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile KeyboardMonitor instance = null;
    private static KeyboardMonitor legacyInstance = null;
    /**
     * Replaced on every getInstance call. It is the context used when flushing keyboard events to
     * storage.
     */
    private static Context appContext = null;
    /**
     * One flag shared by every attached activity's listener. A change is posted only when the new
     * state differs from the last state any listener saw.
     */
    private boolean keyboardVisible = false;
    // key是Activity.getClass().getName()，value是OnGlobalLayoutListener的WeakReference
    private Map layoutListeners = new HashMap<>();
    Activity currentActivity = null;

    private KeyboardMonitor() {

    }

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static KeyboardMonitor getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 159, new Class[]{Context.class}, KeyboardMonitor.class);
        if (proxyResult.isSupported) {
            return (KeyboardMonitor) proxyResult.result;
        }
        // Assigned before the null check, so the latest caller's context wins even when the
        // singleton already exists.
        appContext = context;
        if (null == instance) {
            synchronized (KeyboardMonitor.class) {
                if (null == instance) {
                    instance = new KeyboardMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Register.
     */
    public void register() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 161,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips subscribing twice, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private static EventJson buildStateEvent(int state) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{state}, null,
                changeQuickRedirect, true, 163, new Class[]{int.class}, EventJson.class);
        if (proxyResult.isSupported) {
            return (EventJson) proxyResult.result;
        }
        EventJson object = new EventJson();
        // Milliseconds since the epoch, taken when the event is built.
        object.put("time", System.currentTimeMillis());
        object.put("state", state);
        return object;
    }

    private static void saveStateEvent(int state) {
        if (PatchProxy.proxy(new Object[]{state}, null, changeQuickRedirect, true, 164,
                 new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any failure while building or buffering the event is printed and the event is
            // dropped.
            EventCache.addKeyboardEvent(buildStateEvent(state));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardVisibilityEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 165,
                 new Class[]{KeyboardVisibilityEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean visible = event.visible;
        // The two branches differ only in the state value. Exactly one runs per event, and both
        // flush then clear, so the buffer is empty after each change.
        if (true == visible) {
            saveStateEvent(stateVisible);
            EventCache.flushKeyboardEvents(appContext);
            EventCache.clearKeyboardEvents();
        }
        if (!visible) {
            saveStateEvent(stateHidden);
            EventCache.flushKeyboardEvents(appContext);
            EventCache.clearKeyboardEvents();
        }
        Logger2.debug(null, "onEventMainThread visble: " + visible);

        Logger2.debug(null, "onEventMainThread: " + (event.visible ? "键盘弹起" : "键盘收起"));
    }

    /**
     * Attach layout listener.
     *
     * @param activity the activity
     */
    public static void attachLayoutListener(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 166,
                 new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a prior getInstance call, nothing is attached and the call returns silently.
        if (null == instance) {
            return;
        }
        instance.addLayoutListener(activity);
    }

    private View getRootView(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect,
                false, 168, new Class[]{Activity.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return activity.getWindow().getDecorView();
    }

    private int dpToPx(Context context, float dp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dp}, this, changeQuickRedirect,
                false, 169, new Class[]{Context.class, float.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Converts dp to pixels, rounding to nearest. Example: 100 dp at density 2.75 gives 275 +
        // 0.5 = 275.5, truncated to 275; at density 3 it gives 300.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Add layout listener.
     *
     * @param activity the activity
     */
    public void addLayoutListener(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 170,
                 new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            final View decorView = getRootView(activity);

            if (null == decorView) {
                return;
            }

            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                private final Rect visibleFrame = new Rect();
                // Computed once, with the activity's density. A height difference above it counts
                // as keyboard visible.
                private final int threshold = Math.round(dpToPx(activity, 100));

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 173,
                             new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Fills visibleFrame with the part of the window not covered by system UI or
                    // the keyboard.
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);

                    // Example: a 2400 px root with an 1500 px visible frame gives 900, which
                    // exceeds a 300 px threshold and means visible. A difference of about 150 px
                    // from system bars alone stays below it and means hidden.
                    int heightDiff = decorView.getRootView().getHeight() - visibleFrame.height();

                    boolean visible = heightDiff > threshold;

                    // Only transitions are posted. Repeated layout passes in the same state are
                    // ignored.
                    if (visible == keyboardVisible) {
                        return;
                    }
                    keyboardVisible = visible;

                    // Reaches onEventMainThread only if register was called.
                    EventBus.getDefault().post(new KeyboardVisibilityEvent(visible));
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

            // Held weakly, so the map does not keep the listener alive. A second activity of the
            // same class replaces the entry, while the earlier listener stays registered on its
            // own view.
            layoutListeners.put(activity.getClass().getName(),
                    new WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(listener));
        } catch (Exception e) {
            // If attaching fails, the error is printed and that activity is not monitored.
            e.printStackTrace();
        }
    }

}
