/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;

public abstract class AbstractRewardAdRequesterServiceImpl extends AbstractAdRequesterServiceImpl<AbstractRewardVideoAdapterImpl> {
    /** Hears when a loaded video is cached (onAdCached) or fails to cache. */
    public void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> listener) {
    }

    /** An ActivityInfo screen orientation. */
    public void setOrientation(int orientation) {
    }
}
