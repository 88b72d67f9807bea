/*
 * Stores the floating icon's settings and many per-feature flags in one private SharedPreferences
 * file, using static getters and setters. Most methods open that file from the given Context, then
 * read or write a single key, so the file is the only state they share. Many keys join a prefix
 * constant with a value from the caller; the red point, personal, live, message, service, paysale
 * and gift keys also append LoginCookieUtils.getQid(), which keeps those flags separate for each
 * value it returns. The daily reminder key contains the current date, and the auto-login pair goes
 * through SettingsStore instead of this file.
 */
package com.qihoo.gamecenter.sdk.suspend.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.qihoo.gamecenter.sdk.login.realname.SettingsStore;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;

import java.util.Calendar;
import java.util.Date;

@SuppressLint({"WorldReadableFiles", "InlinedApi", "WorldWriteableFiles"})
public class FloatSettings {
	// Common start for the key constants below. The literal keys used by the hongbao, wukong,
	// flash, setting, bbs, menu and image methods do not begin with it, so they follow a different
	// naming pattern in the same file.
	public static final String KEY_PREFIX = "qlocal_";
	// Every method here opens this one file, except the auto-login pair. Changing the name would
	// leave values written under the old name unreachable.
	private static final String PREF_FILE_NAME = KEY_PREFIX + "float_sdk_share_preference";
	//是否常驻显示浮标
	private static final String KEY_IS_SHOW_FLOAT= KEY_PREFIX + "flag_is_show_float";
	//个人中心相关
	private static final String KEY_PERSONAL_PREFIX = KEY_PREFIX + "float_personal_";
	//直播相关
	private static final String KEY_LIVE_PREFIX = KEY_PREFIX + "float_live_";
	//红点相关
	private static final String KEY_REDPOINT_PREFIX = KEY_PREFIX + "float_redpoint_";
	//消息相关
	private static final String KEY_MSG_PREFIX = KEY_PREFIX + "float_msg_";
	//新手引导相关
	private static final String KEY_GUIDES_PREFIX = KEY_PREFIX + "float_guides_";
	//客服相关
	private static final String KEY_SERVICE_PREFIX = KEY_PREFIX + "float_service_";
	//坐标相关
	private static final String KEY_X_PREFIX = KEY_PREFIX + "float_x_";
	// The X and Y constants, like the icon and guide ones, are used as whole keys with nothing
	// appended, so each stores one value for the whole app rather than one per account.
	private static final String KEY_Y_PREFIX = KEY_PREFIX + "float_y_";
	// The icon position is kept under its own keys, separate from the X/Y pair above, so the two
	// coordinates are read and written independently.
	private static final String KEY_ICON_X_PREFIX = KEY_PREFIX + "float_icon_x_";
	private static final String KEY_ICON_Y_PREFIX = KEY_PREFIX + "float_icon_y_";
	//补助领取相关
	private static final String KEY_BENEFIT_ID_PREFIX = KEY_PREFIX + "float_benefit_id_";
	//开关相关
	private static final String KEY_SWITCH = KEY_PREFIX + "float_switch";
	//打折活动相关
	private static final String KEY_PAYSALE_PREFIX = KEY_PREFIX + "float_paysale_";
	//我的礼包相关
	private static final String KEY_MYGIFT_PREFIX = KEY_PREFIX + "float_mygift_";
	// Its text begins with the text of KEY_MYGIFT_PREFIX, but it is a separate key family written
	// only by setMygiftMoreFlag.
	private static final String KEY_MYGIFT_MORE_PREFIX = KEY_PREFIX + "float_mygift_more_";
	//新手引导是否显示过了
	private static final String KEY_GUID_SHOWED_PREFIX = KEY_PREFIX + "float_guid_is_showed_";
	//新手引导是否点了取消
	private static final String KEY_GUID_CLICKED_CANCEL_PREFIX = KEY_PREFIX + "float_guid_clicked_cancel_";
	
//--------------------------------start 是否行常驻显示浮标配置-----------------------------------------	
	public static String getShowFloatFlag(Context context) {
		// A null context returns the empty string, the same value as a flag that was never stored,
		// so callers cannot tell the two cases apart.
		if (context == null) {
			return "";
		}
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString(KEY_IS_SHOW_FLOAT, "");
	}
	
