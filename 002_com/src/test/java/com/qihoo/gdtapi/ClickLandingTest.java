package com.qihoo.gdtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.qihoo.gdtapi.ad.response.ExpressData;
import com.qihoo.ak.landingpage.LandingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickLandingTest {

    private static View clickFirstAd(Activity activity, String pos) throws Exception {
        ExpressData data = ExpressAdTest.load(pos, 1).get(0);
        View view = data.render(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));
        GdtTestEnv.waitUntil("layout", 2000, () -> view.getWidth() > 0);
        view.performClick();
        return view;
    }

    private static Intent nextStarted(ShadowApplication app, String what) throws InterruptedException {
        final Intent[] next = {null};
        GdtTestEnv.waitUntil(what, 5000, () -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    /** A click is reported with its macros filled, then opens the landing page that loads the page and knows the ad. */
    @Test
    public void clickReportsAndOpensLandingPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        GdtTestEnv.init(app);

        View view = clickFirstAd(activity, "pos-click");
        Intent intent = nextStarted(shadowOf(app), "landing page");
        assertEquals(LandingPage.class.getName(), intent.getComponent().getClassName());
        String report = null;
        for (String r : GdtTestEnv.server.requests()) {
            if (r.startsWith("/click") && r.contains("pos-click-5-0")) {
                report = r;
            }
        }
        assertNotNull(report);
        assertTrue(report, report.contains("&w=" + view.getWidth() + "&h=" + view.getHeight()));
        assertFalse(report, report.contains("__WIDTH__"));

        ActivityController<LandingPage> page = Robolectric.buildActivity(LandingPage.class, intent).setup();
        WebView web = GdtTestEnv.find(page.get().getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        assertEquals(GdtTestEnv.server.base() + "/landing/pos-click-5-0", shadowOf(web).getLastLoadedUrl());

        // a tel: link in the page dials only for an ad the page knows
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    /** Deep links: an app that handles the ad's link is opened instead of the page; with none, the click falls back to the landing page. */
    @Test
    public void deepLinkOpensAppOrFallsBackToLandingPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        GdtTestEnv.init(app);
        final AtomicInteger left = new AtomicInteger();
        com.qihoo.gdtapi.factory.leave.LeaveAppManager.INSTANCE.setListener(left::incrementAndGet);

        clickFirstAd(activity, "pos-deeplink-none");
        Intent fallback = nextStarted(shadowOf(app), "fallback page");
        assertEquals(LandingPage.class.getName(), fallback.getComponent().getClassName());
        assertEquals(0, left.get());

        ComponentName handler = new ComponentName("com.example.gdtapi.deeplink", "com.example.gdtapi.deeplink.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("gdtapidemo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);

        clickFirstAd(activity, "pos-deeplink-app");
        Intent opened = nextStarted(shadowOf(app), "deep link");
        assertEquals("gdtapidemo://ad/pos-deeplink-app-5-0", opened.getDataString());
        assertEquals(1, left.get());
        GdtTestEnv.waitUntil("no page", 500, () -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
