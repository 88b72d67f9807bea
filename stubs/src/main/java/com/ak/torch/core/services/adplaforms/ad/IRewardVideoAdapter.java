/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

public interface IRewardVideoAdapter {
    void onAdShow(Activity activity);

    boolean isReady();

    void setRewardAdListener(AkRewardListener listener);

    void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> listener);

    void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> listener);

    void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> listener);

    int getAdSourceId();

    int getECPM();

    int getActionType();

    String getAdSourceIcon();

    String getAdSourceName();
}
