package com.qihoo.gamecenter.sdk.pay.callback;

/** Pay outcomes; the values are the error_code the game receives. */
public class PayResultCode {
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;
    public static final int ORDER_FAILURE = -3;
    public static final int TOKEN_INVALID = 4010201;
    public static final int QT_INVALID = 4009911;
    public static final int LOCERROR = -4;
}
