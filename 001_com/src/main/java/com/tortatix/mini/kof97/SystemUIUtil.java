package com.tortatix.mini.kof97;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.tortatix.mini.updateengine.UpdateEngineActivity;

import java.io.Closeable;
import java.io.File;

/**
 * Small helpers of the game activity: system dialogs, closing streams and loading the game's
 * native library once the update screen has brought it up to date.
 */
public class SystemUIUtil {
	private static Activity s_activity = null;

	public static void setActivity(Activity activity) {
		s_activity = activity;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// ignored
			}
		}
	}

	/** Folder of libgame.so under UpdateEngineActivity.getAssetsOutDir(), per CPU kind. */
	public static String GetLibPath() {
		boolean arm64 = Build.SUPPORTED_64_BIT_ABIS.length > 0
				&& "1".equals(GameApp.getApp().getResourceString("support_arm64", "string"));
		return "/artres/lib/" + (arm64 ? "arm64-v8a" : "armeabi-v7a");
	}

	/**
	 * Copies an updated libgame.so into the app's private folder (checked there) and loads it;
	 * without an updated copy the packaged library is loaded.
	 */
	public static void LoadGameSo() {
		UpdateEngineActivity.copyGameSo();
		File updated = new File(UpdateEngineActivity.getAppPrivateDir() + "/minilib/libgame.so");
		if (updated.exists()) {
			System.load(updated.getAbsolutePath());
		} else {
			System.loadLibrary("game");
		}
		Log.d("systemuiutil", "LoadGameSo done");
	}

	public static void showDialog(String title, String msg, String posText, DialogInterface.OnClickListener pos,
			String negText, DialogInterface.OnClickListener neg, boolean showNeg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(s_activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(posText, pos);
		if (showNeg) {
			builder.setNegativeButton(negText, neg);
		}
		builder.create().show();
	}
}
