package com.ws.gc.sdk.one;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.ws.gc.sdk.one.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Java side of the game-center bridge for Unity: the activity Unity runs in, the main thread,
 * and the answers to Unity, sent as one JSON message to the callback object and method that the
 * init JSON names ({"biz", "result": "success"|"error", "data" or the error fields}).
 */
public class OneSdkUnityBridge {
	private static final String TAG = "OneSdkUnityBridge";
	private static OneSdkUnityBridge s_instance = null;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Activity mActivity = null;
	private String mUnityObject = "";
	private String mUnityMethod = "";

	public static synchronized OneSdkUnityBridge getInstance() {
		if (s_instance == null) {
			s_instance = new OneSdkUnityBridge();
		}
		return s_instance;
	}

	/** Takes the activity Unity runs in. */
	public void init() {
		mActivity = UnityPlayer.currentActivity;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public Activity getActivity() {
		return mActivity != null ? mActivity : UnityPlayer.currentActivity;
	}

	public Application getApplication() {
		Activity act = getActivity();
		return act == null ? null : act.getApplication();
	}

	public Context getContext() {
		Activity act = getActivity();
		return act == null ? null : act;
	}

	public void setCallback(String unityObject, String unityMethod) {
		mUnityObject = unityObject;
		mUnityMethod = unityMethod;
	}

	public void reportSuccess(String biz) {
		send(message(biz, "success"));
	}

	public void reportData(String biz, String dataJson) {
		JSONObject msg = message(biz, "success");
		try {
			msg.put("data", new JSONObject(dataJson));
		} catch (JSONException e) {
			try {
				msg.put("data", dataJson);
			} catch (JSONException ignored) {
				// a String value always fits
			}
		}
		send(msg);
	}

	public void reportError(String biz, String errType, String errCode, String errData, String errMsg) {
		JSONObject msg = message(biz, "error");
		try {
			msg.put("error_type", errType);
			msg.put("error_code", errCode == null ? "" : errCode);
			msg.put("error_data", errData == null ? "" : errData);
			msg.put("error_msg", errMsg == null ? "" : errMsg);
		} catch (JSONException ignored) {
			// String values always fit
		}
		send(msg);
	}

	private static JSONObject message(String biz, String result) {
		JSONObject msg = new JSONObject();
		try {
			msg.put("biz", biz == null ? "" : biz);
			msg.put("result", result);
		} catch (JSONException ignored) {
			// String values always fit
		}
		return msg;
	}

	private void send(JSONObject msg) {
		LogUtil.logDebug(TAG, mUnityObject + "." + mUnityMethod + " <- " + msg);
		UnityPlayer.UnitySendMessage(mUnityObject, mUnityMethod, msg.toString());
	}
}
