/*
 * Static logging helpers that forward to android.util.Log at five levels, all guarded by one
 * shared enabled flag that setEnabled switches for the whole process. Each level joins its varargs
 * items into a single message through toMessage, so callers can pass strings, values and
 * throwables together without building the text themselves.
 */
package com.ws.gc.sdk.one.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LogUtil {
    private LogUtil() {
    }

    /**
     * Starts as true, so messages are written until setEnabled(false) is called.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void logError(String tag, Object... items) {
        if (enabled) {
            Log.e(tag, toMessage(items));
        }
    }

    public static void logInfo(String tag, Object... items) {
        if (enabled) {
            Log.i(tag, toMessage(items));
        }
    }

    public static void logVerbose(String tag, Object... items) {
        if (enabled) {
            Log.v(tag, toMessage(items));
        }
    }

    public static void logWarning(String tag, Object... items) {
        if (enabled) {
            Log.w(tag, toMessage(items));
        }
    }

    public static void logDebug(String tag, Object... items) {
        if (enabled) {
            Log.d(tag, toMessage(items));
        }
    }

    /**
     * Concatenates items with no separator, so ("id=", 5, null) gives "id=5null"; a Throwable is
     * first replaced by its printed stack trace, and a null item becomes the text null.
     */
    private static String toMessage(Object[] items) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : items) {
            if (obj instanceof Throwable) {
                obj = stackTraceToString((Throwable) obj);
            }
            if (null == obj) {
                sb.append("null");
            } else {
                sb.append(obj.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Prints the trace into an in-memory stream; if t is null or printing throws, the result is
     * null, which toMessage then appends as the text null.
     */
    private static String stackTraceToString(Throwable t) {
        String stacktrace = null;
        if (t != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                t.printStackTrace(new PrintStream(baos));
                stacktrace = baos.toString();
            } catch (final Throwable e) {
                // do nothing
            }
        }
        return stacktrace;
    }
}
