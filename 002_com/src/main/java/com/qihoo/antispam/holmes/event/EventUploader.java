/*
 * Queues JSON events in a static pending list and uploads them in one batch of the form {"events":
 * [...]} through EventSender. Events enter through report or addEvent; uploads are driven by
 * whoever polls uploadCallback. shouldUpload answers true only when events are pending, a config
 * is set, and more than config.uploadInterval milliseconds have passed since its last true answer;
 * upload then runs sendPendingEvents. setConfig must be called before uploads run, because
 * sendPendingEvents reads the config fields. The batch is dropped only when the primary send
 * returns 200; otherwise it stays queued for the next attempt.
 */
package com.qihoo.antispam.holmes.event;

import android.text.TextUtils;

import com.qihoo.antispam.holmes.config.ConfigBuilder;
import com.qihoo.antispam.holmes.core.upload.UploadCondition;
import com.qihoo.antispam.robust.ChangeQuickRedirect;
import com.qihoo.antispam.robust.PatchProxy;
import com.qihoo.antispam.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader {

    /**
     * Passed to the PatchProxy.proxy calls of the outer class, numbered 118 to 121. The anonymous
     * callback declares its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared through the single instance. Access is guarded by the list's own
     * monitor.
     */
    private final static List pendingEvents = new ArrayList<>();
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static EventUploader instance;

    /**
     * Stays null until setConfig is called. shouldUpload returns false while it is null, so
     * nothing is sent before configuration.
     */
    private ConfigBuilder config = null;

    /**
     * Primary destination. It is read from SdkConstants when the singleton is constructed.
     */
    private final String uploadUrl = com.qihoo.antispam.holmes.config.SdkConstants.eventUploadUrl;

    private EventUploader() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static EventUploader getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 119,
                 new Class[0], EventUploader.class);
        if (proxyResult.isSupported) {
            return (EventUploader) proxyResult.result;
        }
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    private int sendPendingEvents() throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 118,
                 new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // The whole send runs under the list lock. addEvent calls block until it finishes, so
        // clear cannot discard an event added mid-send.
        synchronized (pendingEvents) {
            if (pendingEvents.isEmpty()) {
                return 0;
            }
            JSONObject obj = new JSONObject();
            JSONArray ary = new JSONArray();
            Iterator pageIterator = pendingEvents.iterator();
            while (pageIterator.hasNext()) {
                JSONObject event = (JSONObject) pageIterator.next();
                ary.put(event);
            }
            obj.put("events", ary);

            // also send to the secondary url when it is enabled
            if (config.secondaryUploadEnabled && !TextUtils.isEmpty(config.secondaryUploadUrl)) {
                EventSender.send(config.secondaryUploadUrl, obj, config);
            }

            // Only a 200 from the primary URL empties the queue. The raw code is passed back to
            // the caller of upload.
            int code = EventSender.send(uploadUrl, obj, config);
            if (200 == code) {
                pendingEvents.clear();
            }
            return code;
        }
    }

    /**
     * Sets config.
     *
     * @param c the c
     */
    public void setConfig(ConfigBuilder c) {
        config = c;
    }

    /**
     * Add event.
     *
     * @param event the event
     */
    public synchronized void addEvent(JSONObject event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 120,
                new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Locks the instance first, then the shared list that sendPendingEvents also locks.
        List ary = pendingEvents;
        synchronized (ary) {
            ary.add(event);
        }
    }

    /**
     * Report.
     *
     * @param customJsonObject the event
     */
    public static void report(JSONObject customJsonObject) {
        if (PatchProxy.proxy(new Object[]{customJsonObject}, null, changeQuickRedirect, true, 121,
                new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only enqueues the event. Sending happens later, when uploadCallback is polled.
        getInstance().addEvent(customJsonObject);
    }

    public UploadCondition uploadCallback = new UploadCondition() {

        public static ChangeQuickRedirect changeQuickRedirect;
        // Time of the last true answer from shouldUpload. It starts at 0, so the first check
        // passes as long as the interval is smaller than the current epoch time.
        private long lastUploadTime = 0;

        @Override
        public int upload() throws JSONException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 123,
                     new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            return sendPendingEvents();
        }

        @Override
        public boolean shouldUpload() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 122,
                     new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            synchronized (pendingEvents) {
                boolean need = false;
                if (pendingEvents.isEmpty()) {
                    return false;
                }

                if (config == null) {
                    return false;
                }

                long nowTime = System.currentTimeMillis();
                // Example: with an interval of 60000 and a last true answer at 1,000,000 ms, a
                // check at 1,050,000 returns false and one at 1,060,001 returns true. The
                // timestamp moves on each true answer, not on a successful send, so a failed
                // upload waits a full interval before retrying.
                boolean isReach = nowTime - lastUploadTime > config.uploadInterval;
                if (isReach) {
                    need = true;
                    lastUploadTime = nowTime;
                }
                return need;
            }
        }

        @Override
        public boolean handle(Object data) {
            // Always declines the data it is offered.
            return false;
        }
    };
}
