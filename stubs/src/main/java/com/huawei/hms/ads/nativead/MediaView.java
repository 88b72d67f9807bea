/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private MediaContent content;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent content) {
        this.content = content;
    }

    public MediaContent getMediaContent() {
        return content;
    }
}
