package com.qihoo360.ld.sdk.oaid.util;

/** Work on the OAID thread; a throw goes to onException. */
public abstract class OAIDTask implements Runnable {
    public abstract void execute();

    public void onException(Throwable th) {
        Logger.logError("OAIDTask", "task failed", th);
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable th) {
            onException(th);
        }
    }
}
