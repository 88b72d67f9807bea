/*
 * Keeps an in-memory map of entries, each mirrored by one empty file named directory plus key. add
 * and remove update the map and then create or delete that file, while contains fills the map once
 * from the directory listing before looking up. Subclasses supply getDirectory and getKey, and
 * every public method locks the cache instance.
 */
package com.qihoo.gdtapi.utils;

import android.text.TextUtils;

import com.qihoo.gdtapi.log.Logger2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileCache<T> {
    private ConcurrentHashMap<String, T> entries = new ConcurrentHashMap<>();
    private boolean initialized = false;

    /**
     * A null entry or a key already in the map is skipped, so a duplicate add neither replaces the
     * stored entry nor touches the file.
     */
    public final synchronized void add(final T entry) {
        if (entry == null || entries.containsKey(getKey(entry))) {
            return;
        }

        putEntry(entry);

        try {
            File file = createCacheFile(getDirectory() + getKey(entry));
            if (file != null) {
                file.exists();
            }
        } catch (final Throwable e) {
            Logger2.devError(e);
        }
    }

    public final synchronized void remove(T entry) {
        if (entry == null) {
            return;
        }

        // The map entry goes first, so it is dropped even when deleting the file fails; file
        // errors are only logged.
        entries.remove(getKey(entry));

        try {
            final File file = createCacheFile(getDirectory() + getKey(entry));
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Throwable e) {
            Logger2.devError(e);
        }
    }

    public final synchronized boolean contains(String key) {
        return ensureLoaded().containsKey(key);
    }

    private synchronized ConcurrentHashMap<String, T> ensureLoaded() {
        if (!initialized) {
            loadEntries();
            // loadEntries catches its own errors and returns normally, so the flag is set even
            // after a failed scan and the scan is never retried.
            initialized = true;
        }

        return entries;
    }

    private void putEntry(T entry) {
        entries.put(getKey(entry), entry);
    }

    protected abstract String getDirectory();

    protected abstract String getKey(final T entry);

    private ConcurrentHashMap<String, T> loadEntries() {
        // 扫描该目录下所有缓存文件进内存
        try {
            File file = new File(getDirectory());
            if (!file.exists() || !file.isDirectory()) {
                return entries;
            }

            String[] files = file.list();
            for (String str : files) {
                if (!TextUtils.isEmpty(str)) {
                    putEntry((T) str);
                }
            }
        } catch (Throwable e) {
            Logger2.devError(e);
        }
        return entries;
    }

    /**
     * Creates the file and its parent folders before returning it; on any error it returns null,
     * and callers then skip the file step.
     */
    private static File createCacheFile(String path) {
        try {
            File file = new File(path);
            FileUtils.createFileWithParents(file);
            return file;
        } catch (Throwable e) {
            Logger2.devError(e);
        }
        return null;
    }
}
