/*
 * Requests template ads from the ad SDK and hands them to the mediation layer as a list of
 * GdtExpressAdapter objects. onInit stores the request info and listener, setExpressAdSize stores
 * the size, and request() chains ExpressPrepareTask and then ExpressResultTask, each given this
 * object. As the SDK's load listener, this requester reports either a failure with the SDK's code
 * and message or a success with one adapter per returned ad.
 */
package com.ak.torch.plgdtsdk.express;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 腾讯广点通渲染广告
 * </p>
 */
public final class GdtExpressRequester extends AbstractExpressAdRequesterServiceImpl implements
        NativeExpressAD2.AdLoadListener {
    ExpressAdSize adSize;
    ReqInfo reqInfo;
    NativeExpressAD2 nativeExpressAd;
    private AdRequestListener<List<AbstractExpressAdapterImpl>> listener;
    private List<AbstractExpressAdapterImpl> adList;

    @Override
    protected int getAdSourceId() {
        return 6;
    }

    @Override
    protected void onInit(ReqInfo reqInfo,
                          AdRequestListener<List<AbstractExpressAdapterImpl>> listener) {
        this.listener = listener;
        this.reqInfo = reqInfo;
    }

    @Override
    public void setExpressAdSize(ExpressAdSize expressAdSize) {
        this.adSize = expressAdSize;
    }

    @Override
    public void request() {
        Task.callonUIThread(new ExpressPrepareTask(this))
                .continueWith(new ExpressResultTask(this));
    }

    @Override
    public void onNoAD(AdError error) {
        // If onInit was never called, failures are dropped, including the empty-list case raised
        // by onLoadSuccess.
        if (listener != null) {
            listener.onRequestFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onLoadSuccess(List<NativeExpressADData2> list) {
        if (list == null || list.size() == 0) {
            // A null or empty list is reported as failure 11020006 through onNoAD, so every failure
            // goes through one listener path.
            onNoAD(new AdError(11020006,
                    "GDTSdkExpressRequestAdapter req load no ad"));
            return;
        }
        // A new list is built for each load, and each adapter gets its position in the SDK list as
        // its index.
        adList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NativeExpressADData2 nativeExpressADData2 = list.get(i);
            GdtExpressAdapter adapter = new GdtExpressAdapter(reqInfo, nativeExpressADData2, i);
            adList.add(adapter);
        }
        if (listener != null) {
            // The adapters are built before this null check. So each one has already registered
            // itself as its ad's SDK listener, even when no listener receives the list.
            listener.onRequestSuccess(adList);
        }
    }
}