	// This setter has no null check, unlike the getter above, so the context must not be null.
	public static void setShowFloatFlag(Context context, String state) {
		SharedPreferences  prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// commit() writes to disk synchronously. Its boolean result is dropped here, so callers
		// cannot see whether the write failed.
		prefs.edit().putString(KEY_IS_SHOW_FLOAT, state).commit();
	}
//--------------------------------end 是否行常驻显示浮标配置-----------------------------------------	
	
	//按完整key读取布尔值
	public static boolean getFlag(Context context, String key) {
		// The key is used exactly as given. For account-scoped flags, the caller must rebuild the
		// same prefix + type + getQid() string the setters use. An absent key reads as false, and
		// the context must not be null.
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}
	
//--------------------------------start 每日提醒逻辑---------------------------------------------
    
    public static void setRemindedToday(Context context, boolean state) {
    	if(context != null){
    		SharedPreferences  sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    		// Stores 1 for true and 0 for false under today's key. isRemindedToday treats any
    		// stored value above 0 as reminded.
    		sp.edit().putInt(getRemindKey(), state ? 1 : 0).commit();
    	}
    }
    
    public static boolean isRemindedToday(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // The key changes with the date, so this returns false on a new day until
        // setRemindedToday(true) is called again. A null context also gives false.
        return  sp.getInt(getRemindKey(), 0) > 0;
    }
    
    // Builds a key for each calendar day from the current time, in the default time zone of
    // Calendar.getInstance(), so the day changes at the device's local midnight.
    protected static  String getRemindKey() {
		Calendar  cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));
		// Calendar.MONTH counts from 0, hence the + 1. Fields are not zero-padded, so month index
		// 2 and day 5 produce "-3-5" after the year. The key does not use KEY_PREFIX.
		return "wukong_remind_" + cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
	}
    
