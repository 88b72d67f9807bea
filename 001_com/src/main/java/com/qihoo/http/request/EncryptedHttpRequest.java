/*
 * Sends requests whose payload is encrypted with the instance's sign key, and decrypts responses
 * that did not parse as plain JSON. The constructor turns off URL signing and switches POST bodies
 * to multipart form data. requestEncrypted encrypts the post data into two form fields, "k" for
 * the encrypted key and "d" for the encrypted data, then hands them to doRequest as the POST
 * parameters. onResponse2 first runs the inherited JSON and signed handling, then tries decryption
 * itself when errno is still nonzero.
 */
package com.qihoo.http.request;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;
import com.qihoo.http.request.model.HttpCallback;
import com.qihoo.http.request.model.HttpResult;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 加密http请求
 */
public class EncryptedHttpRequest extends SignedHttpRequest {
    /**
     * Holds the last k/d pair built on this instance; it is never cleared, so a later call whose
     * postData is empty sends the previous pair again, or null on a fresh instance.
     */
    private HashMap<String, String> encryptedParams;

    {
        encryptedParams = null;
    }

    public EncryptedHttpRequest() {
        super();
        // With signing off, buildUrl takes the plain HttpRequest path, so no rkey or signid is
        // added and result.signKey is never assigned there.
        setSignEnabled(false);
        // Makes doRequest send the k/d map through buildMultipartBody instead of a url-encoded
        // form.
        setUsePost();
    }

    /**
     * 包装数据
     * <p/>
     * 包装成requestParams
     *
     * @param postData
     * @return boolean
     */
    private boolean buildEncryptedParams(StringBuilder postData) {
        if (null == postData || postData.length() <= 0) {
            return false;
        }
        // The data is encrypted with the plain sign key, and that key's KeyEncryptor form goes
        // alongside it in "k"; getSignKey caches the key, so onResponse2 later decrypts with the
        // same value.
        String cryptstr = AvatarUtils.encryptString(postData.toString(), getSignKey());

        String kstr = KeyEncryptor.getInstance().encrypt(getSignKey());
        encryptedParams = new HashMap<String, String>();
        encryptedParams.put("k", kstr);
        encryptedParams.put("d", cryptstr);
        return true;
    }

    /**
     * 异步请求，加密
     *
     * @param activity
     * @param url
     * @param params
     * @param postData     需要加密的数据
     * @param httpCallback 回调
     * @return boolean
     */
    public boolean requestEncrypted(@NonNull Activity activity, @NonNull String url,
                                    HashMap<String, String> params, StringBuilder postData, HttpCallback httpCallback) {
        if (null == activity || activity.isFinishing()) {
            return false;
        }

        // The boolean is ignored: on null or empty postData encryptedParams keeps its earlier
        // value, and doRequest sends a GET when that map is null or empty.
        buildEncryptedParams(postData);
        // 请求
        return doRequest(activity, url, params, encryptedParams, httpCallback);
    }

    /**
     * 异步请求，加密
     *
     * @param activity
     * @param url
     * @param params
     * @param postData     需要加密的数据
     * @param httpCallback 回调
     * @return boolean
     */
    public boolean requestEncrypted(@NonNull Activity activity, @NonNull String url,
                                    HashMap<String, String> params, String postData, HttpCallback httpCallback) {
        if (null == activity || activity.isFinishing()) {
            return false;
        }

        // Unlike the StringBuilder overload, this checks emptiness before wrapping, with the same
        // result of leaving encryptedParams unchanged.
        if (!TextUtils.isEmpty(postData)) {
            buildEncryptedParams(new StringBuilder(postData));
        }

        // 请求
        return doRequest(activity, url, params, encryptedParams, httpCallback);
    }

    @Override
    protected void onResponse2(@NonNull Context context, Response response,
                               HttpResult result) {
        super.onResponse2(context, response, result);
        // 没有数据或密钥时不解密
        if (null == result || TextUtils.isEmpty(result.data) || TextUtils.isEmpty(getSignKey())) {
            return;
        }
        // 请求出错或已正常解析时不解密
        if (null != result.exception || result.errno == 0) {
            return;
        }
        // 解密
        String responseData = AvatarUtils.decryptString(result.data, getSignKey());
        if (TextUtils.isEmpty(responseData)) { // 解密失败
            result.errno = -1;
        } else { // 解密成功
            // 执行基类的json解析处理。
            try {
                // parseResponse overwrites errno from the decrypted JSON; data is replaced by the
                // plain text only on errno 0, otherwise it keeps the encrypted body.
                result = parseResponse(responseData, result);
                if (result.errno == 0) {
                    // 将解密后的数据赋给原始data字段
                    result.data = responseData;
                }
            } catch (Exception e) {
                // 解析失败
                result.errno = -1;
            }
        }
    }

}
