/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members the
 * com.ak.torch.plcsjsdk adapters call. A load answers with ads built from the AdSlot; code id "0" means no fill. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    String codeId;
    int adCount = 1;
    float expressWidth;
    float expressHeight;
    int orientation;

    boolean noFill() {
        return codeId == null || codeId.length() == 0 || "0".equals(codeId);
    }

    public static final class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String id) { s.codeId = id; return this; }

        public Builder setSupportDeepLink(boolean b) { return this; }

        public Builder setAdCount(int n) { s.adCount = n; return this; }

        public Builder setExpressViewAcceptedSize(float w, float h) { s.expressWidth = w; s.expressHeight = h; return this; }

        public Builder setImageAcceptedSize(int w, int h) { return this; }

        public Builder setUserID(String id) { return this; }

        public Builder setOrientation(int o) { s.orientation = o; return this; }

        public AdSlot build() { return s; }
    }
}
