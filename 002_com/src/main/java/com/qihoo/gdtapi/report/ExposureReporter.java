package com.qihoo.gdtapi.report;

import android.text.TextUtils;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.net.HttpRequest;

/**
 * 曝光与视频播放上报：GET 广告给出的链接，宏 __EVENT__ __CURRENT_TIME__ __PROGRESS__ __PLAY_TYPE__ 被替换
 */
public final class ExposureReporter {

    public static void report(AdInfo ad) {
        if (ad == null) {
            return;
        }
        send(ad, ad.impressionLink);
        send(ad, ad.impUrl);
    }

    public static void reportStart(AdInfo ad) {
        video(ad, "start", 0, 0, 1);
    }

    public static void reportPause(AdInfo ad, int currentTime, int progress, int playType) {
        video(ad, "pause", currentTime, progress, playType);
    }

    public static void reportComplete(AdInfo ad, int currentTime, int progress, int playType) {
        video(ad, "complete", currentTime, progress, playType);
    }

    private static void video(AdInfo ad, String event, int currentTime, int progress, int playType) {
        if (ad == null || TextUtils.isEmpty(ad.videoViewLink)) {
            return;
        }
        send(ad, ad.videoViewLink.replace("__EVENT__", event)
                .replace("__CURRENT_TIME__", String.valueOf(currentTime))
                .replace("__PROGRESS__", String.valueOf(progress))
                .replace("__PLAY_TYPE__", String.valueOf(playType)));
    }

    private static void send(AdInfo ad, String url) {
        if (!TextUtils.isEmpty(url)) {
            new HttpRequest(ad, url).execute();
        }
    }
}
