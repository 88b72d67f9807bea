package com.qihoo.ak.ad.base.landing;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * The page that the LandingPage activity shows and forwards its life cycle to.
 */
public interface LandingBridge {
    void setActivity(Activity activity);

    void setKey(String key);

    void start();

    void onNewIntent(Intent intent);

    void onResume();

    void onPause();

    boolean dispatchKeyEvent(KeyEvent event);

    void onDestroy();
}
