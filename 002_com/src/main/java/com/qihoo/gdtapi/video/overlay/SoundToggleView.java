/*
 * A rounded, semi-transparent black pill on the parent's right edge that shows a label and a
 * speaker icon for the sound state. The icon is anchored to an invisible placeholder text rather
 * than to the visible label, so the icon's place does not depend on which label is showing. The
 * controller sets the state through updateSoundState and attaches the click listener. TitleView
 * measures this view to cap the ad label's width.
 */
package com.qihoo.gdtapi.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.utils.ImageUtils;
import com.qihoo.gdtapi.video.media.EmbeddedImages;

/**
 * 
 * 右侧声音控制开关
 */
public final class SoundToggleView extends RelativeLayout {

    private TextView  labelText;
    private ImageView iconView;

    public SoundToggleView(Context context) {
        super(context);

        setGravity(Gravity.CENTER_VERTICAL);

        labelText = new TextView(getContext());
        labelText.setId(labelText.hashCode());
        labelText.setTextColor(Color.WHITE);
        // A right padding of 35 leaves room inside the label for the 15-wide icon plus its 15
        // right margin, so the icon overlaps the label's padding and not its text.
        labelText.setPadding(ImageUtils.dipToPx(15), ImageUtils.dipToPx(5),
                ImageUtils.dipToPx(35), ImageUtils.dipToPx(5));
        labelText.setTextSize(15);
        labelText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelText.setLayoutParams(textParams);
        addView(labelText, textParams);

        // 创建一个不可见的占位view，用来定位右侧图标
        TextView tempView = new TextView(getContext());
        tempView.setId(tempView.hashCode());
        // The placeholder always holds one fixed string, with the same size and left padding as
        // the label, so the icon lands at 15 + text width + 5 from the left in either state.
        tempView.setText("播放声音");
        tempView.setPadding(ImageUtils.dipToPx(15), ImageUtils.dipToPx(5),
                ImageUtils.dipToPx(5), ImageUtils.dipToPx(5));
        tempView.setTextSize(15);
        tempView.setGravity(Gravity.CENTER);
        // INVISIBLE keeps the placeholder's size in layout, so the icon's RIGHT_OF rule still has
        // a width to measure from.
        tempView.setVisibility(View.INVISIBLE);
        addView(tempView);

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ImageUtils.dipToPx(15), ImageUtils.dipToPx(15));
        imageParams.addRule(
                RelativeLayout.RIGHT_OF, tempView.getId());
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Worked through: the icon ends at text + 35, and its margin takes it to text + 50. That
        // equals the label's 15 + text + 35, so the pill wraps both exactly.
        imageParams.setMargins(0, 0, ImageUtils.dipToPx(15), 0);
        iconView.setLayoutParams(imageParams);
        addView(iconView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, ImageUtils.dipToPx(8),
                ImageUtils.dipToPx(8));
        setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#B2000000"));
        gradientDrawable.setCornerRadius(50.f);
        setBackgroundDrawable(gradientDrawable);

        // Starts in the sound-on state; the controller overwrites this right after construction
        // with its own soundOn value.
        updateSoundState(true);
    }

    /**
     * Changes the label and the icon together from EmbeddedImages: true shows the sound-on icon,
     * false the sound-off icon, each with its matching label.
     */
    public final void updateSoundState(boolean isSoundOn) {
        if (isSoundOn) {
            labelText.setText("关闭声音");
            iconView.setImageDrawable(EmbeddedImages.soundOnIcon);
        } else {
            labelText.setText("播放声音");
            iconView.setImageDrawable(EmbeddedImages.soundOffIcon);
        }
    }

}
