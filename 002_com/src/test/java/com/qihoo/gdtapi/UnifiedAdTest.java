package com.qihoo.gdtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.ad.UnifiedAd;
import com.qihoo.gdtapi.ad.listener.UnifiedAdListener;
import com.qihoo.gdtapi.ad.listener.UnifiedEventListener;
import com.qihoo.gdtapi.ad.response.UnifiedData;
import com.qihoo.gdtapi.view.GdtApiRootView;
import com.qihoo.gdtapi.view.unified.UnifiedBuilder;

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
public class UnifiedAdTest {

    /** Unified ads requested, raw fields exposed, bound into the host's views, impression reported, click reported. */
    @Test
    public void unifiedAdsExposeFieldsAndBindIntoHostViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtTestEnv.init(RuntimeEnvironment.getApplication());

        final List<UnifiedData> ads = new ArrayList<>();
        UnifiedAd ad = GdtApiSDK.getUnifiedAd("pos-unified-multi");
        ad.setAdLoadCallback(new UnifiedAdListener() {
            @Override
            public void onRequestSuccess(List<UnifiedData> data) {
                ads.addAll(data);
            }

            @Override
            public void onRequestFailed(int code, String message) {
            }
        });
        ad.loadAd(3);
        GdtTestEnv.waitUntil("unified ads", 5000, () -> !ads.isEmpty());
        assertEquals(3, ads.size());
        UnifiedData data = ads.get(1);
        assertEquals("广告 pos-unified-multi #1", data.getTitle());
        assertEquals("描述 pos-unified-multi #1", data.getDesc());
        assertEquals("查看详情", data.getCallToAction());
        assertEquals(3, data.getImageList().size());
        assertEquals(12, data.getShowType());
        assertEquals(1080, data.getImageWidth());
        assertFalse(data.isHasVideo());
        data.getImageList().clear();
        assertEquals(3, data.getImageList().size());

        final List<String> events = new ArrayList<>();
        data.setEventListener(new UnifiedEventListener() {
            @Override
            public void onAdShow(View v) {
                events.add("show");
            }

            @Override
            public void onAdClick(View v) {
                events.add("click");
            }

            @Override
            public void onBindFailed(int code, String message) {
                events.add("bindFailed");
            }
        });
        GdtApiRootView root = new GdtApiRootView(activity);
        LinearLayout box = new LinearLayout(activity);
        TextView title = new TextView(activity);
        TextView desc = new TextView(activity);
        Button action = new Button(activity);
        ImageView image = new ImageView(activity);
        box.addView(title);
        box.addView(desc);
        box.addView(action);
        box.addView(image, 300, 200);
        root.addView(box);
        activity.setContentView(root);
        data.setBuilder(activity, UnifiedBuilder.builder().bindRootView(root).bindTitleView(title)
                .bindDescView(desc).bindCallToActionView(action).bindContentImgView(image).build());
        assertEquals("广告 pos-unified-multi #1", title.getText().toString());
        assertEquals("查看详情", action.getText().toString());

        GdtTestEnv.waitUntil("impression", 5000, () -> GdtTestEnv.requested("/imp", "pos-unified-multi-2-1"));
        assertEquals("show", events.get(0));
        action.performClick();
        assertTrue(events.contains("click"));
        GdtTestEnv.waitUntil("click report", 5000, () -> GdtTestEnv.requested("/click", "pos-unified-multi-2-1"));

        data.setBuilder(activity, UnifiedBuilder.builder().build());
        assertTrue(events.contains("bindFailed"));
    }
}
