/*
 * Draws the brand strip: a white view holding a centred row with the host app's icon at 60dp
 * square and a text column. The column shows the app label as title and a subtitle that starts
 * hidden. All views are built in the constructor from the application context's package info.
 * setTitle and setSubtitle only replace text afterwards and ignore empty input, so the defaults
 * remain when nothing is supplied.
 */
package com.qihoo.gdtapi.view.splash.brand;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.base.view.BaseAdView;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.utils.ImageUtils;
import com.qihoo.gdtapi.utils.PackageUtils;

/**
 * 品牌信息展示 <br>
 *
 */
public final class BrandInfoView extends BaseAdView {

    /** 标题  **/
    private TextView title;

    /** 副标题TextView  **/
    private TextView subtitle;

    public BrandInfoView(Context context) {
        super(context);
        try {
            setBackgroundColor(Color.parseColor("#ffffff"));
            // Takes an id from its own hash code so that layout rules can refer to it.
            setId(hashCode());

            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);

            // 图标
            PackageManager packageManager = ContextUtils.getContext().getPackageManager();
            // The icon is looked up by the application context's package name. If this throws
            // NameNotFoundException, the catch below swallows it and none of the later views are
            // built.
            Drawable appIcon = packageManager.getApplicationIcon(ContextUtils.getContext().getPackageName());
            ImageView iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageDrawable(appIcon);
            RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(ImageUtils.dipToPx((float)60), ImageUtils.dipToPx((float)60));

            contentLayout.addView(iconView, iconLayoutParams);

            LinearLayout textContent = new LinearLayout(context);
            textContent.setOrientation(LinearLayout.VERTICAL);
            textContent.setGravity(Gravity.CENTER_HORIZONTAL);

            // App名称
            title = new TextView(context);
            title.setText(PackageUtils.getAppLabel(ContextUtils.getContext().getPackageName()));
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);
            textContent.addView(title);

            subtitle = new TextView(context);
            subtitle.setTextColor(Color.parseColor("#A8A8A8"));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            subtitle.setMaxLines(1);
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            // Stays hidden until setSubtitle receives non-empty text, so an unused subtitle takes
            // no space in the column.
            subtitle.setVisibility(View.GONE);
            textContent.addView(subtitle);

            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This 20 and the margins below are raw pixels, unlike the icon size, which is
            // converted from dip.
            contentParams.leftMargin = 20;
            contentLayout.addView(textContent, contentParams);

            RelativeLayout.LayoutParams fullContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centres the icon-and-text row inside this view, with 20px kept clear on the left and
            // right.
            fullContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            fullContentParams.setMargins(20, 0, 20, 0);
            addView(contentLayout, fullContentParams);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 设置品牌名称文本内容
     * @param title 品牌名称
     */
    public final void setTitle(String title) {
        // Null or empty input keeps the app label set in the constructor.
        if(TextUtils.isEmpty(title)){
            return;
        }
        this.title.setText(title);
    }

    /**
     * 设置品牌副标题文本内容
     * @param subtitle 副标题内容
     */
    public final void setSubtitle(String subtitle) {
        // Null or empty input leaves the subtitle hidden; non-empty text is shown and made
        // visible.
        if(TextUtils.isEmpty(subtitle)){
            return;
        }
        this.subtitle.setText(subtitle);
        this.subtitle.setVisibility(View.VISIBLE);
    }
}
