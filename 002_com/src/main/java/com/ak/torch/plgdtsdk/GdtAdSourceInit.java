package com.ak.torch.plgdtsdk;

import android.content.Context;

import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.qq.e.comm.managers.GDTADManager;

/**
 * <p>
 * The type gdt ad source init.
 * </p>
 */
public final class GdtAdSourceInit extends AbstractAdSourceInitServiceImpl {

    /**
     * This id must match the one returned by the banner and express requesters, which also use 6.
     */
    @Override
    public int getAdSourceId() {
        return 6;
    }

    @Override
    public String getAdSourceName() {
        return "腾讯广告";
    }

    @Override
    public String getModelVersion() {
        return "5.25.3280";
    }

    @Override
    public boolean isIntegrated() {
        // Integration is judged by looking up the SDK manager class by name, so a null result
        // means the SDK is not on the classpath.
        return getClass("com.qq.e.comm.managers.GDTADManager", "腾讯广告未找到") != null;
    }

    @Override
    protected void onAdSourceInit(Context context, String appId, String appKey,
                                  boolean needRestInit, AdSourceInitService.InitCallback callback) {
        // Success is reported as soon as initWith returns, with no SDK result awaited. appKey and
        // needRestInit are not used.
        GDTADManager.getInstance().initWith(context, appId);
        callback.onInitSuccess();
    }
}
