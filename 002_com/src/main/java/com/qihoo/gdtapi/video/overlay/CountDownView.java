/*
 * A rounded, semi-transparent black text pill in the parent's top-right corner. The controller
 * uses it first for the remaining seconds and later as the close button. Text changes go through
 * setTextAsync so that code off the main thread can update it.
 */
package com.qihoo.gdtapi.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.utils.ImageUtils;

/**
 * 右上角倒计时及关闭按钮
 */
public final class CountDownView extends TextView {

    public CountDownView(Context context) {
        super(context);

        setTextColor(Color.WHITE);
        setPadding(ImageUtils.dipToPx(15), ImageUtils.dipToPx(5), ImageUtils.dipToPx(15),
                ImageUtils.dipToPx(5));
        setTextSize(15);
        setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ImageUtils.dipToPx(80), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ImageUtils.dipToPx(15), ImageUtils.dipToPx(15), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#B2000000"));
        gradientDrawable.setCornerRadius(50.f);
        setBackgroundDrawable(gradientDrawable);
    }

    /**
     * 在主线程中设置文字
     */
    public final void setTextAsync(String text) {
        // Wraps this view and the text in a SetTextRunnable and hands it to
        // ContextUtils.runOnMainThread.
        ContextUtils.runOnMainThread(new SetTextRunnable(this, text));
    }

}
