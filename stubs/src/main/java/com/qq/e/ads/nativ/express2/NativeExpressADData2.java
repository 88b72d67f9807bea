/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: only the members the com.ak.torch.plgdtsdk
 * adapters call. A load answers with ads built from the request; placement id "0" means no fill. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import standin.ads.AdViews;

public class NativeExpressADData2 {
    private final Context context;
    private final String text;
    private AdEventListener listener;
    private View view;

    NativeExpressADData2(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
    }

    public void render() {
        view = AdViews.make(context, text, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onExposed();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClosed();
            }
        });
        if (listener != null) listener.onRenderSuccess();
    }

    public View getAdView() {
        return view;
    }

    /** The stand-in has no price level. */
    public String getECPMLevel() {
        return "";
    }
}
