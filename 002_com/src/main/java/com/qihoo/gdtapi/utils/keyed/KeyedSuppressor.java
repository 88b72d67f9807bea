/*
 * File-backed key set used by Suppressor, whose key is the identifier string itself, stored under
 * the directory returned by PathUtils.
 */
package com.qihoo.gdtapi.utils.keyed;

import com.qihoo.gdtapi.utils.FileCache;
import com.qihoo.gdtapi.utils.PathUtils;

/**
 * 按 key 抑制行为，但避免重启丢失
 */
public final class KeyedSuppressor extends FileCache {
    @Override
    protected final String getKey(Object identifier) {
        // A non-String identifier throws ClassCastException here.
        return (String) identifier;
    }
    
    @Override
    protected final String getDirectory() {
        return PathUtils.getUnactiveTokenDir();
    }
}
