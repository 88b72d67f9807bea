package com.qihoo.gamecenter.sdk.login.impl.realname;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.login.realname.RealNameResult;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

public class SdkHelper {
    /** The server's answer: its text, its JSON and errno as status (-1 when absent). */
    public static RealNameResult parseResult(String tag, Context context, String response, String url) {
        RealNameResult result = new RealNameResult();
        result.text = response;
        result.fallbackText = response;
        try {
            result.json = new JSONObject(response);
            result.status = result.json.optInt("errno", -1);
        } catch (Exception e) {
            LogUtils.debug(tag, "not json: ", url);
        }
        return result;
    }

    public static String getSdkVersion() {
        return Matrix.VERSION_NAME;
    }
}
