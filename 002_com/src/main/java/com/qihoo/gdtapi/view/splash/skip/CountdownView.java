/*
 * Wraps a SkipButton as a layout controller. addToLayout adds the button to the parent and
 * setClickListener forwards clicks to it. setHeight treats its argument as milliseconds and shows
 * whole seconds on the button label.
 */
package com.qihoo.gdtapi.view.splash.skip;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.base.view.AdLayoutController;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** 开屏倒计时视图  */
public final class CountdownView implements AdLayoutController {
    /** 跳过按钮  */
    private SkipButton skipButton;

    public CountdownView(Context context){
        skipButton = new SkipButton(context);
    }
    
    @Override
    public final void addToLayout(RelativeLayout parent) {
        parent.addView(skipButton);
    }
    
    /**
     * 设置倒计时时长，按秒四舍五入显示
     * @param millis 时长（毫秒）
     */
    @Override
    public final void setHeight(int millis){
        
        BigDecimal s = new BigDecimal(String.valueOf(millis));
        BigDecimal divisor = new BigDecimal("1000");
        // Divides to zero decimal places, rounding half up: 2500 gives 3, 2499 gives 2 and 400
        // gives 0.
        int seconds = s.divide(divisor, 0, RoundingMode.HALF_UP).intValue();
        
        skipButton.setSeconds(seconds);
    }
    
    @Override
    public final void setClickListener(View.OnClickListener clickListener){
        skipButton.setOnClickListener(clickListener);
    }

    @Override
    public final int getOffset(int height) {
        // Returns the given value unchanged.
        return height;
    }

}
