/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads.nativead;

import android.net.Uri;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.ArrayList;
import java.util.List;

/** A large-image native ad (creative type 103) built from the ad id. */
public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final String adId;
    private final int index;
    private final VideoOperator videoOperator = new VideoOperator();
    final AdListener listener;
    boolean destroyed;

    NativeAd(String adId, int index, AdListener listener) {
        this.adId = adId;
        this.index = index;
        this.listener = listener == null ? new AdListener() : listener;
    }

    public VideoOperator getVideoOperator() { return videoOperator; }

    public String getTitle() { return "HMS native " + adId + " #" + index; }

    public String getAdSource() { return "HMS"; }

    public String getCallToAction() { return "open"; }

    public String getDescription() { return "HMS native ad of " + adId; }

    public MediaContent getMediaContent() { return new MediaContent("hms://" + adId + "/" + index + ".png"); }

    public Image getIcon() { return new Image(Uri.parse("hms://" + adId + "/icon.png"), 64, 64); }

    public List<Image> getImages() {
        List<Image> images = new ArrayList<>();
        images.add(new Image(Uri.parse("hms://" + adId + "/" + index + ".png"), 640, 360));
        return images;
    }

    public int getCreativeType() { return 103; }

    public void destroy() { destroyed = true; }
}
