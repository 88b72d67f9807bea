/*
 * Requests native unified ads on the main thread through a task chain that is handed this
 * requester, and acts as the SDK listener whose callbacks turn the result into adapters or a
 * failure for the stored request listener. onInit must run first, because the callbacks read
 * reqInfo and requestListener, and each adapter also gets the video option set earlier. Both
 * callbacks move delivery off the main thread: on the main looper, reporting goes to a background
 * task, otherwise the listener is called in place.
 */
package com.ak.torch.plgdtsdk.nativeunified;

import android.os.Looper;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通的Unified
 */
public final class UnifiedAdRequester extends AbstractUnifiedAdRequesterServiceImpl implements NativeADUnifiedListener {
    private TorchVideoOption videoOption;
    ReqInfo reqInfo;
    AdRequestListener<List<AbstractUnifiedAdapterImpl>> requestListener;

    @Override
    protected void onInit(ReqInfo reqInfo,
                          AdRequestListener<List<AbstractUnifiedAdapterImpl>> adRequestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = adRequestListener;
    }

    @Override
    protected int getAdSourceId() {
        // Fixed source id, the same value the splash requester returns.
        return 6;
    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {
        this.videoOption = videoOption;
    }

    @Override
    public void request() {
        //在主线程执行请求
        Task.callonUIThread(new UnifiedRequestTask(this))
                .continueWith(new UnifiedResultHandler(this));
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adDataList) {
        // Each SDK item becomes one adapter carrying its position, so three items get indices 0, 1
        // and 2; an empty list still produces an empty success report.
        final List<AbstractUnifiedAdapterImpl> list = new ArrayList<>();
        for (int index = 0; index < adDataList.size(); index++) {
            final NativeUnifiedADData adapter = adDataList.get(index);
            list.add(new GdtUnifiedAdapter(reqInfo, adapter, videoOption, index));
        }
        // With no listener the adapters are built but never reported.
        if (requestListener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Task.callInBackground(new UnifiedSuccessTask(this, list));
            } else {
                requestListener.onRequestSuccess(list);
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (requestListener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Task.callInBackground(new UnifiedErrorTask(this, adError));
            } else {
                requestListener.onRequestFailed(adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }
}
