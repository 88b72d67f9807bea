package com.qihoo.antispam.holmes.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qihoo.antispam.common.Logger2;
import com.qihoo.antispam.holmes.config.ConfigBuilder;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.core.upload.UploadCondition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the app's account, order, click and page calls into events for the uploader, and moves
 * the stored page and keyboard events into the upload batch.
 */
public final class EventReporter {
    /** trackActivities flag: watch the soft keyboard of each resumed activity */
    public static final int TRACK_KEYBOARD = 1;

    private static ConfigBuilder config;

    private static final Object PAGE_LOCK = new Object();

    private EventReporter() {
    }

    public static synchronized void setConfig(ConfigBuilder c) {
        config = c;
        EventUploader.getInstance().setConfig(c);
    }

    public static synchronized void updateConfig(RuntimeConfig runtime) {
        if (config != null) {
            config.apply(runtime);
        }
    }

    public static void trackActivities(Application app, final int flags) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if ((flags & TRACK_KEYBOARD) != 0) {
                    KeyboardMonitor.attachLayoutListener(activity);
                }
                onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static JSONObject event(String type, Object... pairs) {
        EventJson e = new EventJson();
        try {
            e.put("type", type);
            e.put("time", System.currentTimeMillis());
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                e.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException ex) {
            Logger2.error(ex, "event %s", type);
        }
        return e;
    }

    public static void onRegister(String accountName, int accountType) {
        EventUploader.report(event("register", "account", accountName, "account_type", accountType));
    }

    public static void onAccountLogin(String accountName, int accountType) {
        EventUploader.report(event("login", "account", accountName, "account_type", accountType));
    }

    public static void onAccountLogout(String accountName, int accountType) {
        EventUploader.report(event("logout", "account", accountName, "account_type", accountType));
    }

    public static void onOrder(String orderId, String productId, double amount) {
        EventUploader.report(event("order", "order_id", orderId, "product_id", productId, "amount", amount));
    }

    public static void onClickAd(String adId) {
        EventUploader.report(event("click_ad", "ad_id", adId));
    }

    public static void onAccountExit(Context context) {
        EventUploader.report(event("exit", "page", context.getClass().getName()));
    }

    public static void onPause(Context context) {
        synchronized (PAGE_LOCK) {
            EventCache.addPageEvent(event("page", "page", context.getClass().getName(), "action", "pause"));
        }
    }

    public static void onResume(Context context) {
        synchronized (PAGE_LOCK) {
            EventCache.addPageEvent(event("page", "page", context.getClass().getName(), "action", "resume"));
        }
    }

    /**
     * Moves the stored page and keyboard events into the batch and sends it when the upload
     * condition holds.
     *
     * @return the HTTP status of the send, 0 when nothing was sent
     */
    public static synchronized int upload(Context context) throws JSONException {
        if (context == null) {
            return 0;
        }
        JSONArray pages;
        synchronized (PAGE_LOCK) {
            pages = EventCache.getPageEvents(context);
            if (pages.length() > 0) {
                EventCache.clearPageEvents();
            }
        }
        if (pages.length() > 0) {
            for (int i = 0; i < pages.length(); i++) {
                EventUploader.report(pages.getJSONObject(i));
            }
        }
        JSONArray keys = EventCache.getKeyboardEvents(context);
        if (keys.length() > 0) {
            EventCache.reset(context);
            for (int i = 0; i < keys.length(); i++) {
                JSONObject k = keys.optJSONObject(i);
                if (k != null) {
                    k.put("type", "keyboard");
                    EventUploader.report(k);
                }
            }
        }
        UploadCondition condition = EventUploader.getInstance().uploadCallback;
        return condition.shouldUpload() ? condition.upload() : 0;
    }
}
