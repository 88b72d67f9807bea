/*
 * Requests a rendered splash ad on the main thread through a task chain that is handed this
 * requester, and receives SDK events through the inner SplashListener, which reads the outer
 * fields. onInit must run before request, since the listener reports to requestListener and passes
 * reqInfo to the adapter it builds. The adapter exists only after onADLoaded, so click, present
 * and dismiss events that arrive earlier are dropped.
 */
package com.ak.torch.plgdtsdk.splash;

import android.content.Context;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广点通的Splash广告请求
 */
public final class SplashAdRequester extends AbstractRenderSplashRequesterServiceImpl {
    private AdRequestListener<AbstractRenderSplashAdapterImpl> requestListener;
    //是否被加载过
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    //广告实体
    SplashAD splashAD;
    private SplashAdapter splashAdapter;
    /**
     * Static and mutable, so one value is shared by every instance.
     */
    static int defaultTimeout = 3000;
    ReqInfo reqInfo;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRenderSplashAdapterImpl> adRequestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = adRequestListener;
    }

    @Override
    public void request() {
        // 在主线程执行请求
        Task.callonUIThread(new SplashRequestTask(this))
                .continueWith(new SplashResultHandler(this));
    }

    @Override
    public void SetContext(Context context) {

    }

    @Override
    protected int getAdSourceId() {
        return 6;//广点通
    }

    /**
     * Non-static so it can read splashAD, the loaded flag and the listener of its requester.
     */
    public final class SplashListener implements SplashADListener {

        @Override
        public void onADClicked() {
            if (splashAdapter != null) {
                splashAdapter.notifyClicked();
            }
        }

        @Override
        public void onADDismissed() {
            //关闭
            if (splashAdapter != null) {
                splashAdapter.notifyDismissed();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            //失败回调
            AkLogUtils.debug("show gdt sdk render splash failure : " + adError.getErrorMsg());

            // Once a load has been reported, a later no-ad error is only logged, so an error after
            // success does not also reach the listener as a failure.
            if (!loaded.get() && requestListener != null) {
                requestListener.onRequestFailed(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADPresent() {
            if (splashAdapter != null) {
                splashAdapter.notifyPresented();
            }
        }

        @Override
        public void onADTick(long millisLeft) {
            //倒计时
            AkLogUtils.debug("onADTick " + millisLeft);
        }

        @Override
        public void onADExposure() {
            AkLogUtils.debug("onADExposure ");
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            loaded.compareAndSet(false, true);
            AkLogUtils.debug("gdt sdk onADLoaded ");
            // Wraps whatever splashAD holds at this moment, since the field is not assigned in
            // this class; unlike onNoAD, this path does not check requestListener for null.
            splashAdapter = new SplashAdapter(splashAD, reqInfo);
            requestListener.onRequestSuccess(splashAdapter);
        }
    }
}
