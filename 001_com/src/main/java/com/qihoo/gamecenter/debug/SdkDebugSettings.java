/*
 * Static getters and setters over a single SharedPreferences file, holding the debug, log,
 * log-view, sandbox, dudai and danji switches and a sandbox string. Every call fetches the
 * preferences again through AppContext, so AppContext must already hold a context before any
 * method runs. Boolean reads default to false and the string read defaults to "" when a key has
 * never been written. Setters commit with apply(), which updates the in-memory values at once and
 * writes to disk in the background. A getter called right after a setter therefore sees the new
 * value.
 */
package com.qihoo.gamecenter.debug;

import app.file.util.AppContext;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkDebugSettings {
    private static final String logToggleKey = "KEY_LOG_TOGGLE";
    private static final String debugToggleKey = "KEY_DEBUG_TOGGLE";
    private static final String logViewToggleKey = "KEY_LOG_VIEW_TOGGLE";
    private static final String dudaiSdkKey = "KEY_DUDAI_SDK";
    private static final String danJiSdkKey = "KEY_DAN_JI_SDK";
    private static final String sandboxToggleKey = "KEY_SANDBOX_TOGGLE";
    private static final String sandboxWxxcxKey = "KEY_SANDBOX_WXXCX";

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    private static SharedPreferences getPrefs() {
        Context appContext = AppContext.getContext();
        return appContext.getSharedPreferences("sdk_game_2022_settings", 0);
    }

    /**
     * Returns "" when nothing has been stored or when the stored value was cleared.
     */
    public static String getSandboxWxxcx() {
        String wxxcx = getPrefs().getString(sandboxWxxcxKey, "");
        return wxxcx;
    }

    public static void setDudaiSdk(boolean open) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(dudaiSdkKey, open);
        editor.apply();
    }

    /**
     * QhSdkToggle.isLog reads this key only on its first call, so flipping it later does not
     * change that cached result.
     */
    public static void setLogToggle(boolean open) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(logToggleKey, open);
        editor.apply();
    }

    public static void setLogViewToggle(boolean toggle) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(logViewToggleKey, toggle);
        editor.apply();
    }

    public static boolean isLogToggle() {
        boolean result = getPrefs().getBoolean(logToggleKey, false);
        return result;
    }

    public static boolean isSandboxToggle() {
        return getPrefs().getBoolean(sandboxToggleKey, false);
    }

    public static boolean isLogViewToggle() {
        return getPrefs().getBoolean(logViewToggleKey, false);
    }

    /**
     * Passing null to putString removes the key, after which getSandboxWxxcx returns "".
     */
    public static void setSandboxWxxcx(String sankBox) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sandboxWxxcxKey, sankBox);
        editor.apply();
    }

    public static void setDebugToggle(boolean open) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(debugToggleKey, open);
        editor.apply();
    }

    public static void setSandboxToggle(boolean open) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(sandboxToggleKey, open);
        editor.apply();
    }

    /**
     * QhSdkToggle.isDanjiSdk takes its answer from QhSdkToggle2, not from this key.
     */
    public static boolean isDanJiSdk() {
        return getPrefs().getBoolean(danJiSdkKey, false);
    }

    public static boolean isDebugToggle() {
        return getPrefs().getBoolean(debugToggleKey, false);
    }

    public static boolean isDudaiSdk() {
        return getPrefs().getBoolean(dudaiSdkKey, false);
    }

    public static void setDanJiSdk(boolean open) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(danJiSdkKey, open);
        editor.apply();
    }
}
