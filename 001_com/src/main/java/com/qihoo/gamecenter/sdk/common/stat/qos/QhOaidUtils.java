/*
 * Obtains the device's OAID and M2 identifiers for statistics and caches them in static fields.
 * asyncOaid initialises LDSdk and, when the cached OAID is missing or short, requests it
 * asynchronously, storing the callback's value in sQoaid and saving it through OaidStorage.
 * getOaidFromSdk and getQdasM2 use a provider registered on DeviceIdHolder when one exists and
 * otherwise the cached fields, so getOaidFromSdk returns whatever sQoaid holds until the callback
 * has run.
 */
package com.qihoo.gamecenter.sdk.common.stat.qos;

import sdk.device.ids.provider.holder.DeviceIdHolder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.gamecenter.debug.QhSdkToggle;
import com.qihoo.gamecenter.sdk.common.stat.SdkConfig;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.OaidStorage;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo360.ld.sdk.DeviceIdCallback;
import com.qihoo360.ld.sdk.DeviceIdInfo;
import com.qihoo360.ld.sdk.LDConfig;
import com.qihoo360.ld.sdk.LDSdk;

public class QhOaidUtils {
	
	private static final String TAG = "QhOaidUtils";

	public static String sQoaid;
	
	/**
	 * Starts empty so getQdasM2 fetches once from QHStatAgent and reuses the result; an empty
	 * fetch is retried on the next call.
	 */
	public static String sQdasM2 = "";
	
	public static void asyncOaid(final Context context){		
		LogUtils.log(TAG, "oaid start");
		try {
			init(context);
			LogUtils.log(TAG, "oaid value:" + sQoaid);
			// Values of four characters or fewer count as unusable and trigger a new request;
			// longer values skip it.
			if (TextUtils.isEmpty(sQoaid) || sQoaid.length() <= 4) {
				LogUtils.log(TAG, "oaid 6.0 start");
				// The request is made only on API 23 (M) and above; older releases leave sQoaid
				// unchanged.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					LogUtils.log(TAG, "QosSdk.getDeviceIdsAsync start");
					LDSdk.getOAID(new DeviceIdCallback() {
						@Override
						public void onValue(DeviceIdInfo deviceIdInfo) {
							LogUtils.log(TAG, "QosSdk.getDeviceIdsAsync end:" + deviceIdInfo);
							if (deviceIdInfo == null
									|| TextUtils.isEmpty(deviceIdInfo.getOAID())) {
								return;
							}
							// Only a non-empty value overwrites sQoaid, so an earlier value
							// survives a failed lookup.
							sQoaid = deviceIdInfo.getOAID();
							if (!TextUtils.isEmpty(sQoaid)) {
								OaidStorage.save(context, sQoaid);
							}
						}
					});
				} else {
					LogUtils.log(TAG, "6.0以下 return");
				}
			}
		} catch (Throwable e) {
			LogUtils.log(TAG, "asyncOaid wrong");
			LogUtils.log(TAG, "asyncOaid wrong:" + e.toString());
		}
	}
	
	public static String getOaidFromSdk() {
		String oaid = null;
		LogUtils.log(TAG, "getOaidFromSdk start");
		if(DeviceIdHolder.getInstance().provider == null) {
			try {
	            LogUtils.log(TAG, "getOaidFromSdk 111:" + sQoaid);
	            oaid = sQoaid;
            } catch (Exception e) {
            	e.printStackTrace();
                LogUtils.log(TAG, "getOaidFromSdk 444444");
            }
		} else {
			LogUtils.log(TAG, "getOaidFromSdk 2222:");
			oaid = DeviceIdHolder.getInstance().provider.getOaid();
			LogUtils.log(TAG, "getOaidFromSdk 3333:" + oaid);
		}
		return oaid;
	}
	
	public static String getQdasM2(Context context) {
		String m2 = null;
		if(DeviceIdHolder.getInstance().provider == null) {
			try {
				if(TextUtils.isEmpty(sQdasM2)){
					sQdasM2 = QHStatAgent.getM2(context);
				}
				m2 = sQdasM2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			m2 = DeviceIdHolder.getInstance().provider.getQdasM2();
		}
		return m2;
	}
	
    /**
     * Called at the start of every asyncOaid call, so LDSdk is configured again with the SdkConfig
     * app key, logging on when the debug toggle allows it.
     */
    public static void init(Context context) {
    	LDConfig config = new LDConfig()
                .setAppkey(SdkConfig.appKey);
    	if (QhSdkToggle.getInstance().isLog()) {
    		config.enableLog();
    	}
    	LDSdk.init(context, config);
    }

}
