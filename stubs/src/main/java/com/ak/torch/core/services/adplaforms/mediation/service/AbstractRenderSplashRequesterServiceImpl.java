/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.content.Context;

import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;

public abstract class AbstractRenderSplashRequesterServiceImpl extends AbstractAdRequesterServiceImpl<AbstractRenderSplashAdapterImpl> {
    public void SetContext(Context context) {
    }
}
