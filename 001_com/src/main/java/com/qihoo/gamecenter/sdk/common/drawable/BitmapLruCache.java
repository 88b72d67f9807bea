package com.qihoo.gamecenter.sdk.common.drawable;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded SDK images, sized by their bytes. */
class BitmapLruCache<K, V extends Bitmap> extends LruCache<K, V> {
    BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(K key, V value) {
        return value.getByteCount();
    }
}
