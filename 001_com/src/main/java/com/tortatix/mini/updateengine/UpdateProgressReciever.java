package com.tortatix.mini.updateengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tortatix.mini.kof97.GameApp;

/**
 * Receives AppUpdateService's "android.intent.action.UPDATE_RECEIVER" broadcasts on the update
 * screen: "flag" 2 shows the download progress, 1 the failure, 0 starts the package installer on
 * the downloaded file ("urifile").
 */
public class UpdateProgressReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = intent.getIntExtra("flag", -1);
		if (flag == AppUpdateService.updateRunnable.DOWNLOADING) {
			UpdateEngineActivity.NotifyDownLoadSize(intent.getStringExtra("progress"));
		} else if (flag == AppUpdateService.updateRunnable.DOWNLOAD_FAIL) {
			UpdateEngineActivity.NotifyDownLoadSize(GameApp.getApp().getResourceString("strinfo_download_fail_tip", "string"));
		} else if (flag == AppUpdateService.updateRunnable.DOWNLOAD_COMPLETE) {
			Uri uri = intent.getParcelableExtra("urifile");
			UpdateEngineActivity.NotifyDownLoadSize(GameApp.getApp().getResourceString("strinfo_download_finish_tip", "string"));
			if (uri != null) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(uri, "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(install);
			}
		}
	}
}
