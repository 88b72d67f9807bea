/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;

import java.util.List;

/** A native ad that the app binds into its own views (show modes: 10 large image, 11 small, 12 three images, 13 video). */
public interface IUnifiedAdapter {
    void setEventListener(TorchCoreEventListener<IUnifiedAdapter> listener);

    void setVideoListener(TorchCoreVideoListener<IUnifiedAdapter> listener);

    void setDownloadListener(TorchCoreDownloadListener<IUnifiedAdapter> listener);

    void setVideoOption(TorchVideoOption option);

    void setBuilder(Activity activity, Builder builder);

    String getTitle();

    String getDescription();

    String getButtonText();

    String getAdLogo();

    List<String> getImageList();

    String getContentImg();

    int getShowMode();

    int getImageWidth();

    int getImageHeight();

    int getAppStatus();

    String getAppName();

    String getAppVersion();

    String getAppPublisher();

    String getAppPackageName();

    String getAppPrivacyUrl();

    String getAppPermissionInfo();

    String getAppIconUrl();

    void changeDownloadStatus();

    void onAdClose();

    int getECPM();

    int getActionType();

    String getAdSourceIcon();

    String getAdSourceName();

    /** The app's views for one native ad. */
    interface Builder {
        ITorchRootView getRootView();

        View getTitleView();

        View getDescriptionView();

        View getAdSourceView();

        View getCallToActionView();

        View getIconView();

        View getImageView();

        ITorchMediaView getMediaView();
    }
}
