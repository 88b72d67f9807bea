/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads;

public class AdListener {
    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
