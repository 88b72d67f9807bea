/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
 * com.ak.torch.plkssdk adapters call. A load answers with ads built from the scene; position id 0 means no fill. */
package com.kwad.sdk.api;

public final class KsScene {
    final long posId;
    int adNum = 1;
    int width;
    int height;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static final class Builder {
        private final KsScene s;

        public Builder(long posId) { s = new KsScene(posId); }

        public Builder adNum(int n) { s.adNum = n; return this; }

        public Builder width(int w) { s.width = w; return this; }

        public Builder height(int h) { s.height = h; return this; }

        public KsScene build() { return s; }
    }
}
