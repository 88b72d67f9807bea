package com.qihoo.gdtapi.utils.visibility;

import android.view.View;

/**
 * 广告展现监控回调
 */
public interface AdVisibilityListener {
    
    /**
     * 广告展现可见条件触发回调
     * 
     * @param view 展现的广告视图
     */
    void onAdShow(View view);
    
    /**
     * 广告不可见条件触发回调
     * 
     * @param view 不可见的广告视图
     */
    void onAdGone(View view);
    
}
