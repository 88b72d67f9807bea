/*
 * Connects the game to the Torch ad SDK for banner, interstitial, rewarded video, rewarded
 * interstitial and render-splash ads. Each load method asks a TorchAd loader for one ad space,
 * keeps the returned ad in a field, and forwards SDK callbacks to the game through SendMsg as an
 * event name plus the caller's placement. Show methods use the kept ad if there is one; otherwise
 * they start a load, and the rewarded kinds also set the shared autoShowReward flag so the success
 * callback shows the ad at once. initializeSdk has to run before any load, because it assigns the
 * ad space ids that the loaders read.
 */
package com.zenratra.game.plugin;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.ad.banner.TorchBannerInteractionListener;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.interstitial.TorchInterstitialInteractionListener;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.loader.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.shell.TorchAd;
import com.zenratra.boot.ZenraTraActivity;

public class MaxUnityPlugin360 extends PluginImplBase {

    /**
     * Set only by a successful banner load and never cleared here, so it both guards createBanner
     * and is the view that showBanner and hideBanner toggle.
     */
    private TorchBannerAd bannerView;
    /**
     * Holds a rewarded video only after it is cached and ready; it is cleared by the reward or
     * close callback, not by showRewardedAd.
     */
    private TorchRewardVideoAd rewardAd;
    /**
     * One slot per interstitial kind; each is cleared just before its ad is shown, so an ad is
     * shown at most once.
     */
    private TorchInterstitialAd interstitialAd, interstitialAdVD;

    @Override
    public void createBanner(final String placement, float sizeX, float sizeY) {
        Log("ads 360 createBanner " + placement);
        createBanner(placement);
    }

    @Override
    public void createBanner(final String placement, String extra) {
        Log("ads  HW  createBanner " + placement);
        createBanner(placement);
    }

