/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.loader.TorchAdLoader;
import com.ak.torch.core.loader.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.mediation.Mediation;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractBannerAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;

/** The app's entry to the Torch ad SDK: init, then one loader per ad format and Torch space. */
public final class TorchAd {
    /** Seconds between banner refreshes that the core asks of banner sources. */
    private static final int BANNER_REFRESH = 30;

    private TorchAd() {
    }

    public static void directDownloadNetworkType(int... types) {
        SDKConfig.mTypes = types;
    }

    public static void initSdk(Config config) {
        AkLogUtils.debug("TorchAd init " + config.appId);
        Mediation.start(config.context, config.debug);
    }

    public static TorchAdLoader getBannerAdLoader(final Activity activity, final TorchAdSpace space, final TorchAdLoaderListener<TorchBannerAd> listener) {
        return new TorchAdLoader() {
            @Override
            public void loadAds() {
                Mediation.<AbstractBannerAdapterImpl>request(Mediation.BANNER, space, 1, r -> {
                    AbstractBannerAdRequesterServiceImpl req = (AbstractBannerAdRequesterServiceImpl) r;
                    req.setActivity(activity);
                    req.setAdWith(activity.getResources().getDisplayMetrics().widthPixels);
                    req.setRefreshTime(BANNER_REFRESH);
                }, new Mediation.Result<AbstractBannerAdapterImpl>() {
                    @Override
                    public void onSuccess(AbstractBannerAdapterImpl a) {
                        listener.onAdLoadSuccess(new TorchBannerAd(a));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        listener.onAdLoadFailed(code, msg);
                    }
                });
            }
        };
    }

    public static TorchAdLoader getInterstitialAdLoader(final Activity activity, final TorchAdSpace space, final TorchAdLoaderListener<TorchInterstitialAd> listener) {
        return new TorchAdLoader() {
            @Override
            public void loadAds() {
                Mediation.<AbstractInterstitialAdapterImpl>request(Mediation.INTERSTITIAL, space, 1,
                        r -> ((AbstractInterstitialAdRequesterServiceImpl) r).setContext(activity),
                        new Mediation.Result<AbstractInterstitialAdapterImpl>() {
                            @Override
                            public void onSuccess(AbstractInterstitialAdapterImpl a) {
                                listener.onAdLoadSuccess(new TorchInterstitialAd(a));
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                listener.onAdLoadFailed(code, msg);
                            }
                        });
            }
        };
    }

    public static TorchAdLoader getRenderSplashAdLoader(final Activity activity, final TorchAdSpace space, final TorchAdLoaderListener<TorchRenderSplashAd> listener) {
        return new TorchAdLoader() {
            @Override
            public void loadAds() {
                Mediation.<AbstractRenderSplashAdapterImpl>request(Mediation.SPLASH, space, 1,
                        r -> ((AbstractRenderSplashRequesterServiceImpl) r).SetContext(activity),
                        new Mediation.Result<AbstractRenderSplashAdapterImpl>() {
                            @Override
                            public void onSuccess(AbstractRenderSplashAdapterImpl a) {
                                listener.onAdLoadSuccess(new TorchRenderSplashAd(a));
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                listener.onAdLoadFailed(code, msg);
                            }
                        });
            }
        };
    }

    public static TorchRewardVideoAdLoader getRewardVideoAdLoader(TorchAdSpace space, com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener<TorchRewardVideoAd> listener) {
        return new TorchRewardVideoAdLoader(space, listener);
    }

    /** What initSdk needs: the app context, the Torch app id and the debug switch. */
    public static final class Config {
        final Context context;
        final String appId;
        final boolean debug;

        Config(Context context, String appId, boolean debug) {
            this.context = context;
            this.appId = appId;
            this.debug = debug;
        }
    }

    public static final class Builder {
        private final Context context;
        private final String appId;
        private boolean debug;

        public Builder(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public Builder isDebugModel(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config build() {
            return new Config(context, appId, debug);
        }
    }
}
