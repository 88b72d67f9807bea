/*
 * Provides the static helpers the reporting code relies on: device and app identity, network
 * state, gzip plus Base64 coding of payloads, gated logging, and the hand-off of uploads, tags and
 * super properties to schedulers and task executors. Package data, the app key, the channel and
 * several device IDs live in static fields that are filled on first use and then reused, so
 * whichever getter runs first primes the rest. Device identifiers flow from LDSdk calls through
 * getImeiWithRetry, getAndroidId and getSerial into computeM2, which hashes them and persists the
 * result through ReportInfo. compressToBase64 gzips and encodes text, and decompressFromBase64
 * reverses both steps. Many methods catch Throwable, log through the gated helpers and return a
 * default value instead of failing.
 */
package com.qihoo.sdk.report.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.qihoo.sdk.report.HttpBufferedProvider;
import com.qihoo.sdk.report.HttpBufferedResponse;
import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.sdk.report.ReportTask;
import com.qihoo.sdk.report.cache.EventCache;
import com.qihoo.sdk.report.task.TaskExecutor;
import com.qihoo.sdk.report.upload.UploadScheduler;
import com.qihoo360.ld.sdk.LDSdk;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and the cache fields below are shared by all
 * callers in the process.
 */
@SuppressLint("SimpleDateFormat")
public final class CommonUtil {

    /**
     * Classification that getAndroidId records for the last Android ID it read: empty, the
     * sixteen-zero value, or any other value.
     */
    public enum AndroidIdType {
        Normal,
        AllZero,
        Null
    }

    /**
     * Starts empty rather than null so the length checks in getAppKey and getAppKeyOrDefault work
     * before any key is set.
     */
    private static String appKey = "";
    private static String metaChannel;
    /**
     * A negative value means not read yet; getUid fills it once from the package's
     * ApplicationInfo, and getTrafficStats reports zero traffic while it stays negative.
     */
    private static int uid = -1;
    /**
     * Appended to the current time in generateSequenceId, so two IDs made in the same millisecond
     * still differ within this process.
     */
    private static long sequenceNumber;
    /**
     * Shared by the package, permission and meta-data helpers; whichever of them runs first
     * assigns it.
     */
    private static PackageManager packageManager;
    /**
     * Loaded with flags 0, so it carries version data and ApplicationInfo but not the requested
     * permissions; hasRequestedPermission fetches its own copy for those.
     */
    private static PackageInfo packageInfo;
    private static String cachedProcessName;
    /**
     * Hash caches for the IMEI and the serial; an empty value means not computed, so a failed
     * lookup is tried again on the next call.
     */
    private static String cachedM1 = "";
    private static String cachedSid = "";
    private static String cachedM2;
    /**
     * Null until isUseLdIdForM2 reads the stored flag or saveM2IsUseLdIdValue sets it.
     */
    private static Boolean m2IsUseLdId;
    /**
     * Volatile so a value written on one thread is visible on others; while it is empty,
     * getAndroidId reports the all-zero ID.
     */
    private static volatile String cachedAndroidId = "";
    /**
     * Stays null until getAndroidId gets a value back from LDSdk.
     */
    private static AndroidIdType androidIdType;
    private static volatile String cachedLdId;
    /**
     * Uppercase digit table; bytesToHex lowercases its finished string.
     */
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Example: a connected wifi network gives -101 from getNetworkCode, and normalizeNetworkCode
     * passes it through unchanged.
     */
    public static int getNetworkType(Context context) {
        return normalizeNetworkCode(getNetworkCode(context));
    }

