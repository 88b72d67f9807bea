package com.qihoo.gdtapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.response.ExpressData;
import com.qihoo.gdtapi.constants.GlobalSettings;
import com.qihoo.gdtapi.factory.provider.GdtApiProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.gdtapi.AdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {

    /** A download ad's click downloads the APK with progress notifications, reports to the host listener, and starts the installer on a provider URI. */
    @Test
    public void downloadAdDownloadsNotifiesAndInstalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        GdtTestEnv.init(app);
        ComponentName installer = new ComponentName("com.example.installer", "com.example.installer.Install");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        Robolectric.setupContentProvider(GdtApiProvider.class, GlobalSettings.getProviderAuthority());

        ExpressData data = ExpressAdTest.load("pos-download", 1).get(0);
        assertEquals(1, data.getActionType());
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        data.setDownloadListener(new GdtApiDownloadListener() {
            public void onReady() {
                events.add("ready");
            }

            public void onStart() {
                events.add("start");
            }

            public void onProgress(int progress) {
                events.add("progress");
            }

            public void onPause() {
                events.add("pause");
            }

            public void onCancel() {
                events.add("cancel");
            }

            public void onContinued() {
                events.add("continued");
            }

            public void onInstall(String packageName) {
                events.add("install");
            }

            public void onFailed(int code, String message) {
                events.add("failed " + message);
            }

            public void onCompleted(String eventInfo) {
                events.add("completed");
            }
        });
        View view = data.render(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));
        view.findViewById(activity.getResources().getIdentifier("torch_item_ad_download", "id", activity.getPackageName())).performClick();

        final Intent[] install = {null};
        GdtTestEnv.waitUntil("installer", 10000, () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(GdtTestEnv.requested("/apk/", "pos-download-5-0.apk"));
        assertTrue(events.toString(), events.contains("completed"));

        // the installer reads the APK through the SDK's provider
        ParcelFileDescriptor fd = app.getContentResolver().openFileDescriptor(install[0].getData(), "r");
        assertNotNull(fd);
        byte[] got;
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            got = in.readAllBytes();
        }
        assertArrayEquals(AdServer.apkBytes("pos-download-5-0.apk"), got);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("下载完成，点击安装", shadowOf(shown.get(0)).getContentText().toString());

        // tapping the notification sends the SDK's own broadcast, which installs again
        int id = nm.getActiveNotifications()[0].getId();
        Thread.sleep(5);
        app.sendBroadcast(new Intent("gdtapi.engine.download.notification_click_action_finish")
                .setPackage(app.getPackageName()).putExtra("notificationId", id).putExtra("name", "n"));
        final Intent[] again = {null};
        GdtTestEnv.waitUntil("installer again", 5000, () -> (again[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(install[0].getData(), again[0].getData());
        assertEquals(0, nm.getActiveNotifications().length);
    }
}
