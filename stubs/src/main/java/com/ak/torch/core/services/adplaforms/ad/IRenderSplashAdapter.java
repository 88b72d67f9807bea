/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

public interface IRenderSplashAdapter {
    void show(Activity activity);

    void show(ViewGroup container);

    void setRenderSplashListener(RenderSplashAdEventListener listener);

    void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> listener);

    void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> listener);

    void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> listener);

    int getECPM();

    int getActionType();

    String getAdSourceIcon();

    String getAdSourceName();
}
