/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;

public abstract class AbstractExpressAdapterImpl extends AbstractAdapterImpl implements IExpressAdapter {
    /** The position of this ad in its source response. */
    protected final int index;

    protected AbstractExpressAdapterImpl(Object sdkAd, ReqInfo reqInfo, int index) {
        super(sdkAd, reqInfo);
        this.index = index;
    }
}
