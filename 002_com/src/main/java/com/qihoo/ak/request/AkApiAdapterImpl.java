/*
 * Builds an encrypted ad request for one ad space and decodes the encrypted reply into a list of
 * AdData. The Builder fixes every setting; getUrl and getParams supply the URL and a UTF-8 JSON
 * body of device, app and placement fields. getRequestProperty gzips that body and encrypts it
 * with AES/CBC under a random per-instance key, which is itself RSA-encrypted and appended to the
 * URL as skey. convert decrypts the reply with that same cached key, so it only makes sense on the
 * instance that built the request. Failures in convert become FAILED Results from the base class;
 * getRequestProperty returns null instead.
 */
package com.qihoo.ak.request;

import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.ak.ad.model.AdData;
import com.qihoo.ak.ad.parser.AdParser;
import com.qihoo.ak.click.wechat.WxMiniProgram;
import com.qihoo.ak.constants.DeviceType;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.Result;
import com.qihoo.ak.core.ContextHolder;
import com.qihoo.ak.factory.AkManager;
import com.qihoo.gdtapi.factory.permission.PermissionManager;
import com.qihoo.ak.http.RequestProperty;
import com.qihoo.ak.info.AdInfoType;
import com.qihoo.ak.info.AdSize;
import com.qihoo.ak.log.AkLog;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.AesUtils;
import com.qihoo.ak.utils.AppUtils;
import com.qihoo.ak.utils.DeviceUtils;
import com.qihoo.ak.utils.IoUtils;
import com.qihoo.ak.utils.JsonUtils;
import com.qihoo.ak.utils.LocationUtils;
import com.qihoo.ak.utils.Md5Utils;
import com.qihoo.ak.utils.NetworkUtils;
import com.qihoo.ak.utils.RsaUtils;
import com.qihoo.ak.utils.ScreenUtils;
import com.qihoo.ak.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ak api adapter impl that extends from baseapi adapter
 */
public class AkApiAdapterImpl extends AbstractApiAdapter {

    static {
        // Loads the native library when the class is initialised; stringFromJNI2 supplies the
        // boot_mark value and stringFromJNI1 the update_mark value of the request body.
        System.loadLibrary("native-lib");
    }

    public native String stringFromJNI1();

    public native String stringFromJNI2();

    private final String mUrl;
    private final String mAdSpaceId;
    private final int mAdType;
    private final int mAdNum;
    private final AdSize mAdSize;
    private final AdInfoType mAdInfoType;
    private final int mChannelId;
    private final String mAppChannel;
    private final boolean isHttps;
    private final boolean isTestAd;
    private final int mTestAdNum;
    private final int mTestAdType;
    private final String mTestAdSize;
    private final int mReadTimeout;
    private final int mConnectTimeout;
    /**
     * Filled lazily by getUid; it stays empty, and is recomputed on the next call, if hashing
     * fails.
     */
    private String uid = "";
    /**
     * Created on the first getAesKey call and then reused both to encrypt this instance's request
     * and to decrypt its response.
     */
    private byte[] aesKey;

