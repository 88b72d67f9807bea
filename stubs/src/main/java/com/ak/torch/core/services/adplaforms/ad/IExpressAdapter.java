/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.view.View;

import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

public interface IExpressAdapter {
    View render(Activity activity);

    void setRenderListener(TorchCoreRenderListener<IExpressAdapter> listener);

    void setEventListener(TorchCoreEventListener<IExpressAdapter> listener);

    void setVideoListener(TorchCoreVideoListener<IExpressAdapter> listener);

    void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> listener);

    int getECPM();

    int getActionType();

    String getAdSourceIcon();

    String getAdSourceName();
}
