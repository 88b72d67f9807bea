package com.ws.gc.sdk.one.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Unity bridge's utilities — token store, network and orientation checks, progress dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OneSdkUtilTest {

    @Test
    public void userTokenIsStoredAndClearedInOneFile() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("", PreferenceUtil.getUserToken(ctx));
        PreferenceUtil.setUserToken(ctx, "t-1");
        PreferenceUtil.putInt(ctx, "n", 3);
        assertEquals("t-1", PreferenceUtil.getUserToken(ctx));
        PreferenceUtil.clearAll(ctx, "n");
        assertEquals("", PreferenceUtil.getUserToken(ctx));
        assertEquals(0, PreferenceUtil.getInt2(ctx, "n", 0));
    }

    @Test
    @Config(qualifiers = "land")
    public void networkAndOrientationChecks() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(NetworkUtil.isNetworkConnected(ctx));
        assertFalse(NetworkUtil.isNetworkConnected(null));
        assertTrue(NetworkUtil.isLandscape(ctx));
        assertFalse(NetworkUtil.isLandscape(null));
    }

    @Test
    public void progressDialogShowsUpdatesAndCloses() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = ProgressDialogUtil.showProgressDialog(act, "title", "msg");
        assertTrue(dialog.isShowing());
        ProgressDialogUtil.dismissProgressDialog(dialog);
        assertFalse(dialog.isShowing());
    }
}
