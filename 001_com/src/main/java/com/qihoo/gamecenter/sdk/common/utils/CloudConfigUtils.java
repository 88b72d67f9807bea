/*
 * Reads a JSON config file whose path comes from PathUtils. Its "token" field holds a second JSON
 * string carrying version, token, channel id, secret key, source and pay action, and three of
 * those values are Base64 plus DES/CBC ciphertext. getCloudLoginInfo reads and parses the file and
 * decrypts those three fields, and every public getter calls it again, so each call re-reads the
 * file. Getters return "" when no info can be built. clearCloudToken blanks the inner token and
 * writes the whole document back to the same path.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CloudConfigUtils
{
  private static final int CLOUD_ERROR_CODE = 10001;
  private static String LOG_TAG = "CloudConfigUtils";

  // -1 when not applicable, 1 when the cloud pay action is "1", otherwise 0
  public static int getCloudPayFlag(Context context, boolean flag, String value)
  {
    // The value argument is only checked for emptiness. Past the guards, the result depends only
    // on the pay action read from the file: payaction "1" gives 1, while "" or a missing file or
    // field gives 0.
    if ((context == null) || (TextUtils.isEmpty(value)) || (!PathUtils.isCloudEnabled(context)))
      return -1;
    if ("1".equals(getPayAction(context)))
      return 1;
    return 0;
  }

  public static String getCloudChannel(Context context)
  {
    LogUtils.log("CloudConfigUtils", "getCloudChannelValue start");
    String str = "";
    // A fresh CloudLoginInfo is built on every call, so a change to the file shows up on the next
    // call.
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      LogUtils.log("CloudConfigUtils", "getCloudChannelValue channelid=" + info.channelId);
      str = info.channelId;
    }
    return str;
  }

  public static String getCloudFrom(Context context)
  {
    LogUtils.log("CloudConfigUtils", "getCloudFrom start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      LogUtils.log("CloudConfigUtils", "getCloudFrom from=" + info.from);
      str = info.from;
    }
    return str;
  }

  private static String getCloudInfoJson(Context context)
  {
    String json = "";
    try
    {
      String path = getCloudJsonPath(context);
      LogUtils.log("CloudConfigUtils", "getCloudInfoValue jsonFilePath=" + path);
      // Any exception from reading or trimming is swallowed and json stays "", which callers treat
      // the same as having no config.
      json = FileUtils.readFile(path).trim();
      LogUtils.log("CloudConfigUtils", "getCloudInfoValue info=" + json);
    }
    catch (Exception e)
    {
    }
    return json;
  }

  public static String getCloudJsonPath(Context context)
  {
    return PathUtils.getCloudConfigPath(context);
  }

  public static CloudLoginInfo getCloudLoginInfo(Context context)
  {
    CloudLoginInfo info = null;
    LogUtils.log("CloudConfigUtils", "getCloudLoginInfo start ctx=" + context);
    if (context == null)
      return info;
    String json = getCloudInfoJson(context);
    LogUtils.log("CloudConfigUtils", "getCloudLoginInfo info=" + json);
    // An empty or unreadable file yields null, not an empty CloudLoginInfo.
    if (TextUtils.isEmpty(json))
      return info;
    try
    {
      CloudLoginInfo loginInfo = new CloudLoginInfo();
      // The outer "token" value is itself JSON text that is parsed again below. Without it the
      // method returns null even if the outer document is valid.
      String tokenStr = JsonUtils.getString(new JSONObject(json), "token");
      LogUtils.log("CloudConfigUtils", "getCloudLoginInfo tokenStr=" + tokenStr);
      if (TextUtils.isEmpty(tokenStr))
      {
        LogUtils.log("CloudConfigUtils", "getCloudLoginInfo tokenStr is null");
        return null;
      }
      JSONObject tokenJson = new JSONObject(tokenStr);
      // version, from and payAction are kept as read. Only token, channelid and secretkey are
      // decrypted further down.
      loginInfo.version = JsonUtils.getString(tokenJson, "version");
      loginInfo.token = JsonUtils.getString(tokenJson, "token");
      loginInfo.channelId = JsonUtils.getString(tokenJson, "channelid");
      loginInfo.secretKey = JsonUtils.getString(tokenJson, "secretkey");
      loginInfo.from = JsonUtils.getString(tokenJson, "from");
      loginInfo.payAction = JsonUtils.getString(tokenJson, "payaction");
      LogUtils.log("CloudConfigUtils", "start szhy version decry123...");
      // decryptToken turns empty or undecryptable input into "", so these three fields end up as
      // "" rather than null on failure.
      loginInfo.token = decryptToken(loginInfo.token);
      LogUtils.log("CloudConfigUtils", "info decry token :***");
      LogUtils.log("CloudConfigUtils", "info decry token 是否为空？" + TextUtils.isEmpty(loginInfo.token));
      loginInfo.channelId = decryptToken(loginInfo.channelId);
      LogUtils.log("CloudConfigUtils", "info decry channelid=" + loginInfo.channelId);
      loginInfo.secretKey = decryptToken(loginInfo.secretKey);
      LogUtils.log("CloudConfigUtils", "info decry secretkey=***");
      // info is assigned only after every step succeeds, so a parse exception partway through
      // leaves the result null.
      info = loginInfo;
    }
    catch (Exception e)
    {
      LogUtils.log("CloudConfigUtils", "getCloudLoginInfo e=" + e.toString());
    }
    return info;
  }

  public static String getCloudLoginToken(Context context)
  {
    LogUtils.log("CloudConfigUtils", "getCloudLoginToken start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      LogUtils.log("CloudConfigUtils", "getCloudLoginToken tk 是否为空？" + TextUtils.isEmpty(info.token));
      str = info.token;
    }
    return str;
  }

  private static String getPayAction(Context context)
  {
    LogUtils.log("CloudConfigUtils", "getHYPayAction start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      LogUtils.log("CloudConfigUtils", "getHYPayAction payaction=" + info.payAction);
      str = info.payAction;
    }
    return str;
  }

  public static String getCloudSecretKey(Context context)
  {
    LogUtils.log("CloudConfigUtils", "getCloudSecretKey start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      LogUtils.log("CloudConfigUtils", "getCloudSecretKey secretkey=***");
      str = info.secretKey;
    }
    return str;
  }

  public static String getCloudVersion(Context context)
  {
    LogUtils.log("CloudConfigUtils", "getCloudVersion start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      LogUtils.log("CloudConfigUtils", "getCloudVersion end =" + info.version);
      str = info.version;
    }
    return str;
  }

  public static void clearCloudToken(Context context)
  {
    try
    {
      String str = getCloudInfoJson(context);
      if (TextUtils.isEmpty(str))
        return;
      JSONObject parentJson = new JSONObject(str);
      // Here "token" is looked up as a nested object through JsonUtils, and its inner "token" is
      // set to "" while the other fields stay unchanged.
      JSONObject tokenJson = JsonUtils.getJsonObject(parentJson, "token");
      if (tokenJson != null)
      {
        tokenJson.put("token", "");
        LogUtils.log("CloudConfigUtils", "info parent =" + parentJson.toString());
        // The whole parent document is rewritten, so everything else in the file is kept.
        FileUtils.writeFile(getCloudJsonPath(context), parentJson.toString());
        return;
      }
    }
    catch (Exception e)
    {
      LogUtils.log("CloudConfigUtils", "clearCloudToken e=" + e.toString());
    }
  }

  /**
   * Returns "" for null, empty or undecryptable input, and never null.
   */
  private static String decryptToken(String encrypted)
  {
    LogUtils.debug("hyunTest", "getDecryptMsg start:" + encrypted);
    String str = "";
    if (!TextUtils.isEmpty(encrypted))
    {
      try
      {
        str = decryptWithKey(encrypted, "CHANGEME");
      }
      catch (Exception e)
      {
      }
    }
    return str;
  }

  public static String decryptWithKey(String encrypted, String key)
  {
    String str = "";
    if ((TextUtils.isEmpty(encrypted)) || (TextUtils.isEmpty(key)))
      return str;
    try
    {
      // The Base64 flag 0 is the default alphabet. getBytes and new String use the platform
      // charset. If desDecrypt returns null, the String constructor throws, and the catch turns
      // that into "".
      str = new String(desDecrypt(Base64.decode(encrypted.getBytes(), 0), key.getBytes()));
    }
    catch (Throwable t)
    {
    }
    return str;
  }

  /**
   * Returns null for null or empty data and for any cipher failure. The key bytes are also the IV,
   * and a DES IV must be 8 bytes, so a key of any other length makes init throw and the method
   * returns null.
   */
  public static byte[] desDecrypt(byte[] data, byte[] key)
  {
    byte[] result = null;
    if (data != null)
    {
      try
      {
        if (data.length > 0)
        {
          // the key bytes also serve as the IV; mode 2 is Cipher.DECRYPT_MODE
          IvParameterSpec ivSpec = new IvParameterSpec(key);
          SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
          Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
          cipher.init(2, keySpec, ivSpec);
          result = cipher.doFinal(data);
        }
      }
      catch (Throwable t)
      {
      }
    }
    return result;
  }

  /**
   * Holds the parsed config. After getCloudLoginInfo succeeds, token, channelId and secretKey hold
   * decrypted text and the other three hold the raw values from the file.
   */
  public static class CloudLoginInfo
  {
    public String channelId = null;
    public String from = null;
    public String payAction = null;
    public String secretKey = null;
    public String token = null;
    public String version = null;
  }
}
