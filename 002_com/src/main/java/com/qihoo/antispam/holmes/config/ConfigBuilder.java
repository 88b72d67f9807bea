package com.qihoo.antispam.holmes.config;

import android.content.Context;
import android.text.TextUtils;

/**
 * The settings in force, built from the app's config and the client info.
 */
public class ConfigBuilder {
    public String productId;
    public String channel;
    public String packageName;
    public String sdkVersion;
    public boolean secondaryUploadEnabled;
    public String secondaryUploadUrl;
    public long uploadInterval;

    public static ConfigBuilder create(Context context, HolmesConfig config, ClientInfo clientInfo) {
        ConfigBuilder b = new ConfigBuilder();
        b.productId = config.mProductId;
        b.channel = config.mChannel;
        b.packageName = context.getPackageName();
        b.sdkVersion = clientInfo.sdkVersion;
        b.secondaryUploadUrl = config.mSecondaryUploadUrl;
        b.secondaryUploadEnabled = !TextUtils.isEmpty(config.mSecondaryUploadUrl);
        b.uploadInterval = config.mUploadInterval;
        return b;
    }

    /** applies the fields that the runtime config sets */
    public void apply(RuntimeConfig runtime) {
        if (runtime.mUploadInterval >= 0) {
            uploadInterval = runtime.mUploadInterval;
        }
        if (runtime.mSecondaryUploadUrl != null) {
            secondaryUploadUrl = runtime.mSecondaryUploadUrl;
            secondaryUploadEnabled = !TextUtils.isEmpty(runtime.mSecondaryUploadUrl);
        }
    }
}