//--------------------------------end 每日提醒逻辑---------------------------------------------
    
    
//--------------------------------start 悟空助手逻辑---------------------------------------------

	public static void setHongbaoFlag(Context context, String msgid, boolean state) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			// One flag per message id, keyed "hongbaoid_" + msgid. A null msgid becomes the text
			// "null" through string concatenation, so all null ids share one flag.
			sp.edit().putBoolean("hongbaoid_" + msgid, state).commit();
		}
	}

	public static boolean getHongbaoFlag(Context context, String msgid) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			// Returns false when the id was never stored and also when the context is null.
			return sp.getBoolean("hongbaoid_" + msgid, false);
		}
		return false;
	}

	public static int getFloatFlash(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			// Returns 0 when the value was never set and also when the context is null, so callers
			// see no difference between the two.
			return sp.getInt("float_flash", 0);
		}
		return 0;
	}

	public static void setFloatFlash(Context context, int flash) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			sp.edit().putInt("float_flash", flash).commit();
		}
	}

	public static void setWukongFlag(Context context, int wukongid, boolean state) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			// The int id is appended as decimal text, so ids 7 and 07 map to the same key
			// "wukongid_7".
			sp.edit().putBoolean("wukongid_" + wukongid, state).commit();
		}
	}

	public static boolean getWukongFlag(Context context, int wukongid) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getBoolean("wukongid_" + wukongid, false);
		}
		return false;
	}

	//获取是否显示红包
	public static boolean getShowHongbao(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			// Defaults to true when never saved, yet a null context returns false. The fallback
			// depends on whether a context was available.
			return sp.getBoolean("setting_showhongbao", true);
		}
		return false;
	}

	//保存是否显示红包
	public static void setShowHongbao(Context context, boolean show) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			sp.edit().putBoolean("setting_showhongbao", show).commit();
		}
	}
	
	//获取是否自动加速
	public static boolean isAutoJiasu(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			// Same pattern as getShowHongbao: true by default when unset, but false when the
			// context is null.
			return sp.getBoolean("setting_autojiasu", true);
		}
		return false;
	}
	
	//保存是否自动加速
	public static void setAutoJiasu(Context context, boolean auto) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			sp.edit().putBoolean("setting_autojiasu", auto).commit();
		}
	}
	
	//保存论坛url
	public static void setBbsUrl(Context context, String url) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			sp.edit().putString("float_bbs_url", url).commit();
		}
	}
	
	//获取论坛url
	public static String getBbsUrl(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Returns the empty string both for a null context and for a URL that was never saved.
		return sp.getString("float_bbs_url", "");
	}
	
	public static int getMenuOpen(Context ctx) {
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME,
					Context.MODE_PRIVATE);
			// Returns 0 when unset or when the context is null. The meaning of other values is set
			// by the callers of setMenuOpen.
			return sp.getInt("wukong_menu_open", 0);
		}
		return 0;
	}
	
	public static void setMenuOpen(Context ctx, int value) {
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME,
					Context.MODE_PRIVATE);
			sp.edit().putInt("wukong_menu_open", value).commit();
		}
	}
	
	public static String getMenuOpenUrl(Context ctx) {
		if (ctx == null) {
			// Returns null for a null context but the empty string when the key is absent, so
			// callers must handle both before using the URL.
			return null;
		}
		SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("wukong_menu_open_url", "");
	}
	
	public static void setMenuOpenUrl(Context ctx, String url) {
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME,
					Context.MODE_PRIVATE);
			// A null url passed to putString is stored as a null value; reading it back would then
			// return the default empty string.
			sp.edit().putString("wukong_menu_open_url", url).commit();
		}
	}
	
	public static int getPersonalOpen(Context ctx) {
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME,
					Context.MODE_PRIVATE);
			// Same default rule as getMenuOpen: 0 when unset or when the context is null.
			return sp.getInt("wukong_personal_open", 0);
		}
		return 0;
	}
	
	public static void setPersonalOpen(Context ctx, int value) {
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME,
					Context.MODE_PRIVATE);
			sp.edit().putInt("wukong_personal_open", value).commit();
		}
	}
	
	public static int getRemindOpen(Context ctx) {
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME,
					Context.MODE_PRIVATE);
			// Key "wukong_remind_open" is a single fixed key, separate from the per-day keys built
			// by getRemindKey, even though both start with "wukong_remind_".
			return sp.getInt("wukong_remind_open", 0);
		}
		return 0;
	}
	
	public static void setRemindOpen(Context ctx, int value) {
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(PREF_FILE_NAME,
					Context.MODE_PRIVATE);
			sp.edit().putInt("wukong_remind_open", value).commit();
		}
	}
	
	public static boolean isAutoLogin(Context context) {
		if (context == null) {
			return false;
		}
		// Not read from PREF_FILE_NAME but from SettingsStore, with true as the default when
		// unset. setAutoLogin writes the same key, so the two must keep the same string.
		return SettingsStore.getBoolean(context, "gamecenter_sdk_plugin_key_setting_autologin", true);
	}
	
	public static void setAutoLogin(Context context, boolean auto) {
		if (context != null) {
			SettingsStore.putBoolean(context, "gamecenter_sdk_plugin_key_setting_autologin", auto);
		}
	}

//--------------------------------end 悟空助手逻辑---------------------------------------------


//--------------------------------start 领取补助逻辑---------------------------------------------
//------补助领取------
	public static boolean setBenefitFlag(Context context, String benefitType, boolean state) throws RemoteException {
		// The context must not be null. The key is the prefix plus benefitType only, so this flag
		// is shared by all accounts. Returns commit()'s result, which is false when the write
		// fails.
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.edit().putBoolean(KEY_BENEFIT_ID_PREFIX + benefitType, state).commit();
	}

	public static boolean getBenefitFlag(Context context, String benefitType) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_BENEFIT_ID_PREFIX + benefitType, false);
	}
	
