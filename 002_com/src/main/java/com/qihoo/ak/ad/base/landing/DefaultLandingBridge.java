package com.qihoo.ak.ad.base.landing;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * A bridge that does nothing, in place until the page type is known.
 */
public class DefaultLandingBridge implements LandingBridge {
    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    public void setKey(String key) {
    }

    @Override
    public void start() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
