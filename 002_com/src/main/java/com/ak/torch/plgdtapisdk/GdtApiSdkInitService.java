/*
 * Builds the GdtApiSDK configuration from the app id, the debug flag, the shared permission
 * adapter and the static SDKConfig fields, then starts the SDK and reports success to the caller.
 * The other methods describe this ad source: an integration check by class lookup, the fixed id 2,
 * a display name and a fixed version string. The requesters in this document report the same id 2.
 */
package com.ak.torch.plgdtapisdk;

import android.content.Context;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.qihoo.gdtapi.GdtApiConfig;
import com.qihoo.gdtapi.GdtApiSDK;

/**
 * 广点通Api
 */

public final class GdtApiSdkInitService extends AbstractAdSourceInitServiceImpl {

    /**
     * 初始化平台SDK
     *
     * @param context    上下文
     * @param appId      广告源维度appId
     * @param appKey     广告源维度appKey
     * @param isDebug    是否debug模式
     * @param initBack 初始化结果回调
     */
    @Override
    protected final void onAdSourceInit(Context context, String appId, String appKey, boolean isDebug, AdSourceInitService.InitCallback initBack) {
        // Only appId and isDebug go into the builder; appKey is accepted but not passed on.
        final GdtApiConfig.Builder builder = GdtApiConfig.builder(appId).setDebug(isDebug);
        // The adapter stored in GdtApiSdkPermissionController is read here, at init time. If it
        // was never set, null is passed.
        builder.setPermissionAdapter(GdtApiSdkPermissionController.getCustomController());
        // With no mTypes, the fixed list 4, 5 is used. Otherwise each entry is copied position by
        // position: values 1 to 6 pass through unchanged, and any other value leaves that slot at
        // 0. For example, {1, 6} gives {1, 6} and {2, 9} gives {2, 0}.
        if (SDKConfig.mTypes == null) {
            builder.directDownloadNetworkType(4, 5);
        } else {
            final int[] ints = new int[SDKConfig.mTypes.length];
            for (int i = 0; i < SDKConfig.mTypes.length; i++) {
                switch (SDKConfig.mTypes[i]) {
                    case 1:
                        ints[i] = 1;
                        break;
                    case 2:
                        ints[i] = 2;
                        break;
                    case 3:
                        ints[i] = 3;
                        break;
                    case 4:
                        ints[i] = 4;
                        break;
                    case 5:
                        ints[i] = 5;
                        break;
                    case 6:
                        ints[i] = 6;
                        break;
                    default:
                }
            }
            builder.directDownloadNetworkType(ints);
        }
        if (SDKConfig.isOpenNotify) {
            builder.setOpenNotify(true);
        } else {
            builder.setOpenNotify(false);
        }
        // isShowActivityWhenLocked has three cases: 1 sets true, 2 sets false, and any other value
        // leaves the builder's default untouched.
        if (SDKConfig.isShowActivityWhenLocked == 1) {
            builder.setShowActivityWhenLocked(true);
        } else if (SDKConfig.isShowActivityWhenLocked == 2) {
            builder.setShowActivityWhenLocked(false);
        }
        GdtApiSDK.init(context, builder.build());
        // Success is reported as soon as init returns; an exception thrown from init skips this
        // callback.
        initBack.onInitSuccess();
    }

    /**
     * 平台SDK是否集成正确
     *
     * @return true:已集成
     */
    @Override
    public final boolean isIntegrated() {
        // Returns true when the superclass lookup of the SDK class name yields a non-null result.
        return getClass("com.qihoo.gdtapi.GdtApiSDK", "广点通Api未找到") != null;
    }

    /**
     * 取广告源id
     *
     * @return 广告源id
     */
    @Override
    public final int getAdSourceId() {
        return 2;
    }

    /**
     * 取广告源名称
     *
     * @return 广告源名称
     */
    @Override
    public final String getAdSourceName() {
        return "广点通Api";
    }

    /**
     * 取广告源版本号
     *
     * @return 广告源SDK版本号
     */
    @Override
    public final String getModelVersion() {
        return "5.25.3280";
    }
}