//--------------------------------end 领取补助逻辑---------------------------------------------
	
	
//--------------------------------start 红点逻辑---------------------------------------------
//------红点相关------
	public static boolean setRedpointFlag(Context context, String type, boolean state) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// getQid() is appended right after type with no separator. getRedpointFlag must build the
		// identical string, or it will read a different key.
		return sp.edit().putBoolean(KEY_REDPOINT_PREFIX + type + LoginCookieUtils.getQid(), state).commit();
	}

	public static boolean getRedpointFlag(Context context, String type) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Returns false when the flag was never written for this type and qid, including after the
		// qid value changes.
		return sp.getBoolean(KEY_REDPOINT_PREFIX + type + LoginCookieUtils.getQid(), false);
	}
	
//--------------------------------end 红点逻辑---------------------------------------------
	

//--------------------------------start 个人中心逻辑---------------------------------------------
//------个人中心相关------
	public static boolean setPersonalFlag(Context context, String type, boolean state) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Same account-scoped pattern as the red point flags, under its own prefix so the two
		// families never share keys.
		return sp.edit().putBoolean(KEY_PERSONAL_PREFIX + type + LoginCookieUtils.getQid(), state).commit();
	}

	public static boolean getPersonalFlag(Context context, String type) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_PERSONAL_PREFIX + type + LoginCookieUtils.getQid(), false);
	}
	
//--------------------------------end 个人中心逻辑---------------------------------------------
	

//--------------------------------start 直播逻辑---------------------------------------------
//------直播相关------
	public static boolean setLiveFlag(Context context, String type, boolean state) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Only a setter exists here. To read this flag, call getFlag with KEY_LIVE_PREFIX + type +
		// getQid() built the same way.
		return sp.edit().putBoolean(KEY_LIVE_PREFIX + type + LoginCookieUtils.getQid(), state).commit();
	}
	
//--------------------------------end 直播逻辑---------------------------------------------
	

//--------------------------------start 消息逻辑---------------------------------------------
//------消息相关------
	public static boolean setMsgFlag(Context context, String type, boolean state) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// The message flag key is prefix + type + getQid(), matching the getter below.
		return sp.edit().putBoolean(KEY_MSG_PREFIX + type + LoginCookieUtils.getQid(), state).commit();
	}

	public static boolean getMsgFlag(Context context, String type) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_MSG_PREFIX + type + LoginCookieUtils.getQid(), false);
	}

//--------------------------------end 消息逻辑---------------------------------------------
	
	
//--------------------------------start 新手指引逻辑---------------------------------------------
//------新手指引相关------
	public static boolean setGuidesFlag(Context context, String type, boolean state) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Guide flags are not scoped to an account: the key is only prefix + type.
		return sp.edit().putBoolean(KEY_GUIDES_PREFIX + type, state).commit();
	}

	public static boolean getGuidesFlag(Context context, String type) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_GUIDES_PREFIX + type, false);
	}

	public static void setGuidShowed(Context context, boolean state) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// The prefix constant is used as the whole key, so there is a single "guide shown" flag
		// for the app.
		sp.edit().putBoolean(KEY_GUID_SHOWED_PREFIX, state).commit();
	}

	public static boolean getGuidShowed(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_GUID_SHOWED_PREFIX, false);
	}

	public static void setGuidClickedCancel(Context context, boolean state) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Like the shown flag, this is one app-wide boolean under the bare prefix constant.
		sp.edit().putBoolean(KEY_GUID_CLICKED_CANCEL_PREFIX, state).commit();
	}

	public static boolean getGuidClickedCancel(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_GUID_CLICKED_CANCEL_PREFIX, false);
	}

//--------------------------------end 新手指引逻辑---------------------------------------------
	
	
//--------------------------------start 客服逻辑---------------------------------------------
//------客服相关------
	public static boolean setServiceFlag(Context context, String type, boolean state) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// The service flag key is prefix + type + getQid(), kept separate for each qid value.
		return sp.edit().putBoolean(KEY_SERVICE_PREFIX + type + LoginCookieUtils.getQid(), state).commit();
	}

	public static boolean getServiceFlag(Context context, String type) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_SERVICE_PREFIX + type + LoginCookieUtils.getQid(), false);
	}
