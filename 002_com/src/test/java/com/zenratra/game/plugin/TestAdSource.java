package com.zenratra.game.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.mediation.Mediation;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractBannerAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;

/**
 * Test-only ad source (id 77) registered through the core's table: it answers every request with
 * an ad built from it, except for source space ids starting with "fail". The last ad of each kind
 * is kept so a test can act as the user (click, close).
 */
public final class TestAdSource {
    static final int ID = 77;
    static Banner lastBanner;
    static Interstitial lastInterstitial;
    static Reward lastReward;
    static Splash lastSplash;

    /** Registers the source and, for each given Torch space, this source with that source space id. */
    static void register(String... torchSpaceAndSourceSpace) {
        Mediation.addAdSource(ID, Init.class.getName(), "test-app", "test-key");
        Mediation.addRequester(ID, Mediation.BANNER, BannerRequester.class.getName());
        Mediation.addRequester(ID, Mediation.INTERSTITIAL, InterstitialRequester.class.getName());
        Mediation.addRequester(ID, Mediation.REWARD, RewardRequester.class.getName());
        Mediation.addRequester(ID, Mediation.SPLASH, SplashRequester.class.getName());
        for (int i = 0; i + 1 < torchSpaceAndSourceSpace.length; i += 2) {
            Mediation.addSpace(torchSpaceAndSourceSpace[i], ID, torchSpaceAndSourceSpace[i + 1]);
        }
    }

    public static final class Init extends AbstractAdSourceInitServiceImpl {
        @Override
        protected void onAdSourceInit(Context context, String appId, String appKey, boolean isDebug, AdSourceInitService.InitCallback cb) {
            cb.onInitSuccess();
        }

        @Override
        public int getAdSourceId() {
            return ID;
        }

        @Override
        public String getAdSourceName() {
            return "test";
        }

        @Override
        public String getModelVersion() {
            return "1";
        }

        @Override
        public boolean isIntegrated() {
            return true;
        }
    }

    static boolean failing(ReqInfo r) {
        return r.getAdSourceInfo().getAdSourceSpaceId().startsWith("fail");
    }

    public static final class BannerRequester extends AbstractBannerAdRequesterServiceImpl {
        private ReqInfo req;
        private AdRequestListener<AbstractBannerAdapterImpl> l;
        private Activity activity;

        @Override
        protected void onInit(ReqInfo r, AdRequestListener<AbstractBannerAdapterImpl> listener) {
            req = r;
            l = listener;
        }

        @Override
        public void setActivity(Activity a) {
            activity = a;
        }

        @Override
        public void request() {
            if (!isAdSourceInit()) initAdSource();
            if (failing(req)) l.onRequestFailed(1, "no fill");
            else l.onRequestSuccess(lastBanner = new Banner(req, new TextView(activity)));
        }

        @Override
        protected int getAdSourceId() {
            return ID;
        }
    }

    static final class Banner extends AbstractBannerAdapterImpl {
        final TextView view;
        TorchCoreEventListener<IBannerAdapter> events;

        Banner(ReqInfo r, TextView v) {
            super(v, r);
            view = v;
            v.setText("banner " + r.getPlSpace().plSpaceId);
        }

        void click() {
            events.onAdClick(this, view, null, null);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setEventListener(TorchCoreEventListener<IBannerAdapter> l) {
            events = l;
        }

        @Override
        public void setVideoListener(TorchCoreVideoListener<IBannerAdapter> l) {
        }

        @Override
        public void setDownloadListener(TorchCoreDownloadListener<IBannerAdapter> l) {
        }

        @Override
        public void setTorchCoreSpecialFunListener(TorchCoreSpecialFunListener<IBannerAdapter> l) {
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public int getActionType() {
            return -1;
        }

        @Override
        public String getAdSourceIcon() {
            return "";
        }

        @Override
        public String getAdSourceName() {
            return "test";
        }
    }

    public static final class InterstitialRequester extends AbstractInterstitialAdRequesterServiceImpl {
        private ReqInfo req;
        private AdRequestListener<AbstractInterstitialAdapterImpl> l;

        @Override
        protected void onInit(ReqInfo r, AdRequestListener<AbstractInterstitialAdapterImpl> listener) {
            req = r;
            l = listener;
        }

        @Override
        public void request() {
            if (!isAdSourceInit()) initAdSource();
            if (failing(req)) l.onRequestFailed(1, "no fill");
            else l.onRequestSuccess(lastInterstitial = new Interstitial(req));
        }

        @Override
        protected int getAdSourceId() {
            return ID;
        }
    }

    static final class Interstitial extends AbstractInterstitialAdapterImpl {
        TorchCoreEventListener<IInterstitialAdapter> events;
        int shown;

        Interstitial(ReqInfo r) {
            super(new Object(), r);
        }

        void close() {
            events.onAdClose(this);
        }

        @Override
        public void show() {
            shown++;
            events.onAdSourceAdShow(this);
        }

        @Override
        public void show(Activity activity) {
            show();
        }

        @Override
        public void setEventListener(TorchCoreEventListener<IInterstitialAdapter> l) {
            events = l;
        }

        @Override
        public void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> l) {
        }

        @Override
        public void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> l) {
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public int getActionType() {
            return -1;
        }

        @Override
        public String getAdSourceIcon() {
            return "";
        }

        @Override
        public String getAdSourceName() {
            return "test";
        }
    }

