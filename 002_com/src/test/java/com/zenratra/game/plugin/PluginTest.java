package com.zenratra.game.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Unity's ad calls through Plugin, MaxUnityPlugin360 and the mediation core to a test ad source and back. */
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
        TestAdSource.register("YOUR_REWARD_UNIT_ID", "r1", "YOUR_BANNER_UNIT_ID", "b1",
                "YOUR_INTERSTITIAL_UNIT_ID", "i1", "YOUR_INTERSTITIAL_VIDEO_UNIT_ID", "v1",
                "YOUR_SPLASH_UNIT_ID", "s1");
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
    public void initializeSdkTellsUnityAndRunsTheLoadsAskedBeforeIt() {
        backend();
        Plugin.loadRewardedAd("early");
        Plugin.loadRewardedInterstitialAd("earlyVD");
        assertTrue(sent().isEmpty());

        Plugin.initializeSdk("key", "user");
        idle();

        assertTrue(Plugin.isInitialized());
        assertEquals(Arrays.asList("OnSdkInitializedEvent:", "OnRewardedAdLoadedEvent:early",
                "EAInterstitialStateChanged:{\"state\":\"idle\"}", "OnRewardedInterstitialAdLoadedEvent:earlyVD"), sent());
        assertTrue(Plugin.isRewardedInterstitialAdReady("earlyVD"));
    }

    @Test
    public void bannerLoadsHiddenIsShownAndHiddenAndReportsClicks() {
        initialized();
        Plugin.createBanner("bn", "bottom_center");
        idle();

        TextView banner = (TextView) activity.getBannerView().getChildAt(0);
        assertEquals("banner b1", banner.getText().toString());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        Plugin.showBanner("bn");
        assertEquals(View.VISIBLE, banner.getVisibility());
        Plugin.hideBanner("bn");
        assertEquals(View.INVISIBLE, banner.getVisibility());

        TestAdSource.lastBanner.click();
        idle();
        assertEquals(Arrays.asList("OnBannerAdClickedEvent:bn"), sent());
    }

    @Test
    public void interstitialLoadsShowsClosesAndStartsItsCoolDown() throws Exception {
        initialized();
        activity.CdfData.put("InsertInterval", 60);
        Plugin.loadInterstitial("is");
        idle();
        assertTrue(Plugin.isInterstitialReady("is"));

        Plugin.showInterstitial("is", "p");
        TestAdSource.lastInterstitial.close();
        idle();
        assertFalse(Plugin.isInterstitialReady("is"));
        assertEquals(Arrays.asList("EAInterstitialStateChanged:{\"state\":\"idle\"}", "OnInterstitialLoadedEvent:is",
                "OnInterstitialDisplayedEvent:is", "OnInterstitialHiddenEvent:is"), sent());

        Plugin.showInterstitial("is", "p");
        idle();
        assertEquals(1, TestAdSource.lastInterstitial.shown);
    }

    @Test
    public void rewardedAdNotReadyIsLoadedThenShownRewardedAndClosedOnce() {
        initialized();
        recordRewardCallback();
        assertFalse(Plugin.isRewardedAdReady("rw"));

        Plugin.showRewardedAd("rw", "p");
        idle();
        assertEquals(Arrays.asList("OnRewardedAdLoadedEvent:rw", "OnRewardedAdDisplayedEvent:rw",
                "OnRewardedAdReceivedRewardEvent:rw", "OnRewardedAdHiddenEvent:rw", "OnRewardedAdHiddenEvent:rw"), sent());
        assertEquals(Arrays.asList("loaded", "shown", "earned 1.0"), callbacks);

        UnityPlayer.clearSentMessages();
        Plugin.loadRewardedAd("rw");
        idle();
        assertEquals(Arrays.asList("OnRewardedAdLoadedEvent:rw"), sent());
        assertTrue(Plugin.isRewardedAdReady("rw"));
    }

    @Test
    public void rewardedInterstitialNotLoadedIsLoadedAndShown() {
        initialized();
        assertFalse(Plugin.isRewardedInterstitialAdReady("vd"));
        Plugin.showRewardedInterstitialAd("vd", "p");
        idle();
        assertEquals(Arrays.asList("OnRewardedInterstitialAdLoadedEvent:vd"), sent());
        assertEquals(1, TestAdSource.lastInterstitial.shown);
    }

    @Test
    public void mrecRendersIntoTheSplashHolderUntilClosed() {
        initialized();
        Plugin.showMRec("mr");
        idle();
        assertEquals("splash s1", ((TextView) activity.getSplashView().getChildAt(0)).getText().toString());
        TestAdSource.lastSplash.close();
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
        idle();
        assertTrue(Plugin.impl == second);

        UnityPlayer.clearSentMessages();
        Plugin.showRewardedAd("rw", "p");
        idle();
        assertTrue(sent().isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("30"));
    }

    @Test
    public void loadFailuresReachUnityAndEndAPendingShow() throws Exception {
        // spaces the app's table does not serve, so only the failing test source answers
        activity.CdfData.getJSONObject("AdParams").put("Reward", "test-reward").put("Banner", "test-banner");
        Mediation.reset();
        TestAdSource.register("test-reward", "fail", "test-banner", "fail");
        initialized();
        recordRewardCallback();

        Plugin.createBanner("bn", "bottom_center");
        Plugin.showRewardedAd("rw", "p");
        idle();
        assertEquals(Arrays.asList("OnBannerAdLoadFailedEvent:bn", "OnRewardedAdLoadFailedEvent:rw"), sent());
        assertEquals(Arrays.asList("failed rw"), callbacks);
        assertEquals("广告加载失败，请喝口水再试啦", ShadowToast.getTextOfLatestToast());

        Mediation.reset();
        TestAdSource.register("test-reward", "fail", "test-reward", "r2");
        Mediation.start(activity, false);
        UnityPlayer.clearSentMessages();
        Plugin.loadRewardedAd("rw");
        idle();
        assertEquals(Arrays.asList("OnRewardedAdLoadedEvent:rw"), sent());
        assertFalse(TestAdSource.lastReward.shown);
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
}