//--------------------------------end 客服逻辑---------------------------------------------
	

//--------------------------------start 坐标逻辑---------------------------------------------
//------坐标相关------
	public static int getX(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Returns 0 when no position has been saved yet.
		int x = sp.getInt(KEY_X_PREFIX, 0);
		return x;
	}
	
	public static boolean setXValue(Context context, int x) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Writes the same key that getX reads, even though this setter is named setXValue while
		// its pair is named setY.
		return sp.edit().putInt(KEY_X_PREFIX, x).commit();
	}

	public static int getY(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getInt(KEY_Y_PREFIX, 0);
	}
	
	public static boolean setY(Context context, int y) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Returns commit()'s success flag, which is false if the write to disk failed.
		return sp.edit().putInt(KEY_Y_PREFIX, y).commit();
	}
	
	public static int getIconX(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to 0 when unset, separate from the value read by getX.
		int x = sp.getInt(KEY_ICON_X_PREFIX, 0);
		return x;
	}

	public static int getIconY(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getInt(KEY_ICON_Y_PREFIX, 0);
	}
	
	public static boolean setIconX(Context context, int x) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.edit().putInt(KEY_ICON_X_PREFIX, x).commit();
	}
	
	public static boolean setIconY(Context context, int y) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Writes the key that getIconY reads.
		return sp.edit().putInt(KEY_ICON_Y_PREFIX, y).commit();
	}

//--------------------------------end 坐标逻辑---------------------------------------------
	

//--------------------------------start 开关逻辑---------------------------------------------
//------开关相关------
	public static int getSwitch(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to 1 when unset, unlike most int settings here, which default to 0.
		return sp.getInt(KEY_SWITCH, 1);
	}

	public static void setSwitch(Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(KEY_SWITCH, value).commit();
	}
	
//--------------------------------end 开关逻辑---------------------------------------------

//--------------------------------start 打折活动相关---------------------------------------------
	public static boolean setPaysaleFlag(Context context, String productName, boolean state) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// One flag per product name and qid. A null productName adds the text "null" to the key.
		return sp.edit().putBoolean(KEY_PAYSALE_PREFIX + productName + LoginCookieUtils.getQid(), state).commit();
	}
//--------------------------------end 打折活动相关---------------------------------------------

//--------------------------------start 我的礼包相关---------------------------------------------
	public static boolean setMygiftFlag(Context context, String username, boolean state) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// The key joins username and getQid() with no separator between them.
		return sp.edit().putBoolean(KEY_MYGIFT_PREFIX + username + LoginCookieUtils.getQid(), state).commit();
	}
	
	public static boolean setMygiftMoreFlag(Context context, String username, boolean state) throws RemoteException {
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Same key shape as setMygiftFlag, but under the "more" prefix, so the two flags stay
		// independent.
		return sp.edit().putBoolean(KEY_MYGIFT_MORE_PREFIX + username + LoginCookieUtils.getQid(), state).commit();
	}
//--------------------------------end 我的礼包相关---------------------------------------------
	
	
//--------------------------------start 背景图片逻辑---------------------------------------------
//------背景图片逻辑------
	public static String getFloatImagePath(Context context, boolean ishorizontal) {
		if (context == null) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// The orientation chooses between two keys: _h when true, _v when false. Returns the empty
		// string when the context is null or the path is unset.
		return sp.getString(ishorizontal?"floating_layer_image_path_h":"floating_layer_image_path_v", "");
	}
	
	public static void setFloatImagePath(Context context, String value, boolean ishorizontal) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
			// Must be called with the same ishorizontal value the reader will pass, or the path
			// lands under the other orientation's key.
			sp.edit().putString(ishorizontal?"floating_layer_image_path_h":"floating_layer_image_path_v", value).commit();
		}
	}
//--------------------------------end 背景图片逻辑---------------------------------------------
}
