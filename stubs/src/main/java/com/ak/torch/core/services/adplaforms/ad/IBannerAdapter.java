/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.ad;

import android.view.View;

import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

public interface IBannerAdapter {
    View getView();

    void setEventListener(TorchCoreEventListener<IBannerAdapter> listener);

    void setVideoListener(TorchCoreVideoListener<IBannerAdapter> listener);

    void setDownloadListener(TorchCoreDownloadListener<IBannerAdapter> listener);

    void setTorchCoreSpecialFunListener(TorchCoreSpecialFunListener<IBannerAdapter> listener);

    int getECPM();

    int getActionType();

    String getAdSourceIcon();

    String getAdSourceName();
}
