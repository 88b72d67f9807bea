/*
 * Stores the privacy-clause agreement flag, and any other boolean a caller names, in the
 * "privacy_enter" SharedPreferences file, and commits each write synchronously.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPreferences
{
  private static final String PREFS_NAME = "privacy_enter";
  private static String PRIVACY_AGREE_KEY = "PRIVACY_CLAUSE_IS_AGREE";

  private static SharedPreferences getPrefs(Context context)
  {
    if (context == null)
      return null;
    // Mode 0 is Context.MODE_PRIVATE.
    return context.getSharedPreferences("privacy_enter", 0);
  }

  public static void putPrivacyBoolean(Context context, String key, boolean value)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  public static boolean getPrivacyBoolean(Context context, String key, boolean defValue)
  {
    return getPrefs(context).getBoolean(key, defValue);
  }

  public static void setPrivacyAgreed(Context context, boolean agreed)
  {
    putPrivacyBoolean(context, PRIVACY_AGREE_KEY, agreed);
  }

  public static boolean isPrivacyAgreed(Context context)
  {
    // Defaults to false, so a missing entry reads as not agreed.
    return getPrivacyBoolean(context, PRIVACY_AGREE_KEY, false);
  }
}