    /**
     * Does nothing once packageManager is set, including when another helper set it first; in that
     * case the version and uid getters load packageInfo themselves through their own null checks.
     * If getPackageInfo throws, packageManager stays assigned and packageInfo stays null.
     */
    public static void init(Context context) {

        try {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (Throwable e) {
            logErrorMessage("CommonUtil", "init");
        }
    }

    /**
     * Returns -101 for a connected wifi network and -102 for connected mobile. It returns -1 when
     * no network is both available and connected, and 0 for other connected types or when the
     * lookup throws.
     */
    public static int getNetworkCode(Context context) {

        int ret = 0;
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
                int activeMode = activeNetInfo.getType();
                if (activeMode == ConnectivityManager.TYPE_WIFI) {
                    ret = -101;
                } else if (activeMode == ConnectivityManager.TYPE_MOBILE) {
                    ret = -102;
                }
            } else {
                ret = -1;
            }
        } catch (Throwable e) {
            logError("CommonUtil", "", e);
        }
        return ret;
    }

    /**
     * Flag 2 is Base64.NO_WRAP; the decoded bytes become a String in the platform default charset.
     */
    public static String decodeBase64Str(String input) {
        return new String(Base64.decode(input, 2));
    }

    /**
     * Needs only isAvailable, not isConnected as getNetworkCode does. Without the INTERNET
     * permission it returns false before asking the connectivity service.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            Context appContext = context.getApplicationContext();
            if (!hasPermission(appContext, "android.permission.INTERNET")) {
                logErrorMessage("CommonUtil", "lost----> android.permission.INTERNET");
                return result;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                result = true;
            } else {
                logErrorMessage("CommonUtil", "Network error");
                return result;
            }
        } catch (Throwable t) {
            logError("CommonUtil", "", t);
        }
        return result;
    }

    /**
     * Reads the DC_APPKEY meta-data only while the cached key is empty. An empty meta-data value
     * leaves the cache empty, so the manifest lookup repeats on every call.
     */
    public static String getAppKey(Context context) {
        if (appKey.length() > 0) {
            return appKey;
        } else {
            appKey = getMetaData(context, "DC_APPKEY");

        }
        return appKey;
    }

    /**
     * Null or empty text gives an empty array rather than a gzip header. The three Error types are
     * rethrown as checked Exceptions so callers can handle them in ordinary catch blocks; I/O
     * exceptions propagate as they are.
     */
    private static byte[] gzip(String str) throws Exception {
        byte[] ret;
        try {
            if (str == null || str.length() == 0) {

                ret = new byte[0];
                return ret;
            }
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(bout);
            gout.write(getUtf8Bytes(str));
            // finish writes the gzip trailer; reading bout without it would give a truncated
            // stream that GZIPInputStream rejects.
            gout.finish();
            gout.close();
            ret = bout.toByteArray();
            bout.close();

        } catch (OutOfMemoryError oome) {
            throw new Exception("OutOfMemoryError");
        } catch (InternalError ie) {
            throw new Exception("InternalError");
        } catch (StackOverflowError soe) {
            throw new Exception("StackOverflowError");
        }

        return ret;
    }

    /**
     * Gives the runtime class of the context, so an Activity yields its own simple name; an empty
     * string for null.
     */
    public static String getContextClassName(Context context) {
        if (context == null) {
            return "";
        }

        return context.getClass().getSimpleName();
    }

    /**
     * Asks only for the most recent task. It returns an empty string when GET_TASKS is not
     * granted, when the task list is empty or the top activity is missing, and when the call
     * throws.
     */
    public static String getTopActivityName(Context context) {
        if (context == null) {
            return "";
        }

        String contextName = "";
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (!hasPermission(context, "android.permission.GET_TASKS")) {
                logErrorMessage("CommonUtil", "android.permission.GET_TASKS");
                return contextName;
            }
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            if (tasksInfo != null && !(tasksInfo.isEmpty())) {
                ActivityManager.RunningTaskInfo task = tasksInfo.get(0);
                if (task != null && task.topActivity != null) {
                    // getShortClassName drops the package prefix when the activity lives in its
                    // own package, so the result may begin with a dot.
                    contextName = task.topActivity.getShortClassName();
                }
            }
        } catch (Throwable t) {
            logError("CommonUtil", "android.permission.GET_TASKS", t);
        }
        return contextName;
    }

    /**
     * Can return null when no device identifier is found and LD ID replacement is off, because
     * computeM2 leaves its result null on that path.
     */
    public static String getUniqueId(Context context) {

        return computeM2(context);
    }

    /**
     * Memoises the stored flag, whose default is false. After saveM2IsUseLdIdValue has run, the
     * memo is already set and storage is not read again.
     */
    public static boolean isUseLdIdForM2(Context context) {
        logDebug("CommonUtil", "mM2IsUseLDId: " + m2IsUseLdId);

        if (m2IsUseLdId != null)
            return m2IsUseLdId.booleanValue();

        m2IsUseLdId = (Boolean) LongStore.getBoolean("QH_SDK_M2", context, "M2IsUseLDId", Boolean.FALSE);
        logDebug("CommonUtil", "m2IsUseLDId: " + m2IsUseLdId);
        return m2IsUseLdId.booleanValue();
    }

    public static int getLocalReportPolicy(Context context) {

        // Defaults to 1 when nothing is stored; the cast keeps only the low 32 bits of the stored
        // long.
        return (int) getLongValue(context, "local_report_policy", 1L);
    }

    /**
     * Any failure, including the cast of the label to String, is logged and leaves the name empty.
     */
    public static String getAppName(Context context) {

        String appName = "";
        try {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);

            appName = (String) packageManager.getApplicationLabel(appInfo);
        } catch (Throwable e) {
            logError("CommonUtil", "AppName", e);
        }
        return appName;
    }

    /**
     * A null or empty versionName both come back as an empty string.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {

            if (packageInfo == null) {
                packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
            versionName = packageInfo.versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            versionName = "";
        } catch (Throwable e) {
            logError("CommonUtil", "VersionInfo", e);
        }
        return versionName;
    }

    /**
     * Returns 0 for a null context or a failed lookup; a packageInfo loaded here is reused by the
     * other getters.
     */
    public static int getVersionCode(Context context) {

        int code = 0;
        try {
            if (context != null) {

                if (packageInfo == null) {
                    packageManager = context.getPackageManager();
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                }
                code = packageInfo.versionCode;
            }
        } catch (Throwable e) {
            logError("CommonUtil", "getVersionCode", e);
        }
        return code;
    }

    /**
     * On the main looper thread the loop body runs once and never sleeps. Elsewhere the loop stops
     * at the first non-empty ID or after retryCount + 1 calls. Example: getImeiTimeout() of 6
     * gives retryCount 3, so up to four getDeviceId calls, and each empty result is followed by a
     * 2000 ms sleep. A timeout below 2 gives retryCount 0: one call and no sleep.
     */
    private static String getImeiWithRetry() {
        String result = "";
        int retryCount = QHConfig.getImeiTimeout() / 2;
        int attempts = 0;
        boolean isUIThread = Looper.myLooper() == Looper.getMainLooper();
        logDebug("CommonUtil", "isUIThread=" + isUIThread);

        do {
            result = getDeviceId();
            attempts++;

            if (TextUtils.isEmpty(result) && retryCount > 0 && !isUIThread) {
                try {
                    Thread.sleep(2000);
                } catch (Throwable e) {
                }
            }
        } while (TextUtils.isEmpty(result) && attempts <= retryCount && !isUIThread);

        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * Only Exception is caught here, not Error; a null serial becomes an empty string.
     */
    private static String getSerial() {
        String serial = "";
        try {

            serial = LDSdk.getSerial();
        } catch (Exception e) {

            logWarning("CommonUtil",
                    "getDeviceSerial", e);
        }

        if (serial == null) {

            serial = "";
        }
        return serial;
    }

    /**
     * Read once; after a failed lookup uid stays -1 and the next call tries again.
     */
    private static int getUid(Context context) {

        if (uid < 0) {
            try {
                if (packageInfo == null) {
                    packageManager = context.getPackageManager();
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                }
                uid = packageInfo.applicationInfo.uid;

            } catch (Throwable t) {
                logError("CommonUtil", "", t);
            }
        }
        return uid;
    }

    /**
     * Result comes from the cached hash, else from the value saved through ReportInfo, else a new
     * hash of IMEI, Android ID and serial. A new hash is saved together with the flag that says
     * whether it came from the LD ID.
     */
    private static String computeM2(Context context) {
        String result = null;
        try {

            // The cache counts as missing when it is empty or equals this fixed hash literal; the
            // saved value is tested against the same pair.
            if (TextUtils.isEmpty(cachedM2) || TextUtils.equals(cachedM2, "1e4a1b03d1b6cd8a174a826f76e009f4")) {
                cachedM2 = ReportInfo.getSavedM2(context);
                if (TextUtils.isEmpty(cachedM2) || TextUtils.equals(cachedM2, "1e4a1b03d1b6cd8a174a826f76e009f4")) {

                    String imei = getImeiWithRetry();

                    String androidId = getAndroidId();
                    String serialNo = getSerial();

                    // True only when all three sources are missing. getAndroidId also returns the
                    // sixteen-zero string when it has no ID, so an absent Android ID takes this
                    // path too.
                    if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(serialNo) && androidId.equals("0000000000000000")) {

                        // With replacement off, result stays null and nothing is saved, so the
                        // next call derives the identity again.
                        if (QHConfig.isUseLDIdReplaceM2()) {
                            cachedM2 = Md5Utility.md5Hex(getLdId());
                            ReportInfo.saveM2(context, cachedM2);
                            saveM2IsUseLdIdValue(context, true);
                            result = cachedM2;
                        }

                    } else {
                        // Example: IMEI "123", serial "456" and the all-zero Android ID give
                        // md5Hex("123456"); a real Android ID is placed between the IMEI and the
                        // serial.
                        cachedM2 = Md5Utility.md5Hex(imei + (androidId.equals("0000000000000000") ? "" : androidId) + serialNo);
                        ReportInfo.saveM2(context, cachedM2);
                        saveM2IsUseLdIdValue(context, false);
                        result = cachedM2;
                    }

                } else {
                    result = cachedM2;
                }
            } else {
                result = cachedM2;
            }
        } catch (Throwable e) {
            logError("CommonUtil", "", e);
            // After any failure the caller gets an empty string, not null.
            result = "";
        }
        return result;
    }

    public static String encodeBase64(String input) {
        String baseStr = "";
        try {
            // UTF-8 bytes, then NO_WRAP Base64 with no line breaks.
            baseStr = Base64.encodeToString(input.getBytes("UTF-8"), 2);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return baseStr;
        }
        return baseStr;
    }

    /**
     * "up" holds the bytes the app's uid has sent and "dn" the bytes it has received, both counted
     * since boot. The values are passed through as TrafficStats returns them, including its
     * UNSUPPORTED value of -1. Both are 0 while the uid is unknown.
     */
    public static HashMap<String, Long> getTrafficStats(Context context) {

        long receive_count = 0L;
        long send_count = 0L;
        HashMap<String, Long> hashMap = new HashMap<String, Long>();
        hashMap.put("up", Long.valueOf(send_count));
        hashMap.put("dn", Long.valueOf(receive_count));
        int uid = getUid(context);
        if (uid < 0) {
            send_count = 0L;
            receive_count = 0L;
            hashMap.put("up", Long.valueOf(send_count));
            hashMap.put("dn", Long.valueOf(receive_count));

        } else {
            receive_count = TrafficStats.getUidRxBytes(uid);
            send_count = TrafficStats.getUidTxBytes(uid);
            hashMap.put("up", Long.valueOf(send_count));
            hashMap.put("dn", Long.valueOf(receive_count));

        }
        return hashMap;
    }

    /**
     * Returns null until getAndroidId has assigned a type.
     */
    public static AndroidIdType getAndroidIdType() {

        logDebug("CommonUtil", "getAndroidIdType: " + androidIdType);
        return androidIdType;
    }

    /**
     * Returns the tokens of the first line of /proc/cpuinfo after its first two. Example:
     * "Processor : AArch64 Processor rev 4" splits into tokens whose first two are "Processor" and
     * ":", leaving "AArch64 Processor rev 4". An empty file gives "".
     */
    public static String getCpuInfo() {
        FileReader fileReader = null;
        BufferedReader br = null;
        String[] cpuInfo = {"", ""};
        try {
            String[] arrayOfString;
            fileReader = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fileReader, 8192);
            String line = br.readLine();
            if (line != null) {
                arrayOfString = line.split("\\s+");
                // Starting at index 2 skips the field name and the colon.
                for (int i = 2; i < arrayOfString.length; i++) {
                    cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
                }
                line = br.readLine();
                arrayOfString = line.split("\\s+");
                cpuInfo[1] = cpuInfo[1] + arrayOfString[2];
            } else {
                return "";
            }
            br.close();
        } catch (Throwable t) {
            logError("CommonUtil", "", t);
        } finally {

            closeQuietly(br);
            closeQuietly(fileReader);
        }
        // on a read error the part collected so far is still returned
        return cpuInfo[0].trim();
    }

    /**
     * With a core size of 0 and an unbounded queue, the pool never grows past its single allowed
     * thread, so tasks run one at a time in submission order. The worker exits after 60 ms idle
     * and a new one starts for the next task.
     */
    public static ExecutorService createExecutor() {

        return new ThreadPoolExecutor(0, 1, 60L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Available system memory in bytes, as ActivityManager reports it; -1 when the lookup fails.
     */
    public static long getAvailableMemory(Context context) {
        long mem = -1L;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            mem = memoryInfo.availMem;
        } catch (Throwable throwable) {
        }
        return mem;
    }

    /**
     * Does not read meta-data; it returns the fixed placeholder until getAppKey or setAppKey has
     * cached a key.
     */
    public static String getAppKeyOrDefault() {
        return appKey.length() > 0 ? appKey : "DEFAULT_APPKEY";
    }

    /**
     * Never returns null; a failure or a null ID gives an empty string.
     */
    public static String getDeviceId() {
        String imei = null;
        try {
            imei = LDSdk.getDeviceId();
        } catch (Throwable t) {
            logWarning("CommonUtil", "getDeviceId", t);
        }

        if (imei == null)
            imei = "";

        return imei;
    }

    /**
     * Checks whether the permission is granted to this app's own package; any failure gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        try {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            int resultCode = packageManager.checkPermission(permission, context.getPackageName());
            return (resultCode == PackageManager.PERMISSION_GRANTED);
        } catch (Throwable t) {
            logError("CommonUtil", "checkPermissions", t);
        }
        return result;
    }

    /**
     * Logs only when QHStatAgent logging is enabled. Tags that lack the "QHStatAgent" prefix get
     * "QHStatAgent_" added, so "CommonUtil" becomes "QHStatAgent_CommonUtil". Every message starts
     * with a fixed build string.
     */
    public static void logError(String tag, String content, Throwable t) {
        if (QHStatAgent.isLoggingEnabled()) {
            try {
                if (!tag.startsWith("QHStatAgent")) {
                    Log.e("QHStatAgent_" + tag, "2.17.13_1aaf24f5 " + content, t);
                } else {
                    Log.e(tag, "2.17.13_1aaf24f5 " + content, t);
                }
            } catch (Throwable t1) {
            }
        }
    }

    /**
     * logcat -d dumps the current buffer and exits, so the read loop ends. Only the newest 30720
     * characters are kept: at 30800 characters, the oldest 80 are deleted. A failure appends an
     * error marker to whatever was read.
     */
    public static String getLogcat() {
        StringBuilder logcat = new StringBuilder();
        String[] logcmd = new String[]{"logcat", "-d", "-v",
                "threadtime"};
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(logcmd);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                logcat.append(line).append("\n");
                if (logcat.length() > 30720) {
                    logcat.delete(0, logcat.length() - 30720);
                }
            }
        } catch (Throwable t) {
            logcat.append("\n[error:" + logcmd.toString() + "]");
        } finally {
            if (process != null) {
                closeQuietly(process.getOutputStream());
                closeQuietly(process.getInputStream());
                closeQuietly(process.getErrorStream());
            }
        }
        return logcat.toString();
    }

    /**
     * Time in milliseconds followed directly by the counter: time 1000 and counter 7 give "10007".
     */
    public static String generateSequenceId() {
        return String.valueOf(System.currentTimeMillis()) + String.valueOf((sequenceNumber++));
    }

    /**
     * Null when LDSdk throws.
     */
    public static String getSdkVersion() {
        String version = null;
        try {
            version = LDSdk.getSdkVersion();
        } catch (Throwable t) {
        }

        return version;
    }

    /**
     * Falls back to the platform default charset if UTF-8 encoding throws.
     */
    public static byte[] getUtf8Bytes(String string) {
        byte[] println;
        try {
            println = string.getBytes("UTF-8");
        } catch (Throwable t) {

            println = string.getBytes();
        }
        return println;
    }

    /**
     * Returns 1 when the class ohos.utils.system.SystemCapability can be loaded and 0 when loading
     * it throws.
     */
    public static int isHarmonyOs() {
        int ret = 0;
        try {
            ret = 1;
            Class.forName("ohos.utils.system.SystemCapability");
        } catch (Throwable t) {
            ret = 0;
        }

        return ret;
    }

    public static void flushStatistics(Context context) {
        UploadScheduler.getInstance(context).flush();
    }

    public static void logErrorMessage(String tag, String message) {
        if (QHStatAgent.isLoggingEnabled()) {
            try {
                if (!tag.startsWith("QHStatAgent")) {
                    Log.e("QHStatAgent_" + tag,
                            "2.17.13_1aaf24f5 " + message);
                } else {
                    Log.e(tag, "2.17.13_1aaf24f5 " + message);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Empty or null input gives an empty array, because gzip returns one and Base64 of no bytes is
     * empty.
     */
    public static byte[] compressToBase64(String input) throws Exception {

        return Base64.encode(gzip(input), 2);
    }

    /**
     * Expects NO_WRAP Base64 of gzip data, as produced by compressToBase64. Null, empty or corrupt
     * input gives an empty string, and the three Error types are rethrown as Exceptions as in
     * gzip.
     */
    public static String decompressFromBase64(byte[] input) throws Exception {

        String result = "";
        try {
            if (input == null || input.length == 0) {

                return result;
            }

            // Padded Base64 always has a length divisible by 4, so a 10-byte input (remainder 2)
            // is rejected here without decoding.
            if (input.length % 4 > 0) {
                return result;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(Base64.decode(input, 2));
            GZIPInputStream gin = new GZIPInputStream(in);

            byte[] bytes = new byte[256];
            int lastRead = gin.read(bytes);
            while (lastRead >= 0) {
                out.write(bytes, 0, lastRead);
                lastRead = gin.read(bytes);
            }
            // Decompressed bytes are decoded with the platform default charset.
            result = out.toString();
            try {
                gin.close();
                in.close();
                out.close();
            } catch (Exception e) {
            }

        } catch (OutOfMemoryError oome) {
            throw new Exception("OutOfMemoryError");
        } catch (InternalError ie) {
            throw new Exception("InternalError");
        } catch (StackOverflowError soe) {
            throw new Exception("StackOverflowError");
        } catch (Throwable e) {
            ReportInfo.getContext();
            // Bit 2 of the ReportInfo flags turns on error reporting. The report carries the stack
            // trace and the raw input.
            if (isFlagSet(ReportInfo.getFlags(), 2)) {
                QHStatAgent.onError(ReportInfo.getContext(), getErrorInfo(e) + "\n" + new String(input), "dcsdk");
            }

            logError("CommonUtil", "", e);
            result = "";
        }

        return result;
    }

    /**
     * Returns an empty string for a null context, a missing meta-data bundle, an absent key or a
     * null value. Other values are converted with toString and trimmed, so an integer 123 in the
     * manifest becomes "123".
     */
    private static String getMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }

        try {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if (appInfo.metaData == null)
                    return "";

                if (!appInfo.metaData.containsKey(key)) {

                    return "";
                }
                Object value = appInfo.metaData.get(key);
                return value == null ? "" : value.toString().trim();

            }
        } catch (Throwable e) {
            logError("CommonUtil", "Could not read " + key + " meta-data from AndroidManifest.xml.", e);
        }
        return "";
    }

    public static String compressToString(String input) throws Exception {
        // Base64 output is ASCII, so decoding it as UTF-8 keeps every character.
        return bytesToUtf8(compressToBase64(input));
    }

    /**
     * Returns Build.VERSION.RELEASE unchanged; the debug line is written only when logging is
     * enabled.
     */
    public static String getOsVersion() {
        String osVersion = Build.VERSION.RELEASE;
        if (QHStatAgent.isLoggingEnabled()) {
            logDebug("android_osVersion", "OsVersion" + String.valueOf(osVersion));
        }

        return osVersion;
    }

    /**
     * Only a non-empty cached ID skips the LDSdk call. An empty result or a thrown error leaves
     * the next call to try again, and the return value may be null.
     */
    public static String getLdId() {
        if (!TextUtils.isEmpty(cachedLdId)) {

            return cachedLdId;
        }

        try {

            cachedLdId = LDSdk.getLDId();
        } catch (Throwable e) {
            logError("CommonUtil", "getLDId", e);
        }

        return cachedLdId;
    }

    /**
     * Once the key is non-empty, getAppKey no longer reads the DC_APPKEY meta-data.
     */
    public static void setAppKey(String key) {

        appKey = key;
    }

    /**
     * true uploads at once; false schedules an upload after ReportInfo's stored interval. The
     * EventCache is flushed after either choice. Failures reach QHStatAgent.onError only when flag
     * bit 2 is set.
     */
    public static void scheduleUpload(Context context, boolean upload) {

        try {
            if (upload == true) {
                logDebug("QHStatAgent", "immediately");

                UploadScheduler.getInstance(context).uploadNow();
            } else {
                long uploadInterval = ReportInfo.getUploadInterval(context);

                UploadScheduler.getInstance(context).scheduleUpload(uploadInterval);
            }

            EventCache.getInstance().flush();

        } catch (Throwable e) {

            if (isFlagSet(ReportInfo.getFlags(), 2)) {
                QHStatAgent.onError(context, getErrorInfo(e), "dcsdk");
            }
        }
    }

    /**
     * MD5 of the device serial, cached once non-empty. An empty serial returns "" without caching,
     * so later calls look again.
     */
    public static String getSid() {

        if (!TextUtils.isEmpty(cachedSid)) {
            return cachedSid;
        }

        try {
            String s = "";

            s = getSerial();
            if (!TextUtils.isEmpty(s)) {
                cachedSid = Md5Utility.md5Hex(s);
                return cachedSid;
            }
        } catch (Exception e) {

            logError("CommonUtil",
                    "getSid", e);
        }
        return "";
    }

    /**
     * Updates the memo and the persisted value together, so isUseLdIdForM2 agrees with storage
     * without reading it again.
     */
    private static void saveM2IsUseLdIdValue(Context context, boolean isUse) {
        logDebug("CommonUtil", "saveM2IsUseLDIdValue value: " + isUse);

        m2IsUseLdId = Boolean.valueOf(isUse);
        LongStore.putValue("QH_SDK_M2", context, "M2IsUseLDId", (Object) Boolean.valueOf(isUse));
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. Example: byte -91 masks to
     * 165 = 0xA5, giving 'A' and '5', then "a5". An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j2 = 0; j2 < bytes.length; j2++) {
            int v = bytes[j2] & 0xFF;
            hexChars[j2 * 2] = HEX_CHARS[v >>> 4];
            hexChars[j2 * 2 + 1] = HEX_CHARS[v & 0xF];
        }
        return new String(hexChars).toLowerCase();
    }

    /**
     * Looks at the permissions the manifest requests, not at whether they are granted. When the
     * package requests none, requestedPermissions is null, the loop throws, and the result is
     * false.
     */
    public static boolean hasRequestedPermission(Context context, String permission) {

        boolean result = false;
        try {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] packagePermissions = packageInfo.requestedPermissions;

            for (String s : packagePermissions) {
                if (permission.equals(s)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            logError("CommonUtil", "checkPermission", t);
        }
        return result;
    }

    /**
     * A non-null channel from QHStatAgent wins. Otherwise the DC_CHANNEL meta-data is read once
     * and kept, even when it is empty.
     */
    public static String getChannel(Context context) {
        String channel = QHStatAgent.getChannel(context);
        if (channel == null) {
            if (metaChannel == null) {
                metaChannel = getMetaData(context, "DC_CHANNEL");
            }
            channel = metaChannel;
        }
        return channel;
    }

    /**
     * Falls back to the platform default charset if UTF-8 decoding throws.
     */
    public static String bytesToUtf8(byte[] bytes) {
        String println = null;
        try {
            println = new String(bytes, "UTF-8");
        } catch (Throwable t) {
            println = new String(bytes);
        }
        return println;
    }

    /**
     * MD5 of the IMEI, cached once non-empty. Because it goes through getImeiWithRetry, a first
     * call off the main thread can block through several 2000 ms sleeps.
     */
    public static String getImeiMd5() {
        if (!TextUtils.isEmpty(cachedM1)) {
            return cachedM1;
        }

        try {
            String imei = getImeiWithRetry();
            if (!TextUtils.isEmpty(imei)) {
                cachedM1 = Md5Utility.md5Hex(imei);

                return cachedM1;
            }
        } catch (Exception e) {

            logError("CommonUtil",
                    "getM1", e);
        }
        return "";
    }

    /**
     * The task stores the value under the key "tag" in TagStore and again through StatDbWriter.
     * getAppKey is evaluated when the task runs, not when it is queued.
     */
    public static void setStringTag(Context context, String value) {

        ReportTask task = new ReportTask(true) {
            @Override
            public final void doTask() {
                TagStore.saveTag(context, "tag", value);
                StatDbWriter.writeTag(context, getAppKey(context), "tag", value);
            }
        };

        TaskExecutor.getInstance(context).execute(task);
    }

    /**
     * An empty ID from LDSdk keeps the cache empty, so the next call asks again. An exception
     * leaves androidIdType as it was. Callers see the sixteen-zero string whenever no ID is
     * cached.
     */
    public static String getAndroidId() {
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        }

        try {

            String androidID = LDSdk.getAndroidId();
            cachedAndroidId = androidID;
            if (TextUtils.isEmpty(androidID)) {
                androidIdType = AndroidIdType.Null;
            } else if (TextUtils.equals(androidID, "0000000000000000")) {
                androidIdType = AndroidIdType.AllZero;
            } else {
                androidIdType = AndroidIdType.Normal;
            }
        } catch (Exception e) {

            logError("CommonUtil",
                    "getAndroidId", e);
        }
        return TextUtils.isEmpty(cachedAndroidId) ? "0000000000000000" : cachedAndroidId;
    }

    /**
     * Returns the cached key as it stands, possibly empty, without reading meta-data.
     */
    public static String getAppKeyCached() {
        return appKey;
    }

    /**
     * Once a name is cached, later calls return it whatever pid they pass. The cmdline file holds
     * NUL-separated arguments, so the loop stops at the first NUL or at end of file. ISO-8859-1
     * maps each byte to one char. If reading fails, the pid's decimal string is cached instead.
     */
    public static String getProcessName(int pid) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));
            StringBuilder nameBuilder = new StringBuilder();
            int c;
            while ((c = cmdlineReader.read()) > 0) {
                nameBuilder.append((char) c);
            }
            cachedProcessName = nameBuilder.toString();
        } catch (Throwable throwable) {

            cachedProcessName = String.valueOf(pid);

        } finally {
            logDebug("CommonUtil", "processName: " + cachedProcessName + " pid: " + pid);
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Throwable t) {

                }
            }
        }
        return cachedProcessName;
    }

    /**
     * Full stack trace text via Log.getStackTraceString; an empty string if that call throws.
     */
    public static String getErrorInfo(Throwable t) {

        String err = "";
        try {
            err = Log.getStackTraceString(t);
        } catch (Throwable tr) {

            logError("CommonUtil", "getErrorInfo", tr);
        }
        return err;
    }

    /**
     * Prefixes each message with the current thread's id so interleaved debug lines can be told
     * apart.
     */
    public static void logDebug(String tag, String content) {
        try {
            if (QHStatAgent.isLoggingEnabled()) {
                if (!tag.startsWith("QHStatAgent")) {
                    Log.d("QHStatAgent_" + tag,
                            "(" + Thread.currentThread().getId() + ")" + " " + content);
                } else {
                    Log.d(tag, "(" + Thread.currentThread().getId() + ")" + " " + content);
                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Same tag and prefix handling as logError, at warning level.
     */
    public static void logWarning(String tag, String message, Throwable t) {
        if (QHStatAgent.isLoggingEnabled()) {
            try {
                if (!tag.startsWith("QHStatAgent")) {
                    Log.w("QHStatAgent_" + tag,
                            "2.17.13_1aaf24f5 " + message, t);
                } else {
                    Log.w(tag, "2.17.13_1aaf24f5 " + message, t);
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Ignores null and swallows any failure from close.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Manual, safe and recorder modes each suppress the upload, checked in that order. Otherwise
     * isForce decides between an immediate upload and a scheduled one.
     */
    public static void reportOnStartup(Context context, boolean isForce) {

        try {
            if (QHConfig.isManualMode(context)) {

                logDebug("isManualMode", "true");
                return;
            } else if (QHConfig.isSafeModel(context)) {

                logDebug("isSafeMode", "true");
                return;
            } else if (QHConfig.isRecorderMode()) {

                logDebug("isRecorderMode", "true");
                return;
            } else {

                logDebug("isManualMode", "false");
            }

            scheduleUpload(context, isForce);

        } catch (Throwable e) {
            if (isFlagSet(ReportInfo.getFlags(), 2)) {
                QHStatAgent.onError(context, getErrorInfo(e), "dcsdk");
            }
        }
    }

    /**
     * Tests one bit of the number. Example: number 4 and falgName 2 give (1L << 2) & 4 = 4 > 0, so
     * true. Indexes above 63 return false without shifting.
     */
    public static boolean isFlagSet(long number, int falgName) {
        logDebug("CommonUtil",
                "getFlag: number: " + number + " falgName: " + falgName);
        boolean result = false;
        if (falgName <= 63) {
            result = ((1L << falgName) & number) > 0L;
        }
        return result;
    }

    /**
     * The request goes through the HTTP provider from QHConfig, not through URL.openConnection.
     * POST sends data encoded with the platform default charset. GET sends no body, and any other
     * method leaves the response null. The result is a BufferedHttpConnection wrapping the
     * provider's response.
     */
    public static HttpURLConnection openConnection(String path, String method, String data,
                                                   String charset) throws Exception {
        logDebug("CommonUtil",
                "makeConnection: path: " + path + " method: " + method + " data: " + data
                        + " charset: " + charset);

        HttpBufferedProvider provider = QHConfig.getNetworkProvider();
        HttpBufferedResponse response = null;
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // The user agent carries a random number from 0 to 99, for example "dcsdk(r:42)".
        header.put("User-Agent", String.format(Locale.getDefault(), "dcsdk(r:%d)",
                Integer.valueOf(new Random().nextInt(100))));

        if (method.equalsIgnoreCase("POST")) {
            response = provider.doPost(path, header, data.getBytes());
        } else if (method.equalsIgnoreCase("GET")) {
            response = provider.doGet(path, header);
        }

        URL url = new URL(path);
        return new BufferedHttpConnection(url, response);
    }

    /**
     * Reads the stream to its end in 5 KB chunks and decodes the bytes with the given charset. It
     * returns null for a null stream or on any failure, and leaves the input stream open.
     */
    public static String readStream(InputStream in, String charset) {
        String result = null;
        ByteArrayOutputStream ba = null;
        if (in != null) {
            try {
                ba = new ByteArrayOutputStream();
                byte[] temp = new byte[5 * 1024];
                int size = 0;
                while ((size = in.read(temp)) != -1) {
                    ba.write(temp, 0, size);
                }
                result = ba.toString(charset);

            } catch (Throwable t) {

            } finally {
                if (ba != null) {
                    try {
                        ba.close();
                    } catch (Throwable throwable) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * The merge runs inside a ReportTask under a named file lock, which is held around the read
     * and rewrite of the QH_SDK_superProperties file. Example: stored {"a":1} and input
     * {"a":2,"b":3} give {"a":2,"b":3} when isNullPutInJson is false, and {"a":1,"b":3} when it is
     * true.
     */
    public static void setSuperProperties(final Context context, final JSONObject jsonObject,
                                          final boolean isNullPutInJson) {
        ReportTask task = new ReportTask(false) {
            @Override
            public final void doTask() throws Throwable {
                NamedFileLock lock = null;

                try {

                    lock = NamedFileLock.create(context, "superProperties");
                    lock.lock();

                    JSONObject superJson = null;

                    String path = FileUtil.getRootPath(context);

                    String result = "";

                    result = FileUtil.readText(path + "QH_SDK_superProperties");

                    if (TextUtils.isEmpty(result)) {
                        superJson = new JSONObject();
                    } else {
                        superJson = new JSONObject(result);

                    }
                    Iterator<String> iterator = jsonObject.keys();

                    String key = "";
                    while (iterator.hasNext() == true) {
                        key = iterator.next();
                        if (isNullPutInJson == false) {

                            superJson.put(key, jsonObject.get(key));
                        } else {
                            // keep existing values, only add missing keys
                            if (!superJson.has(key)) {
                                superJson.put(key, jsonObject.get(key));
                            }
                        }
                    }
                    FileUtil.writeText(path + "QH_SDK_superProperties", superJson.toString());

                } catch (Throwable t) {

                    logError("CommonUtil", "setSuperProperties", t);
                } finally {
                    if (lock != null) {
                        try {
                            // Unlocks before closing; the finally block runs only when create
                            // succeeded, so a failed create leaves nothing to release.
                            lock.unlock();
                            lock.close();
                        } catch (Throwable e) {

                            logError("CommonUtil", "fileLock unlock or close error", e);
                        }
                    }

                }
            }
        };

        TaskExecutor.getInstance(context).execute(task);
    }

    public static long getLongValue(Context context, String key, long defValue) {
        long result = defValue;
        try {
            // Returns defValue when the store has nothing for the key or the read throws.
            result = LongStore.getLong(context, key, Long.valueOf(defValue));
        } catch (Throwable e) {

            logError("CommonUtil", "", e);
        }
        return result;
    }

    /**
     * The task writes the pair to TagStore and through StatDbWriter.
     */
    public static void setIntTag(Context context, String key, int value) {

        ReportTask task = new ReportTask(true) {
            @Override
            public final void doTask() {

                TagStore.saveIntTag(context, key, value);
                StatDbWriter.writeIntTag(context, key, value);
            }
        };

        TaskExecutor.getInstance(context).execute(task);
    }

    /**
     * The "key" extra is added only when key is positive; "value" is always set, even when null.
     */
    public static void sendBroadcastWithExtras(Context context, String action, int key,
                                               String value) {
        Intent intent = new Intent(action);
        if (key > 0) {
            intent.putExtra("key", key);
        }
        intent.putExtra("value", value);

        sendBroadcastIntent(context, intent);
    }

    public static void sendBroadcastIntent(Context context, Intent intent) {
        // Only receivers holding PermissionConstants.BROADCAST_PERMISSION receive the broadcast.
        context.sendBroadcast(intent, PermissionConstants.BROADCAST_PERMISSION);
    }

    // keeps the wifi (-101), mobile (-102) and no-network (-1) codes, everything else becomes 0
    private static int normalizeNetworkCode(int network) {
        int appType = 0;
        switch (network) {
            case -101:
                appType = -101;
                break;
            case -102:
                appType = -102;
                break;
            case -1:
                appType = -1;
                break;
            default:
                appType = 0;
                break;
        }
        return appType;
    }

    /**
     * Mobile and wifi use their own stored intervals. No network, other connection types and
     * lookup failures (code 0) all use the default interval.
     */
    public static long getUploadInterval(Context context, QHStatAgent.DataUploadLevel type) {

        int networkType = normalizeNetworkCode(getNetworkCode(context));

        long interval = 0L;
        switch (networkType) {

            case -102:
                interval = ReportInfo.getMobileUploadInterval(context, type);
                break;

            case -101:
                interval = ReportInfo.getWifiUploadInterval(context, type);
                break;

            default:
                interval = ReportInfo.getDefaultUploadInterval(context, type);
        }
        return interval;
    }

    /**
     * Finds the first frame after the last consecutive frame matching className and methodName,
     * then walks toward the outer callers. Example: frames [X, T.m, T.m, Y, Z] stop at Y. From
     * there the first android.* class or Activity subclass gives false, and the first Service
     * subclass gives true. A class that cannot be loaded also ends with false.
     */
    public static boolean isCalledFromService(StackTraceElement[] stackTraces, String className,
                                              String methodName) {
        try {

            boolean foundMethod = false;
            boolean leftMethod = false;
            boolean leakPoint = false;
            int leakPointIndex = 0;
            if (stackTraces != null) {

                for (int i = 0; i < stackTraces.length; i++) {
                    StackTraceElement ste = stackTraces[i];

                    // leakPointIndex is only moved forward on the iteration after a match, so it
                    // points one frame past the matched method.
                    if (foundMethod) {
                        leakPointIndex = i;
                    }
                    if ((ste.getClassName().equals(className)) &&
                            (ste.getMethodName().equals(methodName))) {
                        foundMethod = true;
                    } else if (leakPointIndex > 0) {
                        leftMethod = true;
                        break;
                    }
                }
            }
            // only a frame after the matched method counts as the caller
            leakPoint = leftMethod && leakPointIndex != 0;
            if (!leakPoint)
                return false;

            Class contextClass;
            Class serviceClass;
            for (int i = leakPointIndex; i < stackTraces.length; i++) {
                StackTraceElement ste = stackTraces[i];
                if (ste.getClassName().startsWith("android.")) {
                    return false;
                }
                // Class.forName uses the caller's class loader; a name it cannot load throws,
                // which is caught below and gives false.
                Class clazz = Class.forName(ste.getClassName());
                contextClass = Activity.class;
                serviceClass = Service.class;

                if (contextClass.isAssignableFrom(clazz)) {
                    return false;
                }

                if (serviceClass.isAssignableFrom(clazz)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
