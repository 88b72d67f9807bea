package com.qihoo.gamecenter.sdk.common.stat;

public class EventConstants {
    public static final String EVENT_LOGIN_SUCCESS_COMMON = "sdk_login_success_common";
    public static final String EVENT_SIM1_LOGIN_SUCCESS = "sdk_sim1_login_success";
    public static final String EVENT_SIM2_LOGIN_SUCCESS = "sdk_sim2_login_success";
}
