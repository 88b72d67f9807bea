package com.qihoo.gdtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gdtapi.ad.ad.SplashAd;
import com.qihoo.gdtapi.ad.listener.SplashAdListener;
import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.ad.response.SplashData;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.precache.PreloadRequest;
import com.qihoo.gdtapi.view.GdtApiRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdTest {

    /** Keeps the SDK's last answer: the loaded splash, or the code of a failure. */
    private static final class Answer implements SplashAdListener {
        SplashData loaded;
        int failed;

        @Override
        public void onRequestSuccess(SplashData data) {
            loaded = data;
        }

        @Override
        public void onRequestFailed(int code, String message) {
            failed = code;
        }
    }

    private static GdtApiRootView findRoot(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GdtApiRootView) {
                return (GdtApiRootView) child;
            }
        }
        return null;
    }

    /** An image splash is requested, shown over the activity, its impression reported, skip reported, closed when the countdown ends. */
    @Test
    public void splashShowsCountsDownAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        GdtTestEnv.init(app);
        // Robolectric knows no launcher icon for the app unless one is given (the brand bar shows it)
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.BLUE));

        SplashAd ad = GdtApiSDK.getSplashAd("pos-splash");
        Answer answer = new Answer();
        ad.setAdLoadCallback(answer);
        ad.loadAd();
        GdtTestEnv.waitUntil("splash", 5000, () -> answer.loaded != null);

        final List<String> events = new ArrayList<>();
        answer.loaded.setEventListener(new SplashEventListener() {
            @Override
            public void onAdSkip(View v) {
                events.add("skip");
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
        answer.loaded.show((ViewGroup) null);
        assertEquals(ErrorCode.SPLASH_NO_VIEW_GROUP.getCode(), answer.failed);

        answer.loaded.show(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GdtApiRootView root = findRoot(content);
        assertNotNull(root);
        GdtTestEnv.waitUntil("splash shown", 5000, () -> events.contains("show"));
        GdtTestEnv.waitUntil("impression", 5000, () -> GdtTestEnv.requested("/imp", "pos-splash-1-0"));

        View skip = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof com.qihoo.gdtapi.view.splash.skip.SkipButton) {
                skip = root.getChildAt(i);
            }
        }
        assertNotNull(skip);
        skip.performClick();
        assertTrue(events.contains("skip"));

        // a click on the splash is reported with the splash-only requested-size macros filled
        GdtTestEnv.find(root, com.qihoo.gdtapi.view.splash.content.SplashAdLargeContentView.class).performClick();
        assertTrue(events.contains("click"));
        GdtTestEnv.waitUntil("click report", 5000, () -> GdtTestEnv.requested("/click", "pos-splash-1-0"));
        assertTrue(GdtTestEnv.server.requests().stream().anyMatch(r -> r.startsWith("/click")
                && r.contains("pos-splash-1-0") && r.matches(".*&rw=\\d+&rh=\\d+.*")));

        GdtTestEnv.waitUntil("countdown end", 10000, () -> events.contains("close"));
        assertNull(findRoot(content));
    }

    /** A video splash is first pre-cached (request answers not-cached), then plays from the cache, reports and closes at the end. */
    @Test
    public void videoSplashPlaysFromPreloadCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        GdtTestEnv.init(app);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.BLUE));
        String videoUrl = GdtTestEnv.server.base() + "/video/pos-splash-video-1-0.mp4";

        Answer answer = new Answer();
        SplashAd first = GdtApiSDK.getSplashAd("pos-splash-video");
        first.setAdLoadCallback(answer);
        first.loadAd();
        GdtTestEnv.waitUntil("first answer", 5000, () -> answer.failed != 0);
        assertEquals(ErrorCode.SPLASH_VIDEO_NOT_CACHED.getCode(), answer.failed);
        String md5 = standin.gdtapi.AdServer.md5(standin.gdtapi.AdServer.videoBytes("pos-splash-video-1-0.mp4"));
        GdtTestEnv.waitUntil("video cached", 5000, () -> PreloadRequest.isCachedFileValid(videoUrl, md5));

        SplashAd second = GdtApiSDK.getSplashAd("pos-splash-video");
        second.setAdLoadCallback(answer);
        second.loadAd();
        GdtTestEnv.waitUntil("splash", 5000, () -> answer.loaded != null);
        assertEquals(13, answer.loaded.getShowType());

        final List<String> events = new ArrayList<>();
        answer.loaded.setEventListener(new SplashEventListener() {
            @Override
            public void onAdSkip(View v) {
            }

            @Override
            public void onAdShow(View v) {
                events.add("show");
            }

            @Override
            public void onAdClick(View v) {
            }

            @Override
            public void onAdClose(View v) {
                events.add("close");
            }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PreloadRequest.cachePathFor(videoUrl)),
                VideoSurfaces.media(3000));
        answer.loaded.show(activity);
        GdtTestEnv.waitUntil("video shown", 5000, () -> events.contains("show"));
        GdtTestEnv.waitUntil("impression", 5000, () -> GdtTestEnv.requested("/imp", "pos-splash-video-1-0"));
        GdtTestEnv.waitUntil("video end", 10000, () -> events.contains("close"));
        assertNull(findRoot(activity.findViewById(android.R.id.content)));
    }
}
