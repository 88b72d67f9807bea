package com.ak.torch.plcsjsdk;

import android.content.Context;

import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;

import java.util.concurrent.Callable;

/**
 * Runs CsjSdkInitService.doInit on the UI thread when the core asked for the init from another thread.
 */
final class CsjSdkInitTask implements Callable<Void> {
    private final CsjSdkInitService service;
    private final Context context;
    private final String appId;
    private final boolean isDebug;
    private final AdSourceInitService.InitCallback callback;

    CsjSdkInitTask(CsjSdkInitService service, Context context, String appId, boolean isDebug,
                   AdSourceInitService.InitCallback callback) {
        this.service = service;
        this.context = context;
        this.appId = appId;
        this.isDebug = isDebug;
        this.callback = callback;
    }

    @Override
    public Void call() {
        service.doInit(context, appId, isDebug, callback);
        return null;
    }
}
