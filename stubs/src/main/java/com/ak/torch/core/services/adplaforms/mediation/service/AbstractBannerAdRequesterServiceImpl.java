/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;

public abstract class AbstractBannerAdRequesterServiceImpl extends AbstractAdRequesterServiceImpl<AbstractBannerAdapterImpl> {
    public void setActivity(Activity activity) {
    }

    /** The banner width in pixels. */
    public void setAdWith(int width) {
    }

    /** Seconds between banner refreshes. */
    public void setRefreshTime(int seconds) {
    }

    public void cancel() {
    }
}
