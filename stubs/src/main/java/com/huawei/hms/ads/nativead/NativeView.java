/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Binds an ad to the host's views: a click on any of them is the ad's click, attaching counts as impression. */
public class NativeView extends FrameLayout {
    private final List<View> views = new ArrayList<>();
    private NativeAd ad;
    private boolean impressed;

    public NativeView(Context context) {
        this(context, null);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                impression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setMediaView(MediaView v) { views.add(v); }

    public void setTitleView(View v) { views.add(v); }

    public void setAdSourceView(View v) { views.add(v); }

    public void setCallToActionView(View v) { views.add(v); }

    public void setDescriptionView(View v) { views.add(v); }

    public void setIconView(View v) { views.add(v); }

    public void setImageView(View v) { views.add(v); }

    public void setNativeAd(final NativeAd ad) {
        this.ad = ad;
        for (View v : views) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ad.destroyed) ad.listener.onAdClicked();
                }
            });
        }
        if (isAttachedToWindow()) impression();
    }

    private void impression() {
        if (ad == null || impressed || ad.destroyed) return;
        impressed = true;
        ad.listener.onAdImpression();
    }
}
