package com.qihoo.gdtapi.video.listener;

import android.graphics.Point;
import android.view.View;

/**
 * 全屏播放器事件；onEvent 码：81 开始 82 暂停 83 继续 84 提前结束/出错 85 播放完成
 */
public interface VideoPlayerListener {
    void onShow();

    void onFirstShow();

    void onEvent(int code, int position);

    void onAdClick(View view, Point down, Point up);

    void onClose();
}
