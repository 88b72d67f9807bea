/*
 * Signs the query string: buildUrl adds the KeyEncryptor form of the sign key as rkey, hashes the
 * sorted key+value pairs with MD5, encrypts "sign=<md5>" with the sign key into signid and appends
 * it last. The same key, stored in result.signKey, lets onResponse2 decrypt a response body that
 * did not parse as JSON. getSignKey generates the key once per instance and reuses it for every
 * later request. With signing disabled, URL building falls back to HttpRequest and this buildUrl
 * never assigns result.signKey.
 */
package com.qihoo.http.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.sdk.report.common.Md5Utility;
import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.http.request.model.HttpResult;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 有签名的http请求
 */
public class SignedHttpRequest extends JsonHttpRequest {
    /**
     * Starts true through the initializer; EncryptedHttpRequest turns it off in its constructor.
     */
    private boolean signEnabled; // 是否签名
    protected String signKey;

    {
        signEnabled = true;
        signKey = null;
    }

    @Override
    protected String buildUrl(Context context, String url,
                              HashMap<String, String> params, HttpResult result) {
        if (!isSignEnabled()) {
            return super.buildUrl(context, url, params, result);
        }
        //isSignEnabled()=true的情况
        String ret = null;

        if (null == context || TextUtils.isEmpty(url)) {
            // Every null return here makes doRequest return false without a callback.
            return ret;
        }

        if (null == params) {
            params = new HashMap<String, String>();
        }
        // 由signkey生成rkey参数
        String rkey = KeyEncryptor.getInstance().encrypt(result.signKey = getSignKey());
        if (TextUtils.isEmpty(rkey)) {
            return ret;
        }
        // rkey goes into the map before buildSignString, so the signature covers it.
        params.put("rkey", rkey);

        // 签名
        String signstr = buildSignString(params);
        if (TextUtils.isEmpty(signstr)) {
            return ret;
        }

        String signid = sign(signstr, result.signKey);
        if (TextUtils.isEmpty(signid)) {
            return ret;
        }

        // 使用StringBuilder构造url(get)
        StringBuilder builder = new StringBuilder();
        // 首先链接上主地址
        builder.append(url);

        String key, value;
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        // Unlike the base buildUrl, every kept pair ends with '&', so signid always follows a
        // separator: "p?" with {a=1} gives "p?a=1&rkey=…&signid=…", pair order following the
        // HashMap.
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            if (null == entry) {
                continue;
            }

            key = entry.getKey();
            value = entry.getValue();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            //所有参数都处理
            builder.append(URLEncoder.encode(key) + "="
                    + URLEncoder.encode(value)).append("&");
        }

        // add signid
        builder.append("signid=" + URLEncoder.encode(signid));

        ret = builder.toString();
        return ret;
    }

    /**
     * 设置是否签名,默认为true
     *
     * @param enable
     */
    public void setSignEnabled(boolean enable) {
        signEnabled = enable;
    }

    public String getSignKey() {
        // The key is cached on the instance, so all requests made with it share one key.
        if (!TextUtils.isEmpty(signKey)) {
            return signKey;
        }

        // 获取失败或长度不为8时使用随机生成的密钥
        signKey = FileUtils.randomKey();
        // Only an 8-character value from FileUtils.randomKey is accepted; anything else falls back
        // to randomSignKey.
        if (TextUtils.isEmpty(signKey) || (signKey.length() != 8)) {
            signKey = randomSignKey();
        }
        return signKey;
    }

    private static String randomSignKey() {
        // Eight characters drawn with SecureRandom from these 62 letters and digits.
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /**
     * 请求中是否签名
     *
     * @return
     */
    public boolean isSignEnabled() {
        return signEnabled;
    }

    /**
     * 构造排序后的md5sign
     *
     * @param params
     * @return md5sign
     */
    private String buildSignString(HashMap<String, String> params) {
        String ret = null;
        if (null == params || params.size() <= 0) {
            return ret;
        }

        List<String> list = new ArrayList<String>();
        {
            String key, value;
            Iterator<Map.Entry<String, String>> iter2 = params.entrySet().iterator();
            while (iter2.hasNext()) {
                Map.Entry<String, String> entry = iter2.next();
                if (null == entry) {
                    continue;
                }

                key = entry.getKey();
                value = entry.getValue();

                // Empty keys or values are skipped here as in the URL loop, so the signature
                // covers exactly the pairs sent.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }

                // Key and value are joined with no separator and sorted as whole strings: {b=2,
                // a=1} gives ["a1", "b2"] and the MD5 hex of "a1b2".
                list.add(key + value);
            }
        }

        Collections.sort(list);

        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            builder.append(s);
        }

        ret = Md5Utility.md5Hex(builder.toString());

        return ret;
    }

    /**
     * 对signstr进行签名
     *
     * @param signstr
     * @return signid
     */
    private String sign(String signstr, String key) {
        // The MD5 text is prefixed with "sign=" before encryption; an empty hash or key yields
        // null.
        String sign = "sign=" + signstr;
        String signid = null;
        if (TextUtils.isEmpty(signstr) || TextUtils.isEmpty(key)) {
            return signid;
        }

        String decodestr = sign;
        signid = AvatarUtils.encryptString(decodestr, key);
        return signid;
    }

    @Override
    protected void onResponse2(@NonNull Context context, Response response,
                               HttpResult result) {
        super.onResponse2(context, response, result);
        // 没有数据或密钥时不解密
        if (null == result || TextUtils.isEmpty(result.data) || TextUtils.isEmpty(result.signKey)) {
            return;
        }
        // 请求出错或已正常解析时不解密
        if (null != result.exception || result.errno == 0) {
            return;
        }
        // 解密
        String responseData = AvatarUtils.decryptString(result.data, result.signKey);
        if (TextUtils.isEmpty(responseData)) { // 解密失败
            result.errno = -1;
        } else { // 解密成功
            // 执行基类的json解析处理。
            try {
                // errno is recomputed from the decrypted JSON, and data becomes the plain text
                // only when that errno is 0.
                result = parseResponse(responseData, result);
                if (result.errno == 0) {
                    result.data = responseData;
                }
            } catch (Exception e) {
                result.errno = -1;
            }
        }
    }

    @Override
    protected FormBody buildFormBody(HashMap<String, String> params,
                                     HttpResult result) {
        return super.buildFormBody(params, result);
    }

}