    public AkApiAdapterImpl(final Builder builder) {
        this.mUrl = builder.url;
        this.mAdSpaceId = builder.adSpaceId;
        this.mAdType = builder.adType;
        this.mAdNum = builder.adNum;
        this.mAdSize = builder.adSize;
        this.mAdInfoType = builder.adInfoType;
        this.mChannelId = builder.channelId;
        this.mAppChannel = builder.appChannel;
        this.isHttps = builder.https;
        this.isTestAd = builder.testAd;
        this.mTestAdNum = builder.testAdNum;
        this.mTestAdType = builder.testAdType;
        this.mTestAdSize = builder.testAdSize;
        this.mReadTimeout = builder.readTimeout;
        this.mConnectTimeout = builder.connectTimeout;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter stores one value and returns the builder for chaining; anything not set keeps
     * its Java default (null, 0 or false), and an adNum of 0 is then simply left out of the space
     * entry.
     */
    public static final class Builder {
        private String url;
        private String adSpaceId;
        private int adType;
        private int adNum;
        private AdSize adSize;
        private AdInfoType adInfoType;
        private int channelId;
        private String appChannel;
        private boolean https;
        private boolean testAd;
        private int testAdType;
        private int testAdNum;
        private String testAdSize;
        private int readTimeout;
        private int connectTimeout;

        public final Builder setTestAdNum(final int testAdNum) {
            this.testAdNum = testAdNum;
            return this;
        }

        public final Builder setTestAdType(final int testAdType) {
            this.testAdType = testAdType;
            return this;
        }

        public final Builder setTestAdSize(final String testAdSize) {
            this.testAdSize = testAdSize;
            return this;
        }

        public final Builder setReadTimeout(final int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public final Builder setConnectTimeout(final int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public final Builder setAdSpaceId(final String adSpaceId) {
            this.adSpaceId = adSpaceId;
            return this;
        }

        public final Builder setAdType(final int adType) {
            this.adType = adType;
            return this;
        }

        public final Builder setAdNum(final int adNum) {
            this.adNum = adNum;
            return this;
        }

        public final Builder setAdSize(final AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public final Builder setAdInfoType(final AdInfoType adInfoType) {
            this.adInfoType = adInfoType;
            return this;
        }

        public final Builder setTestAd(final boolean testAd) {
            this.testAd = testAd;
            return this;
        }

        public final Builder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public final Builder setHttps(final boolean https) {
            this.https = https;
            return this;
        }

        public final Builder setChannelId(final int channelId) {
            this.channelId = channelId;
            return this;
        }

        public final Builder setAppChannel(final String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }

    @Override
    public String getUrl() {
        // In test mode the test type, count and size are appended with '&', so mUrl must already
        // contain a query; a base of "x?a=1" with type 3, count 2 and size "s" yields
        // "x?a=1&ad_type=3&ad_num=2&ad_size=s".
        StringBuilder url = new StringBuilder(mUrl);
        if (isTestAd) {
            url.append("&ad_type=");
            url.append(mTestAdType);
            url.append("&ad_num=");
            url.append(mTestAdNum);
            url.append("&ad_size=");
            url.append(mTestAdSize);

        }
        return url.toString();
    }

    @Override
    public byte[] getParams() {
        // Any exception while building the object, including a non-numeric location string failing
        // parseDouble, yields an empty byte array rather than a partial body.
        byte[] params;
        try {
            JSONObject baseParamObject = new JSONObject();
            baseParamObject.put("pver", 4);
            baseParamObject.put("sdkv", "1.3");
            baseParamObject.put("sdkcorev", "1");
            baseParamObject.put("channelid", mChannelId);
            baseParamObject.put("os", 1);
            baseParamObject.put("osv", DeviceUtils.getOsVersion());
            baseParamObject.put("osvint", DeviceUtils.getOsVersionInt());
            baseParamObject.put("model", DeviceUtils.getModel());
            baseParamObject.put("sw", ScreenUtils.getWidth());
            baseParamObject.put("sh", ScreenUtils.getHeight());
            baseParamObject.put("dip", ScreenUtils.getDensity());
            baseParamObject.put("brand", String.valueOf(DeviceUtils.getBrand()));
            baseParamObject.put("m2id", AkManager.INSTANCE.getM2id());
            baseParamObject.put("secure", isHttps ? 1 : 0);
            baseParamObject.put("imei", "");
            baseParamObject.put("hashed_imei", PermissionManager.INSTANCE.getMD5Imei());
            // Without the Wi-Fi-state permission the coordinates come from PermissionManager's
            // location, otherwise LocationUtils supplies them as strings; both paths pass through
            // a String and parseDouble, so lon and lat are stored as numbers.
            baseParamObject.put("lon", Double.parseDouble(!PermissionManager.INSTANCE.isCanUseWifiState() ? String.valueOf(PermissionManager.INSTANCE.getLocation().getLongitude()) : LocationUtils.getInstance().getLongitude()));
            baseParamObject.put("lat", Double.parseDouble(!PermissionManager.INSTANCE.isCanUseWifiState() ? String.valueOf(PermissionManager.INSTANCE.getLocation().getLatitude()) : LocationUtils.getInstance().getLatitude()));
            baseParamObject.put("carrier", DeviceUtils.getCarrier());
            baseParamObject.put("so", ScreenUtils.getOrientation());
            baseParamObject.put("net", PermissionManager.INSTANCE.isCanUseWifiState() ? NetworkUtils.getNetworkType() : 0);
            baseParamObject.put("time", String.valueOf(TimeUtils.currentTime()));
            baseParamObject.put("appv", AppUtils.getVersionName(ContextHolder.getContext().getPackageName()));
            baseParamObject.put("appvint", AppUtils.getVersionCode(ContextHolder.getContext().getPackageName()));
            baseParamObject.put("appname", AppUtils.getAppName(ContextHolder.getContext().getPackageName()));
            baseParamObject.put("apppkg", ContextHolder.getContext().getPackageName());
            if (!TextUtils.isEmpty(mAppChannel)) {
                baseParamObject.put("appchannel", mAppChannel);
            }
            baseParamObject.put("istest", isTestAd ? 1 : 0);
            baseParamObject.put("adtype", mAdType);
            // Pad is checked before watch, so a device matching both reports "1".
            if (DeviceType.isPad()) {
                baseParamObject.put("device_type", "1");
            } else if (DeviceType.isWatch()) {
                baseParamObject.put("device_type", "3");
            } else {
                baseParamObject.put("device_type", "0");
            }

            // Each native call is guarded separately, so a failure in one records an empty string
            // for that key without affecting the other or the rest of the body.
            try {
                baseParamObject.put("boot_mark", stringFromJNI2());
            } catch (Throwable t) {
                AkLog.debug("boot_mark error : " + t.getMessage());
                baseParamObject.put("boot_mark", "");
            }
            try {
                baseParamObject.put("update_mark", stringFromJNI1());
            } catch (Throwable t) {
                AkLog.debug("update_mark error : " + t.getMessage());
                baseParamObject.put("update_mark", "");
            }

            JSONArray groupArray = groupToJSONArray();
            baseParamObject.put("spaces", groupArray);

            baseParamObject.put("uid", getUid());
            baseParamObject.put("reqtype", 2);
            baseParamObject.put("wxminiprog", WxMiniProgram.isSupported() ? 1 : 0);
            baseParamObject.put("oaid", PermissionManager.INSTANCE.getOaid());
            baseParamObject.putOpt("precise", 0);

            AkLog.debug(baseParamObject.toString());

            params = baseParamObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            AkLog.error(e);
            params = new byte[0];
        }
        return params;
    }

    @Override
    public int getReadTimeout() {
        return mReadTimeout;
    }

    @Override
    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public JSONArray groupToJSONArray() {
        // adspaceid is always written; adnum only when positive, and sizes or adinfo_type only
        // when their objects are non-null.
        JSONArray group = new JSONArray();

        JSONObject adxObject = new JSONObject();
        JsonUtils.put(adxObject, "adspaceid", mAdSpaceId);
        if (mAdNum > 0) {
            JsonUtils.put(adxObject, "adnum", mAdNum);
        }
        if (mAdSize != null) {
            JsonUtils.put(adxObject, "sizes", mAdSize.getAdSize());
        }

        if (mAdInfoType != null) {
            JsonUtils.put(adxObject, "adinfo_type", mAdInfoType.getAdInfoTypes());
        }
        group.put(adxObject);
        return group;
    }

    private String getUid() {
        // The uid is the MD5 of the hashed IMEI, the package name and the context's hashCode
        // joined into one string.
        if (TextUtils.isEmpty(uid)) {
            try {
                uid = Md5Utils.md5(PermissionManager.INSTANCE.getMD5Imei()
                        + ContextHolder.getContext().getApplicationInfo().packageName + ContextHolder.getContext().hashCode());

            } catch (Exception e) {
                AkLog.error(e);
            }
        }
        return uid;
    }

    @Override
    public RequestProperty getRequestProperty() {
        // The base class supplies the URL, plaintext body and timeouts; this override then adds
        // the m2id cookie, the encrypted key and the encrypted body in place.
        RequestProperty requestProperty = super.getRequestProperty();
        requestProperty.setCookie("m2id=" + AkManager.INSTANCE.getM2id());
        try {
            byte[] aesKey = getAesKey();
            String prop = requestProperty.getUrl();
            prop += "&skey=";
            byte[] keyEntry = aesKey;
            // The AES key is RSA-encrypted with the embedded public key and Base64-encoded with
            // flags 10 (URL_SAFE | NO_WRAP), so it sits in the query string without line breaks,
            // '+' or '/'.
            keyEntry = RsaUtils.encrypt(RsaUtils.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJql9RDKI6l3SjNoaUE+kSSk3coPtctLovJXjzBehFicHbJgLqiT25HTl7HLJE6ZjcEOxlcDLhrGIuJwjRAGkJr++yc6Xc1VQxuJDKq1T6mr9ptUq2HnegffXLZLYi/mh1/1f+KR5deNVkMnji5apqs/PmWYav09HEkVPZCpmpqwIDAQAB"), keyEntry);
            prop += Base64.encodeToString(keyEntry, 10);
            requestProperty.setUrl(prop);
            byte[] bytes = requestProperty.getBody();
            if (null == bytes || bytes.length == 0) {
                bytes = new byte[0];
            } else {
                // The JSON body is gzipped first; baos is read only after IoUtils.close has been
                // given gzOut, because GZIPOutputStream writes its trailer only when finished or
                // closed.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final GZIPOutputStream gzOut = new GZIPOutputStream(baos);
                gzOut.write(bytes);
                IoUtils.close(baos, gzOut);

                bytes = baos.toByteArray();
            }
            // A missing or empty key throws here, which the catch below turns into a null return.
            if (null == aesKey || aesKey.length == 0) {
                throw new NullPointerException("encrypt key is null!");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = bytes;
            int plaintextLength = dataBytes.length;
            // NoPadding requires whole blocks, so the length is rounded up and the tail left as
            // zero bytes from the fresh array; 37 bytes with a 16-byte block gives 37 % 16 = 5, so
            // 11 zeros are added for 48.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - plaintextLength % blockSize);
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(aesKey, "AES");
            IvParameterSpec ivspec = new IvParameterSpec("7876348472611109".getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            // The ciphertext is sent as Base64 with flag 2 (NO_WRAP), replacing the gzipped body.
            bytes = Base64.encode(encrypted, 2);
            requestProperty.setBody(bytes);
            return requestProperty;
        } catch (Throwable t) {
            // Any failure in the key, gzip or cipher steps is logged and the method returns null
            // instead of a partial request.
            AkLog.trace(t);
        }
        return null;
    }

    @Override
    public int getReqMethod() {
        return 1;
    }

    public byte[] getAesKey() {
        // Generated once per instance through AesUtils and returned unchanged afterwards, so
        // request and response use the same key.
        if (null == aesKey) {
            aesKey = AesUtils.generateKey();
        }
        return aesKey;
    }

    @Override
    public ResponseWrapper convert(byte[] data) {
        ResponseWrapper wrapper = new ResponseWrapper();
        byte[] responseAll;
        try {
            final byte[] aesKey = getAesKey();
            if (null != aesKey && aesKey.length > 0 && null != data) {
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec keyspec = new SecretKeySpec(aesKey, "AES");
                IvParameterSpec ivspec = new IvParameterSpec("7876348472611109".getBytes());
                cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
                // A cipher error, such as data whose length is not a multiple of the 16-byte AES
                // block, returns a decrypt-failure Result carrying the exception message.
                responseAll = cipher.doFinal(data);
            } else {
                responseAll = new byte[0];
            }
        } catch (Throwable t) {
            wrapper.result = getDecryptExpResult(t);
            return wrapper;
        }
        if (null == responseAll) {
            wrapper.result = getDecryptExpResult(new NullPointerException("empty result"));
            return wrapper;
        }

        Result<List<AdData>> statusCode = new Result<>();
        final List<AdData> adList = new ArrayList<>();
        // trim also strips the trailing zero bytes left by NoPadding, since String.trim removes
        // every character up to U+0020, including NUL.
        final String adContent = new String(responseAll).trim();
        try {
            JSONObject adsObject = new JSONObject(adContent);
            // The parsed JSON is attached before any status check, so callers get it even when the
            // result is a failure.
            wrapper.json = adsObject;
            final String errno = adsObject.optString("errno");
            // errno is compared as a string; a missing errno reads as "" and, like any value other
            // than "0", yields a response-failure result whose message ends with that errno.
            if ("0".equals(errno)) {
                // getJSONArray throws when "ads" is absent or not an array, which lands in the
                // outer catch.
                final JSONArray adArray = adsObject.getJSONArray("ads");
                if (adArray == null) {
                    wrapper.result = getJSONExResult(ErrorCode.REQUEST_SUCCESS_BUT_RESPONSE_JSON_ILLEGAL.getCode());
                    return wrapper;
                }
                for (int i = 0; i < adArray.length(); i++) {
                    final JSONObject object = adArray.optJSONObject(i);
                    // Null or key-less entries are skipped; a JSONException from one ad drops only
                    // that ad, and when checkCompatibility is on, ads failing AdUtils.isCompatible
                    // are dropped too.
                    if (null != object && object.keys().hasNext()) {
                        try {
                            final AdData ad = AdParser.parse(object);
                            if (null != ad) {
                                if (!AkManager.INSTANCE.checkCompatibility || AdUtils.isCompatible(ad)) {
                                    adList.add(ad);
                                }
                            }
                        } catch (JSONException e) {
                            AkLog.error(e);
                        }
                    }
                }
                AkLog.info("广告数据解析完毕:" + adList.size());
                // If no ad survived parsing and filtering, AD_EMPTY is reported instead of an
                // empty success.
                if (adList.isEmpty()) {
                    wrapper.result = getEmptyExResult(ErrorCode.AD_EMPTY.getCode());
                    return wrapper;
                }
                wrapper.result = getMethodResult(statusCode, 0, "", adList);
            } else {
                wrapper.result = getResNoResult(ErrorCode.REQUEST_SUCCESS_BUT_RESPONSE_FAILURE.getCode(), "请求出错:" + errno);
            }
        } catch (JSONException e) {
            AkLog.error(e);
            // Malformed JSON, including the empty plaintext produced for null data, is reported
            // with the decrypt-failure code rather than a JSON-specific one.
            wrapper.result = getJSONExResult(ErrorCode.REQUEST_SUCCESS_BUT_DECRYPT_FAILURE.getCode());
        }

        return wrapper;
    }

}
