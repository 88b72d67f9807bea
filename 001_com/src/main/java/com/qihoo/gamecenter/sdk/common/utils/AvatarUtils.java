/*
 * Reads a JSON login record from a fixed file path and parses it into an AvatarLoginInfo. Small
 * getters expose single fields, and each getter re-reads and re-parses the file on every call, so
 * no state is kept between calls. When the record's version is anything other than "1.0.0", the
 * main token, access token and user name are passed through decryptField before they are returned.
 * A missing file, an empty file or bad JSON makes getAvatarLoginInfo return null, and the getters
 * turn that into an empty string. Public DES/Base64 helpers encrypt and decrypt strings with a key
 * the caller supplies.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AvatarUtils {

    private static String TAG = "AvatarUtils";

    public static final String VERSION = "1.0.0";
    /**
     * Pay-action value that makes checkAvatarStatus return 1; any other value, including "", gives
     * 0.
     */
    private static final String PAY_ACTION_NEW = "1";

    /**
     * Filled only by getAvatarLoginInfo, which assigns every field from JsonUtils.getString, so a
     * key absent from the JSON leaves "" rather than the null default.
     */
    public static class AvatarLoginInfo {

        public String mainToken = null;
        public String version = null;
        public String channelId = null;
        public String payAction = null;
        public String userName = null;
        public String accessToken = null;
    }

    // 头像数据文件路径
    private static final String AVATAR_DATA_PATH = "/sdcard/avatar-data";

    private static final String EMPTY = "";

    /**
     * 获取avatar-data的路径
     * 
     * @param ctx
     * @return
     */
    private static String getAvatarInfoPath(Context ctx) {
        // The Context is ignored; the path is the constant, whatever the caller passes.
        LogUtils.debug("avatar_test", "pkg getAvatarInfoPath aInfoPath =" + AVATAR_DATA_PATH);
        return AVATAR_DATA_PATH;
    }

    /**
     * 在/sdcard中读取avatar-data
     * 
     * @param ctx
     * @return
     */
    private static String readAvatarInfo(Context ctx) {
        // Stays empty when the read throws, for example because the file is missing, and callers
        // treat empty as "no record".
        String info = EMPTY;
        try {
            String aInfoPath = getAvatarInfoPath(ctx);
            LogUtils.debug("avatar_test", "getAvatarInfoValue filePath=" + aInfoPath);
            // trim() makes a file holding only whitespace count as empty in the isEmpty check that
            // follows; a null result from readFile would throw here and also end up as the empty
            // default.
            info = FileUtils.readFile(aInfoPath).trim();
            LogUtils.debug("avatar_test", "getAvatarInfoValue 11info=" + TextUtils.isEmpty(info));
        } catch (Exception e) {

        }
        return info;
    }

    /**
     * 解析avatar-data的内容为AvatarLoginInfo的数据结构
     * 
     * @param ctx
     * @return
     */
    public static AvatarLoginInfo getAvatarLoginInfo(Context ctx) {
        LogUtils.debug("avatar_test", "getAvatarLoginInfo start ctx=" + ctx);
        // A null context returns before any file access.
        if (ctx == null) {
            return null;
        }
        String infoStr = readAvatarInfo(ctx);
        LogUtils.debug("avatar_test", "getAvatarLoginInfo info=" + TextUtils.isEmpty(infoStr));
        if (TextUtils.isEmpty(infoStr)) {
            return null;
        }
        try {
            AvatarLoginInfo avatarInfo = new AvatarLoginInfo();
            JSONObject jsonObj = new JSONObject(infoStr);
            // Each getString call falls back to "" for a key that is absent, so a partial record
            // still parses.
            avatarInfo.version = JsonUtils.getString(jsonObj, "version");// 获取版本
            avatarInfo.payAction = JsonUtils.getString(jsonObj, "payaction");
            avatarInfo.mainToken = JsonUtils.getString(jsonObj, "");
            avatarInfo.channelId = JsonUtils.getString(jsonObj, "channelid");
            avatarInfo.userName = JsonUtils.getString(jsonObj, "username");
            avatarInfo.accessToken = JsonUtils.getString(jsonObj, "atoken");

            // Only the exact string "1.0.0" returns the fields as stored; any other value,
            // including "" when the key is absent, sends three fields through decryptField.
            // Example: version "2.0" takes the decoding branch.
            String strVersion = avatarInfo.version;
            // 版本为VERSION时数据未加密
            if (VERSION.equals(strVersion)) {
                // 没有encode无需处理
                LogUtils.debug("avatar", EMPTY);
                return avatarInfo;
            } else {
                LogUtils.debug("avatar", "version是:" + avatarInfo.version);
                LogUtils.debug("avatar_test", "start szhmy version decry123...");
                // 对于如要解码的数据，调用decryptField进行解码
                // 1、解码总Token
                avatarInfo.mainToken = decryptField(avatarInfo.mainToken);
                LogUtils.debug("avatar_test", "info decry main_token 是否为空？" + TextUtils.isEmpty(avatarInfo.mainToken));
                // 2、解码OAuth
                avatarInfo.accessToken = decryptField(avatarInfo.accessToken);
                LogUtils.debug("avatar_test", "info decry accesstoken=" + TextUtils.isEmpty(avatarInfo.accessToken));
                // 3、解码userName
                avatarInfo.userName = decryptField(avatarInfo.userName);
                LogUtils.debug("avatar_test", "info decry username=" + avatarInfo.userName);
            }
            return avatarInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * get the main token of avatar
     * 
     * @param ctx
     * @return
     */
    public static String getAvatarLoginMt(Context ctx) {
        LogUtils.debug("avatar_test", "getAvatarLoginMt start");
        String avatarToken = EMPTY;
        AvatarLoginInfo avatarInfo = getAvatarLoginInfo(ctx);
        if (avatarInfo != null) {
            avatarToken = avatarInfo.mainToken;
            LogUtils.debug("avatar_test", "getAvatarLoginMt tk 是否为空？" + TextUtils.isEmpty(avatarToken));
        }
        return avatarToken;
    }

    public static String getAvatarLoginToken(Context ctx) {
        LogUtils.debug("avatar_test", "getAvatarLoginToken start");
        String avatarAccessToken = EMPTY;
        AvatarLoginInfo avatarInfo = getAvatarLoginInfo(ctx);
        if (avatarInfo != null) {
            avatarAccessToken = avatarInfo.accessToken;
            LogUtils.debug("avatar_test",
                    "getAvatarLoginToken token 是否为空？" + TextUtils.isEmpty(avatarAccessToken));
        }
        return avatarAccessToken;
    }

    private static String getAvatarPayAction(Context ctx) {
        LogUtils.debug("avatar_test", "getAvatarPayAction start");
        String str = EMPTY;
        AvatarLoginInfo avatarInfo = getAvatarLoginInfo(ctx);
        if (avatarInfo != null) {
            str = avatarInfo.payAction;
            LogUtils.debug("avatar_test", "getAvatarPayAction payaction=" + str);
        }
        return str;
    }

    public static String getAvatarUserName(Context ctx) {
        LogUtils.debug("avatar_test", "getAvatarUserName start");
        String value = EMPTY;
        AvatarLoginInfo avatarInfo = getAvatarLoginInfo(ctx);
        if (avatarInfo != null) {
            LogUtils.debug("avatar_test", "getAvatarUserName end =" + avatarInfo.userName);
            if (!TextUtils.isEmpty(avatarInfo.userName)) {
                value = avatarInfo.userName;
            }
        }
        return value;
    }

    public static String getAvatarVersion(Context ctx) {
        LogUtils.debug("avatar_test", "getAvatarVersion start");
        String value = EMPTY;
        AvatarLoginInfo avatarInfo = getAvatarLoginInfo(ctx);
        if (avatarInfo != null) {
            LogUtils.debug("avatar_test", "getAvatarVersion end =" + avatarInfo.version);
            value = avatarInfo.version;
        }
        return value;
    }

    /**
     * Returns -1 when PathUtils.checkToken rejects the token; isRequest is passed straight
     * through. Otherwise it reads the pay action: "1" gives 1, and any other value gives 0,
     * including an unreadable record, where getAvatarPayAction returns "". Example: token accepted
     * with payaction "0" gives 0.
     */
    public static int checkAvatarStatus(Context ctx, boolean isRequest, String avatarToken) {
        if (!PathUtils.checkToken(avatarToken, isRequest)) {
            return -1;
        } else {
            if (PAY_ACTION_NEW.equals(getAvatarPayAction(ctx))) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * 获取avatar渠道id
     * 
     * @param ctx
     * @return
     */
    public static String getAvatarChannelId(Context ctx) {
        LogUtils.debug("avatar_test", "getAvatarChannelValue start");
        String value = EMPTY;
        AvatarLoginInfo avatarInfo = getAvatarLoginInfo(ctx);
        if (avatarInfo != null) {
            LogUtils.debug("avatar_test", "getAvatarChannelValue channelid=" + avatarInfo.channelId);
            value = avatarInfo.channelId;
        }
        return value;
    }

    /**
     * DES加密
     * 
     * @param bytesString
     * @param bytesKey
     * @return
     */
    public static byte[] encryptDes(byte[] bytesString, byte[] bytesKey) {
        byte[] enData = null;
        if (bytesString != null && bytesString.length > 0) {
            try {
                IvParameterSpec zeroIv = new IvParameterSpec(bytesKey);
                SecretKeySpec key = new SecretKeySpec(bytesKey, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
                enData = cipher.doFinal(bytesString);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return enData;
    }

    /**
     * DES 解密
     * 
     * @param bytesString
     * @param bytesKey
     * @return
     */
    public static byte[] decryptDes(byte[] bytesString, byte[] bytesKey) {
        byte[] deData = null;
        if (bytesString != null && bytesString.length > 0) {
            try {
                IvParameterSpec zeroIv = new IvParameterSpec(bytesKey);
                SecretKeySpec key = new SecretKeySpec(bytesKey, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
                deData = cipher.doFinal(bytesString);
            } catch (Throwable e) {
                // ignore me
            }
        }
        return deData;
    }

    /**
     * DES加密，生成Base64
     */
    public static String encryptString(String data, String encryptKey) {
        String encForB64 = EMPTY;
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(encryptKey)) {
            try {
                encForB64 = new String(Base64.encode(
                        encryptDes(data.getBytes(), encryptKey.getBytes()), 0));
            } catch (Throwable t) {
                LogUtils.error(TAG, EMPTY, t);
            }
        }
        return encForB64;
    }

    /**
     * DES解密
     */
    public static String decryptString(String data, String decryptKey) {
        String decString = EMPTY;
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(decryptKey)) {
            try {
                decString = new String(decryptDes(Base64.decode(data.getBytes(), 0),
                        decryptKey.getBytes()));
            } catch (Throwable t) {

            }
        }
        return decString;
    }

    /**
     * Empty or null input returns "" without any decoding, and exceptions are swallowed, so
     * callers always get a non-null String.
     */
    private static String decryptField(String encField) {
        String decstringField = EMPTY;
        if (!TextUtils.isEmpty(encField)) {
            try {
                decstringField = decryptString(encField, EMPTY);
            } catch (Exception e) {

            }
        }
        return decstringField;
    }

}
