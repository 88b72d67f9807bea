/*
 * Renders a single small-image express ad card. render sizes the picture from a fixed base of 108
 * density units and the ad's aspect ratio, inflates the card layout into this view, and fills the
 * title, source label and download button. It then loads the image and wires the click and close
 * handlers. refreshBtn later rewrites the download button caption.
 */
package com.qihoo.gdtapi.view.express;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.base.view.AbstractExpressAd;
import com.qihoo.gdtapi.imageloader.ImageLoader;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.utils.ScreenInfo;

public final class SmallImageView extends AbstractExpressAd {

    private TextView titleView;
    private TextView sourceView;
    private ImageView imageView;
    private Button downloadButton;
    private ImageView deleteButton;

    private int imageHeight;
    private View.OnClickListener clickListener = new SmallImageClickListener(this);

    public SmallImageView(Context context) {
        super(context);
    }

    @Override
    public final void render() {
        // A fixed base that does not depend on orientation; at density 3 it is 324.
        imageHeight = (int) (ScreenInfo.getDensity() * 108.0);
        setBackgroundColor(Color.WHITE);

        // Clearing first keeps a repeated render from stacking a second copy of the layout.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        LayoutInflater inflate = LayoutInflater.from(activity);
        ViewGroup layout = (ViewGroup) inflate.inflate(
                getResourceId("ak_express_small_image", "layout"), this, true);

        titleView = (TextView) layout
                .findViewById(getResourceId("torch_item_ad_title", "id"));
        sourceView = (TextView) layout
                .findViewById(getResourceId("torch_item_ad_source", "id"));
        imageView = (ImageView) layout
                .findViewById(getResourceId("torch_item_ad_single_image", "id"));
        downloadButton = (Button) layout.findViewById(getResourceId("torch_item_ad_download", "id"));
        deleteButton = (ImageView) layout.findViewById(getResourceId("torch_item_delete_btn", "id"));

        titleView.setText(adData.title);
        sourceView.setText(String.format("%s 广告", "腾讯"));

        if (AdInfoUtils.getDownloadType(adData) == 1) {
            downloadButton.setVisibility(VISIBLE);
            //如果是应用
            downloadButton.setText("立即下载");
        } else {
            downloadButton.setVisibility(INVISIBLE);
        }

        int height = imageHeight;
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        // E.g. 324 with a 1280x720 image gives 324 * 720 / 1280 = 182; adData.imageWidth must not
        // be zero.
        imageParams.height = height * adData.imageHeight / adData.imageWidth;
        imageView.setLayoutParams(imageParams);

        String url = adData.imageUrl;
        // A null or empty URL leaves the picture sized but unloaded.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(url, imageView);
        }

        //监听关闭按钮点击
        deleteButton.setOnClickListener(new SmallImageCloseListener(this));
        // Download ads take clicks only on the button; other ads make the whole card clickable
        // too, through the same listener.
        if (AdInfoUtils.getDownloadType(adData) != 1) {
            this.setOnClickListener(clickListener);
        }
        if (downloadButton != null)
            downloadButton.setOnClickListener(clickListener);
    }


    @Override
    public final void refreshBtn(String text) {
        if (downloadButton != null)
            downloadButton.setText(text);
    }
}
