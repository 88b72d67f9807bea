package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.mediation.Mediation;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import java.util.concurrent.atomic.AtomicReference;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import android.widget.FrameLayout;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.ak.torch.plgdtapisdk.GdtApiSdkInitService;
import com.ak.torch.plgdtapisdk.a.GdtInterstitialRequester;
import com.ak.torch.plgdtapisdk.b.GdtExpressRequester;
import com.ak.torch.plgdtapisdk.unified.GdtUnifiedAdRequester;
import com.qihoo.gdtapi.factory.SdkFactory;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.lifecycle.LifecycleManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.Robolectric;
import android.app.Activity;
import com.qihoo.ak.landingpage.LandingPage;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.gdtapi.AdServer;

/** The GDT API network's adapters: the in-tree ad SDK asks the loopback ad server; the adapters show its ads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GdtApiAdaptersTest extends AdapterTestSupport {
    /** The loopback ad server; one that other tests of this run already started (and set) is shared. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("gdtapi.server.url") == null) {
            String url = new AdServer().start();
            System.setProperty("gdtapi.server.url", url);
            System.setProperty("gdtapi.logo.url", url.replace("/api/v3", "/img/40x40/3d7eff.png"));
        }
    }

    /** A fresh core whose table has the GDT API network for one format; TorchAd init starts the in-tree SDK. */
    private void serve(String format, Class<?> requester, String space) throws Exception {
        // the SDK keeps its init flag and context in statics, and each test has a new Application
        SdkFactory.INSTANCE.initialized.set(false);
        setStatic(LifecycleManager.class, "initialized", false);
        setStatic(ContextUtils.class, "context", null);
        serve(GDTAPI, GdtApiSdkInitService.class, "gdtapi-app", format, requester, space);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private View byId(View root, String name) {
        View v = root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        assertTrue("no view " + name, v != null);
        return v;
    }

    /** The view that takes the user's tap: v or its nearest parent with a click listener. */
    private static View clickable(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    @Test
    public void expressAdsRenderShowAndReportClickAndClose() throws Exception {
        serve(Mediation.EXPRESS, GdtExpressRequester.class, "pos-express");
        List<AbstractExpressAdapterImpl> ads = request(Mediation.EXPRESS, 2,
                r -> ((AbstractExpressAdRequesterServiceImpl) r).setExpressAdSize(new ExpressAdSize(360, 200)));
        assertEquals(2, ads.size());
        AbstractExpressAdapterImpl ad = ads.get(0);
        Recorder recorder = new Recorder();
        ad.setRenderListener(recorder);
        ad.setEventListener(recorder);
        View view = ad.render(activity);
        content().addView(view);
        waitForEvent("show");
        clickable(byId(view, "torch_item_ad_title")).performClick();
        byId(view, "torch_item_delete_btn").performClick();
        idle();
        assertEquals(Arrays.asList("rendered", "show", "click", "close"), events);
    }

    @Test
    public void aMissingPositionFailsTheExpressRequest() throws Exception {
        serve(Mediation.EXPRESS, GdtExpressRequester.class, "");
        Object r = request(Mediation.EXPRESS, 1,
                req -> ((AbstractExpressAdRequesterServiceImpl) req).setExpressAdSize(new ExpressAdSize(360, 200)));
        assertTrue(String.valueOf(r), String.valueOf(r).startsWith("failed "));
    }

    @Test
    public void interstitialShowsAndReportsClickAndClose() throws Exception {
        serve(Mediation.INTERSTITIAL, GdtInterstitialRequester.class, "pos-interstitial");
        AbstractInterstitialAdapterImpl ad = request(Mediation.INTERSTITIAL, 1,
                r -> ((AbstractInterstitialAdRequesterServiceImpl) r).setContext(activity));
        Recorder recorder = new Recorder();
        ad.setEventListener(recorder);
        ad.show(activity);
        waitForEvent("show");
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickable(byId(root, "torch_dialog_img_iv")).performClick();
        byId(root, "torch_dialog_close_iv").performClick();
        idle();
        assertEquals(Arrays.asList("show", "click", "close"), events);
    }

    @Test
    public void unifiedAdsBindIntoTheHostViewsAndReportShowAndClick() throws Exception {
        serve(Mediation.UNIFIED, GdtUnifiedAdRequester.class, "pos-unified");
        List<AbstractUnifiedAdapterImpl> ads = request(Mediation.UNIFIED, 2,
                r -> ((AbstractUnifiedAdRequesterServiceImpl) r).setVideoOption(new TorchVideoOption(true, false, "")));
        assertEquals(2, ads.size());
        AbstractUnifiedAdapterImpl ad = ads.get(0);
        Recorder recorder = new Recorder();
        ad.setEventListener(recorder);
        HostViews host = new HostViews(activity, ad.getTitle());
        content().addView(host.root);
        ad.setBuilder(activity, host);
        waitForEvent("show");
        host.root.getChildAt(0).performClick();
        idle();
        assertEquals(Arrays.asList("show", "click"), events);
    }

    @Test
    public void renderSplashShowsInTheContainerAndReportsClickAndClose() throws Exception {
        serve(Mediation.SPLASH, com.ak.torch.plgdtapisdk.splash.GdtAdSource.class, "pos-splash");
        AbstractRenderSplashAdapterImpl ad = request(Mediation.SPLASH, 1, null);
        FrameLayout container = new FrameLayout(activity);
        content().addView(container);
        new TorchRenderSplashAd(ad).show(container, new SplashRecorder());
        waitForEvent("shown");
        firstOf(container, "ContentView").performClick();
        firstOf(container, "SkipButton").performClick();
        idle();
        assertEquals(Arrays.asList("shown", "click", "close"), events);
    }

    /** The first view under v whose class name ends with name. */
    private static View firstOf(View v, String name) {
        if (v.getClass().getName().endsWith(name)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View c = firstOf(((android.view.ViewGroup) v).getChildAt(i), name);
                if (c != null) return c;
            }
        }
        return null;
    }

    @Test
    public void rewardVideoIsCachedShownAndRewards() throws Exception {
        serve(Mediation.REWARD, com.ak.torch.plgdtapisdk.reward.GdtAdSource.class, "pos-reward-video");
        AtomicReference<TorchRewardVideoAd> cached = loadRewardVideo();
        waitFor(() -> cached.get() != null);
        TorchRewardVideoAd ad = cached.get();
        assertTrue(ad.isReady());
        ad.setRewardAdListener(new RewardRecorder());
        // the SDK plays the cached video in its own page; the player stand-in plays any source for 5 s
        ShadowMediaPlayer.setMediaInfoProvider(ds -> com.qihoo.gdtapi.VideoSurfaces.media(5000));
        ad.show(activity);
        Activity page = Robolectric.buildActivity(LandingPage.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitForEvent("show");
        assertFalse(events.contains("reward"));
        waitForEvent("videoComplete");
        View screen = page.getWindow().getDecorView();
        firstOf(screen, "AdEndView").performClick();
        waitForEvent("click");
        firstOf(screen, "CountDownView").performClick();
        idle();
        assertEquals(Arrays.asList("loaded", "show", "reward", "videoComplete", "click", "close"), events);
        assertTrue(page.isFinishing());
    }
}
