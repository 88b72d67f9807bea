package com.zenratra.game.plugin;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.ViewGroup;

import com.zenratra.boot.ZenraTraActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of an ad backend behind Plugin. A backend overrides the ad calls it serves (banner,
 * interstitial, rewarded, rewarded interstitial, MRec) and reports each result with SendMsg, which
 * keeps the readiness, cool-down and reward-callback state here and passes the event on to Unity.
 * The other calls (consent, settings, layout) are served here for every backend.
 */
public abstract class PluginImplBase {
    public String AD_ID, AD_ID_BN, AD_ID_IS, AD_ID_IS_VD, AD_SPLASH, AppId, adUnitId;
    /** Set by a show that found nothing loaded: the next load shows its ad at once. */
    public boolean autoShowReward;
    public static boolean sIsSdkInitialized, sIsPluginInitialized;
    public Plugin.IRewardADCallback _RewardCallback;

    private boolean rewardReady, interstitialReady, rewardedInterstitialReady;
    private boolean hasUserConsent, ageRestricted, doNotSell, muted;
    private String userId, sdkKey;
    private final Map<String, String> extraParameters = new HashMap<>();

    public void Log(String message) {
        Plugin.Log(message);
    }

    /** Reports an ad event for placement to Unity, after keeping the state it changes. */
    public void SendMsg(String event, String placement) {
        Log("event " + event + " " + placement);
        Plugin.IRewardADCallback cb = _RewardCallback;
        switch (event) {
            case "OnRewardedAdLoadedEvent":
                rewardReady = true;
                if (cb != null) cb.onRewardedAdLoaded();
                break;
            case "OnRewardedAdLoadFailedEvent":
                rewardReady = false;
                autoShowReward = false;
                if (cb != null) cb.onRewardedAdFailedToLoad(placement);
                break;
            case "OnRewardedAdDisplayedEvent":
                rewardReady = false;
                if (cb != null) cb.onAdShowedFullScreenContent();
                Plugin.OnRewardAdShown();
                break;
            case "OnRewardedAdReceivedRewardEvent":
                if (cb != null) cb.onUserEarnedReward("", 1);
                break;
            case "OnRewardedAdHiddenEvent":
                Plugin.OnRewardAdClosed();
                break;
            case "OnInterstitialLoadedEvent":
                interstitialReady = true;
                break;
            case "OnInterstitialDisplayedEvent":
                interstitialReady = false;
                break;
            case "OnInterstitialHiddenEvent":
                Plugin.OnInsertAdClosed();
                break;
            case "OnRewardedInterstitialAdLoadedEvent":
                rewardedInterstitialReady = true;
                break;
            case "OnRewardedInterstitialAdDisplayedEvent":
                rewardedInterstitialReady = false;
                break;
            case "OnInterstitialLoadFailedEvent":
            case "OnRewardedInterstitialAdLoadFailedEvent":
                autoShowReward = false;
                break;
            default:
                break;
        }
        UnityMessageSender.sendMessage(event, placement);
    }

    /** Takes AppId and the ad space ids from the config's AdParams; a missing key keeps the value set before. */
    public void ParseAdParam() {
        JSONObject p = ZenraTraActivity.inst == null ? null : ZenraTraActivity.inst.CdfData.optJSONObject("AdParams");
        if (p == null) return;
        AppId = p.optString("AppId", AppId);
        AD_ID = p.optString("Reward", AD_ID);
        AD_ID_BN = p.optString("Banner", AD_ID_BN);
        AD_ID_IS = p.optString("Interstitial", AD_ID_IS);
        AD_ID_IS_VD = p.optString("InterstitialVD", AD_ID_IS_VD);
        AD_SPLASH = p.optString("Splash", AD_SPLASH);
    }

    /** The SDK is up: Unity hears it, and the requests made before it are run. */
    public void OnPostInitSDK() {
        UnityMessageSender.sendMessage("OnSdkInitializedEvent", "");
        Plugin.OnPostInit();
    }

    public boolean isPluginInitialized() {
        return sIsPluginInitialized;
    }

    public boolean isInitialized() {
        return sIsSdkInitialized;
    }

    public boolean isReadyToInteractWithSdk() {
        return sIsSdkInitialized;
    }

    public void initializeSdk(String sdkKey, String userId) {
        Log("initializeSdk not served by " + getClass().getName());
    }

    // ad calls a backend serves
    public void createBanner(String adUnitId, float x, float y) {
        Log("createBanner not served");
    }

    public void createBanner(String adUnitId, String position) {
        Log("createBanner not served");
    }

    public void showBanner(String adUnitId) {
        Log("showBanner not served");
    }

    public void hideBanner(String adUnitId) {
        Log("hideBanner not served");
    }

    public void destroyBanner(String adUnitId) {
        Log("destroyBanner not served");
    }

    public void loadInterstitial(String adUnitId) {
        SendMsg("OnInterstitialLoadFailedEvent", adUnitId);
    }

    public void showInterstitial(String adUnitId, String placement) {
        Log("showInterstitial not served");
    }

    public void loadRewardedAd(String adUnitId) {
        SendMsg("OnRewardedAdLoadFailedEvent", adUnitId);
    }

    public void showRewardedAd(String adUnitId, String placement) {
        Log("showRewardedAd not served");
    }

    public void loadRewardedInterstitialAd(String adUnitId) {
        SendMsg("OnRewardedInterstitialAdLoadFailedEvent", adUnitId);
    }

