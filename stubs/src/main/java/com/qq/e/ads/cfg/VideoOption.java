/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: only the members the com.ak.torch.plgdtsdk
 * adapters call. A load answers with ads built from the request; placement id "0" means no fill. */
package com.qq.e.ads.cfg;

public final class VideoOption {
    int autoPlayPolicy = 1;
    boolean autoPlayMuted = true;

    public static final class Builder {
        private final VideoOption o = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) { o.autoPlayPolicy = policy; return this; }

        public Builder setAutoPlayMuted(boolean muted) { o.autoPlayMuted = muted; return this; }

        public VideoOption build() { return o; }
    }
}
