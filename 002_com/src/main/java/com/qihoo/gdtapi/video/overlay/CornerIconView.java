/*
 * Draws a small rounded, semi-transparent black badge with the replay icon in the parent's
 * top-left corner. It starts GONE. The controller attaches a RetryClickListener to it, and
 * UiRefreshRunnable shows the badge when playback stops and hides it again on replay.
 */
package com.qihoo.gdtapi.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.utils.ImageUtils;
import com.qihoo.gdtapi.video.media.EmbeddedImages;

/**
 * 左上角重播按钮，默认隐藏
 */
public final class CornerIconView extends RelativeLayout {

    public CornerIconView(Context context) {
        super(context);

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new LayoutParams(ImageUtils
                .dipToPx(15), ImageUtils.dipToPx(15)));
        imageView.setImageDrawable(EmbeddedImages.replayIcon);
        addView(imageView);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams
                .setMargins(ImageUtils.dipToPx(15), ImageUtils.dipToPx(15), 0, 0);
        setLayoutParams(layoutParams);
        // Padding of 8 on every side of the 15-square icon leaves room for the rounded background
        // to show around the icon.
        setPadding(ImageUtils.dipToPx(8), ImageUtils.dipToPx(8),
                ImageUtils.dipToPx(8), ImageUtils.dipToPx(8));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#B2000000"));
        gradientDrawable.setCornerRadius(100.f);
        setBackgroundDrawable(gradientDrawable);

        // Stays hidden until UiRefreshRunnable switches it to VISIBLE in the ended state.
        setVisibility(View.GONE);
    }

}
