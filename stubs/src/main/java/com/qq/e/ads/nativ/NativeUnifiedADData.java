/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: only the members the com.ak.torch.plgdtsdk
 * adapters call. A load answers with ads built from the request; placement id "0" means no fill. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/** A one-image web ad built from the request. */
public class NativeUnifiedADData {
    private final String posId;
    private final int index;
    private NativeADEventListener listener;
    private boolean destroyed;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) { this.listener = listener; }

    public String getTitle() { return "GDT native " + posId + " #" + index; }

    public String getDesc() { return "GDT native ad of " + posId; }

    public boolean isAppAd() { return false; }

    public String getIconUrl() { return "gdt://" + posId + "/icon.png"; }

    public List<String> getImgList() { return new ArrayList<>(); }

    public String getImgUrl() { return "gdt://" + posId + "/" + index + ".png"; }

    public int getECPM() { return -1; }

    public String getECPMLevel() { return ""; }

    /** 1: one image. */
    public int getAdPatternType() { return 1; }

    public int getAppStatus() { return 0; }

    public int getProgress() { return 0; }

    public int getPictureWidth() { return 640; }

    public int getPictureHeight() { return 320; }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && !destroyed) listener.onADClicked();
                }
            });
        }
        if (container.isAttachedToWindow()) {
            if (listener != null) listener.onADExposed();
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null && !destroyed) listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** An image ad has no video to play. */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void resume() {
    }

    public void destroy() { destroyed = true; }
}
