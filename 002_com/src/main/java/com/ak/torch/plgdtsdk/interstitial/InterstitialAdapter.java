package com.ak.torch.plgdtsdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;

/**
 * A loader of one GDT interstitial kind, chosen by InterstitialLoadTask from the ad type.
 */
interface InterstitialAdapter {
    void setActivity(Activity activity);

    void init(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> listener);

    void loadAd(String adType);
}
