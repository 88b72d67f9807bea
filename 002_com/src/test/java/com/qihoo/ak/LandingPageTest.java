package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.ak.landingpage.LandingBundle;
import com.qihoo.ak.landingpage.LandingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    private static LandingPage open(int type, int orientation) {
        LandingBundle bundle = new LandingBundle();
        bundle.key = "http://127.0.0.1:1/landing/ad1";
        bundle.type = type;
        if (orientation != -10086) {
            bundle.orientation = orientation;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingPage.class).putExtra("IntentBundle", bundle);
        return Robolectric.buildActivity(LandingPage.class, intent).setup().get();
    }

    private static WebView webView(LandingPage page) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    @Config(qualifiers = "port")
    public void opensTheGivenAdUrl() {
        LandingPage page = open(1, -10086);
        assertEquals("http://127.0.0.1:1/landing/ad1", shadowOf(webView(page)).getLastLoadedUrl());
        // orientation not set: the page keeps the current one
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, page.getRequestedOrientation());

        LandingPage view = open(2, 0);
        assertEquals("http://127.0.0.1:1/landing/ad1", shadowOf(webView(view)).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, view.getRequestedOrientation());
    }

    @Test
    public void unknownTypeFinishes() {
        assertTrue(open(3, -10086).isFinishing());
    }
}
