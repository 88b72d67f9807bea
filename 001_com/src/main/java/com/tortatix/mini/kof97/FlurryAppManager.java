/*
 * Static facade for game analytics and crash logging. Every LogEvent variant first calls
 * flurryLogFile, which sends a one-time "One_"+key event per key while the first-install flag is
 * set. It then passes the key, with the install suffix added, to onUMEvent, using the GameApp
 * context or falling back to JniProxy.currentActivity. setIsFirstInstallGame keeps the flag and
 * the suffix in step. Two lists hold the once-only keys. log and logError write to BuglyLog only
 * after InitBugly has set use_bugly.
 */
package com.tortatix.mini.kof97;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//事件统计，在FlurryAppManager中进行封装



public class FlurryAppManager {

	/**
	 * Tag for the Log.d call in InitBugly.
	 */
	private static String TAG = "FlurryAppManager";

	/**
	 * Changed only through setIsFirstInstallGame, which also sets FirstInstallTag so the two never
	 * disagree.
	 */
	private static boolean _isFirstInstallGame = false;

	public static Context mtjContext = null;

	/**
	 * Suffix added to every reported key: empty normally, "_FirstInstall" on first install, so
	 * "Login" is reported as "Login_FirstInstall".
	 */
	private static String FirstInstallTag = "";

	public static String GetSuffixString()// 获取后缀字符串
	{
		return FirstInstallTag;
	}

	/**
	 * Set by InitBugly once the crash reporter is started; it blocks a second init and gates the
	 * BuglyLog writes in log and logError.
	 */
	public static boolean use_bugly = false;

	/**
	 * Gates forwarding to onMTJEvent from flurryLogFile, log and logError.
	 */
	public static boolean use_mtj = false;

	/**
	 * Returns at once if already initialised or if READ_PHONE_STATE is not granted, so calling it
	 * again after the permission is granted starts Bugly then.
	 */
	public static void InitBugly() {
		if (use_bugly || !Utils.CheckPermission("android.permission.READ_PHONE_STATE")) {
			return;
		}
		Log.d(TAG, "FlurryAppManager InitBugly success");

		// The channel name comes from a string resource named "channel", looked up by name through
		// getUpdateResourceId.
		String channel = GameApp.getApp().getString(
				GameApp.getApp().getUpdateResourceId("channel", "string"));
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(GameApp.getApp());
		strategy.setAppChannel(channel); // 设置渠道
		CrashReport.initCrashReport(GameApp.getApp(), "YOUR_BUGLY_APP_ID", false, strategy);
		// Set only after initCrashReport returns, so later calls stop at the guard above.
		use_bugly = true;
	}

	public static void IniMTJ() {
	}

