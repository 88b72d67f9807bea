/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

public interface IInterstitialAdapter {
    void show();

    void show(Activity activity);

    void setEventListener(TorchCoreEventListener<IInterstitialAdapter> listener);

    void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> listener);

    void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> listener);

    int getECPM();

    int getActionType();

    String getAdSourceIcon();

    String getAdSourceName();
}
