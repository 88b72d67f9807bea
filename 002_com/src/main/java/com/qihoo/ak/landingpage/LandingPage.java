/*
 * Hosts an ad landing screen whose content and behaviour come from a LandingBridge chosen by the
 * LandingBundle parcelable in the launching intent. onCreate reads the bundle, applies window
 * flags, lock-screen flags and an orientation request, then picks a BrowserLandingView or
 * LandingView, hands it this activity and the bundle key, and starts it. Later resume, pause,
 * new-intent, key and destroy events are forwarded to that bridge. onDestroy also clears input
 * method manager references that still point at this activity's views.
 */
package com.qihoo.ak.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.ak.ad.base.landing.DefaultLandingBridge;
import com.qihoo.ak.ad.base.landing.LandingBridge;
import com.qihoo.ak.factory.AkManager;
import com.qihoo.ak.log.AkLog;
import com.qihoo.ak.view.browser.BrowserLandingView;
import com.qihoo.ak.view.landing.LandingView;

import java.lang.reflect.Field;

public class LandingPage extends Activity {

    /**
     * Starts as a DefaultLandingBridge so the forwarding callbacks always have a target, including
     * onDestroy after onCreate finishes early for an unknown type.
     */
    private LandingBridge bridge = new DefaultLandingBridge();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        LandingBundle bundle = intent.getParcelableExtra("IntentBundle");

        // -10086 marks a window value that was not set
        if (bundle.windowFlags != -10086 && bundle.windowMask != -10086) {
            // setFlags changes only the bits named in windowMask; when only windowFlags is given,
            // addFlags ORs them in, and with neither value the window is left as is; all of this
            // runs before super.onCreate.
            getWindow().setFlags(bundle.windowFlags, bundle.windowMask);
        } else if (bundle.windowFlags != -10086) {
            getWindow().addFlags(bundle.windowFlags);
        }

        super.onCreate(savedInstanceState);

        // Type 1 selects the browser view and 2 the landing view; any other value closes the
        // activity before a bridge is started.
        if (bundle.type == 1) {
            bridge = new BrowserLandingView();
        } else if (bundle.type == 2) {
            bridge = new LandingView();
        } else {
            finish();
            return;
        }

        // 6815744: show when locked, turn screen on and dismiss keyguard
        if (AkManager.INSTANCE.showWhenLocked) {
            getWindow().addFlags(6815744);
            AkLog.debug("LandingPageBridge show when locked");
        } else {
            getWindow().clearFlags(6815744);
            AkLog.debug("LandingPageBridge remove locked flags");
        }

        // A request is made only when the current configuration and bundle.orientation disagree:
        // portrait with 0 asks for landscape, landscape with 1 asks for portrait, and every other
        // combination keeps the current orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                bundle.orientation == 0) {
            //set orientation horizontal if original orientation is vertical
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                bundle.orientation == 1)) {
            //set orientation vertical if original orientation is horizontal
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        bridge.setActivity(this);
        bridge.setKey(bundle.key);
        bridge.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent without a bundle keeps the previous key, but the bridge still receives the
        // intent before the superclass does.
        LandingBundle bundle = intent.getParcelableExtra("IntentBundle");
        if (bundle != null) {
            bridge.setKey(bundle.key);
        }
        bridge.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        bridge.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        bridge.onPause();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The bridge sees each key event first; returning true consumes it, so the activity's
        // default handling, such as Back finishing the page, is skipped.
        if (bridge.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        bridge.onDestroy();
        // release views of this activity still held by the input method manager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Each named field is read by reflection; a name that does not exist on the running
            // platform throws, is only printed, and the loop moves on to the next name.
            String v[] = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
            for (String s : v) {
                try {
                    Field f = imm.getClass().getDeclaredField(s);
                    if (!f.isAccessible())
                        f.setAccessible(true);
                    final Object obj = f.get(imm);
                    if (obj != null && obj instanceof View) {
                        View vv = (View) obj;
                        // Only views created in this activity are nulled; the first view owned by
                        // another context stops the loop, leaving any remaining names untouched.
                        if (vv.getContext() == this) {
                            f.set(imm, null);
                        } else {
                            AkLog.debug("fixInputMethodManagerLeak break, context is not suitable, get_context=" + vv.getContext() + " dest_context=" + this);
                            break;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }
}
