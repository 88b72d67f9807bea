/*
 * Maps string keys to objects that live only as long as a caller keeps a returned token. put makes
 * a new token, keeps only a weak reference to it under the key, and maps the token to the object
 * in a WeakHashMap. get walks key, token, object and returns null at any missing step.
 */
package com.qihoo.gdtapi.cache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public final class WeakObjectCache {
    private final static HashMap<String, WeakReference<Object>> cache = new HashMap();
    private final static WeakHashMap<Object, Object> valuesByReference = new WeakHashMap();

    /**
     * 传入一个对象，生成一个object类型的值，并存入缓存，使用该key即可取出
     */
    public static Object put(String key, Object obj) {
        // The caller must hold this token; once it is collected, get returns null for the key. A
        // new put with the same key replaces the old token.
        final Object val = new Object();

        cache.put(key, new WeakReference(val));
        valuesByReference.put(val, obj);

        return val;
    }

    /**
     * 根据key取出该对象，如果！=null说明对象仍然存在
     */
    public static <T> T get(String key) {
        if (key == null) return null;

        WeakReference<Object> value = cache.get(key);
        if (value == null) return null;

        Object valueKey = value.get();
        if (valueKey == null) return null;

        Object instance = valuesByReference.get(valueKey);
        if (instance == null) return null;

        return (T) instance;
    }
}
