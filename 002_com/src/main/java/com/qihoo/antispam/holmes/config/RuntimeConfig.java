package com.qihoo.antispam.holmes.config;

/**
 * Settings changed while the SDK runs; a field left at its default changes nothing.
 */
public class RuntimeConfig {
    /** least time between two uploads, ms; below 0 keeps the current one */
    public long mUploadInterval = -1;
    /** secondary upload address; null keeps the current one, "" turns it off */
    public String mSecondaryUploadUrl;
}
