package com.tortatix.mini.kof97;

import android.util.Log;

/**
 * Installed at start-up as the default handler of uncaught exceptions: the crash goes to the crash
 * log (FlurryAppManager), then to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler s_instance = null;
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;

	public static synchronized CrashHandler getInstance() {
		if (s_instance == null) {
			s_instance = new CrashHandler();
		}
		return s_instance;
	}

	public void init() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught in " + thread.getName(), ex);
		FlurryAppManager.LogEventException("crash", ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