    public static final class RewardRequester extends AbstractRewardAdRequesterServiceImpl {
        private ReqInfo req;
        private AdRequestListener<AbstractRewardVideoAdapterImpl> l;
        private TorchAdRewardLoaderListener<IRewardVideoAdapter> cache;

        @Override
        protected void onInit(ReqInfo r, AdRequestListener<AbstractRewardVideoAdapterImpl> listener) {
            req = r;
            l = listener;
        }

        @Override
        public void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> listener) {
            cache = listener;
        }

        @Override
        public void request() {
            if (!isAdSourceInit()) initAdSource();
            if (failing(req)) {
                l.onRequestFailed(1, "no fill");
                return;
            }
            Reward ad = lastReward = new Reward(req);
            l.onRequestSuccess(ad);
            cache.onAdCached(ad);
        }

        @Override
        protected int getAdSourceId() {
            return ID;
        }
    }

    /** Shows at once; the video plays to its end, the reward is given, then the ad closes. */
    static final class Reward extends AbstractRewardVideoAdapterImpl {
        AkRewardListener rewardListener;
        boolean shown;

        Reward(ReqInfo r) {
            super(new Object(), r);
        }

        @Override
        public void onAdShow(Activity activity) {
            shown = true;
            rewardListener.onAdShowed(null);
            rewardListener.onVideoChanged(null, 85, 0);
            rewardListener.onReward();
            rewardListener.onAdClosed();
        }

        @Override
        public boolean isReady() {
            return !shown;
        }

        @Override
        public void setRewardAdListener(AkRewardListener l) {
            rewardListener = l;
        }

        @Override
        public void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> l) {
        }

        @Override
        public void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> l) {
        }

        @Override
        public void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> l) {
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public int getActionType() {
            return -1;
        }

        @Override
        public String getAdSourceIcon() {
            return "";
        }

        @Override
        public String getAdSourceName() {
            return "test";
        }
    }

    public static final class SplashRequester extends AbstractRenderSplashRequesterServiceImpl {
        private ReqInfo req;
        private AdRequestListener<AbstractRenderSplashAdapterImpl> l;

        @Override
        protected void onInit(ReqInfo r, AdRequestListener<AbstractRenderSplashAdapterImpl> listener) {
            req = r;
            l = listener;
        }

        @Override
        public void request() {
            if (!isAdSourceInit()) initAdSource();
            if (failing(req)) l.onRequestFailed(1, "no fill");
            else l.onRequestSuccess(lastSplash = new Splash(req));
        }

        @Override
        protected int getAdSourceId() {
            return ID;
        }
    }

    static final class Splash extends AbstractRenderSplashAdapterImpl {
        RenderSplashAdEventListener listener;

        Splash(ReqInfo r) {
            super(new Object(), r);
        }

        void close() {
            listener.onAdClose();
        }

        @Override
        public void show(Activity activity) {
        }

        @Override
        public void show(ViewGroup container) {
            TextView v = new TextView(container.getContext());
            v.setText("splash " + mReqInfo.getPlSpace().plSpaceId);
            container.addView(v);
            listener.onAdShowed(v);
        }

        @Override
        public void setRenderSplashListener(RenderSplashAdEventListener l) {
            listener = l;
        }

        @Override
        public void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> l) {
        }

        @Override
        public void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> l) {
        }

        @Override
        public void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> l) {
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public int getActionType() {
            return -1;
        }

        @Override
        public String getAdSourceIcon() {
            return "";
        }

        @Override
        public String getAdSourceName() {
            return "test";
        }
    }
}
