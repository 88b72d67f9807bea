package com.ws.gc.sdk.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.suspend.storage.FloatSettings;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game-center bridge for Unity (issue 9, J28): init, actions by biz code, answers to Unity. */
@RunWith(RobolectricTestRunner.class)
public class OneSdkUnityTest {
    static final String INIT = "{\"biz\":\"BIZ-1100\",\"data\":{\"callback_object_name\":\"SdkHost\","
            + "\"callback_method_name\":\"OnSdk\",\"is_landscape\":\"true\",\"ball_position\":\"2\"}}";
    private Activity unityActivity;
    private OneSdkAndroidUnityManager manager;

    @Before
    public void setUp() {
        unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unityActivity;
        UnityPlayer.clearSentMessages();
        manager = new OneSdkAndroidUnityManager();
    }

    static List<JSONObject> answers() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            out.add(new JSONObject(m[2]));
        }
        return out;
    }

    @Test
    public void initAnswersSuccessToTheNamedCallback() throws Exception {
        manager.anUnityInitOneSDK(INIT);
        List<JSONObject> a = answers();
        assertEquals("BIZ-1100", a.get(0).getString("biz"));
        assertEquals("success", a.get(0).getString("result"));
        assertEquals("SdkHost", UnityPlayer.getSentMessages().get(0)[0]);
        assertEquals("OnSdk", UnityPlayer.getSentMessages().get(0)[1]);
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals(ctx.getResources().getDisplayMetrics().widthPixels, FloatSettings.getX(ctx));
        assertEquals(0, FloatSettings.getY(ctx));
    }

    @Test
    public void badInitJsonAnswersItsErrorCode() throws Exception {
        manager.anUnityInitOneSDK("");
        manager.anUnityInitOneSDK("{\"biz\":\"BIZ-1100\",\"data\":{}}");
        manager.anUnityInitOneSDK("{\"biz\":\"BIZ-9\",\"data\":{\"callback_object_name\":\"o\",\"callback_method_name\":\"m\"}}");
        List<JSONObject> a = answers();
        assertEquals("192001", a.get(0).getString("error_code"));
        assertEquals("192002", a.get(1).getString("error_code"));
        assertEquals("192003", a.get(2).getString("error_code"));
    }

    @Test
    public void actionsAnswerByBizCode() throws Exception {
        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-13200\"}");
        assertEquals("NOINITSDK", answers().get(0).getString("error_type"));
        UnityPlayer.clearSentMessages();

        manager.anUnityInitOneSDK(INIT);
        answers();
        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-1403\"}");
        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-13200\"}");
        List<JSONObject> a = answers();
        assertEquals("BIZ-1403", a.get(1).getString("biz"));
        assertEquals("2.3.4", a.get(1).getJSONObject("data").getJSONObject("sub_sdk").getString("version_name"));

        Intent login = shadowOf(unityActivity).getNextStartedActivity();
        assertEquals(257, login.getIntExtra("function_code", 0));
        Matrix.takeCallback(login).onFinished("{\"errno\":0,\"data\":{\"access_token\":\"t-1\"}}");
        a = answers();
        JSONObject last = a.get(a.size() - 1);
        assertEquals("BIZ-13200", last.getString("biz"));
        assertEquals("t-1", last.getJSONObject("data").getString("access_token"));
    }
}
