/*
 * A small single-line ad label on a translucent gray rounded background. Its maximum width is
 * computed once, at construction, from the screen width minus the sound toggle's measured width.
 * The controller places it at the left, above the ad bar, beside the toggle on the right.
 */
package com.qihoo.gdtapi.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.utils.ImageUtils;

/**
 * 广告标识文字，最大宽度为屏幕宽度减去声音开关的宽度
 */
public final class TitleView extends TextView {

    public TitleView(Context context, SoundToggleView soundToggleView) {
        super(context);

        setTextSize(11);
        setTextColor(Color.WHITE);
        setPadding(ImageUtils.dipToPx(5), ImageUtils.dipToPx(3), ImageUtils.dipToPx(5),
                ImageUtils.dipToPx(3));
        setGravity(Gravity.LEFT);
        setSingleLine();
        // Once the text reaches the maximum width it is cut with an ellipsis at the end.
        setEllipsize(TextUtils.TruncateAt.END);

        // The toggle is not laid out yet, so it is measured with UNSPECIFIED specs to get its
        // natural width. That width plus dipToPx(30) is then taken from the screen width. For
        // example, a 1080 screen, a toggle 300 wide and dipToPx(30) of 90 give a maximum of 690.
        // The value is not recomputed later.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        // 计算控制声音的宽度
        soundToggleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 最大宽度为全屏减去控制图标的宽度
        setMaxWidth(screenWidth
                - (soundToggleView.getMeasuredWidth() + ImageUtils.dipToPx(30)));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ImageUtils.dipToPx(8), ImageUtils.dipToPx(8),
                ImageUtils.dipToPx(8), ImageUtils.dipToPx(8));
        setLayoutParams(layoutParams);

        // 设置背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#66818181"));
        gradientDrawable.setCornerRadius(10.f);
        setBackgroundDrawable(gradientDrawable);
    }
}
