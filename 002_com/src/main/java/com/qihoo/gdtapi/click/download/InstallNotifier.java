/*
 * Action object that, when run on a download listener, reports the package given at construction
 * as installed by passing it to onInstall.
 */
package com.qihoo.gdtapi.click.download;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.utils.WeakRefUtils;

/**
 * 安装通知,下载器消息接口实现
 */
final class InstallNotifier implements WeakRefUtils.Action {
    private DownloadListenerRegistry owner;
    private String packageName;

    InstallNotifier(DownloadListenerRegistry owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    @Override
    public final void accept(Object arg) {
        // The argument must be a GdtApiDownloadListener; anything else throws ClassCastException.
        GdtApiDownloadListener l = (GdtApiDownloadListener) arg;
        l.onInstall(packageName);
    }
}
