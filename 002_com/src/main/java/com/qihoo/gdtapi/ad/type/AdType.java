/*
 * Ad kinds, each with a label and an integer priority: UNIFIED, INTERSTITIAL and EXPRESS share
 * priority 3, SPLASH has 7 and REWARD 8.
 */
package com.qihoo.gdtapi.ad.type;

public enum AdType {

    SPLASH("splashAd", 7),

    UNIFIED("unified", 3),

    REWARD("reward", 8),

    INTERSTITIAL("interstitial", 3),

    EXPRESS("express", 3);

    /**
     * 广告类型对应标识
     */
    private String label;
    /**
     * 广告优先级
     */
    private int priority;

    AdType(String label, int priority) {
        this.label = label;
        this.priority = priority;
    }

    /**
     * Returns a separate copy of the array, so callers may reorder it freely.
     */
    public static AdType[] copyValues() {
        return AdType.values().clone();
    }

    /**
     * 获取广告优先级
     *
     * @return 广告优先级
     */
    public final int getPriority() {
        return priority;
    }
}
