/*
 * Builds the semi-transparent black bar at the bottom of the parent that shows an ad's icon,
 * title, description and a call-to-action button. All child views are created once in the
 * constructor. The type argument only picks, through isLandscape, between two layouts: with type 2
 * the button sits at the right with the text between icon and button; otherwise the button is
 * centered below the icon. Each child that other rules point at gets its hashCode as its id. So
 * the icon and button must be built before the title and description rules that name them.
 */
package com.qihoo.gdtapi.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.imageloader.ImageLoader;
import com.qihoo.gdtapi.utils.ImageUtils;
import com.qihoo.gdtapi.video.media.EmbeddedImages;

/**
 * 底部广告信息栏
 */
public final class AdEndView extends RelativeLayout {

    private ImageView icon;
    private Button    actionButton;
    private TextView  titleText;
    private TextView  descText;
    /**
     * Layout mode from the caller; isLandscape reads it while the constructor builds the child
     * rules, so it is assigned first.
     */
    private int       type;

    public AdEndView(Context context, int type, String iconUrl, String appTitle,
            String appDescription, String buttonString) {
        super(context);

        this.type = type;

        // icon
        icon = new ImageView(getContext());
        // The id lets the button, title and description rules place themselves relative to the
        // icon.
        icon.setId(icon.hashCode());
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is held at 60 by 60 through dipToPx, and FIT_XY stretches whatever image
        // ImageLoader puts in it to that box.
        LayoutParams imageparams = new LayoutParams(ImageUtils.dipToPx(60), ImageUtils.dipToPx(60));
        icon.setLayoutParams(imageparams);
        ImageLoader.load(iconUrl, icon);
        addView(icon);

        this.setPadding(ImageUtils.dipToPx(15), ImageUtils.dipToPx(15), ImageUtils.dipToPx(15),
                ImageUtils.dipToPx(15));
        this.setBackgroundColor(Color.parseColor("#B2000000"));
        this.actionButton = new Button(getContext());
        actionButton.setText(buttonString);
        actionButton.setBackgroundDrawable(EmbeddedImages.buttonBackground);
        // A non-clickable button does not consume the tap, so the touch falls through to this bar,
        // where the controller attaches its touch and click listeners.
        actionButton.setClickable(false);
        actionButton.setId(this.actionButton.hashCode());
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ImageUtils.dipToPx(240), ImageUtils.dipToPx(50));
        actionButton.setTextColor(Color.WHITE);
        actionButton.setTextSize(22);
        // Landscape puts the button at the right edge, centered vertically. Portrait centers it
        // horizontally under the icon, with 30 above and 15 below.
        if (isLandscape()) {
            buttonParams.addRule(ALIGN_PARENT_RIGHT);
            buttonParams.addRule(CENTER_VERTICAL);
        } else {
            buttonParams.addRule(CENTER_HORIZONTAL);
            buttonParams.setMargins(0, ImageUtils.dipToPx(30), 0, ImageUtils.dipToPx(15));
            buttonParams.addRule(RelativeLayout.BELOW, this.icon.getId());
        }
        actionButton.setLayoutParams(buttonParams);

        addView(actionButton);

        this.titleText = new TextView(getContext());
        titleText.setText(appTitle);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(22);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setId(titleText.hashCode());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        // In landscape the title must stop at the button's left edge so long text is cut with an
        // ellipsis instead of running under the button.
        if (isLandscape()) {
            titleParams.addRule(RelativeLayout.LEFT_OF, this.actionButton.getId());
        }
        titleParams.setMargins(ImageUtils.dipToPx(8), 0, ImageUtils.dipToPx(8), 0);
        titleText.setLayoutParams(titleParams);
        addView(titleText);

        this.descText = new TextView(getContext());
        descText.setText(appDescription);
        descText.setTextColor(Color.WHITE);
        descText.setTextSize(15);
        descText.setMaxLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        // Placed under the title, so the title's id has to be set before this rule is built.
        descParams.addRule(RelativeLayout.BELOW, titleText.getId());
        if (isLandscape()) {
            descParams.addRule(RelativeLayout.LEFT_OF, this.actionButton.getId());
        }
        descParams.setMargins(ImageUtils.dipToPx(8), ImageUtils.dipToPx(2), ImageUtils.dipToPx(8),
                0);

        descText.setLayoutParams(descParams);
        addView(descText);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar spans the parent's width and sticks to its bottom; the controller stacks the
        // sound toggle and the ad label above it by this view's id.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
    }

    /**
     * Only type 2 gives true; every other value, including 0, gives the portrait layout.
     */
    private boolean isLandscape() {
        if (this.type == 2) {
            return true;
        }
        return false;
    }

}
