package com.ak.torch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;
import android.widget.FrameLayout;
import com.ak.torch.core.mediation.Mediation;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.shell.TorchAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Drives the adapters the way the app does: a mediation table, TorchAd init, a request, the user's taps. */
abstract class AdapterTestSupport {
    static final int CSJ = 9, GDT = 6, HUAWEI = 10, KS = 13, GDTAPI = 2;

    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    Activity activity;

    void startCore() {
        Mediation.reset();
        TorchAd.initSdk(new TorchAd.Builder(RuntimeEnvironment.getApplication(), "torch-app").build());
    }

    /** One ad source with its init service and the requester of one format, serving Torch space "space". */
    void source(int id, Class<?> init, String appId, String format, Class<?> requester, String sourceSpace) {
        Mediation.addAdSource(id, init.getName(), appId, "");
        Mediation.addRequester(id, format, requester.getName());
        Mediation.addSpace("space", id, sourceSpace);
    }

    /** A fresh core whose table has one source serving one format on "space"; TorchAd init starts it, then the screen opens. */
    void serve(int id, Class<?> init, String appId, String format, Class<?> requester, String sourceSpace) {
        events.clear();
        Mediation.reset();
        source(id, init, appId, format, requester, sourceSpace);
        TorchAd.initSdk(new TorchAd.Builder(RuntimeEnvironment.getApplication(), "torch-app").build());
        waitFor(() -> Mediation.isAdSourceInit(id));
        openActivity();
    }

    /** The app's screen, opened once the sources are initialized. */
    Activity openActivity() {
        return activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A core request of one format; returns what the source answered, or fails with the code. */
    <T> T request(String format, int adNum, Mediation.Setup setup) {
        AtomicReference<Object> out = new AtomicReference<>();
        Mediation.<T>request(format, new TorchAdSpace("space"), adNum, setup, new Mediation.Result<T>() {
            @Override
            public void onSuccess(T result) {
                out.set(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                out.set("failed " + code);
            }
        });
        waitFor(() -> out.get() != null);
        @SuppressWarnings("unchecked") T r = (T) out.get();
        return r;
    }

    /** A loader listener that keeps the loaded ad in ad and records a failure. */
    <T> TorchAdLoaderListener<T> into(AtomicReference<T> ad) {
        return new TorchAdLoaderListener<T>() {
            @Override
            public void onAdLoadSuccess(T a) {
                ad.set(a);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }
        };
    }

    /** Loads a reward video on "space"; the cached ad arrives in the returned reference, the rest is recorded. */
    AtomicReference<TorchRewardVideoAd> loadRewardVideo() {
        AtomicReference<TorchRewardVideoAd> cached = new AtomicReference<>();
        TorchAd.getRewardVideoAdLoader(new TorchAdSpace("space"), new TorchAdRewardLoaderListener<TorchRewardVideoAd>() {
            @Override
            public void onAdCached(TorchRewardVideoAd ad) {
                cached.set(ad);
            }

            @Override
            public void onAdCachedFailed(int code, String msg) {
                events.add("cacheFailed " + code);
            }

            @Override
            public void onAdLoadSuccess(TorchRewardVideoAd ad) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }
        }).loadAds();
        return cached;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 50 ms of its clock a step (and lets background tasks finish), until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            com.qihoo.gdtapi.VideoSurfaces.attach();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    void waitForEvent(String event) {
        waitFor(() -> events.contains(event));
    }

    /** The ad's text (its clickable body) under root. */
    static TextView adBody(View root, String prefix) {
        TextView v = findText(root, prefix);
        assertTrue("no ad view starting with " + prefix, v != null);
        return v;
    }

    /** The ad's "x" (close / dislike) under root. */
    static TextView adClose(View root) {
        TextView v = findText(root, "x");
        assertTrue("no close control", v != null);
        return v;
    }

    static TextView findText(View v, String prefix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)
                && (prefix.length() > 1 || ((TextView) v).getText().length() == 1)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), prefix);
                if (t != null) return t;
            }
        }
        return null;
    }

    ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    final class Recorder implements TorchCoreEventListener, TorchCoreRenderListener, TorchCoreVideoListener {
        @Override
        public void onAdClick(Object ad, View view, Point down, Point up) {
            events.add("click");
        }

        @Override
        public void onAdCreativeClick(Object ad, View view, Point down, Point up) {
            events.add("creativeClick");
        }

        @Override
        public void onAdSourceAdShow(Object ad) {
            events.add("show");
        }

        @Override
        public void onRootViewAdShow(Object ad) {
            events.add("rootShow");
        }

        @Override
        public void onAdClose(Object ad) {
            events.add("close");
        }

        @Override
        public void onAdRenderSuccess(Object ad, View view) {
            events.add("rendered");
        }

        @Override
        public void onAdRenderFailed(Object ad, int code, String msg) {
            events.add("renderFailed " + code);
        }

        @Override
        public void onVideoLoad(Object ad) {
            events.add("videoLoad");
        }

        @Override
        public void onVideoError(Object ad, int code, String msg) {
            events.add("videoError");
        }

        @Override
        public void onVideoStart(Object ad, int position) {
            events.add("videoStart");
        }

        @Override
        public void onVideoPaused(Object ad, int position) {
            events.add("videoPause");
        }

        @Override
        public void onVideoContinue(Object ad, int position) {
            events.add("videoContinue");
        }

        @Override
        public void onVideoCompleted(Object ad, int position) {
            events.add("videoComplete");
        }

        @Override
        public void onVideoStop(Object ad, int position) {
            events.add("videoStop");
        }
    }

    final class RewardRecorder implements TorchAdRewardListener {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }

        @Override
        public void onVideoComplete() {
            events.add("videoComplete");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    }

    final class SplashRecorder implements RenderSplashAdEventListener {
        @Override
        public void onAdShowed(View view) {
            events.add("shown");
        }

        @Override
        public void onRenderFailure(int code, String msg) {
            events.add("renderFailure " + code);
        }

        @Override
        public void onAdClick(View view) {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    }

    /** The host app's native-ad views: a root frame holding the title. */
    static final class HostViews implements IUnifiedAdapter.Builder, ITorchRootView {
        final FrameLayout root;
        final TextView title;

        HostViews(Activity activity, String text) {
            root = new FrameLayout(activity);
            title = new TextView(activity);
            title.setText(text);
            root.addView(title);
        }

        @Override
        public ITorchRootView getRootView() {
            return this;
        }

        @Override
        public View getTitleView() {
            return title;
        }

        @Override
        public View getDescriptionView() {
            return null;
        }

        @Override
        public View getAdSourceView() {
            return null;
        }

        @Override
        public View getCallToActionView() {
            return null;
        }

        @Override
        public View getIconView() {
            return null;
        }

        @Override
        public View getImageView() {
            return null;
        }

        @Override
        public ITorchMediaView getMediaView() {
            return null;
        }

        @Override
        public void setShowListener(onAdVisibleChangedListener listener) {
        }

        @Override
        public void bindAd(Activity activity) {
        }

        @Override
        public void replaceRootView(ViewGroup sourceRoot, boolean keepOld) {
            if (sourceRoot == null) return;
            while (root.getChildCount() > 0) {
                View c = root.getChildAt(0);
                root.removeViewAt(0);
                sourceRoot.addView(c);
            }
            root.addView(sourceRoot);
        }

        @Override
        public ViewGroup getView() {
            return root;
        }

        @Override
        public Point getPointDown() {
            return null;
        }

        @Override
        public Point getPointUp() {
            return null;
        }
    }
}
