/*
 * Turns download-side events into user-facing actions. Notification clicks, looked up by
 * notification id, either call back into the download manager or install the finished APK. Task
 * state changes send reports, show toasts or install. Installing loads the ad from the file cache
 * by the task's ad key and refreshes the task's package name from the APK archive. It then tries
 * InstallHelper and falls back to a file URI from FileUriResolver.
 */
package com.qihoo.gdtapi.click.download;

import android.net.Uri;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.cache.AdFileCache;
import com.qihoo.gdtapi.factory.provider.FileUriResolver;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.report.EventReport;
import com.qihoo.gdtapi.utils.PackageUtils;
import com.qihoo.gdtapi.utils.download.DownloadManager;
import com.qihoo.gdtapi.utils.download.DownloadTaskInfo;
import com.qihoo.gdtapi.utils.download.bean.DownloadInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public final class DownloadNotifier {

    public static void onNotificationClick(String action, int notificationId) {

        DownloadManager manager = DownloadManager.getInstance();
        DownloadInfo task = manager.findById(notificationId);
        if (task == null) {
            Logger2.debug("点击通知：任务数据缺失");
            return;
        }
        // Status 2 is set on the copy before it is handed back to the manager; action strings
        // other than the four below do nothing.
        task = task.copy();
        task.setStatus(2);
        if ("gdtapi.engine.download.notification_click_action_error".equals(action)) {
            Logger2.debug("点击通知：错误的任务,下载继续");
            // 重试
            manager.recordTask(task);
        } else if ("gdtapi.engine.download.notification_click_action_finish".equals(action)) {
            Logger2.debug("点击通知：下载完成,执行安装");
            // 安装
            AdInfo info = AdFileCache.loadAd(task.getAdKey());
            installApk(info, task);

        } else if ("gdtapi.engine.download.notification_click_action_pause".equals(action)) {
            Logger2.debug("点击通知：暂停的任务,下载继续");
            // 继续
            manager.recordTask(task);
        } else if ("gdtapi.engine.download.notification_click_action_running".equals(action)) {
            Logger2.debug("点击通知：下载暂停");
            // 暂停
            manager.resumeTask(task);
        }

    }

    public static void onDownloadStateChanged(DownloadTaskInfo info) {
        DownloadInfo task = info.task;
        AdInfo adInfo = null;
        // Without a cached ad no state is handled at all, so none of the reports, toasts or
        // installs below happen.
        adInfo = AdFileCache.loadAd(task.getAdKey());
        if (adInfo == null) {
            Logger2.debug("下载状态变化，数据缺失");
            return;
        }
        switch (info.state) {
            case 1: // download started
                if (adInfo != null) {
                    EventReport.create(42).setParams(Arrays.asList(new String[]{adInfo.adId})).send();
                }
                ContextUtils.showToast("开始下载应用");
                break;
            case 5: // download finished
                if (adInfo != null) {
                    EventReport.create(43).setParams(Arrays.asList(new String[]{adInfo.adId})).send();
                }
                installApk(adInfo, task);
                break;
            case 3: // paused
                ContextUtils.showToast("下载暂停");
                break;
            case 4: // resumed
                ContextUtils.showToast("下载继续");
                break;
            case 6: // failed
                Logger2.dev(String.format(Locale.getDefault(), "Download Error: code: %d\nmessage: %s", info.errorCode, info.errorMessage));
                break;
            default:
                break;
        }
    }

    /**
     * A null ad skips installation and returns false. The path joins dir and file name with no
     * separator, so the stored dir must end with one.
     */
    private static boolean installApk(AdInfo info, DownloadInfo task) {
        if (info == null) {
            return false;
        }

        File apk = new File(task.getDir() + task.getFileName());
        updateFilePath(task, apk.getAbsolutePath());
        new InstallHelper();
        if (InstallHelper.installApk(apk)) {
            return true;
        }
        // Reached only when InstallHelper reports failure.
        Uri fileUri = FileUriResolver.INSTANCE.getUriForFile(apk);
        return PackageUtils.installApk(fileUri);
    }

    /**
     * Updates the task's package name, not its path, to the name read from the archive at filePath
     * whenever the two differ. A null stored name is compared as empty, so null against com.a sets
     * com.a.
     */
    private static void updateFilePath(DownloadInfo task, String filePath) {
        String packageName = task.getPackageName();
        String newPackageName = PackageUtils.getArchivePackageName(filePath);

        if (packageName == null) {
            packageName = "";
        }

        if (!packageName.equals(newPackageName)) {
            task.setPackageName(newPackageName);
        }
    }
}
