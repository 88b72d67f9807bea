/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
 * com.ak.torch.plkssdk adapters call. A load answers with ads built from the scene; position id 0 means no fill. */
package com.kwad.sdk.api;

public final class SdkConfig {
    String appId;
    boolean showNotification;
    boolean debug;
    boolean canReadICCID;
    boolean canReadNearbyWifiList;
    boolean canReadMacAddress;

    public static final class Builder {
        private final SdkConfig c = new SdkConfig();

        public Builder appId(String appId) { c.appId = appId; return this; }

        public Builder showNotification(boolean b) { c.showNotification = b; return this; }

        public Builder debug(boolean b) { c.debug = b; return this; }

        public Builder canReadICCID(boolean b) { c.canReadICCID = b; return this; }

        public Builder canReadNearbyWifiList(boolean b) { c.canReadNearbyWifiList = b; return this; }

        public Builder canReadMacAddress(boolean b) { c.canReadMacAddress = b; return this; }

        public SdkConfig build() { return c; }
    }
}
