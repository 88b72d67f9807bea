package com.qihoo.sdk.report.common;

public class PermissionConstants {
    public static final String BROADCAST_PERMISSION = "com.qihoo.sdk.report.permission.BROADCAST";
}
