/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TkBean;

import java.util.concurrent.atomic.AtomicInteger;

/** What every adapter holds: the request it answers and its tracking record. */
public abstract class AbstractAdapterImpl {
    private static final AtomicInteger NEXT_AD = new AtomicInteger();

    protected final ReqInfo mReqInfo;
    private final TkBean tkBean;

    /** sdkAd: the network SDK object the adapter wraps (the adapter keeps it). */
    protected AbstractAdapterImpl(Object sdkAd, ReqInfo reqInfo) {
        this.mReqInfo = reqInfo;
        this.tkBean = new TkBean(reqInfo.getAdSourceInfo().getAdSourceId() + "-" + NEXT_AD.incrementAndGet());
    }

    public TkBean getTkBean() {
        return tkBean;
    }
}
