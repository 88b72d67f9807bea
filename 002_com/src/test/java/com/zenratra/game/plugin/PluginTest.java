package com.zenratra.game.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.core.mediation.Mediation;
import com.unity3d.player.UnityPlayer;
import com.zenratra.boot.SLLActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Unity's ad calls through Plugin, MaxUnityPlugin360, the mediation core with the app's table (asset
 * torch_mediation.json), its first network's adapters (com.ak.torch.plcsjsdk) and that network's stand-in, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private SLLActivity activity;
    private final List<String> callbacks = new ArrayList<>();

    @Before
    public void setUp() {
        Mediation.reset();
        UnityPlayer.clearSentMessages();
        Plugin.impl = null;
        Plugin.impls.clear();
        Plugin.pendingIS = Plugin.pendingReward = Plugin.pendingRewardIS = Plugin.pendingBN = null;
        Plugin.LastRewardTime = Plugin.LastInsertTime = 0;
        Plugin.EnableAd = true;
        PluginImplBase.sIsSdkInitialized = PluginImplBase.sIsPluginInitialized = false;
        activity = Robolectric.buildActivity(SLLActivity.class).setup().get();
    }

    private void backend() {
        Plugin.impl = new MaxUnityPlugin360();
        Plugin.impls.add(Plugin.impl);
    }

    private void initialized() {
        backend();
        Plugin.initializeSdk("key", "user");
        idle();
        UnityPlayer.clearSentMessages();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 100 ms of its clock a step (the networks answer from their own threads), until done. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The full-screen ad over the activity: its text, then its "x". */
    private ViewGroup overlay() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** The text view under v whose text starts with prefix (null if none). */
    private static TextView text(View v, String prefix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), prefix);
            if (t != null) return t;
        }
        return null;
    }

    /** What reached UnitySendMessage, as "method:message" (all to the plug-in's game object). */
    private static List<String> sent() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            assertEquals(UnityMessageSender.GAME_OBJECT, m[0]);
            out.add(m[1] + ":" + m[2]);
        }
        return out;
    }

    private void recordRewardCallback() {
        Plugin.setRewardCallback(new Plugin.IRewardADCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callbacks.add("shown");
            }

            @Override
            public void onRewardedAdFailedToLoad(String error) {
                callbacks.add("failed " + error);
            }

            @Override
            public void onRewardedAdLoaded() {
                callbacks.add("loaded");
            }

            @Override
            public void onUserEarnedReward(String rewardType, float rewardAmount) {
                callbacks.add("earned " + rewardAmount);
            }
        });
    }

    @Test
    public void initializeSdkTellsUnityAndRunsTheLoadsAskedBeforeIt() throws Exception {
        backend();
        Plugin.loadRewardedAd("early");
        Plugin.loadRewardedInterstitialAd("earlyVD");
        assertTrue(sent().isEmpty());

        Plugin.initializeSdk("key", "user");
        until(() -> Plugin.isRewardedAdReady("early") && Plugin.isRewardedInterstitialAdReady("earlyVD"));

        assertTrue(Plugin.isInitialized());
        List<String> sent = sent();
        assertEquals("OnSdkInitializedEvent:", sent.get(0));
        assertEquals(new HashSet<>(Arrays.asList("OnSdkInitializedEvent:", "OnRewardedAdLoadedEvent:early",
                "EAInterstitialStateChanged:{\"state\":\"idle\"}", "OnRewardedInterstitialAdLoadedEvent:earlyVD")), new HashSet<>(sent));
        assertEquals(4, sent.size());
    }

    @Test
    public void bannerLoadsHiddenIsShownAndHiddenAndReportsClicks() throws Exception {
        initialized();
        Plugin.createBanner("bn", "bottom_center");
        until(() -> activity.getBannerView().getChildCount() > 0);

        View banner = activity.getBannerView().getChildAt(0);
        assertTrue(text(banner, "CSJ ad csj-banner") != null);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        Plugin.showBanner("bn");
        assertEquals(View.VISIBLE, banner.getVisibility());
        Plugin.hideBanner("bn");
        assertEquals(View.INVISIBLE, banner.getVisibility());

        text(banner, "CSJ ad").performClick();
        idle();
        assertEquals(Arrays.asList("OnBannerAdClickedEvent:bn"), sent());
    }

    @Test
    public void interstitialLoadsShowsClosesAndStartsItsCoolDown() throws Exception {
        initialized();
        activity.CdfData.put("InsertInterval", 60);
        Plugin.loadInterstitial("is");
        until(() -> Plugin.isInterstitialReady("is"));

        Plugin.showInterstitial("is", "p");
        until(() -> !Plugin.isInterstitialReady("is"));
        assertTrue(text(overlay(), "CSJ ad csj-interstitial #") != null);
        text(overlay(), "x").performClick();
        idle();
        assertEquals(Arrays.asList("EAInterstitialStateChanged:{\"state\":\"idle\"}", "OnInterstitialLoadedEvent:is",
                "OnInterstitialDisplayedEvent:is", "OnInterstitialHiddenEvent:is"), sent());

        Plugin.showInterstitial("is", "p");
        idle();
        assertEquals(4, sent().size());
        assertTrue(text(overlay(), "CSJ ad") == null);
    }

    @Test
    public void rewardedAdNotReadyIsLoadedThenShownRewardedAndClosedOnce() throws Exception {
        initialized();
        recordRewardCallback();
        assertFalse(Plugin.isRewardedAdReady("rw"));

        Plugin.showRewardedAd("rw", "p");
        until(() -> sent().contains("OnRewardedAdReceivedRewardEvent:rw"));
        assertTrue(text(overlay(), "CSJ reward video csj-reward") != null);
        text(overlay(), "x").performClick();
        idle();
        assertEquals(Arrays.asList("OnRewardedAdLoadedEvent:rw", "OnRewardedAdDisplayedEvent:rw",
                "OnRewardedAdReceivedRewardEvent:rw", "OnRewardedAdHiddenEvent:rw"), sent());
        assertEquals(Arrays.asList("loaded", "shown", "earned 1.0"), callbacks);

        UnityPlayer.clearSentMessages();
        Plugin.loadRewardedAd("rw");
        until(() -> Plugin.isRewardedAdReady("rw"));
        assertEquals(Arrays.asList("OnRewardedAdLoadedEvent:rw"), sent());
    }

    @Test
    public void rewardedInterstitialNotLoadedIsLoadedShownRewardedAndHidden() throws Exception {
        initialized();
        assertFalse(Plugin.isRewardedInterstitialAdReady("vd"));
        Plugin.showRewardedInterstitialAd("vd", "p");
        until(() -> sent().contains("OnRewardedInterstitialAdDisplayedEvent:vd"));
        assertFalse(Plugin.isRewardedInterstitialAdReady("vd"));

        assertTrue(text(overlay(), "CSJ ad csj-interstitial-video") != null);
        text(overlay(), "x").performClick();
        idle();
        assertEquals(Arrays.asList("OnRewardedInterstitialAdLoadedEvent:vd", "OnRewardedInterstitialAdDisplayedEvent:vd",
                "OnRewardedInterstitialAdReceivedRewardEvent:vd", "OnRewardedInterstitialAdHiddenEvent:vd"), sent());
    }

    @Test
    public void mrecRendersIntoTheSplashHolderUntilClosed() throws Exception {
        initialized();
        Plugin.showMRec("mr");
        until(() -> activity.getSplashView().getChildCount() > 0);
        assertTrue(text(activity.getSplashView(), "CSJ splash csj-splash") != null);
        text(activity.getSplashView(), "x").performClick();
        idle();
        assertEquals(0, activity.getSplashView().getChildCount());
    }

    @Test
    public void rewardedCoolDownTellsTheWaitAndShownAdsRotateTheBackend() throws Exception {
        initialized();
        MaxUnityPlugin360 second = new MaxUnityPlugin360();
        Plugin.impls.add(second);
        activity.CdfData.put("RewardInterval", 30);

        Plugin.showRewardedAd("rw", "p");
        until(() -> sent().contains("OnRewardedAdReceivedRewardEvent:rw"));
        text(overlay(), "x").performClick();
        until(() -> sent().contains("OnRewardedAdHiddenEvent:rw"));
        assertTrue(Plugin.impl == second);

        UnityPlayer.clearSentMessages();
        Plugin.showRewardedAd("rw", "p");
        idle();
        assertTrue(sent().isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("请(29|30)秒后再观看广告"));
    }

    @Test
    public void loadFailuresReachUnityAndEndAPendingShow() throws Exception {
        // spaces served only by the first network with its no-fill id
        activity.CdfData.getJSONObject("AdParams").put("Reward", "test-reward").put("Banner", "test-banner");
        Mediation.addSpace("test-reward", 9, "0");
        Mediation.addSpace("test-banner", 9, "0");
        initialized();
        recordRewardCallback();

        Plugin.createBanner("bn", "bottom_center");
        Plugin.showRewardedAd("rw", "p");
        until(() -> sent().size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("OnBannerAdLoadFailedEvent:bn", "OnRewardedAdLoadFailedEvent:rw")), new HashSet<>(sent()));
        assertEquals(Arrays.asList("failed rw"), callbacks);
        assertEquals("广告加载失败，请喝口水再试啦", ShadowToast.getTextOfLatestToast());

        // the app's second network now serves the space after the first one's no-fill
        Mediation.addSpace("test-reward", 6, "gdt-reward");
        UnityPlayer.clearSentMessages();
        Plugin.loadRewardedAd("rw");
        until(() -> Plugin.isRewardedAdReady("rw"));
        idle();
        assertEquals(Arrays.asList("OnRewardedAdLoadedEvent:rw"), sent());
    }

    @Test
    public void consentAndSettingsGoToTheBackendWithNeutralAnswersWithoutOne() {
        assertEquals(1.0f, Plugin.getScreenDensity(), 0);
        Plugin.setBannerPlacement("bn", "home");
        Plugin.loadVariables();
        assertTrue(Plugin.hasUserConsent());
        assertEquals(2, Plugin.getConsentDialogState());

        backend();
        Plugin.setHasUserConsent(true);
        Plugin.setMuted(true);
        Plugin.setIsAgeRestrictedUser(true);
        assertTrue(Plugin.hasUserConsent() && Plugin.isMuted() && Plugin.isAgeRestrictedUser());
        assertEquals(160 / activity.getResources().getDisplayMetrics().density, Plugin.getAdaptiveBannerHeight(360), 0.01);
        assertEquals("https://www.taptap.com/app/230874", Plugin.getString("HomeUrl", "x"));

        Plugin.EnableAd = false;
        Plugin.loadRewardedAd("rw");
        assertFalse(Plugin.isMuted());
        assertEquals("", Plugin.getString("AdClass", "x"));
        assertEquals(null, Plugin.pendingReward);
    }

    @Test
    public void aShownInterstitialIsNotShownAgainButANewOneIsLoaded() throws Exception {
        initialized();
        Plugin.loadInterstitial("is");
        until(() -> Plugin.isInterstitialReady("is"));
        Plugin.showInterstitial("is", "p");
        until(() -> !Plugin.isInterstitialReady("is"));
        text(overlay(), "x").performClick();
        idle();
        UnityPlayer.clearSentMessages();

        Plugin.showInterstitial("is", "p");
        until(() -> Plugin.isInterstitialReady("is"));
        assertEquals(Arrays.asList("OnInterstitialLoadedEvent:is"), sent());
    }
}
