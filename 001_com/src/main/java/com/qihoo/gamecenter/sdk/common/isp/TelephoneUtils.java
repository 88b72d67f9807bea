/*
 * Sorts the device's mobile operator into one of the SIM_* int codes and reports SIM,
 * airplane-mode, Wi-Fi and mobile-data state. In isReadySim, a ready SIM with a non-empty operator
 * code and the mobile-data switch on are required before getCurMobileOperatorName runs. That
 * method tries the SIM operator code first and falls back to the registered network operator code.
 * Both lookups match the operator string against fixed code groups and return -1 for anything
 * unmatched. Hidden framework methods are reached by reflection, so those helpers return -1 or
 * false when the call cannot be made.
 */
package com.qihoo.gamecenter.sdk.common.isp;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.utils.LogUtils;

import java.lang.reflect.Method;

public class TelephoneUtils {
    /**
     * Operator code strings as returned by TelephonyManager.getSimOperator and getNetworkOperator;
     * each group maps to one SIM_* result below.
     */
    private static final String CHINA_MOBILE_46000 = "46000";
    private static final String CHINA_MOBILE_46002 = "46002";
    private static final String CHINA_MOBILE_46004 = "46004";
    private static final String CHINA_MOBILE_46007 = "46007";
    private static final String CHINA_TELECOM_46003 = "46003";
    private static final String CHINA_TELECOM_46005 = "46005";
    private static final String CHINA_TELECOM_46011 = "46011";
    private static final String CHINA_UNICOM_46001 = "46001";
    private static final String CHINA_UNICOM_46006 = "46006";
    private static final String CHINA_UNICOM_46009 = "46009";
    /**
     * Results of isReadySim and the operator lookups; -1 covers an unmatched code, a SIM that is
     * not ready, data switched off, or an exception.
     */
    public static final int SIM_CHINA_MOBILE = 0;
    public static final int SIM_CHINA_UNICOM = 1;
    public static final int SIM_CT_ACCOUNT = 2;
    public static final int SIM_OTHER_OR_UNKOWN = -1;
    public static final String TAG = "TelephoneUtils";

    /**
     * Prefers the SIM's code and reads the network code only when that gives -1, e.g. a SIM code
     * of "46001" returns SIM_CHINA_UNICOM (1) without consulting the network; any exception from
     * either lookup yields -1 instead of propagating.
     */
    private static int getCurMobileOperatorName(Context context) {
    	int ispType = SIM_OTHER_OR_UNKOWN;
    	try {
            ispType = getMobileOperatorNameByGPRS(context);
            if(ispType == SIM_OTHER_OR_UNKOWN){
            	ispType = getMobileOperatorNameByDial(context);
            }
        } catch (Exception e) {}
        return ispType;
    }

    private static int getMobileOperatorNameByDial(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        // The network operator describes the currently registered network, so it can differ from
        // the SIM's code; an empty string matches no group and ends at -1.
        String networkOperator = tm.getNetworkOperator();
        String info = "getNetworkOperator networkOperator:" + networkOperator + "," + tm.getNetworkOperatorName() + "," + tm.getNetworkCountryIso();
        LogUtils.log("TelephoneUtils", info);
        if (networkOperator != null) {
            if (networkOperator.equals(CHINA_MOBILE_46000)
                    || networkOperator.equals(CHINA_MOBILE_46002)
                    || networkOperator.equals(CHINA_MOBILE_46004)
                    || networkOperator.equals(CHINA_MOBILE_46007)) {
            	LogUtils.log("TelephoneUtils", "中国移动");
                return SIM_CHINA_MOBILE;
            } else if (networkOperator.equals(CHINA_UNICOM_46001)
                    || networkOperator.equals(CHINA_UNICOM_46006)
                    || networkOperator.equals(CHINA_UNICOM_46009)) {
            	LogUtils.log("TelephoneUtils", "中国联通");
                return SIM_CHINA_UNICOM;
            } else if (networkOperator.equals(CHINA_TELECOM_46003)
                    || networkOperator.equals(CHINA_TELECOM_46005)
                    || networkOperator.equals(CHINA_TELECOM_46011)) {
            	LogUtils.log("TelephoneUtils", "中国电信");
                return SIM_CT_ACCOUNT;
            } else if (networkOperator.equals("46020")) {
            	LogUtils.log("TelephoneUtils", "中国铁通");
                return SIM_OTHER_OR_UNKOWN;
            }
        }
        return SIM_OTHER_OR_UNKOWN;
    }

