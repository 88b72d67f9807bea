/*
 * Keeps status-bar download notifications in step with download tasks through one NotifyManager.
 * Three kinds of event end in NotifyManager calls such as showRunning, showPaused or cancel: task
 * state changes from the downloader, user taps on notifications, and network connectivity changes.
 * The network handler walks the notifier's map of shown notifications to find task ids, looks each
 * up in the DownloadManager singleton and hands the manager an updated copy. The state, network
 * and pause paths do nothing while GlobalSettings.downloadEnabled is false.
 */
package com.qihoo.gdtapi.click.download;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.constants.GlobalSettings;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.utils.download.bean.DownloadInfo;
import com.qihoo.gdtapi.utils.download.DownloadManager;
import com.qihoo.gdtapi.utils.download.DownloadTaskInfo;
import com.qihoo.gdtapi.utils.notify.NotifyManager;

/**
 * 负责状态栏通知更新等
 */
public final class DownloadNotificationHandler {
    /**
     * Single notifier for this handler; the keys of its getNotifications() map are the task ids
     * the network handler iterates.
     */
    private NotifyManager notifier = new NotifyManager();

    public DownloadNotificationHandler() {
    }

    /**
     * Cancels by the task's id, with no check on downloadEnabled.
     */
    public final void cancelNotification(DownloadInfo task) {
        this.notifier.cancel(task.getTaskId());
    }

    /**
     * Dispatches on the exact action string, and an unknown action does nothing. The task looked
     * up by id is used only in the error branch, where the toast is shown only if the id still
     * maps to a task.
     */
    public final void onNotificationClick(String action, int taskId, String source) {
        DownloadInfo task = DownloadManager.getInstance().findById(taskId);
        if(("gdtapi.engine.download.notification_click_action_error".equals(action))) {
            Logger2.debug("点击通知：错误的任务,下载继续");
            this.notifier.cancel(taskId);
            if(task != null) {
                ContextUtils.showToast("");
            }
        } else if("gdtapi.engine.download.notification_click_action_finish".equals(action)) {
             Logger2.debug("点击通知：下载完成,执行安装");
             this.notifier.cancel(taskId);
        } else if("gdtapi.engine.download.notification_click_action_pause".equals(action)) {
            Logger2.debug("点击通知：暂停的任务,下载继续");
            this.notifier.showPaused(taskId, source);
            ContextUtils.showToast("");
        } else if("gdtapi.engine.download.notification_click_action_running".equals(action)) {
            Logger2.debug("");
            ContextUtils.showToast("");
            this.notifier.showRunning(taskId, source);
        }
    }

    /**
     * Maps the downloader's numeric state to one notifier call. State 1, or any value outside 0 to
     * 7, has no case and leaves the notification as it is. Example: state 2 with progress 40 for
     * task 7 logs "7   progress...40" and then calls progress(7, 40, packageName).
     */
    public final void onTaskStateChanged(DownloadTaskInfo downloadInfo) {
        if(GlobalSettings.downloadEnabled){
            switch(downloadInfo.state) {
                case 0:
                    this.notifier.start(downloadInfo.task.getTaskId(), downloadInfo.task.getPackageName());
                    break;
                case 2:
                    Logger2.dev(downloadInfo.task.getTaskId()+"   progress..."+downloadInfo.progress);
                    this.notifier.progress((downloadInfo.task.getTaskId()), downloadInfo.progress, downloadInfo.task.getPackageName());
                    break;
                case 3:
                    this.notifier.showRunning(downloadInfo.task.getTaskId(), downloadInfo.task.getPackageName());
                    break;
                case 4:
                    // State 4 goes through pauseNotification, which tests downloadEnabled again;
                    // the outer test already holds here.
                    this.pauseNotification(downloadInfo.task.getTaskId(), downloadInfo.task.getPackageName());
                    break;
                case 5:
                    this.notifier.showCompleted(downloadInfo.task.getTaskId(), downloadInfo.task.getPackageName());
                    break;
                case 6:
                    this.notifier.showFailed(downloadInfo.task.getTaskId(), downloadInfo.task.getPackageName());
                    break;
                case 7:
                    this.notifier.cancel(downloadInfo.task.getTaskId());
            }
        }

    }

    /**
     * Only tasks that currently have a notification are considered. On connect, each task with
     * status 3 gets a copy with status 1 passed to recordTask, plus a paused notification. On
     * disconnect, each task with status 2 gets a copy with status 1 passed to resumeTask, plus a
     * running notification. The toast appears at most once per call, and only if some task
     * matched.
     */
    public final void onNetworkChanged(boolean isConnected) {
        boolean isNetChanged = false;
        int taskId;
        DownloadInfo task;
        DownloadInfo taskClone;
        if(isConnected) {
            // Without braces this test guards only the loop; the toast check below still runs, but
            // isNetChanged stays false when the loop is skipped.
            if(GlobalSettings.downloadEnabled)
            for (Integer s : notifier.getNotifications().keySet()) {
                taskId = s;
                task = DownloadManager.getInstance().findById(taskId);
                if(task != null && task.getStatus() == 3) {
                    // setStatus is applied to the copy() result, while the status test above reads
                    // the task as found.
                    taskClone = task.copy();
                    taskClone.setStatus(1);
                    DownloadManager.getInstance().recordTask(taskClone);
                    this.notifier.showPaused(task.getTaskId(), task.getPackageName());
                    isNetChanged = true;
                }
            }
            if(isNetChanged) {
                ContextUtils.showToast("网络环境变化，应用下载继续");
            }
        } else if(GlobalSettings.downloadEnabled) {
            for (Integer s : notifier.getNotifications().keySet()) {
                taskId = s;
                task = DownloadManager.getInstance().findById(taskId);
                if(task != null && task.getStatus() == 2) {
                    taskClone = task.copy();
                    taskClone.setStatus(1);
                    DownloadManager.getInstance().resumeTask(taskClone);
                    this.notifier.showRunning(task.getTaskId(), task.getPackageName());
                    isNetChanged = true;
                }
            }
            if(isNetChanged) {
                ContextUtils.showToast("网络环境变化，应用下载暂停");
            }
        }

    }

    /**
     * Does nothing while downloads are disabled.
     */
    public final void pauseNotification(int taskId, String packageName) {
        if(GlobalSettings.downloadEnabled)
            this.notifier.showPaused(taskId, packageName);
    }
}
