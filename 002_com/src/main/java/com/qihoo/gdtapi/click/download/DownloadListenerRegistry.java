/*
 * Relays download and install events to ad listeners, which are held only through weak references
 * grouped by download key. Download manager events for the APK directory look up listeners by the
 * task's download key, and each live one is notified through a StatusNotifier. When the system
 * reports a package added, the pending list filled by addPendingInstall maps the package back to a
 * download key. That pair is then dropped, and the key's live listeners get an InstallNotifier.
 */
package com.qihoo.gdtapi.click.download;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.utils.WeakRefUtils;
import com.qihoo.gdtapi.utils.broadcast.NetworkChangeBus;
import com.qihoo.gdtapi.utils.download.DownloadConfig;
import com.qihoo.gdtapi.utils.download.DownloadManager;
import com.qihoo.gdtapi.utils.download.DownloadTaskInfo;
import com.qihoo.gdtapi.utils.observer.Event;
import com.qihoo.gdtapi.utils.observer.EventBus;
import com.qihoo.gdtapi.utils.observer.EventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DownloadListenerRegistry implements EventListener {

    /**
     * Pending package-to-download-key pairs; an entry leaves only when its package is reported
     * installed.
     */
    List<ListenerEntry> listeners = new ArrayList<ListenerEntry>();
    /**
     * Weak references, so registering here does not keep a listener alive.
     */
    private HashMap<String, List<WeakReference<GdtApiDownloadListener>>> listenersByKey;

    private DownloadListenerRegistry() {
        listenersByKey = new HashMap<String, List<WeakReference<GdtApiDownloadListener>>>();
        DownloadManager.getInstance().subscribe(this, DownloadConfig.APK_DIR_NAME);
        NetworkChangeBus.getInstance().register(this);
    }

    /**
     * The holder class creates the single instance, and with it the bus subscriptions, on the
     * first call.
     */
    public static DownloadListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final DownloadListenerRegistry instance = new DownloadListenerRegistry();
    }

    /**
     * Empty keys and null listeners are ignored; the same listener added twice is stored twice.
     */
    public final void addListener(String key, GdtApiDownloadListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        List<WeakReference<GdtApiDownloadListener>> listeners = listenersByKey.get(key);
        if (listeners == null) {
            listeners = new ArrayList<WeakReference<GdtApiDownloadListener>>();
            listenersByKey.put(key, listeners);
        }
        listeners.add(new WeakReference<GdtApiDownloadListener>(listener));
    }

    @Override
    public final void onEvent(EventBus bus, Event event) {
        if (bus instanceof NetworkChangeBus) {
            Intent intent = (Intent) (event.key);
            // 添加过滤
            if (intent == null || intent.getAction() == null || intent.getData() == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                // Only the first pending pair for the package is consumed. If none matches, the
                // lookup uses an empty key, which addListener never stores, so no listener is
                // called.
                List<ListenerEntry> listCopy = new ArrayList<ListenerEntry>(listeners);
                String downloadKey = "";
                for (ListenerEntry entry : listCopy) {
                    if (entry.key.equals(packageName)) {
                        downloadKey = entry.value;
                        listeners.remove(entry);
                        break;
                    }
                }

                List<WeakReference<GdtApiDownloadListener>> references = listenersByKey.get(downloadKey);
                WeakRefUtils.forEachAlive(references, new InstallNotifier(this, packageName));
            }
        } else if (bus instanceof DownloadManager) {
            DownloadTaskInfo info = (DownloadTaskInfo) event.key;
            String downloadKey = info.task.getDownloadKey();
            String packageName = info.task.getPackageName();
            List<WeakReference<GdtApiDownloadListener>> references = listenersByKey.get(downloadKey);
            WeakRefUtils.forEachAlive(references, new StatusNotifier(this, info, packageName, downloadKey));
        }
    }

    /** Remembers which download key a package belongs to, once per pair. */
    static void addPendingInstall(DownloadListenerRegistry registry, String packageName, String downloadKey) {
        // The same package with a different download key is added as a separate pair.
        for (ListenerEntry entry : registry.listeners) {
            if (entry.key.equals(packageName) && entry.value.equals(downloadKey)) {
                return;
            }
        }
        ListenerEntry added = new ListenerEntry();
        added.key = packageName;
        added.value = downloadKey;
        registry.listeners.add(added);
    }

    private static final class ListenerEntry {

        public String key;
        public String value;

    }

}
