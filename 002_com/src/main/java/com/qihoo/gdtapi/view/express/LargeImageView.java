/*
 * Renders a single large-image express ad card. render sizes the picture from the usable screen
 * span and the ad's aspect ratio, inflates the card layout into this view, fills the title, source
 * label and download button, starts the image load, and wires the click and close handlers. Clicks
 * go through one LargeImageClickListener created with this view, and closes go through a
 * LargeImageCloseListener. refreshBtn later rewrites the download button caption.
 */
package com.qihoo.gdtapi.view.express;

import android.content.Context;
import android.content.res.Configuration;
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
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.utils.ScreenInfo;

public final class LargeImageView extends AbstractExpressAd {

    private TextView titleView;
    private TextView sourceView;
    private ImageView imageView;
    private Button downloadButton;
    private ImageView deleteButton;

    private int imageHeight;
    private View.OnClickListener clickListener = new LargeImageClickListener(this);

    public LargeImageView(Context context) {
        super(context);
    }

    @Override
    public final void render() {
        // Usable span in pixels: the long side in landscape, else the short side, minus 30 density
        // units. E.g. a short side of 1080 at density 3 gives 1080 - 90 = 990.
        imageHeight = (int) (( ScreenInfo.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? ScreenInfo.getLongSide() : ScreenInfo.getShortSide() ) - (ScreenInfo.getDensity() * 30.0));
        setBackgroundColor(Color.WHITE);

        // Clearing first keeps a repeated render from stacking a second copy of the layout.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        Logger2.debug("ExpressRenderView render  big view");

        LayoutInflater inflate = LayoutInflater.from(activity);
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // the lookups below search the whole card.
        ViewGroup layout = (ViewGroup) inflate.inflate(
                getResourceId("ak_express_large_image", "layout"), this, true);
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
        // Download type 1 shows the button with a fixed download caption; any other type hides it
        // but keeps its space.
        if (AdInfoUtils.getDownloadType(adData) == 1) {
            downloadButton.setVisibility(VISIBLE);
            //如果是应用
            downloadButton.setText("立即下载");
        } else {
            downloadButton.setVisibility(INVISIBLE);
        }

        int height = imageHeight;
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        // Scales the span by the image's height/width ratio, multiplying before dividing to keep
        // integer precision. E.g. 990 with a 1280x720 image gives 990 * 720 / 1280 = 556.
        // adData.imageWidth must not be zero.
        imageParams.height = height * adData.imageHeight / adData.imageWidth;
        imageView.setLayoutParams(imageParams);

        String url = adData.imageUrl;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(url, imageView);
        }

        //监听关闭按钮点击
        deleteButton.setOnClickListener(new LargeImageCloseListener(this));

        // For download ads only the button reports clicks; otherwise the whole card and the button
        // share the same listener.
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
