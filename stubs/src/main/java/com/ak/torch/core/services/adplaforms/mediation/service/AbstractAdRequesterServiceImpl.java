/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.mediation.Mediation;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;

/**
 * Base of every requester: the core creates it by class name, calls init with the request and the
 * listener for the result, then the format setters, then request().
 */
public abstract class AbstractAdRequesterServiceImpl<T> {

    public final void init(ReqInfo reqInfo, AdRequestListener<T> listener) {
        onInit(reqInfo, listener);
    }

    protected abstract void onInit(ReqInfo reqInfo, AdRequestListener<T> listener);

    public abstract void request();

    protected abstract int getAdSourceId();

    /** True once this source init service reported success. */
    public boolean isAdSourceInit() {
        return Mediation.isAdSourceInit(getAdSourceId());
    }

    /** Runs this source init service (once). */
    public void initAdSource() {
        Mediation.initAdSource(getAdSourceId());
    }
}
