/*
 * Loads one interstitial ad from KsAdSDK for a mediation request. onInit stores the request info
 * and listener, and setContext keeps the activity weakly; request needs both. It fails with code
 * 11130030 when the activity is gone. Otherwise it builds a scene from the ad-source space id and
 * passes the result to a KsInterstitialLoadListener, which reads reqInfo and requestListener back
 * from this object.
 */
package com.ak.torch.plkssdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;

public final class KsInterstitialAdRequester extends AbstractInterstitialAdRequesterServiceImpl {

    /**
     * Package-visible so KsInterstitialLoadListener can read both fields when the load result
     * arrives.
     */
    ReqInfo reqInfo;
    AdRequestListener<AbstractInterstitialAdapterImpl> requestListener;
    /**
     * Held weakly so a pending request does not keep the activity alive; it stays null until
     * setContext runs.
     */
    private WeakReference<Activity> activityRef;

    @Override
    protected final void onInit(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> adRequestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = adRequestListener;
    }

    @Override
    public final void setContext(Activity context) {
        this.activityRef = new WeakReference<>(context);
    }

    @Override
    public final void request() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (null == activity) {
            // requestListener is used directly here, so onInit must have been called before
            // request.
            requestListener.onRequestFailed(11130030, "快手插屏获取广告时，当前Activity丢失");
            return;
        }
        // The space id must parse as a long; a non-numeric id throws NumberFormatException before
        // any load starts.
        long posId = Long.parseLong(reqInfo.getAdSourceInfo().getAdSourceSpaceId());
        //创建请求参数
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsInterstitialLoadListener(this, activity, posId));
    }

    @Override
    protected final int getAdSourceId() {
        return 13;
    }
}
