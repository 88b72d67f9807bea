/*
 * Builds and sends ad requests from a stored ad space id, ad type, timeouts and dp option.
 * load(num) turns them into one HttpRequest and runs it in an HttpTask with this object passed as
 * its second argument. If the SDK factory is not initialized, load instead reports INIT_MISS
 * through onRequestFailed and builds nothing. isAdEmpty lets subclasses turn an empty result list
 * into an AD_EMPTY failure that is delivered asynchronously.
 */
package com.qihoo.gdtapi.ad.base;

import com.qihoo.gdtapi.ad.base.callback.IAdFailed;
import com.qihoo.gdtapi.ad.base.request.IRequest;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.constants.NetConstants;
import com.qihoo.gdtapi.factory.SdkFactory;
import com.qihoo.gdtapi.http.DpOptionSetter;
import com.qihoo.gdtapi.http.HttpRequest;
import com.qihoo.gdtapi.http.HttpRequest.HttpRequestBuilder;
import com.qihoo.gdtapi.http.HttpTask;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.executor.TaskExecutor;

import java.util.List;

/**
 * 抽象父类, 协议构造
 */
public abstract class AbstractAd implements IRequest, DpOptionSetter {
    /**
     * Both timeouts start at the NetConstants defaults and are read only when load builds the
     * request, so a subclass must set them before calling load.
     */
    private int mReadTimeout = NetConstants.DEFAULT_READ_TIMEOUT;
    private int mConnectTimeout = NetConstants.DEFAULT_CONNECT_TIMEOUT;
    protected String mAdSpaceId;
    private int mAdType;
    private boolean mDpOpen;

    public AbstractAd(String adSpaceId, int adType) {
        mAdSpaceId = adSpaceId;
        mAdType = adType;
    }

    protected void setReadTimeout(int mReadTimeout) {
        this.mReadTimeout = mReadTimeout;
    }

    protected void setConnectTimeout(int mConnectTimeout) {
        this.mConnectTimeout = mConnectTimeout;
    }

    @Override
    public void setDpOpen(boolean open) {
        mDpOpen = open;
    }

    /**
     * Returns true for an empty list and then posts the AD_EMPTY callback through TaskExecutor
     * instead of calling it inline; with a null callback it still returns true but reports
     * nothing. adData must not be null, since size() is called on it.
     */
    protected boolean isAdEmpty(List<?> adData, IAdFailed failed) {
        // 广告为空
        if (adData.size() == 0) {
            if (failed != null) {
                TaskExecutor.post(new AdEmptyCallable(this, failed));
            }
            return true;
        }
        return false;
    }

    protected void load(int num) {
        if (!SdkFactory.INSTANCE.initialized.get()) {
            Logger2.warn(ErrorCode.INIT_MISS.getDescription());
            // The first argument is null because no request exists yet; the method returns right
            // after, so no HttpTask is started.
            onRequestFailed(null, ErrorCode.INIT_MISS.getCode(), ErrorCode.INIT_MISS.getMessage());
            return;
        }
        // 构建 请求参数
        HttpRequestBuilder builder = HttpRequest.newBuilder()
                .setUrl(System.getProperty(NetConstants.SERVER_URL_PROPERTY, "https://mi.gdt.qq.com/api/v3"))
                .setAdSpaceId(mAdSpaceId)
                .setAdType(mAdType)
                .setAdCount(num)
                .setDpOpen(mDpOpen)
                .setReadTimeout(mReadTimeout)
                .setConnectTimeout(mConnectTimeout);
        // 请求实体
        HttpRequest req = new HttpRequest(builder);
        // 执行任务
        new HttpTask(req, this).execute();
    }
}
