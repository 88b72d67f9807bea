package com.qihoo.sdk.report.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/** A lock on a file of the app's files dir, shared between processes. */
public class NamedFileLock {
    private final RandomAccessFile file;
    private FileLock lock;

    private NamedFileLock(File f) throws IOException {
        file = new RandomAccessFile(f, "rw");
    }

    public static NamedFileLock create(Context context, String name) throws IOException {
        return new NamedFileLock(new File(context.getFilesDir(), name + ".lock"));
    }

    public void lock() throws IOException {
        FileChannel channel = file.getChannel();
        lock = channel.lock();
    }

    public void unlock() throws IOException {
        if (lock != null) {
            lock.release();
            lock = null;
        }
    }

    public void close() throws IOException {
        unlock();
        file.close();
    }
}
