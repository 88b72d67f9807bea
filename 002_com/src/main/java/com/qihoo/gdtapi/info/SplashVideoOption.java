package com.qihoo.gdtapi.info;

/**
 * 开屏视频选项
 */
public class SplashVideoOption {
    private final boolean sound;

    public SplashVideoOption(boolean sound) {
        this.sound = sound;
    }

    public boolean isSound() {
        return sound;
    }
}
