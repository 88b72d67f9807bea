/*
 * Base request pipeline. doRequest passes the URL parameters through the addCommonParams hook,
 * builds the URL through the buildUrl hook, picks GET or a POST form or multipart body, adds a
 * default User-Agent, then runs the OkHttp call either enqueued or on the calling thread.
 * Responses go through dispatchSuccess, which lets the onResponse2 hook fill the HttpResult and
 * then hands it to the callback, on the UI thread when the context is an Activity; failures go
 * through dispatchFailure, which also reports error stats. Headers, async, usePost and lastResult
 * persist on the instance across calls.
 */
package com.qihoo.http.request;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.common.constants.StatKeys;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.http.request.model.HttpCallback;
import com.qihoo.http.request.model.HttpResult;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 可以进行Http请求的顶层抽象父类
 */
public class HttpRequest {
	/**
	 * Static, so every HttpRequest and subclass shares one client and one disk cache.
	 */
	protected final static HttpClientProvider clientProvider = new HttpClientProvider();
	protected HashMap<String, String> headers = null; // 用来设置http头
	/**
	 * Nothing sets this back to true, so after setSynchronous or requestSync every later request
	 * on the instance also blocks.
	 */
	protected boolean async = true; // 是否异步
	/**
	 * Replaced at the start of each doRequest; the async callbacks read this field when they fire,
	 * so overlapping requests on one instance fill whichever result was created last.
	 */
	private HttpResult lastResult = null; // 最后一个Http请求的结果
	protected boolean sendPackageName = true;//是否需要在请求参数中加入包名
	private boolean usePost = false;

	/**
	 * 同步请求, 调用时需要确定是在线程中运行时使用此方法
	 *
	 * @param url
	 * @param urlParams
	 * @param postParams
	 * @param callback
	 * @return
	 */
	public boolean requestSync(@NonNull String url, HashMap<String, String> urlParams,
							   HashMap<String, String> postParams, final HttpCallback callback) {
		// The stats context is not an Activity, so the callback runs directly on the calling
		// thread before this returns.
		setSynchronous();
		return doRequest(StatsReporter.getContext(), url, urlParams, postParams, callback);
	}

	/**
	 * 指定为同步请求
	 */
	public void setSynchronous() {
		async = false;
	}

	/**
	 * post数据使用multipart表单提交，默认为普通表单
	 */
	public void setUsePost() {
		usePost = true;
	}

	/**
	 * 请求网络，响应会默认在UI线程中回调
	 *
	 * @param context
	 * @param url
	 * @param urlParams
	 * @param postParams
	 * @param callback
	 * @return
	 */
	public boolean requestActivity(@NonNull Activity context, @NonNull String url, HashMap<String, String> urlParams,
								   HashMap<String, String> postParams, HttpCallback callback) {

		// Returns false without calling the callback when the Activity is null or finishing.
		if (null == context || context.isFinishing()) {
			return false;
		}
		return doRequest(context, url, urlParams, postParams, callback);
	}

	/**
	 * 请求网络
	 *
	 * @param url
	 * @param urlParams
	 * @param postParams
	 * @param callback
	 * @return
	 */
	public boolean request(@NonNull String url, HashMap<String, String> urlParams,
						   HashMap<String, String> postParams, final HttpCallback callback) {
		return doRequest(StatsReporter.getContext(), url, urlParams, postParams, callback);
	}

	public void addHeader(String key, String value) {
		if (headers == null) {
			headers = new HashMap<>();
		}
		headers.put(key, value);
	}

	/**
	 * 未设置User-Agent时添加默认的User-Agent
	 * @param headers
	 * @return
	 */
	private HashMap<String, String> addUserAgent(HashMap<String, String> headers) {
		// The returned map is stored back into the headers field, so the User-Agent added here
		// persists for later requests; a User-Agent set through addHeader is kept.
		if (null == headers) {
			headers = new HashMap<String, String>();
		}
		// add userAgent
		String postUserAgent = FileUtils.getUserAgent(StatsReporter.getContext());
		if (!headers.containsKey("User-Agent")) {
			headers.put("User-Agent", postUserAgent);
		}
		return headers;
	}

