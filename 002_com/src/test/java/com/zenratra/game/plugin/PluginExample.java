package com.zenratra.game.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.torch.core.mediation.Mediation;
import com.unity3d.player.UnityPlayer;
import com.zenratra.boot.SLLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's part of the ad plug-in, as C# would call it through AndroidJavaClass("com.zenratra.game.plugin.Plugin"):
 * init with a key, load and show a rewarded ad, show a banner; prints what reaches UnitySendMessage.
 * The ad spaces of the default config are served by the test-only ad source, given to the core's table.
 * Run: mvn -q -pl 002_com -am test -Dtest=PluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void unityPart() {
        Mediation.reset();
        UnityPlayer.clearSentMessages();
        Plugin.impls.clear();
        PluginImplBase.sIsSdkInitialized = PluginImplBase.sIsPluginInitialized = false;
        TestAdSource.register("YOUR_REWARD_UNIT_ID", "reward-1", "YOUR_BANNER_UNIT_ID", "banner-1");
        SLLActivity activity = Robolectric.buildActivity(SLLActivity.class).setup().get();
        Plugin.impl = new MaxUnityPlugin360();   // what the consent gate's InitAdSdk does with AdClass
        Plugin.impls.add(Plugin.impl);

        Plugin.initializeSdk("sdk-key", "player-1");
        Plugin.loadRewardedAd("reward");
        idle();
        System.out.println("[Unity] isRewardedAdReady: " + Plugin.isRewardedAdReady("reward"));
        Plugin.showRewardedAd("reward", "level-end");
        Plugin.createBanner("banner", "bottom_center");
        Plugin.showBanner("banner");
        idle();
        System.out.println("[Unity] banner shows: " + activity.getBannerView().getChildAt(0).isShown());
        for (String[] m : UnityPlayer.getSentMessages()) {
            System.out.println("[Unity] UnitySendMessage(\"" + m[0] + "\", \"" + m[1] + "\", \"" + m[2] + "\")");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
