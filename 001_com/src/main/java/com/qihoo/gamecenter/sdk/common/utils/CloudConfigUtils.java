package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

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
    if ((context == null) || (TextUtils.isEmpty(value)) || (!PathUtils.isCloudEnabled(context)))
      return -1;
    if ("1".equals(getPayAction(context)))
      return 1;
    return 0;
  }

  public static String getCloudChannel(Context context)
  {
    CloudLogger.log(context, "getCloudChannelValue start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      CloudLogger.log(context, "getCloudChannelValue channelid=" + info.channelId);
      str = info.channelId;
    }
    return str;
  }

  public static String getCloudFrom(Context context)
  {
    CloudLogger.log(context, "getCloudFrom start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      CloudLogger.log(context, "getCloudFrom from=" + info.from);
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
      CloudLogger.log(context, "getCloudInfoValue jsonFilePath=" + path);
      json = FileUtils.readFile(path).trim();
      CloudLogger.log(context, "getCloudInfoValue info=" + json);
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
    CloudLogger.log(context, "getCloudLoginInfo start ctx=" + context);
    if (context == null)
      return info;
    String json = getCloudInfoJson(context);
    CloudLogger.log(context, "getCloudLoginInfo info=" + json);
    if (TextUtils.isEmpty(json))
      return info;
    try
    {
      CloudLoginInfo loginInfo = new CloudLoginInfo();
      String tokenStr = JsonUtils.getString(new JSONObject(json), "token");
      CloudLogger.log(context, "getCloudLoginInfo tokenStr=" + tokenStr);
      if (TextUtils.isEmpty(tokenStr))
      {
        CloudLogger.log(context, "getCloudLoginInfo tokenStr is null");
        return null;
      }
      JSONObject tokenJson = new JSONObject(tokenStr);
      loginInfo.version = JsonUtils.getString(tokenJson, "version");
      loginInfo.token = JsonUtils.getString(tokenJson, "token");
      loginInfo.channelId = JsonUtils.getString(tokenJson, "channelid");
      loginInfo.secretKey = JsonUtils.getString(tokenJson, "secretkey");
      loginInfo.from = JsonUtils.getString(tokenJson, "from");
      loginInfo.payAction = JsonUtils.getString(tokenJson, "payaction");
      CloudLogger.log(context, "start szhy version decry123...");
      loginInfo.token = decryptToken(loginInfo.token);
      CloudLogger.log(context, "info decry token :***");
      CloudLogger.log(context, "info decry token 是否为空？" + TextUtils.isEmpty(loginInfo.token));
      loginInfo.channelId = decryptToken(loginInfo.channelId);
      CloudLogger.log(context, "info decry channelid=" + loginInfo.channelId);
      loginInfo.secretKey = decryptToken(loginInfo.secretKey);
      CloudLogger.log(context, "info decry secretkey=***");
      info = loginInfo;
    }
    catch (Exception e)
    {
      CloudLogger.log(context, "getCloudLoginInfo e=" + e.toString());
    }
    return info;
  }

  public static String getCloudLoginToken(Context context)
  {
    CloudLogger.log(context, "getCloudLoginToken start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      CloudLogger.log(context, "getCloudLoginToken tk 是否为空？" + TextUtils.isEmpty(info.token));
      str = info.token;
    }
    return str;
  }

  private static String getPayAction(Context context)
  {
    CloudLogger.log(context, "getHYPayAction start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      CloudLogger.log(context, "getHYPayAction payaction=" + info.payAction);
      str = info.payAction;
    }
    return str;
  }

  public static String getCloudSecretKey(Context context)
  {
    CloudLogger.log(context, "getCloudSecretKey start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      CloudLogger.log(context, "getCloudSecretKey secretkey=***");
      str = info.secretKey;
    }
    return str;
  }

  public static String getCloudVersion(Context context)
  {
    CloudLogger.log(context, "getCloudVersion start");
    String str = "";
    CloudLoginInfo info = getCloudLoginInfo(context);
    if (info != null)
    {
      CloudLogger.log(context, "getCloudVersion end =" + info.version);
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
      JSONObject tokenJson = JsonUtils.getJsonObject(parentJson, "token");
      if (tokenJson != null)
      {
        tokenJson.put("token", "");
        CloudLogger.log(context, "info parent =" + parentJson.toString());
        FileUtils.writeFile(getCloudJsonPath(context), parentJson.toString());
        return;
      }
    }
    catch (Exception e)
    {
    }
  }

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
      str = new String(desDecrypt(Base64Codec.decode(encrypted.getBytes(), 0), key.getBytes()));
    }
    catch (Throwable t)
    {
    }
    return str;
  }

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
