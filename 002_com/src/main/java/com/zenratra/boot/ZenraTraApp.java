package com.zenratra.boot;

import android.app.Application;

/**
 * The game's Application. Holds the process-wide context for code that runs before an activity.
 */
public class ZenraTraApp extends Application {
    public static ZenraTraApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.log("app start " + getPackageName());
    }
}
