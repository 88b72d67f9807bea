/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;

public abstract class AbstractInterstitialAdapterImpl extends AbstractAdapterImpl implements IInterstitialAdapter {
    protected AbstractInterstitialAdapterImpl(Object sdkAd, ReqInfo reqInfo) {
        super(sdkAd, reqInfo);
    }
}
