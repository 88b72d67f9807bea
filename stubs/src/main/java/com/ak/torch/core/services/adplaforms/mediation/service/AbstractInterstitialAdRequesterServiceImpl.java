/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;

public abstract class AbstractInterstitialAdRequesterServiceImpl extends AbstractAdRequesterServiceImpl<AbstractInterstitialAdapterImpl> {
    public void setContext(Activity activity) {
    }
}
