package com.ws.gc.sdk.one;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: does Unity's part for the game-center bridge (init JSON, then a login and a version
 * query) and prints what comes back to Unity.
 *
 * mvn -q -pl 001_com -am test -Dtest=OneSdkUnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class OneSdkUnityExample {

    @Test
    public void example() {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
        UnityPlayer.clearSentMessages();
        OneSdkAndroidUnityManager sdk = new OneSdkAndroidUnityManager();
        sdk.anUnityInitOneSDK("");
        sdk.anUnityInitOneSDK(OneSdkUnityTest.INIT);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.anUnityOneSDKAction("{\"biz\":\"BIZ-13200\"}");
        sdk.anUnityOneSDKAction("{\"biz\":\"BIZ-1403\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(unity).getNextStartedActivity();
        if (screen != null) {
            System.out.println("[unity] SDK screen opened: function_code " + screen.getIntExtra("function_code", 0));
            Robolectric.buildActivity(ContainerActivity.class, screen).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String[] m : UnityPlayer.getSentMessages()) {
            System.out.println("[unity] " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }
}
