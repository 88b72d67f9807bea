package com.qihoo.gdtapi.landingpage;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.qihoo.gdtapi.ad.base.container.AdContainer;
import com.qihoo.gdtapi.factory.SdkFactory;
import com.qihoo.gdtapi.view.video.VideoActivity;
import com.qihoo.gdtapi.view.webpage.WebPageActivity;

/**
 * 落地页 Activity：type 1 网页（WebPageActivity），type 2 视频（VideoActivity）
 */
public class LandingPage extends Activity {
    private static final int LOCKED_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    private AdContainer container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LandingBundle bundle = getIntent().getParcelableExtra("IntentBundle");
        if (bundle == null) {
            finish();
            return;
        }
        if (bundle.windowFlags != 0) {
            getWindow().addFlags(bundle.windowFlags);
        }
        if (SdkFactory.INSTANCE.showActivityWhenLocked) {
            getWindow().addFlags(LOCKED_FLAGS);
        } else {
            getWindow().clearFlags(LOCKED_FLAGS);
        }
        if (bundle.type == 1) {
            container = new WebPageActivity();
        } else if (bundle.type == 2) {
            container = new VideoActivity();
        } else {
            finish();
            return;
        }
        container.setActivity(this);
        container.setData(bundle.key);
        container.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (container != null) {
            container.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (container != null) {
            container.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (container != null) {
            container.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (container != null && container.onKeyDown(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
