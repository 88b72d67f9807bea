/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.content.Context;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;

/** Base of an ad source init service: the core creates it by class name and calls init once. */
public abstract class AbstractAdSourceInitServiceImpl implements AdSourceInitService {

    @Override
    public final void init(Context context, String appId, String appKey, boolean isDebug, InitCallback callback) {
        AkLogUtils.debug("init ad source " + getAdSourceId() + " " + getAdSourceName() + " " + getModelVersion());
        onAdSourceInit(context, appId, appKey, isDebug, callback);
    }

    protected abstract void onAdSourceInit(Context context, String appId, String appKey, boolean isDebug, InitCallback callback);

    /** The class of that name, or null (logging notFoundMsg) when the SDK is not in the app. */
    protected Class<?> getClass(String className, String notFoundMsg) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            AkLogUtils.debug(notFoundMsg);
            return null;
        }
    }
}