	/**
	 * 获取最后一个Http请求的结果
	 *
	 * @return HttpResult
	 */
	public HttpResult getLastResult() {
		return lastResult;
	}

	/**
	 * 设置请求参数中是否加入包名
	 * @param sendPackageName
	 */
	public void setSendPackageName(boolean sendPackageName) {
		this.sendPackageName = sendPackageName;
	}

	protected boolean doRequest(@NonNull final Context context, @NonNull String url,
								HashMap<String, String> urlParams, HashMap<String, String> postParams,
								final HttpCallback callback) {
		// These early false returns never invoke the callback.
		if (null == context || TextUtils.isEmpty(url) || null == clientProvider.getClient()) {
			return false;
		}

		lastResult = new HttpResult();

		/*
		 * 1.	构造URL
		 */
		// Map数参数处理
		urlParams = addCommonParams(context, urlParams);
		// 构造url
		lastResult.url = buildUrl(context, url, urlParams, lastResult);
		LogUtils.log("httpUrl", "httpUrl = " + lastResult.url);
		// Subclass buildUrl returns null when signing fails, which stops the request here.
		if (null == lastResult.url || TextUtils.isEmpty(lastResult.url)) {
			return false;
		}

		/*
		 * 2. 构造request builder
		 */
		Request.Builder requestBuilder = new Request.Builder()
				.url(lastResult.url);
		// 处理post
		if (postParams != null && postParams.size() > 0) {
			RequestBody formBody;
			if (usePost) {
				formBody = buildMultipartBody(postParams, lastResult);
			} else {
				formBody = buildFormBody(postParams, lastResult);
			}
			requestBuilder.method("POST", formBody);
		} else {
			// 没有post数据
			requestBuilder.method("GET", null);
		}

		headers = addUserAgent(headers);

		if (null != headers && headers.size() > 0) {
			Headers requestHeaders = Headers.of(headers);
			// requestBuilder.headers replaces any headers already on the builder with the full
			// map.
			requestBuilder.headers(requestHeaders);
		}

		/*
		 * 3.	构造call，请求网络
		 */
		Call call = clientProvider.getClient().newCall(requestBuilder.build());
		if (async) { // 异步请求
			call.enqueue(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					dispatchFailure(context, lastResult, callback, e);
				}

				@Override
				public void onResponse(Call call, final Response response) throws IOException {
					dispatchSuccess(context, lastResult, callback, response);
				}
			});
		} else { // 同步请求
			boolean isRequestOk = false;
			try {
				// isRequestOk separates failures of execute itself, which go to dispatchFailure,
				// from IOExceptions thrown after a response arrived, which are swallowed without
				// any callback.
				final Response response = call.execute();
				isRequestOk = true;
				if (null == response) {
					dispatchFailure(context, lastResult, callback, null);
				} else {
					dispatchSuccess(context, lastResult, callback, response);
				}
			} catch (IOException e) {
				if (!isRequestOk) {
					dispatchFailure(context, lastResult, callback, e);
				}
			}

		}

		// True only means the call was issued; the outcome arrives through the callback.
		return true;
	}

	/**
	 * onResponse2 runs before the finally closes the response, so the body must be consumed there;
	 * with a null callback the response is closed unread.
	 */
	private void dispatchSuccess(@NonNull final Context context, @NonNull final HttpResult result, final HttpCallback callback, Response response) throws IOException {
		try {
			if (null == callback) {
				return;
			}
			onResponse2(context, response, result);
		} finally {
			response.close();
		}
		// With a finishing Activity the result is dropped; for other contexts an async callback
		// runs on the OkHttp worker thread.
		if (context instanceof Activity) { // 是否运行在UI线程中
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		} else { // 没有跳到UI线程中
			callback.onResult(result);
		}
	}

	private void dispatchFailure(@NonNull final Context context, @NonNull final HttpResult result, final HttpCallback callback, IOException e) {
		if (null == result) {
			return;
		}
		if (null == context) {
			return;
		}
		// e is null when a synchronous execute returned null.
		result.exception = e;
		// Reports only exceptions with a message and only when FileUtils.shouldReportError allows;
		// any failure while reporting is ignored.
		if ((null != e) && (!TextUtils.isEmpty(e.getMessage())) && FileUtils.shouldReportError(context)) {
			try {
				HashMap<String , String> callmap = new HashMap<String ,String>();
				callmap.put("errurl",result.url);
				callmap.put("errmsg",e.getMessage());
				StatsReporter.report(context, StatKeys.HTTP_ERROR,callmap);
				LogUtils.log("654okhttp", "OKhttp 错误上报【" + result.url + "】ERROR【" + e.getMessage() + "】");
			}catch (Exception exception){

			}
		}

		if (null == callback) {
			return;
		}
		if (context instanceof Activity) { // 是否运行在UI线程中
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		} else { // 没有跳到UI线程中
			callback.onResult(result);
		}
	}

	/*
	 * 子类重写的方法
	 */

	/**
	 * 构造URL(get)
	 *
	 * @param context
	 * @param url
	 * @param params
	 * @param result  httpResult，
	 * @return url
	 */
	protected String buildUrl(Context context, String url,
							  HashMap<String, String> params, HttpResult result) {
		// Parameters are appended directly after url with no '?' inserted, so the url is expected
		// to end with one.
		String ret = url;
		if (null == context || TextUtils.isEmpty(url)) {
			return ret;
		}

		if (null == params || params.size() <= 0) {
			return ret;
		}

		StringBuilder builder = new StringBuilder();
		builder.append(url);

		String key, value;
		int index = 0;
		int size = params.size();
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			// index counts skipped entries too, so if the last entry iterated has an empty key or
			// value, the URL ends in a stray '&', for example "…?a=1&".
			index++; // 当前添加的参数计数
			Map.Entry<String, String> entry = iter.next();
			if (null == entry) {
				continue;
			}

			key = entry.getKey();
			value = entry.getValue();

			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				continue;
			}

			// The single-argument URLEncoder.encode form-encodes, turning a space into '+'.
			builder.append(URLEncoder.encode(key) + "="
					+ URLEncoder.encode(value));

			if (index < size) { // 不是最后一个参数，分隔
				builder.append("&");
			}
		}

		ret = builder.toString();

		return ret;
	}

	protected FormBody buildFormBody(HashMap<String, String> params,
									 HttpResult result) {
		FormBody formBody = null;
		if (null == params || params.size() <= 0 || null == result) {
			return formBody;
		}

		FormBody.Builder formBuilder = new FormBody.Builder();

		String key, value;
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {

			Map.Entry<String, String> entry = iter.next();
			if (null == entry) {
				continue;
			}

			key = entry.getKey();
			value = entry.getValue();

			// Entries with an empty key or value are left out of the body.
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				continue;
			}

			formBuilder.add(key, value);

		}
		formBody = formBuilder.build();
		return formBody;
	}

	protected MultipartBody buildMultipartBody(HashMap<String, String> params,
											   HttpResult result) {
		MultipartBody multipartBody = null;
		if (null == params || params.size() <= 0 || null == result) {
			return multipartBody;
		}

		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		String key, values;
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			if (null == entry) {
				continue;
			}
			key = entry.getKey();
			values = entry.getValue();

			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(values)) {
				continue;
			}
			multipartBuilder.addFormDataPart(key, values);
		}
		multipartBody = multipartBuilder.build();
		return multipartBody;
	}

	/**
	 * Hook for subclasses to fill result from the response before the callback; the base leaves
	 * result.data unset.
	 */
	protected void onResponse2(@NonNull Context context, Response response,
							   HttpResult result) {
	}

	/**
	 * Hook for adding query parameters; the base returns the map unchanged, possibly null.
	 */
	protected HashMap<String, String> addCommonParams(Context context,
													  HashMap<String, String> params) {
		return params;
	}

}
