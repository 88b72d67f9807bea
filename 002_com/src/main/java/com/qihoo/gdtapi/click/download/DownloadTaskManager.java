/*
 * Coordinates APK downloads for ad clicks and what follows them. onDownloadStart either launches
 * an already installed app, or suppresses the ad's default key and starts a download with a
 * notification. Download manager events go to the notification handler and to DownloadNotifier,
 * and finished tasks are recorded by package name. A later package-added broadcast for one of
 * those packages cancels its notification, queues an InstallTask and may release the suppression.
 * Connectivity changes and this app's own notification broadcasts also arrive through the network
 * bus.
 */
package com.qihoo.gdtapi.click.download;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.cache.AdFileCache;
import com.qihoo.gdtapi.click.check.ClickChecker;
import com.qihoo.gdtapi.click.launch.AppLaunchChecker;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.executor.TaskExecutor;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.utils.PathUtils;
import com.qihoo.gdtapi.utils.broadcast.NetworkChangeBus;
import com.qihoo.gdtapi.utils.download.DownloadConfig;
import com.qihoo.gdtapi.utils.download.DownloadManager;
import com.qihoo.gdtapi.utils.download.DownloadTaskInfo;
import com.qihoo.gdtapi.utils.download.bean.DownloadInfo;
import com.qihoo.gdtapi.utils.download.bean.DownloadRequest;
import com.qihoo.gdtapi.utils.keyed.Suppressor;
import com.qihoo.gdtapi.utils.observer.Event;
import com.qihoo.gdtapi.utils.observer.EventBus;
import com.qihoo.gdtapi.utils.observer.EventListener;

import java.util.HashMap;
import java.util.Map;

public class DownloadTaskManager implements EventListener {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadTaskManager instance = null;

    /**
     * Finished tasks keyed by package name; written on state 5 and read when that package is
     * installed.
     */
    private Map<String, DownloadInfo> downloadTasks = new HashMap<String, DownloadInfo>();

    /** 下载通知操作 **/
    private DownloadNotificationHandler downloadNotifier = new DownloadNotificationHandler();

    private DownloadNotifier installTaskFactory = new DownloadNotifier();

