package com.qihoo.antispam.holmes.config;

/**
 * Fixed values of the SDK. The event upload address can be set with the system property
 * "holmes.upload.url".
 */
public final class SdkConstants {
    private SdkConstants() {
    }

    /** run the SDK through a content provider (multi-process apps) */
    public static boolean useProvider = false;
    public static String sdkVersion = "1.0.0";
    public static int sdkVersionCode = 100;
    public static String defaultProductId = "default";
    public static String eventUploadUrl = System.getProperty("holmes.upload.url", "https://antispam.example/event/upload");
}
