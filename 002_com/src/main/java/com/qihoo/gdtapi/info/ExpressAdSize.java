package com.qihoo.gdtapi.info;

import android.view.ViewGroup;

import com.qihoo.gdtapi.utils.ImageUtils;

/**
 * 模版广告尺寸（dp）；0 或负数表示自适应
 */
public class ExpressAdSize {
    private final int widthDp;
    private final int heightDp;

    public ExpressAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        int w = widthDp > 0 ? ImageUtils.dipToPx(widthDp) : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = heightDp > 0 ? ImageUtils.dipToPx(heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new ViewGroup.LayoutParams(w, h);
    }
}