    private static int getMobileOperatorNameByGPRS(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        // An empty SIM operator string matches no group, so the caller then falls back to the
        // network lookup.
        String operator = tm.getSimOperator();
        String info = "getSimOperator operator:" + operator + "," + tm.getSimOperatorName() + "," + tm.getSimCountryIso();
        LogUtils.log("TelephoneUtils", info);
        if (operator != null) {
            if (operator.equals(CHINA_MOBILE_46000)
                    || operator.equals(CHINA_MOBILE_46002)
                    || operator.equals(CHINA_MOBILE_46004)
                    || operator.equals(CHINA_MOBILE_46007)) {
            	LogUtils.log("TelephoneUtils", "中国移动");
                return SIM_CHINA_MOBILE;
            } else if (operator.equals(CHINA_UNICOM_46001)
                    || operator.equals(CHINA_UNICOM_46006)
                    || operator.equals(CHINA_UNICOM_46009)) {
            	LogUtils.log("TelephoneUtils", "中国联通");
                return SIM_CHINA_UNICOM;
            } else if (operator.equals(CHINA_TELECOM_46003)
                    || operator.equals(CHINA_TELECOM_46005)
                    || operator.equals(CHINA_TELECOM_46011)) {
            	LogUtils.log("TelephoneUtils", "中国电信");
                return SIM_CT_ACCOUNT;
            } else if (operator.equals("46020")) {
            	LogUtils.log("TelephoneUtils", "中国铁通");
                return SIM_OTHER_OR_UNKOWN;
            }
        }
        return SIM_OTHER_OR_UNKOWN;
    }

    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    public static int getSimGprsState(Context context, int slotId) {
        int gprsState = -1;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            Class<TelephonyManager> clazz = TelephonyManager.class;
            Method method = clazz.getDeclaredMethod("getDataNetworkType", new Class[] {
                Integer.TYPE
            });
            // Needed because getDeclaredMethod can return a non-public method, which would
            // otherwise fail on invoke.
            method.setAccessible(true);
            gprsState = ((Integer) method.invoke(tm, new Object[] {
                slotId
            })).intValue();
        } catch (Exception e) {
        	LogUtils.log("TelephoneUtils", "getSimGprsState e:" + e.toString());
        }
        return gprsState;
    }

    /**
     * Needs both a non-empty SIM operator code and SIM_STATE_READY; an empty code returns false
     * before the SIM state is read.
     */
    public static boolean hasSim(Context context) {
        boolean hasSim = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        String info = "hasSim operator：" + operator + "," + telephonyManager.getSimOperatorName() + "," + telephonyManager.getSimCountryIso();
        LogUtils.log("TelephoneUtils", info);
        if (TextUtils.isEmpty(operator)) {
        	return false;
        }
        
        int simState = telephonyManager.getSimState();
        String info2 = "simState：" + simState;
        LogUtils.log("TelephoneUtils", info2);
        if (TelephonyManager.SIM_STATE_READY == simState) {
            hasSim = true;
        }else{
        	LogUtils.log("TelephoneUtils", "simState false");
        }

        return hasSim;
    }

	@SuppressLint("NewApi")
	public static boolean isAirModeOn(Context context) {
		LogUtils.log(TAG, "isAirModeOn START");
		boolean isAirModeOn = false;
		if (context == null) {
			return isAirModeOn;
		}
		try {
			ContentResolver contentResolver = context.getContentResolver();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				isAirModeOn = (Settings.System.getInt(contentResolver,
						Settings.System.AIRPLANE_MODE_ON, 0) == 0 ? false
						: true);
			} else {
				isAirModeOn = (Settings.Global.getInt(contentResolver,
						Settings.Global.AIRPLANE_MODE_ON, 0) == 0 ? false : true);
			}
		} catch (Exception e) {
			LogUtils.log(TAG, "isAirModeOn e:"+e.toString());
		}
		return isAirModeOn;
	}

    /**
     * True only when the active network is Wi-Fi and the mobile-data switch is also on; it does
     * not require mobile data to be the active network.
     */
    public static boolean isAllEnable(Context context) {
        return isWiFiEnable(context) && isMobileEnableReflex(context);
    }

    @Deprecated
    public static boolean isMobileEnable(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		LogUtils.log(TAG, "isMobileEnable start:" + cm);
		boolean isMobile = false;
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			LogUtils.log(TAG, "isMobileEnable info:" + info);
			if (info != null && info.isAvailable()
					&& info.getType() == ConnectivityManager.TYPE_MOBILE) {
				isMobile = true;
			}
		}
		return isMobile;
	}
    
    /**
     * Reads the mobile-data switch through ConnectivityManager's getMobileDataEnabled via
     * reflection; when the lookup or call fails it returns false, indistinguishable from data
     * being off.
     */
    public static boolean isMobileEnableReflex(Context context){
    	boolean mobileDataEnabled = false;
    	try { 
    		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
    		Class<ConnectivityManager> cmClass = ConnectivityManager.class; 
    		Method method = cmClass.getDeclaredMethod("getMobileDataEnabled"); 
    		method.setAccessible(true);
    		mobileDataEnabled = (Boolean)method.invoke(cm); 
    	} catch (Exception e) { 
    		e.printStackTrace();
    	} 
    	return mobileDataEnabled; 
    }
    
    /**
     * Returns a SIM_* operator code: a ready SIM with code "46000" and data on gives
     * SIM_CHINA_MOBILE (0), while the same SIM with data off gives -1.
     */
    public static int isReadySim(Context context) {
        int ispType = SIM_OTHER_OR_UNKOWN;
        if (hasSim(context)) {
        	if (isMobileEnableReflex(context)) {
        		ispType = getCurMobileOperatorName(context);
        	}
        }
        return ispType;
    }

    /**
     * False for a null ConnectivityManager, no active network, or an active network that is not an
     * available TYPE_WIFI one.
     */
    public static boolean isWiFiEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWiFi = false;
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()
					&& (info.getType() == ConnectivityManager.TYPE_WIFI)) {
				isWiFi = true;
			}
		}
		return isWiFi;
	}
    
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    public static int getSimGprsState(Context context) {
        int gprsState = -1;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            Class<TelephonyManager> clazz = TelephonyManager.class;
            Method method = clazz.getDeclaredMethod("getDataNetworkType", new Class[] {
            });
            method.setAccessible(true);
            gprsState = ((Integer) method.invoke(tm, new Object[] {
            })).intValue();
        } catch (Exception e) {
        	LogUtils.log("TelephoneUtils", "getSimGprsState e:" + e.toString());
        }
        return gprsState;
    }
}
