package com.tortatix.mini.kof97;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Permission checks and packaged text for the game activity. */
public class Utils {

	/** True where permissions are granted at run time (Android 6 and later). */
	public static boolean isSupportCheckPermission() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	private static Context context() {
		Context ctx = com.tortatix.mini.updateengine.Utils.currentActivity;
		return ctx != null ? ctx : GameApp.getApp();
	}

	public static boolean selfPermissionGranted(String permission) {
		return context().checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
				== PackageManager.PERMISSION_GRANTED;
	}

	public static boolean CheckPermission(String permission) {
		return selfPermissionGranted(permission);
	}

	/** The asset's text (UTF-8); "" when it cannot be read. */
	public static String getAssetString(String assetName) {
		InputStream in = null;
		try {
			in = context().getAssets().open(assetName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			SystemUIUtil.closeQuietly(in);
		}
	}
}
