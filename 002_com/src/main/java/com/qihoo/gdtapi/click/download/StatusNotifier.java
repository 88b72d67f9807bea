/*
 * Action object that replays one DownloadTaskInfo snapshot onto a listener. The snapshot's numeric
 * state picks a single GdtApiDownloadListener callback, and the progress or the error code and
 * message come from the same snapshot.
 */
package com.qihoo.gdtapi.click.download;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.utils.WeakRefUtils;
import com.qihoo.gdtapi.utils.download.DownloadTaskInfo;

/**
 * 状态更新通知,下载器消息接口实现
 */
final class StatusNotifier implements WeakRefUtils.Action {
    private DownloadListenerRegistry owner;
    private DownloadTaskInfo status;
    private String packageName;
    private String apkPath;

    StatusNotifier(DownloadListenerRegistry owner, DownloadTaskInfo status, String packageName, String apkPath) {
        this.owner = owner;
        this.status = status;
        this.packageName = packageName;
        this.apkPath = apkPath;
    }

    @Override
    public final void accept(Object arg) {
        GdtApiDownloadListener l = (GdtApiDownloadListener) arg;
        // States outside 0 to 7 call nothing.
        switch (status.state) {
            case 0:
                l.onReady();
                break;
            case 1:
                l.onStart();
                break;
            case 2:
                l.onProgress(status.progress);
                break;
            case 3:
                l.onPause();
                break;
            case 4:
                l.onContinued();
                break;
            case 5:
                // On completion the package and APK path are registered with the owner registry
                // before onCompleted fires, so the pending install already exists when the
                // listener runs.
                DownloadListenerRegistry.addPendingInstall(owner, packageName, apkPath);
                l.onCompleted(packageName);
                break;
            case 6:
                l.onFailed(status.errorCode, status.errorMessage);
                break;
            case 7:
                l.onCancel();
                break;
        }
    }
}
