/*
 * Receives KsAdSDK's interstitial load result for one request made by KsInterstitialAdRequester
 * and reports it to that requester's listener. It keeps the activity and posId from request time,
 * so a loaded ad is wrapped with the same activity and a failure message can name the posId.
 */
package com.ak.torch.plkssdk.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

final class KsInterstitialLoadListener implements KsLoadManager.InterstitialAdListener {

    private KsInterstitialAdRequester requester;
    /**
     * Strong reference held as long as this listener lives, then handed to the adapter, which
     * keeps it only weakly.
     */
    private Activity activity;
    private long posId;

    KsInterstitialLoadListener(KsInterstitialAdRequester requester, Activity activity, long posId) {
        this.requester = requester;
        this.activity = activity;
        this.posId = posId;
    }


    @Override
    public final void onError(int code, String msg) {
        if (requester.requestListener != null) {
            requester.requestListener.onRequestFailed(code, msg);
        }
    }

    @Override
    public final void onRequestResult(int adNumber) {
    }

    @Override
    public final void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        // Only the first ad is wrapped even if more are returned; a null or empty list becomes
        // failure 11130030, the same code the requester uses for a lost activity.
        if (list != null && list.size() > 0) {
            requester.requestListener.onRequestSuccess(new KsInterstitialAdapter(activity, list.get(0), requester.reqInfo));
        } else {
            requester.requestListener.onRequestFailed(11130030, "快手 插屏广告获取成功，但是没有返回具体的广告素材 。 posId is : " + posId);
        }
    }
}