	/**
	 * flurryLogFile gets the raw key, so "One_" events carry no suffix, while onUMEvent gets the
	 * suffixed key. Any exception is printed and swallowed, so a failed report never reaches the
	 * caller.
	 */
	public static void LogEvent(String key) {

		try {
			flurryLogFile(key);
			if (GameApp.getApp() != null) {
				onUMEvent(GameApp.getApp(), key + GetSuffixString());
			}
			else {
				onUMEvent(JniProxy.currentActivity, key + GetSuffixString());
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}

	}

	public static void LogEvent(String key, String msg) {
		try {
			flurryLogFile(key);
			if (GameApp.getApp() != null) {
				onUMEvent(GameApp.getApp(), key + GetSuffixString(), msg);

			}
			else {
				onUMEvent(JniProxy.currentActivity, key + GetSuffixString(), msg);
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The time flag is not read; this behaves exactly like LogEvent(key).
	 */
	public static void LogEvent(String key, boolean time) {

		try {
			flurryLogFile(key);
			if (GameApp.getApp() != null) {
				onUMEvent(GameApp.getApp(), key + GetSuffixString());
			}
			else {
				onUMEvent(JniProxy.currentActivity, key + GetSuffixString());
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void LogEvent(String key, Map<String, String> params) {
		try {
			flurryLogFile(key);
			if (GameApp.getApp() != null) {
				onUMEvent(GameApp.getApp(), key + GetSuffixString(), params);
			}
			else {
				onUMEvent(JniProxy.currentActivity, key + GetSuffixString(), params);
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * As with the other timed variant, time is ignored and params are forwarded unchanged.
	 */
	public static void LogEvent(String key, Map<String, String> params,
			Boolean time) {
		try {
			flurryLogFile(key);
			if (GameApp.getApp() != null) {
				onUMEvent(GameApp.getApp(), key + GetSuffixString(), params);
			}
			else {
				onUMEvent(JniProxy.currentActivity, key + GetSuffixString(), params);
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keys that have already produced a "One_" event during first install; kept for the life of
	 * the process.
	 */
	private static ArrayList<String> onceArray = new ArrayList<String>();

	/**
	 * Composite keys of once=true events already sent, for example "Shop|id|3".
	 */
	private static ArrayList<String> onceEventArray = new ArrayList<String>();

	/**
	 * With once set, event "Shop", paramKey "id" and value "3" store "Shop|id|3", and any
	 * identical later call returns before sending. The event is sent with a single-entry map.
	 * event must be non-null, because equals is called outside any try.
	 */
	public static void LogEvent(String event, String paramKey,
			String paramValue, boolean once) {
		if (once) {
			String onceKey = event + "|" + paramKey + "|" + paramValue;
			if (onceEventArray.contains(onceKey)) {
				return;
			}
			onceEventArray.add(onceKey);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(paramKey, paramValue);
		LogEvent(event, map);
		// LUA_ERROR events also go to the Bugly error log with the error text as message.
		if (event.equals("LUA_ERROR")) {
			logError(paramValue);
		}
	}

	public static void LogCppEvent(String key)// cpp上报
	{
		try {
			flurryLogFile(key);
			if (GameApp.getApp() != null) {
				onUMEvent(GameApp.getApp(), key + GetSuffixString());
			}
			else {
				onUMEvent(JniProxy.currentActivity, key + GetSuffixString());
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Skips flurryLogFile, so no "One_" event and no MTJ forwarding; msg is sent as the event
	 * label.
	 */
	public static void LogError(String key, String msg, Throwable ex) {


		try {
			if (GameApp.getApp() != null) {
				onUMEvent(GameApp.getApp(), key + GetSuffixString(), msg);
			}
			else {
				onUMEvent(JniProxy.currentActivity, key + GetSuffixString(), msg);
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * @param description
	 *            操作描述
	 * @param e
	 *            操作异常抛出
	 * */
	public static void LogEventException(String description, Throwable e) {
		// The event goes out once through LogEvent, with the install suffix, then once more
		// directly under the bare name "JAVA_EXCEPTION".
		if (e != null) // 数据正常才上报
		{
			try {
				// Only the top stack frame is reported; an empty stack trace throws here and is
				// caught below.
				StackTraceElement se = e.getStackTrace()[0];
				String file = se.getFileName();
				int line = se.getLineNumber();
				String method = se.getMethodName();
				String classname = se.getClassName();
				// getMessage may be null; HashMap stores null values without error.
				String detail = e.getMessage();
				String exTostring = e.toString();

				Map<String, String> map = new HashMap<String, String>();
				map.put("description", description);// 操作描述code
				map.put("file", file);
				map.put("line", String.valueOf(line));
				map.put("classname", classname);
				map.put("method", method);
				map.put("detail", detail);
				map.put("exTostring", exTostring);

				LogEvent("JAVA_EXCEPTION", map);

				if (GameApp.getApp() != null) {
					onUMEvent(GameApp.getApp(), "JAVA_EXCEPTION", map);
				}
				else {
					onUMEvent(JniProxy.currentActivity, "JAVA_EXCEPTION", map);
				}
			} catch (Exception ex) {
				if (ex != null) {
					ex.printStackTrace();
				}
			}
		}
	}

	public static boolean isIsFirstInstallGame() {
		return _isFirstInstallGame;
	}

	/**
	 * Changes the suffix for every later event but does not clear onceArray.
	 */
	public static void setIsFirstInstallGame(boolean isFirstStartGame) {
		FlurryAppManager._isFirstInstallGame = isFirstStartGame;
		if (_isFirstInstallGame)
			FirstInstallTag = "_FirstInstall";
		else
			FirstInstallTag = "";
	}

	/***
	 * 同时要两个上报的地方
	 *
	 */
	private static void flurryLogFile(String key) {
		// Null or empty keys skip both the first-install event and MTJ forwarding; the calling
		// LogEvent still sends its suffixed event.
		if (key == null || key.equals(""))
			return;

		// On first install, the first LogEvent("Login") sends "One_Login"; repeated calls find the
		// key in onceArray and skip it.
		if (_isFirstInstallGame && !onceArray.contains(key)) {
			onceArray.add(key);

			if (GameApp.getApp() != null) {
				onUMEvent(GameApp.getApp(), "One_" + key);

			}
			else {
				onUMEvent(JniProxy.currentActivity, "One_" + key);
			}
		}
		if (use_mtj)
			onMTJEvent(key);
		return;
	}

	public static void InitUM(Context ctx, String key) {
	}

	public static void onKillUMProcess(Context context)
	{
	}

	public static void onUMResume(Context context)
	{
	}

	public static void onUMPause(Context context)
	{
	}

	public static void LogAndroidEvent(String msg) {
		try {
			log(msg);
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Info-level Bugly log under tag "kof97", written only after InitBugly succeeded; failures are
	 * printed, not thrown.
	 */
	public static void log(String msg) {
		try {
			if (use_bugly) {

				BuglyLog.i("kof97", msg);
			}
			if (use_mtj) {
				onMTJEvent(msg);
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same gating as log, but at error level; LogEvent uses it for LUA_ERROR.
	 */
	public static void logError(String msg) {
		try {
			if (use_bugly) {
				BuglyLog.e("kof97", msg);
			}
			if (use_mtj) {
				onMTJEvent(msg);
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void onMTJEvent(String key)
	{
		if (!use_mtj) {
			return;
		}
	}

	public static void onUMTrack(Context context, String accountId, String accountType)
	{
	}

	public static void onUMEvent(Context context, String eventid)
	{
	}

	public static void onUMEvent(Context context, String eventid, String labelTag)
	{
	}

	public static void onUMEvent(Context context, String eventid, Map<String,String> valueMap)
	{
	}
}