    public void showRewardedInterstitialAd(String adUnitId, String placement) {
        Log("showRewardedInterstitialAd not served");
    }

    public void showMRec(String adUnitId) {
        Log("showMRec not served");
    }

    /** Ready: loaded (Loaded event) and not shown since. */
    public boolean isInterstitialReady(String adUnitId) {
        return interstitialReady;
    }

    public boolean isRewardedAdReady(String adUnitId) {
        return rewardReady;
    }

    public boolean isRewardedInterstitialAdReady(String adUnitId) {
        return rewardedInterstitialReady;
    }

    // MRec: rendered into the splash holder
    public void createMRec(String adUnitId, float x, float y) {
        Log("createMRec " + adUnitId);
    }

    public void createMRec(String adUnitId, String position) {
        Log("createMRec " + adUnitId);
    }

    public void hideMRec(String adUnitId) {
        ZenraTraActivity.inst.getSplashView().removeAllViews();
    }

    public void destroyMRec(String adUnitId) {
        ZenraTraActivity.inst.getSplashView().removeAllViews();
    }

    public void updateMRecPosition(String adUnitId, float x, float y) {
        Log("updateMRecPosition " + adUnitId);
    }

    public void updateMRecPosition(String adUnitId, String position) {
        Log("updateMRecPosition " + adUnitId);
    }

    public void setMRecPlacement(String adUnitId, String placement) {
        Log("setMRecPlacement " + adUnitId + " " + placement);
    }

    // banner holder
    public void setBannerBackgroundColor(String adUnitId, String hexColorCode) {
        ZenraTraActivity.inst.getBannerView().setBackgroundColor(Color.parseColor(hexColorCode));
    }

    public void setBannerPlacement(String adUnitId, String placement) {
        Log("setBannerPlacement " + adUnitId + " " + placement);
    }

    public void setBannerWidth(String adUnitId, float widthDp) {
        Log("setBannerWidth " + adUnitId + " " + widthDp);
    }

    public void updateBannerPosition(String adUnitId, float x, float y) {
        Log("updateBannerPosition " + adUnitId);
    }

    public void updateBannerPosition(String adUnitId, String position) {
        Log("updateBannerPosition " + adUnitId);
    }

    /** The banner holder is 160 pixels high, whatever the width. */
    public float getAdaptiveBannerHeight(float screenWidthDp) {
        return 160 / getScreenDensity();
    }

    public float getScreenDensity() {
        return ZenraTraActivity.inst.getResources().getDisplayMetrics().density;
    }

    public boolean isTablet() {
        int size = ZenraTraActivity.inst.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** JSON of where the banner holder is on screen, in pixels. */
    public String getBannerLayout(String adUnitId) {
        return layoutOf(ZenraTraActivity.inst.getBannerView());
    }

    public String getMRecLayout(String adUnitId) {
        return layoutOf(ZenraTraActivity.inst.getSplashView());
    }

    private static String layoutOf(ViewGroup v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return "{\"origin_x\":" + xy[0] + ",\"origin_y\":" + xy[1] + ",\"width\":" + v.getWidth() + ",\"height\":" + v.getHeight() + "}";
    }

    // consent and settings, kept for the backend
    public boolean hasUserConsent() {
        return hasUserConsent;
    }

    public void setHasUserConsent(boolean value) {
        hasUserConsent = value;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestricted;
    }

    public void setIsAgeRestrictedUser(boolean value) {
        ageRestricted = value;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }

    public void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean value) {
        muted = value;
    }

    public void setUserId(String value) {
        userId = value;
    }

    public void setSdkKey(String value) {
        sdkKey = value;
    }

    public void setUserSegmentField(String field, String value) {
        extraParameters.put("segment." + field, value);
    }

    public void setExceptionHandlerEnabled(boolean value) {
        Log("setExceptionHandlerEnabled " + value);
    }

    public void setTestDeviceAdvertisingIds(String[] advertisingIds) {
        Log("setTestDeviceAdvertisingIds " + advertisingIds.length);
    }

    public void setAdInfoButtonEnabled(boolean value) {
        Log("setAdInfoButtonEnabled " + value);
    }

    public void setBannerExtraParameter(String adUnitId, String key, String value) {
        extraParameters.put(adUnitId + "." + key, value);
    }

    public void setInterstitialExtraParameter(String adUnitId, String key, String value) {
        extraParameters.put(adUnitId + "." + key, value);
    }

    public void setRewardedAdExtraParameter(String adUnitId, String key, String value) {
        extraParameters.put(adUnitId + "." + key, value);
    }

    public void setRewardedInterstitialAdExtraParameter(String adUnitId, String key, String value) {
        extraParameters.put(adUnitId + "." + key, value);
    }

    /** Consent is asked by the app's own GDPR dialog before any backend exists, so the plug-in's dialog does not apply (2). */
    public int getConsentDialogState() {
        return 2;
    }

    public void showConsentDialog() {
        Log("consent is asked by the app's GDPR dialog");
    }

    /** Variables come from the app's config. */
    public String getString(String key, String defaultValue) {
        return ZenraTraActivity.inst.CdfData.optString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return ZenraTraActivity.inst.CdfData.optBoolean(key, defaultValue);
    }

    public void loadVariables() {
        Log("variables are the app's config, already loaded");
    }

    public String getAdInfo(String adUnitId) {
        return "";
    }
}
