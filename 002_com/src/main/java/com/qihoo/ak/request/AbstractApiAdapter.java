package com.qihoo.ak.request;

import com.qihoo.ak.ad.model.AdData;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.Result;
import com.qihoo.ak.http.RequestProperty;
import com.qihoo.ak.log.AkLog;

import java.util.List;

/**
 * Abstract base api adapter
 */
public abstract class AbstractApiAdapter implements ApiAdapter {

    public abstract byte[] getParams();

    public abstract int getReadTimeout();

    public abstract int getConnectTimeout();

    /**
     * Builds the request property from the url, params and timeouts
     *
     * @return the api request param
     */
    @Override
    public RequestProperty getRequestProperty() {
        RequestProperty requestProperty = new RequestProperty(getUrl(), getParams());
        AkLog.verbose(new String(requestProperty.getBody()));
        requestProperty.setReadTimeout(getReadTimeout());
        requestProperty.setConnectTimeout(getConnectTimeout());
        return requestProperty;
    }

    /**
     * Fills the given result with code, message and ads
     *
     * @return the filled result object
     */
    protected Result<List<AdData>> getMethodResult(Result<List<AdData>> statusCode, int resCode, String msg, List<AdData> ads) {
        statusCode.code = resCode;
        statusCode.message = msg;
        statusCode.data = ads;
        return statusCode;
    }

    /**
     * Status code and error message result, used to resolve server response exceptions
     *
     * @param resCode resCode
     * @param msg     msg
     * @return failed result
     */
    protected Result<List<AdData>> getResNoResult(int resCode, String msg) {
        Result<List<AdData>> statusCode = new Result<>();
        statusCode.status = Result.Status.FAILED;
        return getMethodResult(statusCode, resCode, msg, null);
    }

    /**
     * JSON parsing exception processing
     * */
    protected Result<List<AdData>> getJSONExResult(int resCode) {
        Result<List<AdData>> statusCode = new Result<>();
        statusCode.status = Result.Status.FAILED;
        return getMethodResult(statusCode, resCode, "JSON解析错误", null);
    }

    /**
     * null ads data processing
     * */
    protected Result<List<AdData>> getEmptyExResult(int resCode) {
        Result<List<AdData>> statusCode = new Result<>();
        statusCode.status = Result.Status.FAILED;
        return getMethodResult(statusCode, resCode, "广告数据为空", null);
    }

    /**
     * decrypt data exception processing
     * */
    protected Result<List<AdData>> getDecryptExpResult(Throwable e) {
        Result<List<AdData>> statusCode = new Result<>();
        statusCode.status = Result.Status.FAILED;
        return getMethodResult(statusCode, ErrorCode.REQUEST_SUCCESS_BUT_DECRYPT_FAILURE.getCode(), "decrypt failed: " + e.getMessage(), null);
    }

}
