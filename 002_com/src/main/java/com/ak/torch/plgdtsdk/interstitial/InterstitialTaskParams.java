package com.ak.torch.plgdtsdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;

/**
 * What InterstitialLoadTask needs to start a load.
 */
final class InterstitialTaskParams {
    String adType;
    Activity activity;
    ReqInfo reqInfo;
    AdRequestListener<AbstractInterstitialAdapterImpl> listener;
}
