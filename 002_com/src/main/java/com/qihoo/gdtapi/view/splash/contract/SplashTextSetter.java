package com.qihoo.gdtapi.view.splash.contract;

/**
 * 开屏文本设置类
 * 
 */
public interface SplashTextSetter {
    
    /**
     * 设置主标题
     * @param title 主标题
     * @return SplashTextSetter
     */
    SplashTextSetter setTitle(String title);
    
    /**
     * 设置副标题
     * @param description 描述
     * @return SplashTextSetter
     */
    SplashTextSetter setDescription(String description);
}
