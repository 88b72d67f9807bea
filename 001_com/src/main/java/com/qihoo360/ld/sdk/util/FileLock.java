package com.qihoo360.ld.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A lock on a file of the app's files dir (a no-op when locking is off). */
public class FileLock {
    private final RandomAccessFile file;
    private java.nio.channels.FileLock lock;

    private FileLock(RandomAccessFile file) {
        this.file = file;
    }

    public static FileLock acquire(Context context, String name, boolean enabled) throws IOException {
        return new FileLock(enabled ? new RandomAccessFile(new File(context.getFilesDir(), name), "rw") : null);
    }

    public void lock() throws IOException {
        if (file != null) {
            lock = file.getChannel().lock();
        }
    }

    public void unlock() throws IOException {
        if (lock != null) {
            lock.release();
            lock = null;
        }
    }

    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }
}
