package com.qihoo.gamecenter.sdk.support.wxlogin;

/**
 * Defaults to no error with an empty message; checkWxAccess sets both fields together.
 */
public class WxAccessResult {
    /**
     * true if has errors
     */
    public boolean hasError = false;
    /**
     * detail info of error
     */
    public String errorMessage = "";
}
