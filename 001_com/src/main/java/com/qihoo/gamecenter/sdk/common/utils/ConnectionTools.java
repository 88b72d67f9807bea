/*
 * Queries and changes device connectivity. Mobile data is read and toggled by reflection, through
 * hidden ConnectivityManager methods or, on API 8 and lower, through the internal telephony
 * object. Wi-Fi goes through WifiManager, airplane mode through global settings, and connection
 * state through NetworkInfo. setMobileDataEnabledSafely wraps the reflective toggle and, if it
 * throws, opens a data settings screen chosen by device model or maker. No state is kept between
 * calls, and each method fetches its system service again.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;

public class ConnectionTools {
	private static final String TAG = "ConnectionTools";

	/**
	 * 设置移动网络，失败时弹出设置界面
	 * 
	 * @return 设置失败时返回 true
	 */
	public static boolean setMobileDataEnabledSafely(Context context,
			boolean enabled) {
		// isFailed becomes false only if setMobileDataEnabled returns normally. The finally block
		// then opens the settings screen on every failure path before the result is returned.
		boolean isFailed = true;
		try {
			setMobileDataEnabled(context, enabled);
			isFailed = false;
		} catch (Exception e) {
			LogUtils.debugWithDetail(TAG, "setGPRSEnabled Exception", e.toString());
		} finally {
			if (isFailed) {

				openDataSettings(context);
			}
		}
		return isFailed;
	}

	private static Object getTelephonyObject(Context context)
			throws ClassNotFoundException, SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		// ReflectUtils calls getITelephony on TelephonyManager with null parameter types and
		// arguments. Reflection errors propagate to the caller.
		Object obj = ReflectUtils.invokeMethod(
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE),
				"getITelephony", null, null);
		return obj;

	}

	/**
	 * 设置网络状态
	 */
	private static void setMobileDataEnabled(Context context, boolean enable)
			throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When the current state already matches the request, nothing is invoked, so an unchanged
		// request never touches the hidden methods.
		boolean status = isMobileDataEnabled(cm);
		if (status != enable) {
			// Above API 8 the hidden ConnectivityManager.setMobileDataEnabled(boolean) is used. On
			// API 8 and lower, the "default" APN type is toggled first and then data connectivity.
			// If no telephony object is returned, nothing happens and no exception is raised.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				ReflectUtils.invokeMethod(cm, "setMobileDataEnabled",
						new Class[] { boolean.class },
						new Object[] { Boolean.valueOf(enable) });
			} else {
				Object telephonyObj = getTelephonyObject(context);
				if (telephonyObj != null) {
					if (!enable) {
						ReflectUtils.invokeMethod(telephonyObj, "disableApnType",
								new Class[] { String.class },
								new Object[] { "default" });
						// ITelephony
						ReflectUtils.invokeMethod(telephonyObj, "disableDataConnectivity",
								new Class[0], new Object[0]);

					} else {
						ReflectUtils.invokeMethod(telephonyObj, "enableApnType",
								new Class[] { String.class },
								new Object[] { "default" });
						ReflectUtils.invokeMethod(telephonyObj, "enableDataConnectivity",
								new Class[0], new Object[0]);
					}
				}
			}
		}
	}

	/**
	 * 设置wifi连接状态
	 * 
	 * @return 原始状态
	 */
	public static boolean toggleWifi(Context context, boolean enable) {
		// Returns the state before the change, and setWifiEnabled is called only when it differs.
		// For example, with Wi-Fi on and enable false, status is true and !enable is true, so
		// Wi-Fi is turned off and true is returned.
		boolean status = isWifiEnabled2(context);
		if (status == !enable) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(enable);
		}
		return status;
	}

	/**
	 * 读取飞行模式状态
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// Settings.Global needs API 17. Only the string "1" counts as on, and a null or "0" value
		// reads as off.
		String status = Settings.Global.getString(context.getContentResolver(),
				"airplane_mode_on");
		return "1".equals(status);
	}

	/**
	 * GPRS是否启用
	 */
	public static boolean isGprsEnabled(Context context) {
		try {
			// Any reflection failure is logged and reported as disabled instead of thrown.
			return isMobileDataOn(context);
		} catch (Exception e) {
			LogUtils.debugWithDetail(TAG, "isGPRSEnabled Exception", e.toString());
		}
		return false;
	}

	/**
	 * 获取移动数据开关状态
	 */
	private static boolean isMobileDataOn(Context context) throws Exception {
		boolean status = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		status = isMobileDataEnabled(cm);
		return status;
	}

	/**
	 * 判断网络是否有连接的
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true as soon as any interface is connected or connecting. A null manager, a null
		// array or any Throwable gives false.
		boolean isConnected = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				isConnected = false;
			} else {

				NetworkInfo[] infos = connectivity.getAllNetworkInfo();

				if (infos != null) {
					for (NetworkInfo info : infos) {
						if (info.isConnectedOrConnecting()) {
							return true;
						}
					}
				}
			}
		} catch (Throwable e) {
			return false;
		}
		return isConnected;
	}

	/**
	 * 检测当前网络是否可用
	 */
	public static final boolean isNetworkConnectedActive(Context context) {
		// Stricter than isNetworkConnected: only the active network counts, and it must be both
		// connected and in the CONNECTED state.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断WIFI是否已连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager1 = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Checks the Wi-Fi-type NetworkInfo specifically, whatever network is active.
		return connectivityManager1.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).isConnected();
	}

	/**
	 * 判断wifi是否启用
	 */
	public static boolean isWifiEnabled2(Context context) {
		boolean status = false;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reports whether the Wi-Fi radio is switched on, not whether it is connected.
		status = wifiManager.isWifiEnabled();
		return status;
	}

	/**
	 * 跳转到系统数据流量设置页面
	 * 
	 * @param context
	 *            上下文对象
	 */
	private static void openDataSettings(Context context) {
		// battery holds the package name and then the activity class name. The model check runs
		// before the manufacturer check, and all other devices get the phone settings activity.
		String[] battery = new String[2];

		String ROM = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		if (ROM.equalsIgnoreCase("ME525") || ROM.equalsIgnoreCase("MB525")) {
			battery[0] = "com.motorola.blur.datamanager.app";
			battery[1] = "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity";
		} else if (manufacturer.equalsIgnoreCase("HTC")) {
			battery[0] = "com.android.settings";
			battery[1] = "com.android.settings.WirelessSettings";
		} else {
			battery[0] = "com.android.phone";
			battery[1] = "com.android.phone.Settings";
		}

		try {
			Intent mIntent = new Intent(Intent.ACTION_VIEW);
			mIntent.setClassName(battery[0], battery[1]);

			// A null context starts nothing. A launch failure, such as a missing activity, is
			// logged and not thrown.
			if (context != null) {
				context.startActivity(mIntent);
			}
		} catch (Throwable t) {
			LogUtils.error(TAG, t.toString());
		}

	}

	/**
	 * 获取wifi状态
	 */
	public static int getWifiState2(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returns one of the WifiManager.WIFI_STATE_* constants.
		return wifiManager.getWifiState();
	}

	/**
	 * 获取移动数据开关状态
	 */
	private static boolean isMobileDataEnabled(ConnectivityManager cm)
			throws Exception {
		boolean status = false;

		// The hidden getter is called reflectively. A null or false result reads as disabled, and
		// reflection failures propagate to callers.
		Boolean obj = (Boolean) ReflectUtils.invokeMethod(cm, "getMobileDataEnabled",
				new Class[0], new Object[0]);

		if ((obj != null) && (obj.booleanValue() == true)) {
			status = true;
		}

		return status;
	}

	/**
	 * 获取活动网络类型名称
	 */
	public static String getActiveNetworkType(Context context) {
		String type = null;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
			// A "wifi" type name is returned lower-cased as is. Any other type is replaced by the
			// network's lower-cased extra info. A null active network or null extra info throws,
			// and the catch returns null.
			type = activeInfo.getTypeName().toLowerCase();
			if (!type.equalsIgnoreCase("wifi")) {
				type = activeInfo.getExtraInfo().toLowerCase();
			}
		} catch (Exception e) {
			type = null;
		}
		return type;
	}

}
