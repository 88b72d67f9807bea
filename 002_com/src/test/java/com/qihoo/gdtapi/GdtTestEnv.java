package com.qihoo.gdtapi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gdtapi.factory.SdkFactory;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.lifecycle.LifecycleManager;
import com.qihoo.gdtapi.utils.StorageUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.gdtapi.AdServer;

/** Shared by the gdtapi tests: the loopback ad server, a fresh SDK init per test, waiting on the loopers, finding views. */
final class GdtTestEnv {
    static AdServer server;

    static synchronized void startServer() throws Exception {
        if (server == null) {
            server = new AdServer();
            System.setProperty("gdtapi.server.url", server.start());
            System.setProperty("gdtapi.logo.url", server.base() + "/img/40x40/3d7eff.png");
        }
    }

    /** The SDK keeps its context and init flag in statics; each Robolectric test has a new Application. */
    static void init(Context app) throws Exception {
        startServer();
        SdkFactory.INSTANCE.initialized.set(false);
        setStatic(LifecycleManager.class, "initialized", false);
        setStatic(ContextUtils.class, "context", null);
        for (String dir : new String[]{"filesDirPath", "cacheDirPath", "externalDirPath"}) {
            setStatic(StorageUtils.class, dir, null);
        }
        GdtApiSDK.init(app, GdtApiConfig.builder("test-app").setDebug(false).build());
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper (advancing its clock) until cond holds; fails after timeoutMs of real time. */
    static void waitUntil(String what, long timeoutMs, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            VideoSurfaces.attach();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static boolean requested(String pathPrefix, String contains) {
        for (String r : server.requests()) {
            if (r.startsWith(pathPrefix) && r.contains(contains)) {
                return true;
            }
        }
        return false;
    }

    /** The first view of the given type under v (v itself included), or null. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
