package com.qihoo360.ld.sdk.oaid.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    public static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        public NamedThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "oaid-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
