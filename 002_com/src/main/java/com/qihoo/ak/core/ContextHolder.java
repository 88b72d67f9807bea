package com.qihoo.ak.core;

import android.content.Context;

/**
 * The application context of the process.
 */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = ((Context) app).getApplicationContext();
            } catch (Throwable ignored) {
            }
        }
        return context;
    }
}
