/*
 * Initializes the ad SDK for this mediation layer and reports the outcome to the caller's
 * callback. onAdSourceInit makes sure setup runs on the UI thread. doInit builds the SDK config
 * from the app package name and SDKConfig flags, then starts TTAdSdk.init with this service as the
 * SDK's init callback. success and fail later forward to the callback that doInit stored, so
 * doInit must run before them. isIntegrated checks at runtime that the SDK classes are present and
 * that the device API level is at least 16.
 */
package com.ak.torch.plcsjsdk;

import android.content.Context;
import android.os.Build;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class CsjSdkInitService extends AbstractAdSourceInitServiceImpl implements TTAdSdk.InitCallback {
    /**
     * Set by doInit and read by success and fail; each doInit call replaces it.
     */
    private AdSourceInitService.InitCallback initCallback;

    @Override
    protected void onAdSourceInit(Context context, String appId, String plAppId, boolean isDebug,
                                  AdSourceInitService.InitCallback callback) {
        // When called off a thread named "main", this service and the same arguments, except
        // plAppId, go to CsjSdkInitTask on the UI thread, and this call returns at once.
        if (!Thread.currentThread().getName().equals("main")) {
            Task.callonUIThread(new CsjSdkInitTask(this, context, appId, isDebug, callback));
            return;
        }
        doInit(context, appId, isDebug, callback);
    }

    final void doInit(Context context, String appId, boolean isDebug, AdSourceInitService.InitCallback callback) {
        initCallback = callback;
        AkLogUtils.debug("CSJConfig " + " doInit");
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(ApplicationHelper.getAppPackageName())
                .debug(isDebug)
                .needClearTaskReset()
                .supportMultiProcess(false);
        builder.directDownloadNetworkType();
        if (SDKConfig.isOpenNotify) {
            builder.allowShowNotify(true);
        } else {
            builder.allowShowNotify(false);
        }
        // Value 1 allows pages over the lock screen, 2 forbids them, and any other value leaves
        // the builder's default untouched.
        if (SDKConfig.isShowActivityWhenLocked == 1) {
            builder.allowShowPageWhenScreenLock(true);
        } else if (SDKConfig.isShowActivityWhenLocked == 2) {
            builder.allowShowPageWhenScreenLock(false);
        }
        builder.customController(CsjPermissionController.getCustomController());
        TTAdSdk.init(context, builder.build(), this);
    }

    @Override
    public int getAdSourceId() {
        // Source id 9 is the same id the banner requester and the dislike reporting use for this
        // ad source.
        return 9;
    }

    @Override
    public String getAdSourceName() {
        return "穿山甲sdk";
    }

    @Override
    public String getModelVersion() {
        return "5.25.3280";
    }

    @Override
    public boolean isIntegrated() {
        Class<?> ttAdClass = getClass("com.bytedance.sdk.openadsdk.TTAdManager", "穿山甲sdk未找到");
        if (ttAdClass == null) return false;
        // 穿山甲 SDK 要求设备系统版本最低为 16
        if (Build.VERSION.SDK_INT < 16) {
            AkLogUtils.debug("穿山甲 SDK 要求设备系统版本最低为 16，请更换高版本系统设备后重试");
            return false;
        }
        return true;
    }

    @Override
    public void success() {
        initCallback.onInitSuccess();
    }

    @Override
    public void fail(int code, String msg) {
        // The SDK error code is dropped; only the message is forwarded.
        initCallback.onInitFailed(msg);
    }
}
