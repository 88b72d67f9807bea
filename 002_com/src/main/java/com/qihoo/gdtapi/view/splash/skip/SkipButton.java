/*
 * Builds a round skip button in the parent's top-right corner, 60dp square with 15dp top and right
 * margins. It shows white, centred text. setSeconds rewrites the label as the skip word on one
 * line and the count with an s suffix on the next.
 */
package com.qihoo.gdtapi.view.splash.skip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.base.view.BaseAdView;
import com.qihoo.gdtapi.utils.ImageUtils;

/** 跳过按钮 */
public final class SkipButton extends BaseAdView {
    
    private TextView skipText;
    
    public SkipButton(Context context) {
        super(context);
        skipText = new TextView(getContext());
        skipText.setTextColor(Color.WHITE);
        // With no unit given, setTextSize uses scaled pixels.
        skipText.setTextSize(15);
        skipText.setGravity(Gravity.CENTER);
        this.addView(skipText);
        this.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageUtils.dipToPx(60), ImageUtils.dipToPx(60));
        params.setMargins(0, ImageUtils.dipToPx(15), ImageUtils.dipToPx(15), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The layout params are set on the button itself, so the plain parent.addView call in
        // CountdownView still applies the corner placement and size.
        this.setLayoutParams(params);
        
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#B1858585"));
        // A 255px radius is larger than half the side at common densities, so the square draws as
        // a circle. For example, at 3x density the side is 180px and half of it is 90px.
        gd.setCornerRadius(255);
        setBackgroundDrawable(gd);
    }
    
    public final void setSeconds(int seconds){
        skipText.setText("跳过\n" + seconds + "s");
    }
}
