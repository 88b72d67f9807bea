/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members the
 * com.ak.torch.plcsjsdk adapters call. A load answers with ads built from the AdSlot; code id "0" means no fill. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    String appId;
    String appName;
    boolean debug;
    boolean allowShowNotify = true;
    boolean allowShowPageWhenScreenLock;
    TTCustomController customController;

    public static final class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) { c.appId = appId; return this; }

        public Builder useTextureView(boolean b) { return this; }

        public Builder appName(String name) { c.appName = name; return this; }

        public Builder debug(boolean debug) { c.debug = debug; return this; }

        public Builder needClearTaskReset(String... activities) { return this; }

        public Builder supportMultiProcess(boolean b) { return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public Builder allowShowNotify(boolean b) { c.allowShowNotify = b; return this; }

        public Builder allowShowPageWhenScreenLock(boolean b) { c.allowShowPageWhenScreenLock = b; return this; }

        public Builder customController(TTCustomController controller) { c.customController = controller; return this; }

        public TTAdConfig build() { return c; }
    }
}
