package com.qihoo.gamecenter.sdk.support.wxlogin;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/** Outcome of a WeChat login: code 1 authorised (with the auth code), -1 failed. */
public class LoginResult {
    public int loginResCode;
    public String loginResMessage;
    public String loginToastTxt;
    public String authCode;

    public static LoginResult create(BaseResp resp, int code, String message, String toast) {
        LoginResult r = new LoginResult();
        r.loginResCode = code;
        r.loginResMessage = message;
        r.loginToastTxt = toast;
        if (resp instanceof SendAuth.Resp) {
            r.authCode = ((SendAuth.Resp) resp).code;
        }
        return r;
    }
}
