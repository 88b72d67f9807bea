package com.qihoo.gdtapi.utils.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.broadcast.NetworkChangeBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载通知；点击发送 gdtapi.engine.download.notification_click_action_* 广播（本应用内）
 */
public class NotifyManager {
    public static final String ACTION_ERROR = "gdtapi.engine.download.notification_click_action_error";
    public static final String ACTION_FINISH = "gdtapi.engine.download.notification_click_action_finish";
    public static final String ACTION_PAUSE = "gdtapi.engine.download.notification_click_action_pause";
    public static final String ACTION_RUNNING = "gdtapi.engine.download.notification_click_action_running";
    private static final String CHANNEL_ID = "gdtapi_download";
    private static boolean actionsRegistered;

    private final Map<Integer, String> notifications = new ConcurrentHashMap<>();

    public NotifyManager() {
        synchronized (NotifyManager.class) {
            if (!actionsRegistered) {
                actionsRegistered = true;
                NetworkChangeBus bus = NetworkChangeBus.getInstance();
                bus.registerAction(ACTION_ERROR);
                bus.registerAction(ACTION_FINISH);
                bus.registerAction(ACTION_PAUSE);
                bus.registerAction(ACTION_RUNNING);
            }
        }
    }

    public Map<Integer, String> getNotifications() {
        return notifications;
    }

    public void start(int id, String name) {
        notify(id, name, "准备下载", -1, ACTION_PAUSE);
    }

    public void progress(int id, int percent, String name) {
        notify(id, name, "正在下载 " + percent + "%", percent, ACTION_PAUSE);
    }

    /** 下载中，点击暂停 */
    public void showPaused(int id, String name) {
        notify(id, name, "正在下载，点击暂停", -1, ACTION_PAUSE);
    }

    /** 已暂停，点击继续 */
    public void showRunning(int id, String name) {
        notify(id, name, "已暂停，点击继续", -1, ACTION_RUNNING);
    }

    public void showCompleted(int id, String name) {
        notify(id, name, "下载完成，点击安装", 100, ACTION_FINISH);
    }

    public void showFailed(int id, String name) {
        notify(id, name, "下载失败，点击重试", -1, ACTION_ERROR);
    }

    public void cancel(int id) {
        notifications.remove(id);
        NotificationManager nm = manager();
        if (nm != null) {
            nm.cancel(id);
        }
    }

    private NotificationManager manager() {
        Context context = ContextUtils.getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void notify(int id, String name, String text, int percent, String action) {
        if (id < 0) {
            return;
        }
        try {
            Context context = ContextUtils.getContext();
            NotificationManager nm = manager();
            if (nm == null) {
                return;
            }
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra("notificationId", id);
            intent.putExtra("name", name == null ? "" : name);
            PendingIntent pi = PendingIntent.getBroadcast(context, id * 10 + action.length(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(name == null ? "" : name)
                    .setContentText(text)
                    .setContentIntent(pi)
                    .setAutoCancel(ACTION_FINISH.equals(action) || ACTION_ERROR.equals(action));
            if (percent >= 0) {
                builder.setProgress(100, percent, false);
            }
            notifications.put(id, name == null ? "" : name);
            nm.notify(id, builder.build());
        } catch (Throwable t) {
            Logger2.error(t);
        }
    }
}
