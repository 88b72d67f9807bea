package com.qihoo.gdtapi.ad.base.container;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * LandingPage 承载的页面
 */
public interface AdContainer {
    void setData(String key);

    void setActivity(Activity activity);

    void onCreate();

    void onResume();

    boolean onKeyDown(KeyEvent event);

    void onPause();

    void onDestroy();
}
