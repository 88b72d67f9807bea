package com.ak.torch.plgdtsdk.reward;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;

/**
 * The GDT reward loader behind RewardAdRequester.
 */
interface RewardRequesterService {
    void setLoaderListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> loaderListener);

    void init(ReqInfo reqInfo, AdRequestListener<AbstractRewardVideoAdapterImpl> requestListener);

    void loadAd();
}
