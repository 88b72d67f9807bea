/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;

import java.util.List;

public abstract class AbstractExpressAdRequesterServiceImpl extends AbstractAdRequesterServiceImpl<List<AbstractExpressAdapterImpl>> {
    public void setExpressAdSize(ExpressAdSize size) {
    }
}
