package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.utils.ToastUtils;

/** The welcome shown after a login. */
public class LoginViewUpdater {
    private final Context context;

    private LoginViewUpdater(Context context) {
        this.context = context;
    }

    public static LoginViewUpdater forType(Context context, String password) {
        return new LoginViewUpdater(context);
    }

    public void update(String userName, String loginMode) {
        ToastUtils.show(context, "欢迎回来，" + userName);
    }
}
