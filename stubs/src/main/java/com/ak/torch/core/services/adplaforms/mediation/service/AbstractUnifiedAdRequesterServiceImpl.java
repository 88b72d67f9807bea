/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;

import java.util.List;

public abstract class AbstractUnifiedAdRequesterServiceImpl extends AbstractAdRequesterServiceImpl<List<AbstractUnifiedAdapterImpl>> {
    public void setVideoOption(TorchVideoOption option) {
    }
}
