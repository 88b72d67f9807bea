package com.qihoo.gdtapi.ad.base.container;

import android.app.Activity;
import android.view.KeyEvent;

import com.qihoo.gdtapi.cache.WeakObjectCache;

/**
 * 广告容器, 按 key 取出广告数据
 *
 * @param <T> 广告 数据类型
 */
public abstract class AbstractAdContainer<T> implements AdContainer {

    public T data;
    protected Activity activity;

    /**
     * data is whatever WeakObjectCache holds for key. The caller must have stored an object of
     * type T under that key, otherwise using data fails.
     */
    @Override
    public final void setData(String key) {
        data = WeakObjectCache.get(key);
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {

    }

    /**
     * Returns false by default, so the key event is not consumed.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
