/*
 * Registers the Huawei ad SDK as ad source 10 with the mediation layer. isIntegrated allows use
 * only when the SDK class can be found, the device brand is Huawei or Honor, and the API level is
 * 19 or higher. onAdSourceInit starts the SDK and then reports success.
 */
package com.ak.torch.plhuaweisdk;

import android.content.Context;
import android.os.Build;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.huawei.hms.ads.HwAds;

public final class HuaweiAdSourceInitServiceImpl extends AbstractAdSourceInitServiceImpl {

    /**
     * service suit ssp
     */

    @Override
    public int getAdSourceId() {
        return 10;
    }

    /**
     * ssp platform name
     */
    @Override
    public String getAdSourceName() {
        return "华为SDK";
    }

    /**
     * get model version
     */
    @Override
    public String getModelVersion() {
        return "5.25.3280";
    }

    /**
     * check integration ssp sdk
     * 类是否存在、设备品牌、系统版本判断
     */
    @Override
    public boolean isIntegrated() {
        // The SDK class is checked first, so the brand and version checks run only when the SDK is
        // on the classpath.
        if (null == getClass("com.huawei.hms.ads.HwAds", "华为sdk未找到")) {
            return false;
        }

        // Case is ignored, so "HUAWEI" or "honor" also pass; any other brand is rejected even when
        // the SDK is present.
        if (!(Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor"))) {
            AkLogUtils.debug("华为 SDK 只支持华为设备，请更换设备后重试");
            return false;
        }

        // API 19 is the lowest accepted level; 18 and below return false.
        if (Build.VERSION.SDK_INT < 19) {
            AkLogUtils.debug("华为 SDK 要求设备系统版本最低为 19，请更换高版本系统设备后重试");
            return false;
        }

        return true;
    }

    /**
     * init ssp sdk
     */
    @Override
    protected void onAdSourceInit(Context context, String appId, String appKey, boolean isDebug, AdSourceInitService.InitCallback initCallback) {
        // Success is reported as soon as HwAds.init returns, and appId, appKey and isDebug are not
        // used.
        HwAds.init(context);
        initCallback.onInitSuccess();

        AkLogUtils.debug("huawei sdk version:" + HwAds.getSDKVersion());
    }
}
