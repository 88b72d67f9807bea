/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.dislike;

import com.ak.torch.base.log.AkLogUtils;

/** Takes note of the ads the user closed as disliked (reason, ad id, source, Torch space). */
public class DislikeManager {
    private static final DislikeManager INSTANCE = new DislikeManager();

    public static DislikeManager get() {
        return INSTANCE;
    }

    public void adClose(int reason, String adId, int adSourceId, String torchSpaceId) {
        AkLogUtils.debug("dislike " + reason + " ad " + adId + " source " + adSourceId + " space " + torchSpaceId);
    }
}