    /**
     * Loads one banner into the activity's banner container and leaves it invisible.
     */
    private void createBanner(final String placement) {
        // Only a successful load sets bannerView, so after a failed load a later call tries again,
        // while after a successful one it does nothing.
        if (bannerView != null) return;

        TorchAdSpace adSpace = new TorchAdSpace(AD_ID_BN);
        TorchAd.getBannerAdLoader(ZenraTraActivity.inst, adSpace, new TorchAdLoaderListener<TorchBannerAd>() {


            @Override
            public void onAdLoadSuccess(TorchBannerAd ad) {
                bannerView = ad;
                {
                    final ViewGroup bannerContainer = ZenraTraActivity.inst.getBannerView();
                    bannerContainer.addView(ad.getBannerView());
                    // -1 is MATCH_PARENT, so the container spans the width and is fixed at 160
                    // pixels high.
                    bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, 160));
                    // stays hidden until showBanner is called
                    ad.getBannerView().setVisibility(View.INVISIBLE);

                    // Only clicks are forwarded to the game; receive, show, close and leave-app
                    // are silent.
                    ad.setBannerInteractionListener(new TorchBannerInteractionListener() {
                        @Override
                        public void onAdReceive() {

                        }

                        @Override
                        public void onAdShow(TorchBannerAd ad) {

                        }

                        @Override
                        public void onAdClick(TorchBannerAd ad) {
                            Log("ads 360 onAdClick " + AD_ID_BN);
                            SendMsg("OnBannerAdClickedEvent", placement);
                        }

                        @Override
                        public void onAdClose(TorchBannerAd ad) {
                        }

                        @Override
                        public void onLeaveApp(TorchBannerAd ad) {

                        }
                    });
                }
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                Log("ads 360 onBNAdFailed " + msg);
                // No retry is made here; the game gets the failure event and may call createBanner
                // again.
                SendMsg("OnBannerAdLoadFailedEvent", placement);
            }
        }).loadAds();
    }

    @Override
    public void destroyBanner(String placement) {
        Log("ads destroyBanner " + placement);
    }

    @Override
    public void initializeSdk(String appKey, String userId) {
        // The flag is set before any SDK call, so a second call returns early even if the first
        // one threw partway through.
        if (sIsSdkInitialized) return;
        sIsSdkInitialized = true;

        // The ids are assigned before ParseAdParam runs, and every later TorchAdSpace is built
        // from these fields.
        AD_ID = "YOUR_REWARDED_AD_SPACE_ID";
        AD_ID_BN = "YOUR_BANNER_AD_SPACE_ID";
        AD_ID_IS = "YOUR_INTERSTITIAL_AD_SPACE_ID";
        AD_ID_IS_VD = "YOUR_INTERSTITIAL_AD_SPACE_ID";
        ParseAdParam();

        Log("hook ads initializeSdk " + AppId);
        ZenraTraActivity instance = ZenraTraActivity.inst;
        TorchAd.directDownloadNetworkType(4);
        // Passes the activity and AppId to the SDK builder, with debug mode switched on, before
        // initSdk.
        TorchAd.Builder build = new TorchAd.Builder(instance, AppId);
        build.isDebugModel(true);
        TorchAd.initSdk(build.build());

        sIsPluginInitialized = true;
        sIsSdkInitialized = true;
        // Both plugin flags are set before OnPostInitSDK runs, so code reached from it sees the
        // plugin as initialized.
        OnPostInitSDK();
    }

    @Override
    public void loadInterstitial(final String placement) {
        Log("ads 360 loadInterstitial " + placement);
        // Each call starts a fresh load, and a success replaces any interstitial still held in
        // interstitialAd.
        TorchAdSpace adSpace = new TorchAdSpace(AD_ID_IS);
        TorchAd.getInterstitialAdLoader(ZenraTraActivity.inst, adSpace, new TorchAdLoaderListener<TorchInterstitialAd>() {
            @Override
            public void onAdLoadSuccess(TorchInterstitialAd ad) {
                interstitialAd = ad;
                ad.setInterstitialInteractionListener(new TorchInterstitialInteractionListener() {
                    @Override
                    public void onAdShow(TorchInterstitialAd ad) {
                        SendMsg("OnInterstitialDisplayedEvent", placement);
                    }

                    @Override
                    public void onAdClick(TorchInterstitialAd ad) {
                        SendMsg("OnInterstitialClickedEvent", placement);
                    }

                    @Override
                    public void onAdClose(TorchInterstitialAd ad) {
                        SendMsg("OnInterstitialHiddenEvent", placement);
                    }
                });
                Log("ads 360 onISRewardedLoaded " + AD_ID_IS);
                SendMsg("OnInterstitialLoadedEvent", placement);
                // autoShowReward is shared with the rewarded and rewarded-interstitial loads, so
                // whichever success callback runs first consumes it. Here it shows the
                // interstitial just stored, passing empty placement and extra.
                if (autoShowReward) {
                    autoShowReward = false;
                    showInterstitial("", "");
                }
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                Log("ads 360 onISAdFailed " + AD_ID_IS);
                SendMsg("OnInterstitialLoadFailedEvent", placement);
            }
        }).loadAds();
    }

    @Override
    public void loadRewardedAd(final String placement) {
        Log("ads 360 loadRewardedAd " + placement);
        TorchAdSpace adSpace = new TorchAdSpace(AD_ID);
        // The ad is kept only in onAdCached, not in onAdLoadSuccess, so a rewarded video is never
        // shown before it has been cached.
        TorchRewardVideoAdLoader adLoader = TorchAd.getRewardVideoAdLoader(adSpace, new TorchAdRewardLoaderListener<TorchRewardVideoAd>() {
            @Override
            public void onAdLoadSuccess(TorchRewardVideoAd torchRewardVideoAd) {
            }

            @Override
            public void onAdCached(TorchRewardVideoAd ad) {
                // If the cached ad is not ready, nothing is stored and no event is sent, so the
                // game hears neither loaded nor failed for this load.
                if (ad.isReady()) {
                    ad.setRewardAdListener(new TorchAdRewardListener() {
                        @Override
                        public void onAdShow() {
                            SendMsg("OnRewardedAdDisplayedEvent", placement);
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onReward() {
                            // A rewarded view reports Hidden only in onAdClose.
                            rewardAd = null;
                            SendMsg("OnRewardedAdReceivedRewardEvent", placement);
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onAdClose() {
                            rewardAd = null;
                            Log("ads onRewardAdClosed ");
                            SendMsg("OnRewardedAdHiddenEvent", placement);
                        }
                    });
                    // The listener is attached before the field is set and the loaded event is
                    // sent, so a show triggered by that event already reports its callbacks.
                    rewardAd = ad;
                    Log("ads 360 onRewardedLoaded " + placement);
                    SendMsg("OnRewardedAdLoadedEvent", placement);
                    // Reached when showRewardedAd found no ad: it then set the flag, and the ad is
                    // shown as soon as it is ready, with AD_ID passed as extra.
                    if (autoShowReward) {
                        autoShowReward = false;
                        showRewardedAd(placement, AD_ID);
                    }
                }
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                SendMsg("OnRewardedAdLoadFailedEvent", placement);
                // Only a load failure shows the toast; a cache failure sends the same event
                // without it.
                ZenraTraActivity.inst.ShowToast("广告加载失败，请喝口水再试啦");
            }

            @Override
            public void onAdCachedFailed(int code, String msg) {
                SendMsg("OnRewardedAdLoadFailedEvent", placement);
            }
        });
        // The orientation must be set on the loader before loadAds to apply to this request.
        adLoader.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        adLoader.loadAds();
    }

    @Override
    public void loadRewardedInterstitialAd(final String placement) {
        Log("ads 360 loadRewardedInterstitialAd " + placement);
        TorchAdSpace adSpace = new TorchAdSpace(AD_ID_IS_VD);
        TorchAd.getInterstitialAdLoader(ZenraTraActivity.inst, adSpace, new TorchAdLoaderListener<TorchInterstitialAd>() {
            @Override
            public void onAdLoadSuccess(TorchInterstitialAd ad) {
                // A success overwrites any unshown rewarded interstitial held in interstitialAdVD.
                interstitialAdVD = ad;
                ad.setInterstitialInteractionListener(new TorchInterstitialInteractionListener() {
                    @Override
                    public void onAdShow(TorchInterstitialAd ad) {
                        SendMsg("OnRewardedInterstitialAdDisplayedEvent", placement);
                    }

                    @Override
                    public void onAdClick(TorchInterstitialAd ad) {
                        SendMsg("OnRewardedInterstitialAdClickedEvent", placement);
                    }

                    @Override
                    public void onAdClose(TorchInterstitialAd ad) {
                        // Closing always sends the reward event and then the hidden event, so the
                        // game grants the reward on any close, whether or not the ad played to the
                        // end.
                        SendMsg("OnRewardedInterstitialAdReceivedRewardEvent", placement);
                        SendMsg("OnRewardedInterstitialAdHiddenEvent", placement);
                    }
                });
                Log("ads 360 onISRewardedLoaded " + placement);
                SendMsg("OnRewardedInterstitialAdLoadedEvent", placement);
                // Shows at once when showRewardedInterstitialAd had found no ad; the flag is
                // cleared first so it fires only once.
                if (autoShowReward) {
                    autoShowReward = false;
                    showRewardedInterstitialAd("", "");
                }
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                Log("ads 360 onISAdFailed " + placement);
                SendMsg("OnRewardedInterstitialAdLoadFailedEvent", placement);
            }
        }).loadAds();
    }

    @Override
    public void hideBanner(String placement) {
        Log("ads hideBanner " + placement);
        // Both banner calls do nothing until a banner has loaded; they only toggle the view's
        // visibility and never reload it.
        if (bannerView != null) {
            bannerView.getBannerView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showBanner(String placement) {
        Log("ads 360 showBanner " + placement);
        if (bannerView != null) {
            bannerView.getBannerView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInterstitial(final String placement, String extra) {
        Log("ads 360  showInterstitial " + placement);
        if (interstitialAd != null) {
            // The ad is cleared when shown, so a later call loads a new one.
            TorchInterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.show(ZenraTraActivity.inst);
        } else {
            // Unlike the rewarded kinds, no autoShowReward is set here, so this load stores the ad
            // without showing it unless the flag was already set by another call.
            loadInterstitial(placement);
        }
    }

    @Override
    public void showRewardedAd(String placement, String extra) {
        Log("ads showRewardedAd " + placement);
        if (rewardAd != null) {
            // The ad is not cleared here; rewardAd keeps it until onReward or onAdClose runs.
            rewardAd.show(ZenraTraActivity.inst);
        } else {
            // The flag is raised before the load so that onAdCached shows the ad as soon as it is
            // ready.
            autoShowReward = true;
            loadRewardedAd(placement);
        }
    }

    @Override
    public void showRewardedInterstitialAd(final String placement, String extra) {
        Log("ads 360  showRewardedInterstitialAd " + placement);
        if (interstitialAdVD != null) {
            // The field is cleared before show, as in showInterstitial, so the next call loads a
            // new ad.
            TorchInterstitialAd ad = interstitialAdVD;
            interstitialAdVD = null;
            ad.show(ZenraTraActivity.inst);
        } else {
            autoShowReward = true;
            loadRewardedInterstitialAd(placement);
        }
    }

    @Override
    public void showMRec(String placement) {
        Log("ads 360  showMRec " + AD_SPLASH);
        // The name says MRec, but this loads a render-splash ad from the AD_SPLASH space and shows
        // it in the activity's splash container; no event is sent to the game for it.
        TorchAdSpace adSpace = new TorchAdSpace(AD_SPLASH);
        TorchAd.getRenderSplashAdLoader(ZenraTraActivity.inst, adSpace, new TorchAdLoaderListener<TorchRenderSplashAd>() {
            @Override
            public void onAdLoadSuccess(TorchRenderSplashAd torchRenderSplashAd) {
                Log("ads 360  showMRec onAdLoadSuccess " );
                torchRenderSplashAd.show(ZenraTraActivity.inst.getSplashView(), new RenderSplashAdEventListener() {
                    @Override
                    public void onAdShowed(View view) {
                        Log("ads 360  showMRec onAdShowed " );
                    }

                    @Override
                    public void onRenderFailure(int code, String msg) {
                        Log("ads 360  showMRec onRenderFailure" );
                    }

                    @Override
                    public void onAdClick(View view) {
                        // A click empties the splash container just as a close does, so the ad
                        // disappears once the user taps it.
                        ZenraTraActivity.inst.getSplashView().removeAllViews();
                    }

                    @Override
                    public void onAdClose() {
                        Log("ads 360  showMRec onAdClose " );
                        ZenraTraActivity.inst.getSplashView().removeAllViews();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                // A load failure is only logged, leaving the splash container untouched.
                Log("ads 360  showMRec onAdLoadFailed " + msg);
            }
        }).loadAds();
    }
}
