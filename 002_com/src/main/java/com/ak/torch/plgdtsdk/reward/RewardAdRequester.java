package com.ak.torch.plgdtsdk.reward;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;

/**
 * GDT SDK reward requester the core creates: initializes the source on the UI thread, then lets
 * RewardRequester load the video.
 */
public final class RewardAdRequester extends AbstractRewardAdRequesterServiceImpl {
    private final RewardRequesterService requester = new RewardRequester();
    private AdRequestListener<AbstractRewardVideoAdapterImpl> listener;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRewardVideoAdapterImpl> listener) {
        this.listener = listener;
        requester.init(reqInfo, listener);
    }

    @Override
    public void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> listener) {
        requester.setLoaderListener(listener);
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void request() {
        AkLogUtils.debug("GdtSDKRewardAdRequesterServiceImpl need request");
        Task.callonUIThread(new RewardPrepareTask(this)).continueWith(task -> {
            if (isAdSourceInit()) {
                requester.loadAd();
            } else {
                listener.onRequestFailed(51000000, "gdt sdk init failed");
            }
            return null;
        });
    }

    @Override
    protected int getAdSourceId() {
        return 6;
    }
}
