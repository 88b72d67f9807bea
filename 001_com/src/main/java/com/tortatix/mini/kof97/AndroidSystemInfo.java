package com.tortatix.mini.kof97;

import android.os.StatFs;

import com.tortatix.mini.updateengine.UpdateEngineActivity;

/** Device facts the start-up needs. */
public class AndroidSystemInfo {

	/** Free bytes where the game keeps its files. */
	public static long getAvailabeSpace() {
		StatFs stat = new StatFs(UpdateEngineActivity.getFileOutDir());
		return stat.getAvailableBytes();
	}
}
