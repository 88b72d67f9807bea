/*
 * Shows an interstitial ad as a large image inside a dialog. show() inflates the layout into this
 * view and wraps the view in an InterstitialDialog that has no title and a transparent window. It
 * then fills the title, image and label from adData and sizes the content and image to adData's
 * width and height. The close icon and the content each get a listener bound to this view. The
 * dialog is shown, and reported to eventListener, only when it is not already showing.
 */
package com.qihoo.gdtapi.view.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.base.view.AbstractVideoAd;
import com.qihoo.gdtapi.imageloader.ImageLoader;

/**
 * 插屏-大图
 */
public final class InterstitialLargeImageView extends AbstractVideoAd {
    /** 展示广告的对话框 */
    Dialog dialog;

    public InterstitialLargeImageView(Context context) { super(context); }

    @Override
    public void show() {
        // inflate below attaches the layout to this view and, with attachToRoot true, returns this
        // view itself, so content is this.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // 布局样式：代码触发的对话框弹出效果
        View content = inflater.inflate(getResourceId("ak_interstitial_large_image", "layout"), this, true);

        InterstitialDialog dialog = new InterstitialDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        // The title feature has to be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if(window != null) {
            // A transparent drawable replaces the window's default dialog background, so only the
            // layout shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Attaching this view gives it the layout params that get resized below, so this call must
        // come before that step.
        dialog.setContentView(this);
        this.dialog = dialog;

        // 页面元素初始化
        TextView titleView = (TextView) content.findViewById(getResourceId("torch_dialog_title_tv", "id"));
        ImageView imageView = (ImageView) content.findViewById(getResourceId("torch_dialog_img_iv", "id"));
        ImageView closeView = (ImageView) content.findViewById(getResourceId("torch_dialog_close_iv", "id"));
        TextView adView = (TextView) content.findViewById(getResourceId("torch_dialog_ad_tv", "id"));

        // 自定义图片主体尺寸
        imageView.setBackgroundColor(Color.WHITE);

        // The content width and the image size come from adData, as layout-param pixels.
        content.getLayoutParams().width = adData.width;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = adData.height;
        params.width = adData.width;

        // 关闭、查看详情
        closeView.setOnClickListener(new InterstitialCloseListener(this));
        content.setOnClickListener(new InterstitialClickListener(this));

        ImageLoader.load(adData.imageUrl, imageView);
        titleView.setText(adData.title);
        adView.setText("\u5e7f\u544a-\u817e\u8baf");

        if(!this.dialog.isShowing()) {
            this.dialog.show();
            if(eventListener!=null) eventListener.onAdShow(this);
        }
    }
}
