package com.zenratra.game.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.core.mediation.Mediation;
import com.unity3d.player.UnityPlayer;
import com.zenratra.boot.SLLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Unity's part of the ad plug-in, as C# would call it through AndroidJavaClass("com.zenratra.game.plugin.Plugin"):
 * init with a key, load and show a rewarded ad, show a banner; prints what reaches UnitySendMessage.
 * The ad spaces of the default config are served by the ad networks of the app's mediation table (asset torch_mediation.json).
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
        SLLActivity activity = Robolectric.buildActivity(SLLActivity.class).setup().get();
        Plugin.impl = new MaxUnityPlugin360();   // what the consent gate's InitAdSdk does with AdClass
        Plugin.impls.add(Plugin.impl);

        Plugin.initializeSdk("sdk-key", "player-1");
        Plugin.loadRewardedAd("reward");
        idle();
        System.out.println("[Unity] isRewardedAdReady: " + Plugin.isRewardedAdReady("reward"));
        Plugin.showRewardedAd("reward", "level-end");
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        System.out.println("[Unity] shows: " + ((TextView) ad.getChildAt(0)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));   // the video plays to its end
        ad.getChildAt(1).performClick();                                    // the player closes it
        Plugin.createBanner("banner", "bottom_center");
        idle();
        Plugin.showBanner("banner");
        System.out.println("[Unity] banner shows: " + activity.getBannerView().getChildAt(0).isShown());
        for (String[] m : UnityPlayer.getSentMessages()) {
            System.out.println("[Unity] UnitySendMessage(\"" + m[0] + "\", \"" + m[1] + "\", \"" + m[2] + "\")");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
