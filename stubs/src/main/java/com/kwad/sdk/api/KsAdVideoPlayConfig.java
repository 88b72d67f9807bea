/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
 * com.ak.torch.plkssdk adapters call. A load answers with ads built from the scene; position id 0 means no fill. */
package com.kwad.sdk.api;

public final class KsAdVideoPlayConfig {
    boolean videoSoundEnable = true;
    boolean dataFlowAutoStart;

    public static final class Builder {
        private final KsAdVideoPlayConfig c = new KsAdVideoPlayConfig();

        public Builder videoSoundEnable(boolean b) { c.videoSoundEnable = b; return this; }

        public Builder dataFlowAutoStart(boolean b) { c.dataFlowAutoStart = b; return this; }

        public KsAdVideoPlayConfig build() { return c; }
    }
}
