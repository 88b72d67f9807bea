package com.dorrolin.kof97ol.az.android360.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.support.wxlogin.WxLoginer;

/** WeChat's answer to this app (it opens <package>.wxapi.WXEntryActivity): handed to the WeChat login. */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WxLoginer loginer = WxLoginer.getCurrentLogin2();
        if (loginer != null) {
            loginer.handleIntent(intent);
        }
        finish();
    }
}
