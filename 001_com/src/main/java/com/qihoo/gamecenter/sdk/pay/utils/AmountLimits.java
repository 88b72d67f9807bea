package com.qihoo.gamecenter.sdk.pay.utils;

/** Bank quick-pay limit: above it no coupon or coin part is offered. */
public class AmountLimits {
    public static final long BANK_LIMIT_YUAN = 5000L;

    public static boolean isOverLimit(long amountYuan) {
        return amountYuan > BANK_LIMIT_YUAN;
    }
}
