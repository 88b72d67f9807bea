package com.qihoo.gdtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.qihoo.gdtapi.ad.ad.RewardAd;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.RewardAdListener;
import com.qihoo.gdtapi.ad.listener.RewardEventListener;
import com.qihoo.gdtapi.ad.response.RewardData;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.gdtapi.utils.AdCacheDirs;
import com.qihoo.gdtapi.utils.HashUtil;
import com.qihoo.gdtapi.video.media.GdtApiVideoPlayerImpl;
import com.qihoo.gdtapi.video.overlay.CountDownView;
import com.qihoo.gdtapi.video.overlay.SoundToggleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoTest {

    /** The reward video is pre-cached (MD5 checked), played full screen, rewards at the end, reports, and closes. */
    @Test
    public void rewardVideoCachesPlaysRewardsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        GdtTestEnv.init(app);

        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        RewardData data = loadRewardAd("pos-reward");
        data.setEventListener(new RewardEventListener() {
            @Override
            public void onReward() {
                events.add("reward");
            }

            @Override
            public void onAdCachedSuccess() {
                events.add("cached");
            }

            @Override
            public void onAdCachedFailed(int code, String message) {
                events.add("cacheFailed");
            }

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
        data.setVideoListener(new GdtApiVideoListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int code, String message) {
                events.add("videoError");
            }

            @Override
            public void onVideoStart(int position) {
                events.add("start");
            }

            @Override
            public void onVideoContinue(int position) {
            }

            @Override
            public void onVideoCompleted(int position) {
                events.add("completed");
            }

            @Override
            public void onVideoPaused(int position) {
            }
        });
        GdtTestEnv.waitUntil("video cached", 5000, data::isReady);
        assertFalse(events.contains("cacheFailed"));

        String videoUrl = GdtTestEnv.server.base() + "/video/pos-reward-3-0.mp4";
        String local = AdCacheDirs.getRewardDir() + HashUtil.hash(videoUrl);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), VideoSurfaces.media(3000));

        data.onAdShow(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LandingPage.class.getName(), intent.getComponent().getClassName());
        ActivityController<LandingPage> page = Robolectric.buildActivity(LandingPage.class, intent).setup();

        GdtTestEnv.waitUntil("playback start", 5000, () -> events.contains("start"));
        GdtTestEnv.waitUntil("impression", 5000, () -> GdtTestEnv.requested("/imp", "pos-reward-3-0"));
        assertTrue(events.contains("show"));
        GdtTestEnv.waitUntil("reward", 10000, () -> events.contains("reward"));
        assertTrue(events.contains("completed"));
        // first play: play type 1 (the start position goes to the time field, not the play type)
        GdtTestEnv.waitUntil("video report", 5000, () -> GdtTestEnv.requested("/video_view", "ad=pos-reward-3-0&event=complete"));
        assertTrue(GdtTestEnv.server.requests().stream()
                .anyMatch(r -> r.startsWith("/video_view?ad=pos-reward-3-0") && r.matches(".*event=complete&t=\\d+&p=\\d+&pt=1")));

        CountDownView close = GdtTestEnv.find(page.get().getWindow().getDecorView(), CountDownView.class);
        assertNotNull(close);
        GdtTestEnv.waitUntil("close enabled", 5000, close::isClickable);
        close.performClick();
        assertTrue(events.contains("close"));
        assertTrue(page.get().isFinishing());
    }

    /** The reward video starts silent, as its sound toggle shows; tapping the toggle turns the sound on. */
    @Test
    public void rewardVideoSoundToggleTurnsSoundOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtTestEnv.init(RuntimeEnvironment.getApplication());
        RewardData data = loadRewardAd("pos-sound");
        GdtTestEnv.waitUntil("video cached", 5000, data::isReady);
        String videoUrl = GdtTestEnv.server.base() + "/video/pos-sound-3-0.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdCacheDirs.getRewardDir() + HashUtil.hash(videoUrl)),
                VideoSurfaces.media(3000));
        data.onAdShow(activity);
        View decor = Robolectric.buildActivity(LandingPage.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        GdtApiVideoPlayerImpl player = GdtTestEnv.find(decor, GdtApiVideoPlayerImpl.class);
        GdtTestEnv.waitUntil("playback start", 5000, player::isPlaying);
        ShadowMediaPlayer mp = shadowOf((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer"));
        assertEquals(0f, mp.getLeftVolume(), 0f);

        GdtTestEnv.find(decor, SoundToggleView.class).performClick();
        assertEquals(1f, mp.getLeftVolume(), 0f);
        assertEquals(1f, mp.getRightVolume(), 0f);
    }

    /** Requests the reward ad at the given position and waits for its data. */
    private static RewardData loadRewardAd(String position) throws InterruptedException {
        final RewardData[] loaded = {null};
        RewardAd ad = GdtApiSDK.getRewardAd(position);
        ad.setAdLoadCallback(new RewardAdListener() {
            @Override
            public void onRequestSuccess(RewardData data) {
                loaded[0] = data;
            }

            @Override
            public void onRequestFailed(int code, String message) {
            }
        });
        ad.loadAd();
        GdtTestEnv.waitUntil("reward ad", 5000, () -> loaded[0] != null);
        return loaded[0];
    }
}
