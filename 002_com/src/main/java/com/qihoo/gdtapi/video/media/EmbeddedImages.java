package com.qihoo.gdtapi.video.media;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 播放器界面的图标（占位：纯色图形）
 */
public final class EmbeddedImages {
    public static final Drawable buttonBackground = shape(GradientDrawable.RECTANGLE, "#FF3D7EFF");
    public static final Drawable replayIcon = shape(GradientDrawable.OVAL, "#FFFFFFFF");
    public static final Drawable soundOnIcon = shape(GradientDrawable.OVAL, "#FF2ECC71");
    public static final Drawable soundOffIcon = shape(GradientDrawable.OVAL, "#FF95A5A6");

    private static Drawable shape(int shape, String color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        d.setColor(Color.parseColor(color));
        d.setCornerRadius(12f);
        d.setSize(48, 48);
        return d;
    }
}
