/*
 * Fetches an OAID on a single background worker while the calling thread waits up to a timeout.
 * getOAID wraps the caller's callback in a CallbackWrapper and submits an OAIDTask. The task takes
 * the device type from ManufacturerHelper, asks the matching OAIDProviderFactory provider for the
 * value, and routes every result and failure into that wrapper. The timeout and log switch are
 * static, so the setters change all later calls in the process.
 */
package com.qihoo360.ld.sdk.oaid;

import android.content.Context;

import com.qihoo360.ld.sdk.oaid.core.CallbackWrapper;
import com.qihoo360.ld.sdk.oaid.core.OAIDException;
import com.qihoo360.ld.sdk.oaid.core.OAIDListener;
import com.qihoo360.ld.sdk.oaid.core.OAIDProviderFactory;
import com.qihoo360.ld.sdk.oaid.util.ManufacturerHelper;
import com.qihoo360.ld.sdk.oaid.util.Logger;
import com.qihoo360.ld.sdk.oaid.util.OAIDTask;
import com.qihoo360.ld.sdk.oaid.util.ThreadUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OAIDManager {

    /**
     * Core size 0, maximum 1 and an unbounded queue allow at most one worker. Concurrent calls
     * queue up and run one at a time, and an idle thread ends after 60 ms.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            0,
            1,
            60L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadUtils.NamedThreadFactory()
    );


    /**
     * Only setTimeout changes this, and it keeps the value above zero.
     */
    private static long timeoutMillis = 3000; // 接口获取超时时间
    private static String logTag = "OAIDManager";


    /**
     * 开始获取oaid
     */
    public static void getOAID(final Context context, final OAIDInfoCallback callback) {
        // Every outcome below goes through this wrapper, never straight to the caller's callback.
        final OAIDInfoCallback wrapper = new CallbackWrapper(callback, executor);
        Future<?> submit = null;
        try {
            submit = executor.submit(new OAIDTask() {
                @Override
                public void execute() {
                    // 厂商类型
                    final String manufacturerType = ManufacturerHelper.getManufacturerType();
                    Logger.log(logTag, "manufacturerType ==> " + manufacturerType);
                    OAIDProviderFactory.create(context, manufacturerType).requestOAID(new OAIDListener() {
                        @Override
                        public void onComplete(String oaid) {
                            // Only success passes true; each error path passes false.
                            wrapper.onOAIDGetComplete(true, oaid);
                        }

                        @Override
                        public void onError(int code, Exception exception) {
                            wrapper.onOAIDGetError(false, code, exception);
                        }
                    });
                }

                @Override
                public void onException(Throwable th) {
                    super.onException(th);
                    Logger.logError(logTag, "getOAID", th);
                    // Code 101 here is the same code the ExecutionException and
                    // InterruptedException path below reports.
                    wrapper.onOAIDGetError(false, 101, new OAIDException(th.getMessage()));
                }
            });
            // Waits only for execute to return, not for the listener to fire. The caller is
            // blocked for up to timeoutMillis, e.g. 3000 ms by default.
            submit.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            wrapper.onOAIDGetError(false, 101, e);
        } catch (TimeoutException e) {
            e.printStackTrace();
            Logger.log(logTag, "getOAID timeout");
            // The future is not cancelled, so the task may still finish and call the wrapper after
            // this code 104 error has been sent.
            wrapper.onOAIDGetError(false, 104, new OAIDException("getOAID timeout"));
        }
    }

    /**
     * 设置日志开关
     */
    public static void setLogEnable(boolean enable) {
        Logger.enabled = enable;
    }

    /**
     * 设置超时时间
     *
     * @param timeoutMillis 毫秒
     */
    public static void setTimeout(long timeoutMillis) {
        // Zero or negative values are logged and ignored, e.g. setTimeout(0) keeps the current
        // value, 3000 by default.
        if (timeoutMillis > 0L) {
            OAIDManager.timeoutMillis = timeoutMillis;
        } else {
            Logger.warn(logTag, "timeout must > 0");
        }
    }
}
