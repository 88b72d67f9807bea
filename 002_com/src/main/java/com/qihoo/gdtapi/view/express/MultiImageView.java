/*
 * Renders a three-picture express ad card. render splits the usable screen span into three equal
 * columns and inflates the card layout into this view. It then fills the text and download button,
 * wires the click and close handlers, and sizes the three picture slots. Finally it either loads
 * up to three image URLs or, when the ad has none, fills every slot with one cached placeholder
 * bitmap. refreshBtn later rewrites the download button caption.
 */
package com.qihoo.gdtapi.view.express;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public final class MultiImageView extends AbstractExpressAd {

    private TextView titleView;
    private TextView sourceView;
    private Button downloadButton;
    private ImageView deleteButton;

    private int imageWidth;
    private View.OnClickListener clickListener = new MultiImageClickListener(this);
    /**
     * Created lazily by createPlaceholderBitmap and reused for every slot and every later render
     * of this view.
     */
    private Bitmap placeholderBitmap;

    public MultiImageView(Context context) {
        super(context);
    }

    @Override
    public final void render() {
        // Column width: the long side in landscape, else the short side, minus 36 density units,
        // split three ways. E.g. a short side of 1080 at density 3 gives (1080 - 108) / 3 = 324.
        imageWidth = (int) (((ScreenInfo.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? ScreenInfo.getLongSide() : ScreenInfo.getShortSide()) - (ScreenInfo.getDensity() * 36.0)) / 3.0);
        setBackgroundColor(Color.WHITE);

        if (getChildCount() > 0) {
            removeAllViews();
        }

        ArrayList<ImageView> imageViewsList = new ArrayList<>();
        LayoutInflater inflate = LayoutInflater.from(activity);
        View layout = inflate.inflate(
                getResourceId("ak_express_multiple_image", "layout"), this, true);
        titleView = (TextView) layout.findViewById(getResourceId("torch_item_ad_title", "id"));
        sourceView = (TextView) layout.findViewById(getResourceId("torch_item_ad_source", "id"));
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
        deleteButton.setOnClickListener(new MultiImageCloseListener(this));

        if (AdInfoUtils.getDownloadType(adData) != 1) {
            this.setOnClickListener(clickListener);
        }
        if (downloadButton != null)
            downloadButton.setOnClickListener(clickListener);

        // The order of adding fixes which URL each slot receives: index 0 gets the first URL.
        imageViewsList.add((ImageView) layout
                .findViewById(getResourceId("torch_item_ad_image_one", "id")));
        imageViewsList.add((ImageView) layout
                .findViewById(getResourceId("torch_item_ad_image_two", "id")));
        imageViewsList.add((ImageView) layout
                .findViewById(getResourceId("torch_item_ad_image_three", "id")));

        for (final ImageView pic : imageViewsList) {
            ViewGroup.LayoutParams params = pic.getLayoutParams();
            // Slots start at a 200:150 shape; a column of 324 gives 324 * 150 / 200 = 243.
            params.height = imageWidth * 150 / 200;
            pic.setLayoutParams(params);
        }

        List<String> imageUrls = new ArrayList<>(adData.imageUrls);
        // With no URLs every slot gets the placeholder and its height is reset to the bitmap's
        // 182:136 ratio, e.g. 324 * 136 / 182 = 242. The early return skips all image loading.
        if (imageUrls.size() == 0) {
            //show placeholder
            for (int i = 0; i < imageViewsList.size(); i++) {
                ImageView imageView = imageViewsList.get(i);
                Bitmap placeholder = createPlaceholderBitmap();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = imageWidth * placeholder.getHeight() / placeholder.getWidth();
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(placeholder);
            }
            return;
        }

        // Stops at the shorter list: extra URLs are ignored, and with fewer than three URLs the
        // remaining slots get no image load.
        for (int i = 0; i < imageViewsList.size() && i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);
            ImageView imageView = imageViewsList.get(i);
            ImageLoader.load(url, (imageView));
        }
    }

    @Override
    public final void refreshBtn(String text) {
        if (downloadButton != null)
            downloadButton.setText(text);
    }

    /**
     * Synchronized lazy creation of one 182x136 ARGB_8888 bitmap filled with a fixed light colour;
     * later calls return the same object.
     */
    private synchronized Bitmap createPlaceholderBitmap() {
        if (placeholderBitmap == null) {
            placeholderBitmap = Bitmap.createBitmap(182, 136, Bitmap.Config.ARGB_8888);
            placeholderBitmap.eraseColor(Color.parseColor("#f8f8fa"));
        }
        return placeholderBitmap;
    }
}
