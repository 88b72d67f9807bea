package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.ad.banner.TorchBannerInteractionListener;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.mediation.Mediation;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractBannerAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.ak.torch.plcsjsdk.CsjSdkInitService;
import com.ak.torch.plcsjsdk.banner.CsjBannerAdRequester;
import com.ak.torch.plcsjsdk.express.CsjExpressAdRequester;
import com.ak.torch.plcsjsdk.interstitial.CsjInterstitialAdRequester;
import com.ak.torch.plcsjsdk.reward.CsjRewardAdRequester;
import com.ak.torch.plcsjsdk.splash.CsjSplashAdSource;
import com.ak.torch.plcsjsdk.unified.CsjUnifiedAdSource;
import com.ak.torch.plgdtsdk.GdtAdSourceInit;
import com.ak.torch.plgdtsdk.banner.GdtBannerRequester;
import com.ak.torch.plgdtsdk.express.GdtExpressRequester;
import com.ak.torch.plgdtsdk.interstitial.InterstitialAdRequester;
import com.ak.torch.plgdtsdk.nativeunified.UnifiedAdRequester;
import com.ak.torch.plgdtsdk.reward.RewardAdRequester;
import com.ak.torch.plgdtsdk.splash.SplashAdRequester;
import com.ak.torch.plhuaweisdk.HuaweiAdSourceInitServiceImpl;
import com.ak.torch.plhuaweisdk.a.HuaweiBannerAdRequester;
import com.ak.torch.plhuaweisdk.b.HuaweiExpressAdRequester;
import com.ak.torch.plhuaweisdk.splash.HuaweiSplashRequester;
import com.ak.torch.plhuaweisdk.unified.HuaweiAdRequester;
import com.ak.torch.plkssdk.KsAdSourceInitService;
import com.ak.torch.plkssdk.express.KsExpressAdRequester;
import com.ak.torch.plkssdk.interstitial.KsInterstitialAdRequester;
import com.ak.torch.plkssdk.kuaishou.KsNativeAdRequester;
import com.ak.torch.shell.TorchAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Per format, each network's request returns its adapter, which shows and reports the user's taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFormatsTest extends AdapterTestSupport {
    private static final Class<?>[] INIT = new Class<?>[14];
    private static final String[] PREFIX = new String[14];

    static {
        INIT[CSJ] = CsjSdkInitService.class;
        INIT[GDT] = GdtAdSourceInit.class;
        INIT[HUAWEI] = HuaweiAdSourceInitServiceImpl.class;
        INIT[KS] = KsAdSourceInitService.class;
        PREFIX[CSJ] = "CSJ";
        PREFIX[GDT] = "GDT";
        PREFIX[HUAWEI] = "HMS";
        PREFIX[KS] = "KS";
    }

    @Before
    public void setUp() {
        ShadowBuild.setBrand("HUAWEI");
    }

    /** A fresh core whose table has one network serving one format on "space"; TorchAd init starts the network. */
    private void serve(int net, String format, Class<?> requester, String sourceSpace) {
        serve(net, INIT[net], "app-" + net, format, requester, sourceSpace);
    }

    private void tap(View v) {
        v.performClick();
        idle();
    }

    @Test
    public void bannerLoadsShowsAndReportsClickAndClose() {
        Object[][] nets = {{CSJ, CsjBannerAdRequester.class}, {GDT, GdtBannerRequester.class},
                {HUAWEI, HuaweiBannerAdRequester.class}};
        for (Object[] n : nets) {
            int net = (Integer) n[0];
            serve(net, Mediation.BANNER, (Class<?>) n[1], "banner-" + net);
            AtomicReference<TorchBannerAd> ad = new AtomicReference<>();
            TorchAd.getBannerAdLoader(activity, new TorchAdSpace("space"), into(ad)).loadAds();
            waitFor(() -> ad.get() != null);
            ad.get().setBannerInteractionListener(new TorchBannerInteractionListener() {
                @Override
                public void onAdReceive() {
                }

                @Override
                public void onAdShow(TorchBannerAd a) {
                    events.add("show");
                }

                @Override
                public void onAdClick(TorchBannerAd a) {
                    events.add("click");
                }

                @Override
                public void onAdClose(TorchBannerAd a) {
                    events.add("close");
                }

                @Override
                public void onLeaveApp(TorchBannerAd a) {
                    events.add("leave");
                }
            });
            View banner = ad.get().getBannerView();
            content().addView(banner);
            idle();
            tap(adBody(banner, PREFIX[net]));
            tap(adClose(banner));
            List<String> expected = net == HUAWEI ? Arrays.asList("click", "leave", "close")
                    : Arrays.asList("show", "click", "close");
            assertEquals("network " + net, expected, events);
        }
    }

    /** The download listener the core sets after the banner is built still hears the banner's app download. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void csjBannerReportsItsAppDownloadToTheCore() {
        serve(CSJ, Mediation.BANNER, CsjBannerAdRequester.class, "banner-download");
        AbstractBannerAdapterImpl ad = request(Mediation.BANNER, 1, r -> {
            ((AbstractBannerAdRequesterServiceImpl) r).setActivity(activity);
            ((AbstractBannerAdRequesterServiceImpl) r).setAdWith(720);
        });
        ad.setDownloadListener(new TorchCoreDownloadListener() {
            @Override
            public void onDownloadStart(Object a) {
                events.add("start");
            }

            @Override
            public void onDownloadProgress(Object a, int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onDownloadPaused(Object a, int progress) {
                events.add("paused");
            }

            @Override
            public void onDownloadContinued(Object a, int progress) {
                events.add("continued");
            }

            @Override
            public void onDownloadFailed(Object a, int code, String msg) {
                events.add("failed");
            }

            @Override
            public void onDownloadCanceled(Object a) {
                events.add("canceled");
            }

            @Override
            public void onDownloadCompleted(Object a) {
                events.add("completed");
            }

            @Override
            public void onInstallCompleted(Object a, String packageName) {
                events.add("installed");
            }
        });
        content().addView(ad.getView());
        tap(adBody(ad.getView(), "CSJ"));
        assertEquals(Arrays.asList("start", "progress 0", "progress 50", "completed"), events);
    }

    @Test
    public void noFillReachesTheLoaderAsFailure() {
        serve(CSJ, Mediation.BANNER, CsjBannerAdRequester.class, "0");
        TorchAd.getBannerAdLoader(activity, new TorchAdSpace("space"), new TorchAdLoaderListener<TorchBannerAd>() {
            @Override
            public void onAdLoadSuccess(TorchBannerAd a) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }
        }).loadAds();
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed 20001"), events);
    }

    @Test
    public void expressAdsRenderShowAndReportClickAndClose() {
        Object[][] nets = {{CSJ, CsjExpressAdRequester.class, "express"}, {GDT, GdtExpressRequester.class, "express"},
                {KS, KsExpressAdRequester.class, "1301"}, {HUAWEI, HuaweiExpressAdRequester.class, "express"}};
        for (Object[] n : nets) {
            int net = (Integer) n[0];
            serve(net, Mediation.EXPRESS, (Class<?>) n[1], (String) n[2]);
            List<AbstractExpressAdapterImpl> ads = request(Mediation.EXPRESS, 3,
                    r -> ((AbstractExpressAdRequesterServiceImpl) r).setExpressAdSize(new ExpressAdSize(360, 200)));
            assertEquals("network " + net, 3, ads.size());
            AbstractExpressAdapterImpl ad = ads.get(0);
            Recorder recorder = new Recorder();
            ad.setRenderListener(recorder);
            ad.setEventListener(recorder);
            View view = ad.render(activity);
            content().addView(view);
            idle();
            tap(adBody(view, PREFIX[net]));
            if (net != HUAWEI) tap(adClose(view));
            List<String> expected = net == HUAWEI ? Arrays.asList("rendered", "show", "click")
                    : Arrays.asList("rendered", "show", "click", "close");
            assertEquals("network " + net, expected, events);
        }
    }

    @Test
    public void interstitialShowsOverTheActivityAndReportsClickAndClose() {
        Object[][] nets = {{CSJ, CsjInterstitialAdRequester.class, "inter"}, {GDT, InterstitialAdRequester.class, "inter"},
                {HUAWEI, com.ak.torch.plhuaweisdk.interstitial.InterstitialAdRequester.class, "inter"},
                {KS, KsInterstitialAdRequester.class, "1302"}};
        for (Object[] n : nets) {
            int net = (Integer) n[0];
            serve(net, Mediation.INTERSTITIAL, (Class<?>) n[1], (String) n[2]);
            AbstractInterstitialAdapterImpl ad = request(Mediation.INTERSTITIAL, 1,
                    r -> ((AbstractInterstitialAdRequesterServiceImpl) r).setContext(activity));
            Recorder recorder = new Recorder();
            ad.setEventListener(recorder);
            ad.setVideoListener(recorder);
            ad.show(activity);
            waitForEvent("show");
            tap(adBody(content(), PREFIX[net]));
            tap(adClose(content()));
            List<String> expected = net == KS ? Arrays.asList("show", "videoStart", "click", "close")
                    : Arrays.asList("show", "click", "close");
            assertEquals("network " + net, expected, events);
        }
    }

    @Test
    public void rewardVideoIsCachedShownAndRewardsAfterTheVideo() {
        Object[][] nets = {{CSJ, CsjRewardAdRequester.class}, {GDT, RewardAdRequester.class},
                {HUAWEI, com.ak.torch.plhuaweisdk.reward.RewardAdRequester.class}};
        for (Object[] n : nets) {
            int net = (Integer) n[0];
            serve(net, Mediation.REWARD, (Class<?>) n[1], "reward-" + net);
            AtomicReference<TorchRewardVideoAd> cached = loadRewardVideo();
            waitFor(() -> cached.get() != null && events.contains("loaded"));
            TorchRewardVideoAd ad = cached.get();
            assertTrue("network " + net, ad.isReady());
            ad.setRewardAdListener(new RewardRecorder());
            ad.show(activity);
            waitForEvent("show");
            assertFalse("shown once: network " + net, ad.isReady());
            tap(adBody(content(), PREFIX[net]));
            assertFalse(events.contains("reward"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            tap(adClose(content()));
            assertEquals("network " + net, Arrays.asList("loaded", "show", "click", "videoComplete", "reward", "close"), events);
        }
    }

    @Test
    public void renderSplashShowsInTheContainerAndReportsClickAndClose() {
        Object[][] nets = {{CSJ, CsjSplashAdSource.class}, {GDT, SplashAdRequester.class}};
        for (Object[] n : nets) {
            int net = (Integer) n[0];
            serve(net, Mediation.SPLASH, (Class<?>) n[1], "splash-" + net);
            AtomicReference<TorchRenderSplashAd> ad = new AtomicReference<>();
            TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("space"), into(ad)).loadAds();
            waitFor(() -> ad.get() != null);
            FrameLayout container = new FrameLayout(activity);
            content().addView(container);
            ad.get().show(container, new SplashRecorder());
            idle();
            tap(adBody(container, PREFIX[net]));
            tap(adClose(container));
            assertEquals("network " + net, Arrays.asList("shown", "click", "close"), events);
        }
    }

    @Test
    public void huaweiSplashIsRefusedAndCsjSplashAddsNothingToAFinishingActivity() {
        serve(HUAWEI, Mediation.SPLASH, HuaweiSplashRequester.class, "splash");
        assertEquals("failed 11100000", request(Mediation.SPLASH, 1, null));

        serve(CSJ, Mediation.SPLASH, CsjSplashAdSource.class, "splash");
        AbstractRenderSplashAdapterImpl ad = request(Mediation.SPLASH, 1,
                r -> ((AbstractRenderSplashRequesterServiceImpl) r).SetContext(activity));
        ad.setRenderSplashListener(new SplashRecorder());
        activity.finish();
        ad.show(activity);
        idle();
        assertEquals(Arrays.asList("renderFailure 11090000"), events);
        assertTrue(findText(content(), "CSJ") == null);
    }

    @Test
    public void unifiedAdsBindIntoTheHostViewsAndReportShowAndClick() {
        Object[][] nets = {{CSJ, CsjUnifiedAdSource.class, "native"}, {GDT, UnifiedAdRequester.class, "native"},
                {HUAWEI, HuaweiAdRequester.class, "native"}, {KS, KsNativeAdRequester.class, "1303"}};
        for (Object[] n : nets) {
            int net = (Integer) n[0];
            serve(net, Mediation.UNIFIED, (Class<?>) n[1], (String) n[2]);
            List<AbstractUnifiedAdapterImpl> ads = request(Mediation.UNIFIED, 3,
                    r -> ((AbstractUnifiedAdRequesterServiceImpl) r).setVideoOption(new TorchVideoOption(true, false, "")));
            assertEquals("network " + net, 3, ads.size());
            AbstractUnifiedAdapterImpl ad = ads.get(0);
            assertEquals(10, ad.getShowMode());
            assertFalse(ad.getImageList().isEmpty());
            Recorder recorder = new Recorder();
            ad.setEventListener(recorder);
            HostViews host = new HostViews(activity, ad.getTitle());
            content().addView(host.root);
            ad.setBuilder(activity, host);
            idle();
            tap(host.title);
            if (net == GDT) tap(host.title);
            assertEquals("network " + net, "show", events.get(0));
            assertEquals("network " + net + " " + events, 1, events.stream().filter("click"::equals).count());
        }
    }

    @Test
    public void failedLoadsReachTheCoreWithTheNetworkCodes() {
        serve(KS, Mediation.INTERSTITIAL, KsInterstitialAdRequester.class, "1302");
        assertEquals("failed 11130030", request(Mediation.INTERSTITIAL, 1, null));
        serve(CSJ, Mediation.EXPRESS, CsjExpressAdRequester.class, "");
        assertEquals("failed 11090000", request(Mediation.EXPRESS, 1,
                r -> ((AbstractExpressAdRequesterServiceImpl) r).setExpressAdSize(new ExpressAdSize(360, 200))));
        serve(GDT, Mediation.EXPRESS, GdtExpressRequester.class, "0");
        assertEquals("failed 5004", request(Mediation.EXPRESS, 1,
                r -> ((AbstractExpressAdRequesterServiceImpl) r).setExpressAdSize(new ExpressAdSize(360, 200))));
        serve(KS, Mediation.UNIFIED, KsNativeAdRequester.class, "0");
        assertEquals("failed 40003", request(Mediation.UNIFIED, 1, null));
    }

    @Test
    public void gdtRewardVideoIsNoLongerReadyOneSecondBeforeItExpires() {
        serve(GDT, Mediation.REWARD, RewardAdRequester.class, "reward");
        AtomicReference<TorchRewardVideoAd> cached = loadRewardVideo();
        waitFor(() -> cached.get() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                com.qq.e.ads.rewardvideo.RewardVideoAD.VALID_MILLIS - 1500));
        assertTrue(cached.get().isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(cached.get().isReady());
    }

    @Test
    public void gdtUnifiedAdStillTakesClicksAfterAnotherScreenCloses() {
        serve(GDT, Mediation.UNIFIED, UnifiedAdRequester.class, "native");
        List<AbstractUnifiedAdapterImpl> ads = request(Mediation.UNIFIED, 1, null);
        AbstractUnifiedAdapterImpl ad = ads.get(0);
        ad.setEventListener(new Recorder());
        HostViews host = new HostViews(activity, ad.getTitle());
        content().addView(host.root);
        ad.setBuilder(activity, host);
        idle();
        org.robolectric.Robolectric.buildActivity(Activity.class).setup().destroy();
        tap(host.title);
        assertEquals(1, events.stream().filter("click"::equals).count());
    }
}
