package com.qihoo.gamecenter.sdk.common.utils;

/** Holds back a login answer while the login screen is busy. */
public class LoginLock {
    private boolean locked;

    public synchronized boolean isLocked() {
        return locked;
    }

    public synchronized void acquire() {
        locked = true;
    }

    public synchronized void release() {
        locked = false;
        notifyAll();
    }

    public synchronized void reset() {
        release();
    }

    /** Waits until released. */
    public synchronized void await() throws InterruptedException {
        while (locked) {
            wait();
        }
    }
}
