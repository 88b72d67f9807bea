/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads;

public final class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize(360, 57);
    final int width;
    final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
