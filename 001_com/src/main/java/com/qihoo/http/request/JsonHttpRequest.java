/*
 * Adds the JSON layer to HttpRequest. Before sending, addCommonParams fills the URL parameter map
 * with device, app, network, account and plugin fields. After a response, onResponse2 reads the
 * whole body into result.data and parseResponse sets errno and errmsg from the JSON, a method
 * subclasses reuse to re-parse decrypted text.
 */
package com.qihoo.http.request;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.common.stat.qos.QhOaidUtils;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.http.request.model.HttpResult;

import java.util.HashMap;

import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 可自动处理的http请求
 * 1、可以检测json错误
 * 2、appkey、nt、sdk version等公共参数会自动添加
 */
public class JsonHttpRequest extends HttpRequest {

	public JsonHttpRequest() {
		super();
	}

	@Override
	protected void onResponse2(@NonNull Context context, Response response,
							   HttpResult result) {
		super.onResponse2(context, response, result);

		if (null == response || null == result) {
			return;
		}
		try {
			ResponseBody responseBody = response.body();
			if (null == responseBody) {
				return;
			}
			// The body is read here because dispatchSuccess closes the response right after this
			// hook; a read failure sets errno -1 and skips parsing.
			result.data = responseBody.string();
		} catch (Exception e) {
			result.errno = -1;
			return;
		}

		parseResponse(result.data, result);

	}

	protected HttpResult parseResponse(@NonNull String responseData, @NonNull HttpResult result) {
		if (null == result || TextUtils.isEmpty(responseData)){
			return result;
		}
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			// A missing errno counts as success: {"data":1} gives 0, {"errno":5,"errmsg":"x"}
			// gives 5 and "x", and non-JSON text gives -1, which is the state that triggers
			// decryption in the signed subclasses.
			result.errno = jsonObject.optInt("errno", 0);
			if (result.errno != 0) {
				result.errmsg = jsonObject.optString("errmsg");
			}
		} catch (Exception e) {
			result.errno = -1;
		}
		return result;
	}

	@Override
	public void setSendPackageName(boolean sendPackageName) {
		super.setSendPackageName(sendPackageName);
	}

	@Override
	protected HashMap<String, String> addCommonParams(Context context,
													  HashMap<String, String> params) {
		// When params is non-null the caller's map is modified in place, so its entries persist if
		// the same map is reused.
		params = super.addCommonParams(context, params);
		if (null == context) {
			return params;
		}
		if (null == params) {
			params = new HashMap<String, String>();
		}

		// add m1、m2
		try {
			params.put("m1", FileUtils.getM1(context));
			params.put("m2", FileUtils.getM2(context));
		} catch (Throwable e) {

		}

		//add qdas_m2
		try {
			String qdasM2 = QhOaidUtils.getQdasM2(context);
			LogUtils.log("qh_oaid", "33qdasM2=", qdasM2);
			String oaid = QhOaidUtils.getOaidFromSdk();
			LogUtils.log("qh_oaid", "33oaid=", oaid);

			String param = "";
			if (!TextUtils.isEmpty(qdasM2)) {
				param = qdasM2;
			}
			// qdas_m2 and oaid are sent as empty strings when unavailable, unless the lookups
			// throw.
			params.put("qdas_m2", param);

			String oaidParam = "";
			if (!TextUtils.isEmpty(oaid)) {
				oaidParam = oaid;
			}
			params.put("oaid", oaidParam);

		} catch (Exception e) {

		}

		// add nt;
		params.put("nt", String.valueOf(FileUtils.getNetworkType(context)));
		// add appid;
		params.put("appid", String.valueOf(FileUtils.getAppId(context)));
		// add appkey;
		params.put("appkey", FileUtils.getAppKey(context));
		// add sdkver
		params.put("sdkver", "" + FileUtils.getSdkVersion());

		if (sendPackageName) {
			// add pgname
			params.put("pname", context.getPackageName());
		}
		// add os
		params.put("os", Build.VERSION.RELEASE);
		// add model
		params.put("model", Build.MODEL);

		// add channel
		params.put("channel", FileUtils.getChannel(StatsReporter.getContext()));

		//add qid
		if (!TextUtils.isEmpty(LoginCookieUtils.getQid())) {
			params.put("qid", LoginCookieUtils.getQid());
		}
		// Plugin fields are added only when both the id and version differ from -1.
		if (StatsReporter.getPluginId() != -1 && StatsReporter.getPluginVersion() != -1){
			try {
				params.put("pluginid", String.valueOf(StatsReporter.getPluginId()));
				params.put("pluginversion", String.valueOf(StatsReporter.getPluginVersion()));
			} catch (Throwable e) {

			}
		}

		return params;
	}

}
