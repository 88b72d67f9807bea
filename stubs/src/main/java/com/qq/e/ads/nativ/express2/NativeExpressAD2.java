/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: only the members the com.ak.torch.plgdtsdk
 * adapters call. A load answers with ads built from the request; placement id "0" means no fill. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private int widthDp;
    private int heightDp;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void loadAd(int count) {
        if (AdError.noFill(posId)) {
            listener.onNoAD(AdError.noFill());
            return;
        }
        List<NativeExpressADData2> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new NativeExpressADData2(context, "GDT express " + posId + " #" + i));
        }
        listener.onLoadSuccess(ads);
    }
}
