package com.qihoo.gamecenter.sdk.login.impl.realname;

import android.content.Intent;

public class IntentHelper {
    /** The request id the game put on the intent ("" when none). */
    public static String getRequestId(Intent intent) {
        String id = intent == null ? null : intent.getStringExtra("request_id");
        return id == null ? "" : id;
    }
}
