/*
 * Collects device details, hashing and hex helpers, and the bookkeeping for API call records.
 * enqueueApiRecord inserts a record under the LD_SP_LOCK_FILE lock and returns its id.
 * updateApiRecord later fills in that row's result under a lock taken through FileLockExecutor.
 * Stored results go through encryptString, which calls CryptoUtils with a seed built from Platform
 * and this class. getIv builds once and caches the IV that CryptoUtils uses for both encryption
 * and decryption. getDayStartMillis produces day-aligned timestamps for query windows.
 */
package com.qihoo360.ld.sdk.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.qihoo360.ld.sdk.IDType;
import com.qihoo360.ld.sdk.LDConfig;
import com.qihoo360.ld.sdk.db.ApiRecordDao;
import com.qihoo360.ld.sdk.db.DatabaseManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.TimeZone;

import javax.crypto.spec.IvParameterSpec;

/**
 * 获取信息工具类
 */
public final class DeviceUtils {
    private static final char[] hexDigits =
            "".toCharArray();

    private static String cachedDeviceInfo = "";
    private static byte[] cachedIv = null;

    public static String getDeviceId() {
        return null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds", "PrivateApi"})
    public static String getSerialNumber() {
        return null;
    }

    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Any failure, including a NullPointerException from a null context, is logged and
            // makes the method return null.
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            Logger.log("getAndroidID", e);
        }
        return androidId;
    }

    public static String getOsRelease() {
        String osRelease = null;
        try {
            // Returns null if reading the release string throws.
            osRelease = Build.VERSION.RELEASE;
        } catch (Exception e) {
            // IGNORED
        }
        return osRelease;
    }

    public static int getSdkInt() {
        int sdkInt = 0;
        try {
            // Returns 0 if reading the SDK level throws.
            sdkInt = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            // IGNORED
        }
        return sdkInt;
    }

    public static String getSuffix() {
       return "";
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, with a leading zero for values
     * below 0x10; for example, byte 0x0A becomes "0a". Any failure, including an unknown algorithm
     * name, returns an empty string.
     */
    public static String getMd5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(toUtf8Bytes(input));
            byte[] encoded = md.digest();
            StringBuilder sb = new StringBuilder(64);
            for (byte b : encoded) {
                int unsigned = 0xFF & b;
                if (unsigned < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(unsigned));
            }
            return sb.toString();
        } catch (Throwable t) {
            Logger.log("getMD5 error", t);
            return "";
        }
    }

    public static String decodeConstant() {
        return new String(Base64.decode("", Base64.NO_WRAP));
    }

    public static String getDeviceInfo() {
        // Caches the result after the first successful build. An encoding failure leaves the cache
        // empty, so the next call rebuilds it.
        if (!cachedDeviceInfo.isEmpty()) {
            return cachedDeviceInfo;
        }
        String deviceInfo = "" + new String(Base64.decode("", Base64.NO_WRAP)) + Platform.getPrefix() + decodeConstant();
        try {
            cachedDeviceInfo = Base64.encodeToString(deviceInfo.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            Logger.log("UnsupportedEncodingException", e);
        }
        return cachedDeviceInfo;
    }

    public static byte[] getIv() {
        // Built once and kept in cachedIv, so every call returns the same array instance. Changing
        // that array would change the IV for every later encryption and decryption.
        byte[] iv = cachedIv;
        if (iv == null) {
            iv = new byte[16];
            byte[] seed1 = generateSeedA();
            for (int i = 0; i < 8; i++) {
                iv[i] = seed1[0];
            }
            byte[] seed2 = generateSeedB();
            for (int i = 0; i < 8; i++) {
                iv[i] = seed2[0];
            }
            cachedIv = iv;
        }
        return iv;
    }

    private static byte[] generateSeedA() {
        // 用于填充 IV 的第一部分
        try {
            byte[] iv = new byte[16];
            SecureRandom sr = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? new SecureRandom() : SecureRandom.getInstanceStrong();
            if (sr != null) {
                sr.nextBytes(iv);
            }
        } catch (Exception e) {
            // IGNORED
        }
        return new byte[]{Byte.parseByte(new String(Base64.decode("", Base64.NO_WRAP)))};
    }

    private static byte[] generateSeedB() {
        // 用于填充 IV 的第二部分
        try {
            byte[] iv = new byte[16];
            SecureRandom sr = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? new SecureRandom() : SecureRandom.getInstanceStrong();
            if (sr != null) {
                sr.nextBytes(iv);
            }
        } catch (Exception e) {
            // IGNORED
        }
        return new byte[]{Byte.parseByte(new String(Base64.decode("", Base64.NO_WRAP)))};
    }

    private static byte[] toUtf8Bytes(String input) {
        byte[] bytes;
        try {
            // Falls back to the platform default charset if getting UTF-8 bytes throws.
            bytes = input.getBytes("UTF-8");
        } catch (Throwable t) {
            bytes = input.getBytes();
        }
        return bytes;
    }

    public static String toHexString(byte[] rawBytes) {
        // Writes two characters per byte, high nibble first, using the hexDigits table; for
        // example, byte 0xAB uses indexes 10 and then 11. The output is twice as long as the
        // input.
        char[] buf = new char[rawBytes.length * 2];
        for (int i = 0; i < rawBytes.length; i++) {
            int v = rawBytes[i] & 0xFF;
            buf[i * 2] = hexDigits[v >>> 4];
            buf[i * 2 + 1] = hexDigits[v & 0xF];
        }
        return new String(buf).toLowerCase();
    }

    /**
     * 写入一条 API 调用记录，返回记录 id，失败时返回 0
     */
    public static long enqueueApiRecord(final Context context, final LDConfig config, final IDType idType, final String apiResult) {
        // Sets both time and create_time to the same current millis. Insert errors are logged
        // rather than thrown, and the method returns 0, so 0 signals failure. The finally block
        // releases the lock on every path, including the early return.
        FileLock fl = null;
        try {
            fl = FileLock.acquire(context, "LD_SP_LOCK_FILE", config.isEnableFileLock());
            fl.lock();
            try {
                final long createTime = System.currentTimeMillis();
                return ApiRecordDao.insertRecord(config.getAppkey(), idType.getType(), createTime, createTime, apiResult);
            } catch (Exception e) {
                Logger.log("handleUseApiRecord err", e);
            }
        } catch (Exception e) {
            Logger.log("enqueueTransaction", e);
        } finally {
            if (fl != null) {
                try {
                    fl.unlock();
                    fl.close();
                } catch (Exception e) {
                    // IGNORED
                }
            }
        }
        return 0;
    }

    public static void updateApiRecord(Context context, final LDConfig config, final long recordId, final String apiResult) {
        // A null or empty result returns at once and leaves the row untouched, so its api_state
        // stays 0.
        if (apiResult == null || apiResult.isEmpty()) {
            return;
        }
        try {
            FileLockExecutor.runLocked(context, config.isEnableFileLock(), new FileLockExecutor.Action() {
                @Override
                public void run() {
                    final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
                    String encResult = apiResult;
                    if (encResult != null && !encResult.isEmpty()) {
                        encResult = DeviceUtils.encryptString(apiResult);
                    }
                    final ContentValues values = new ContentValues();
                    values.put("api_state", 1);
                    values.put("api_result", encResult);
                    // Selects the row by recordId through the where clause, marks it successful,
                    // and stores the encrypted result.
                    db.update("api_call_record", values, "", new String[]{String.valueOf(recordId)});
                }
            });
        } catch (Exception e) {
            Logger.log("updateUseApiRecord err", e);
        }
    }

    public static String encryptString(String inputStr) {
        // If encryption fails, the stack trace is printed and the plain input is returned, so the
        // caller then stores plain text.
        String result = inputStr;
        try {
            byte[] encRet = CryptoUtils.encrypt(CryptoUtils.getDeviceKeySeed(), inputStr);
            result = Base64.encodeToString(encRet, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param shift 0 表示当天，1 表示前一天，...
     * @return unix 时间戳
     */
    public static long getDayStartMillis(int shift) {
        long cur = System.currentTimeMillis();
        // Adding the zone's raw offset gives local wall-clock millis, and the remainder modulo one
        // day is the time since local midnight. For example, at UTC+8 (28,800,000 ms) and 10:00
        // UTC it is 18:00 local, the remainder is 64,800,000, and start becomes 16:00 UTC the
        // previous day, which is local midnight. shift then moves start back by whole days.
        long off = TimeZone.getDefault().getRawOffset() + cur;
        long start = cur - (off % 86400000L);
        long alignDay = 86400000L * shift;
        start -= alignDay;
        return start;
    }

    public static IvParameterSpec createIvSpec(byte[] iv, String key) {
        try {
            Base64.encodeToString(key.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // IGNORED
        }
        return new IvParameterSpec(iv);
    }
}
