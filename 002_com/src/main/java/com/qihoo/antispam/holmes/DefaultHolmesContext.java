package com.qihoo.antispam.holmes;

import android.content.Context;

import com.qihoo.antispam.common.Logger2;
import com.qihoo.antispam.holmes.config.ClientInfo;
import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.event.EventCache;
import com.qihoo.antispam.holmes.event.EventReporter;
import com.qihoo.antispam.holmes.event.KeyboardMonitor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK in the app's process: event storage, the keyboard monitor and a background check each
 * second that sends the stored events when the upload condition holds.
 */
public class DefaultHolmesContext implements com.qihoo.antispam.holmes.interfaces.HolmesContext {
    private static ScheduledExecutorService uploadThread;
    private static volatile Context appContext;

    @Override
    public void init(Context context, HolmesConfig config, ClientInfo clientInfo) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = app;
        EventCache.initStorage(app);
        KeyboardMonitor.getInstance(app).register();
        synchronized (DefaultHolmesContext.class) {
            if (uploadThread == null) {
                uploadThread = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "holmes-upload");
                    t.setDaemon(true);
                    return t;
                });
                uploadThread.scheduleWithFixedDelay(() -> {
                    try {
                        EventReporter.upload(appContext);
                    } catch (Throwable t) {
                        Logger2.error(t, "upload error.");
                    }
                }, 1, 1, TimeUnit.SECONDS);
            }
        }
    }

    @Override
    public void updateConfig(RuntimeConfig config) {
        EventReporter.updateConfig(config);
    }
}
