/*
 * Background job queued once an installed package matches a finished download. It resolves the
 * installed app's source APK and passes it, with the task's target file, to FileUtils.moveFile,
 * then reports event 51 for download-type ads.
 */
package com.qihoo.gdtapi.click.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.report.EventReport;
import com.qihoo.gdtapi.task.base.AsyncTask;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.utils.FileUtils;
import com.qihoo.gdtapi.utils.download.bean.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

final class InstallTask extends AsyncTask {

    private DownloadNotifier notifier;
    private String packageName;
    private DownloadInfo task;
    private AdInfo ad;

    InstallTask(DownloadNotifier downloadNotifier, String name, String packageName, DownloadInfo task, AdInfo adInfo) {
        super(name, 99);
        this.notifier = downloadNotifier;
        this.packageName = packageName;
        this.task = task;
        this.ad = adInfo;
    }

    @Override
    public final Object call() throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        ApplicationInfo info = ContextUtils.getContext().getPackageManager().getApplicationInfo(packageName, 0);
        File sourceFile = new File(info.sourceDir);
        FileUtils.moveFile(sourceFile, task.getTargetFile());
        if (ad != null && AdInfoUtils.getDownloadType(ad) == 1) {
            EventReport.create(51).setParams(Arrays.asList(ad.adId)).send();
        }
        return null;
    }

}
