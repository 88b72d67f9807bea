package com.qihoo.gdtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.ad.ExpressAd;
import com.qihoo.gdtapi.ad.listener.ExpressAdListener;
import com.qihoo.gdtapi.ad.listener.ExpressEventListener;
import com.qihoo.gdtapi.ad.response.ExpressData;
import com.qihoo.gdtapi.info.ExpressAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressAdTest {

    static final class Events implements ExpressEventListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onRenderSuccess(View v) {
            seen.add("render");
        }

        @Override
        public void onRenderFailed(int code, String message) {
            seen.add("renderFailed " + code);
        }

        @Override
        public void onAdShow(View v) {
            seen.add("show");
        }

        @Override
        public void onAdClick(View v) {
            seen.add("click");
        }

        @Override
        public void onAdClose(View v) {
            seen.add("close");
        }
    }

    static List<ExpressData> load(String pos, int count) throws Exception {
        final List<ExpressData> ads = new ArrayList<>();
        final int[] failed = {0};
        ExpressAd ad = GdtApiSDK.getExpressAd(pos);
        ad.setAdSize(new ExpressAdSize(320, 0));
        ad.setAdLoadCallback(new ExpressAdListener() {
            @Override
            public void onRequestSuccess(List<ExpressData> data) {
                ads.addAll(data);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                failed[0] = code;
            }
        });
        ad.loadAd(count);
        GdtTestEnv.waitUntil("express ads", 5000, () -> !ads.isEmpty() || failed[0] != 0);
        assertEquals(0, failed[0]);
        return ads;
    }

    /** Express ads requested from the server, rendered from the host layout, impression reported once visible, closed. */
    @Test
    public void expressAdIsRequestedRenderedShownAndClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtTestEnv.init(RuntimeEnvironment.getApplication());

        List<ExpressData> ads = load("pos-express", 2);
        assertEquals(2, ads.size());
        ExpressData data = ads.get(0);
        assertEquals(100, data.getEcpm());
        assertEquals(10, data.getShowType());
        assertEquals(0, data.getActionType());

        Events events = new Events();
        data.setEventListener(events);
        View view = data.render(activity);
        assertNotNull(view);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));
        assertEquals("render", events.seen.get(0));
        TextView title = view.findViewById(activity.getResources().getIdentifier("torch_item_ad_title", "id", activity.getPackageName()));
        assertEquals("广告 pos-express #0", title.getText().toString());

        GdtTestEnv.waitUntil("impression", 5000, () -> GdtTestEnv.requested("/imp", "pos-express-5-0"));

        view.findViewById(activity.getResources().getIdentifier("torch_item_delete_btn", "id", activity.getPackageName())).performClick();
        assertTrue(events.seen.contains("close"));
    }

    /** An express video ad plays inline once visible, reports its start, and pauses when the page pauses. */
    @Test
    public void expressVideoPlaysInlineWhenShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtTestEnv.init(RuntimeEnvironment.getApplication());
        String videoUrl = GdtTestEnv.server.base() + "/video/pos-express-video-5-0.mp4";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(videoUrl),
                VideoSurfaces.media(20000));

        ExpressData data = load("pos-express-video", 1).get(0);
        assertEquals(13, data.getShowType());
        final List<String> video = new ArrayList<>();
        data.setVideoListener(new com.qihoo.gdtapi.ad.listener.GdtApiVideoListener() {
            public void onVideoLoad() {
                video.add("load");
            }

            public void onVideoError(int code, String message) {
                video.add("error");
            }

            public void onVideoStart(int position) {
                video.add("start");
            }

            public void onVideoContinue(int position) {
                video.add("continue");
            }

            public void onVideoCompleted(int position) {
                video.add("completed");
            }

            public void onVideoPaused(int position) {
                video.add("paused");
            }
        });
        View view = data.render(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));

        GdtTestEnv.waitUntil("inline start", 5000, () -> video.contains("start"));
        GdtTestEnv.waitUntil("start report", 5000, () -> GdtTestEnv.requested("/video_view", "ad=pos-express-video-5-0&event=start"));
        data.stopVideo();
        assertTrue(video.toString(), video.contains("paused"));
    }
}
