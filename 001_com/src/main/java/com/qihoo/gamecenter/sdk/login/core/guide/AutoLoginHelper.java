package com.qihoo.gamecenter.sdk.login.core.guide;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.core.model.UserInfoStore;
import com.qihoo.gamecenter.sdk.login.realname.SettingsStore;

public class AutoLoginHelper {
    /** When the auto-login guide may be skipped. */
    public static class Policy {
        public static boolean hasLocalAccount(Context context) {
            return new UserInfoStore(context, null).getCurrentUserInfo() != null;
        }

        public static boolean hasAccountBinding(Context context, String qid) {
            return !TextUtils.isEmpty(qid) && !TextUtils.isEmpty(SettingsStore.getBindAccount(context));
        }
    }
}
