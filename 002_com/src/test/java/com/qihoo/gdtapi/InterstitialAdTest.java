package com.qihoo.gdtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.ad.InterstitialAd;
import com.qihoo.gdtapi.ad.listener.GdtApiEventListener;
import com.qihoo.gdtapi.ad.listener.InterstitialAdListener;
import com.qihoo.gdtapi.ad.response.InterstitialData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1280dp-h2000dp")
public class InterstitialAdTest {

    /** One interstitial requested, shown once as a dialog, impression reported, closed by its close icon. */
    @Test
    public void interstitialIsShownOnceReportedAndClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtTestEnv.init(RuntimeEnvironment.getApplication());

        final InterstitialData[] loaded = {null};
        InterstitialAd ad = GdtApiSDK.getInterstitialAd("pos-inter");
        ad.setAdLoadCallback(new InterstitialAdListener() {
            @Override
            public void onRequestSuccess(InterstitialData data) {
                loaded[0] = data;
            }

            @Override
            public void onRequestFailed(int code, String message) {
            }
        });
        ad.loadAd();
        GdtTestEnv.waitUntil("interstitial", 5000, () -> loaded[0] != null);
        assertTrue(GdtTestEnv.requested("/api/v3", "ad_space_id=pos-inter&ad_type=4&ad_count=1"));

        final List<String> events = new ArrayList<>();
        loaded[0].setEventListener(new GdtApiEventListener() {
            @Override
            public void onAdShow(View v) {
                events.add("show");
            }

            @Override
            public void onAdClick(View v) {
                events.add("click");
            }

            @Override
            public void onAdClose(View v) {
                events.add("close");
            }
        });
        loaded[0].onAdShow(activity);
        loaded[0].onAdShow(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, events.size());
        int titleId = activity.getResources().getIdentifier("torch_dialog_title_tv", "id", activity.getPackageName());
        assertEquals("广告 pos-inter #0", ((TextView) dialog.findViewById(titleId)).getText().toString());

        GdtTestEnv.waitUntil("impression", 5000, () -> GdtTestEnv.requested("/imp", "pos-inter-4-0"));

        int closeId = activity.getResources().getIdentifier("torch_dialog_close_iv", "id", activity.getPackageName());
        dialog.findViewById(closeId).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("close", events.get(events.size() - 1));
    }
}