    /**
     * Creating the instance registers on both buses and sets the global DOWNLOAD_MODE to 5.
     */
    private DownloadTaskManager() {
        NetworkChangeBus.getInstance().register(this);
        DownloadConfig.DOWNLOAD_MODE = 5;
        DownloadManager.getInstance().subscribe(this, DownloadConfig.APK_DIR_NAME);
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void onDownloadStart(AdInfo adInfo) {
        String key = AdInfoUtils.getDefaultKey(adInfo);

        // A previous task for the same key may hold the package name read from its archive, which
        // then replaces the ad's value before the installed-app check.
        DownloadInfo task = DownloadManager.getInstance().findByKey(key);
        if (task != null) {
            String localPackageName = task.getPackageName();
            if (!TextUtils.isEmpty(localPackageName)) {
                adInfo.packageName = localPackageName;
            }
        }
        // 下载前检测是否有安装,有安装启动，无安装默认下载
        if (AppLaunchChecker.launchIfAllowed(adInfo)) {
            return;
        }
        // The key stays suppressed until onEvent releases it after the package is installed.
        Suppressor.suppress(key);

        // File name, md5 and suffix are left empty and type 3 is used; the hash key matches the
        // one ClickDispatcher saves the ad under.
        DownloadRequest tempTask = new DownloadRequest.Builder().setHashKey(AdInfoUtils.getHashKey(adInfo)).setUrl(adInfo.clickUrl)
                .setPackageName(adInfo.packageName).setDir(PathUtils.getApkDir()).setFileName("").setMd5("")
                .setType(3).setKey(key).setFileSuffix("").setDirName(DownloadConfig.APK_DIR_NAME).build();
        DownloadInfo task_ = DownloadManager.getInstance().startDownload(tempTask);
        // A task id of -1 gets no notification.
        if (task_.getId() != -1) {
            downloadNotifier.pauseNotification(task_.getId(), task_.getTitle());
        }
    }

    /** 通知事件 **/
    @Override
    public final void onEvent(EventBus bus, Event event) {
        if (bus instanceof NetworkChangeBus) {
            Intent intent = (Intent) (event.key);
            // Only an available Wi-Fi or mobile network is reported. A missing permission, no
            // network or any other network type leaves the notification handler untouched.
            if (intent.getAction().equals(NetworkChangeBus.connectivityAction)) {
                ConnectivityManager manager = ContextUtils.getConnectivityManager();
                NetworkInfo networkInfo = null;
                if (ContextUtils.checkPermission("getActiveNetworkInfo", Manifest.permission.ACCESS_NETWORK_STATE)) {
                    networkInfo = manager.getActiveNetworkInfo();
                }
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        downloadNotifier.onNetworkChanged(true);
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        downloadNotifier.onNetworkChanged(false);
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // 安装事件，执行复制操作
                String pkg =  intent.getData().getSchemeSpecificPart();
                // Only packages whose download finished through this manager are handled; other
                // installs are ignored.
                if (downloadTasks.containsKey(pkg)) {
                    downloadNotifier.cancelNotification(downloadTasks.get(pkg));
                    DownloadNotifier notifier = installTaskFactory;
                    DownloadInfo task = downloadTasks.get(pkg);
                    AdInfo adInfo = AdFileCache.loadAd(task.getAdKey());
                    String adKey = AdInfoUtils.getDefaultKey(adInfo);
                    DownloadInfo localTask = DownloadManager.getInstance().findByKey(adKey);
                    if (localTask != null && adInfo != null) {
                        String localPackageName = localTask.getPackageName();
                        if (!TextUtils.isEmpty(localPackageName)) {
                            adInfo.packageName = localPackageName;
                        }
                    }
                    // The install step is queued on the task executor rather than run inside this
                    // callback.
                    TaskExecutor.execute(new InstallTask(notifier, "install_finish", pkg, task, adInfo));
                    // Release needs a cached ad that is intercepted or launchable and a key that
                    // is still suppressed; short-circuiting means launchIfAllowed runs only when
                    // shouldIntercept is false.
                    if (adInfo != null && (ClickChecker.shouldIntercept(adInfo) || AppLaunchChecker.launchIfAllowed(adInfo))
                            && Suppressor.isSuppressed(adKey)) {
                        Suppressor.release(adKey);
                    }
                }
            }
            // 判断是否是当前工程发出的广播 Intent
            else if (intent.getAction().startsWith("gdtapi") &&
                ContextUtils.getContext().getPackageName().equals(intent.getPackage())) {

                // Only actions starting with gdtapi and addressed to this app's package reach
                // here. Both notifier calls need the name extra, and a missing id reads as 0.
                int notificationId = intent.getIntExtra("notificationId", 0);
                if (intent.hasExtra("name")) {
                    String name = intent.getStringExtra("name");
                    downloadNotifier.onNotificationClick(intent.getAction(), notificationId, name);
                    DownloadNotifier.onNotificationClick(intent.getAction(), notificationId);
                }
            }
        } else if (bus instanceof DownloadManager) {
            DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) event.key;
            DownloadInfo task = downloadTaskInfo.task;
            if (task == null) {
                Logger2.debug("下载通知但找到不具体任务");
                return;
            }
            downloadNotifier.onTaskStateChanged(downloadTaskInfo);
            DownloadNotifier.onDownloadStateChanged(downloadTaskInfo);
            // The package name stored here may already have been refreshed from the archive, since
            // DownloadNotifier.onDownloadStateChanged runs first and installs when the ad is
            // cached.
            if (downloadTaskInfo.state == 5) {
                downloadTasks.put(task.getPackageName(), task);
            }
        }
    }

}
