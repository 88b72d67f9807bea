/*
 * Connects KsAdSDK to the mediation layer. onAdSourceInit builds an SdkConfig from the app id, the
 * debug flag and three permission switches read from KsSdkPermissionController, starts the SDK and
 * reports the outcome through the given callback. isIntegrated tells the mediation layer whether
 * this source can be used at all.
 */
package com.ak.torch.plkssdk;

import android.content.Context;
import android.os.Build;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public final class KsAdSourceInitService extends AbstractAdSourceInitServiceImpl {

    @Override
    protected final void onAdSourceInit(Context application, String appId, String appKey, boolean debug, AdSourceInitService.InitCallback initCallback) {
        AkLogUtils.debug("快手 initSDK   " + KsAdSDK.getSDKVersion() + "  start --->");
        // Catching Throwable rather than Exception also routes linkage errors from a missing or
        // mismatched SDK to onInitFailed; the message passed there can be null when the throwable
        // carries none.
        try {
            KsAdSDK.init(application, new SdkConfig.Builder()
                    .appId(appId)
                    .showNotification(true)
                    .debug(debug)
                    .canReadICCID(KsSdkPermissionController.getCanReadICCID())
                    .canReadNearbyWifiList(KsSdkPermissionController.getCanReadNearbyWifiList())
                    .canReadMacAddress(KsSdkPermissionController.getCanReadMacAddress())
                    .build());
            // Success is reported as soon as init returns without throwing.
            initCallback.onInitSuccess();
        } catch (Throwable e) {
            AkLogUtils.debug("快手 init failure : " + e.getLocalizedMessage());
            initCallback.onInitFailed(e.getMessage());
        }
    }

    @Override
    public final boolean isIntegrated() {
        // A null from getClass for KsNativeAd is treated as the SDK not being on the classpath.
        if (getClass("com.kwad.sdk.api.KsNativeAd", "快手SDK未找到") == null) {
            return false;
        }
        // Both checks must pass, so on a device below API 16 the source reports itself as not
        // integrated even when the SDK classes load.
        if (Build.VERSION.SDK_INT < 16) {
            AkLogUtils.debug("快手SDK 必须在16以上的版本才能使用，当前版本是：" + Build.VERSION.SDK_INT + "--->");
            return false;
        }
        return true;
    }

    @Override
    public final int getAdSourceId() {
        // 13 is the same source id the express and interstitial requesters in this package return.
        return 13;
    }

    @Override
    public final String getAdSourceName() {
        return "快手SDK";
    }

    @Override
    public final String getModelVersion() {
        return "5.25.3280";
    }
}
