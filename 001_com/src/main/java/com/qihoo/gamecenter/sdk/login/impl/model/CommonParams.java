package com.qihoo.gamecenter.sdk.login.impl.model;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/** Parameters every account request carries. */
public class CommonParams {
    public static Map<String, String> get(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", FileUtils.getSrc(context));
        params.put("sdkver", String.valueOf(FileUtils.getSdkVersion()));
        params.put("channel", FileUtils.getChannel(context));
        return params;
    }
}
