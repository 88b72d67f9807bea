/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;

public abstract class AbstractUnifiedAdapterImpl extends AbstractAdapterImpl implements IUnifiedAdapter {
    /** The position (or sort value) of this ad in its source response. */
    protected final int index;

    protected AbstractUnifiedAdapterImpl(Object sdkAd, ReqInfo reqInfo, int index) {
        super(sdkAd, reqInfo);
        this.index = index;
    }

    /** Show mode 13 is a video ad. */
    public boolean hasVideo() {
        return getShowMode() == 13;
    }
}
