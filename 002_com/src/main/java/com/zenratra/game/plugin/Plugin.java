/*
 * Static ad facade that forwards banner, MRec, interstitial, rewarded and consent calls to the
 * active PluginImplBase held in impl, with EnableAd as a switch that turns most calls into a no-op
 * or a fixed default. Load requests made before the implementation reports itself initialized are
 * parked in the pending fields and replayed by OnPostInit. Calls that create, show or hide banners
 * and load or show full-screen ads are posted to the activity's UI thread through _UIRunnable,
 * after setCurrUnitId records the unit id that the runnable reads. Interstitial and rewarded shows
 * are throttled against second-based timestamps set by the close callbacks, and OnRewardAdShown
 * rotates impl through impls.
 */
package com.zenratra.game.plugin;

import com.zenratra.boot.Logger;
import com.zenratra.boot.ZenraTraActivity;

import java.util.ArrayList;
import java.util.Date;

public class Plugin {

	/**
	 * Unit ids of load requests that arrived before the implementation was initialized; there is
	 * one slot per ad kind, so a later request overwrites an earlier one, and OnPostInit replays
	 * them.
	 */
	static String pendingReward;
	static String pendingIS;
	static String pendingBN;
	static String pendingRewardIS;
    /**
     * Active implementation that every forwarding call uses; while it is null, calls return early
     * with their fallback value. OnRewardAdShown replaces it with the next entry of impls.
     */
    public static PluginImplBase impl;
    /**
     * Rotation list for OnRewardAdShown; impl does not have to be one of its entries.
     */
    public static ArrayList<PluginImplBase> impls = new ArrayList<>();

	public interface IRewardADCallback {
		void onAdShowedFullScreenContent();

		void onRewardedAdFailedToLoad(String error);

		void onRewardedAdLoaded();

		void onUserEarnedReward(String rewardType, float rewardAmount);
	}

	/**
	 * Kept in a static field, independent of which implementation is active.
	 */
	public static IRewardADCallback billingAdCallback;
	/**
	 * The callback is stored on the current impl only, so it is dropped when impl is null and does
	 * not move along when OnRewardAdShown switches impl to another implementation.
	 */
	public static void setRewardCallback(IRewardADCallback _cb){
		if(impl!=null)
		{
			impl._RewardCallback = _cb;
		}
	}
	public static void setBillRewardCallback(IRewardADCallback _cb){
		billingAdCallback = _cb;
	}

	/**
	 * Call after the implementation finishes initializing: each replay goes through the public
	 * load method, which checks isPluginInitialized again. Replays run on the UI thread in the
	 * order interstitial, rewarded, rewarded interstitial, banner, and the banner gets an empty
	 * position string.
	 */
	public static void OnPostInit(){
		if (!EnableAd){
			return;
		}
        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
		{
			@Override
			public void run()
			{
				if (pendingIS != null)
				{
					loadInterstitial(pendingIS);
				}
				if (pendingReward != null)
				{
					loadRewardedAd(pendingReward);
				}
				if (pendingRewardIS != null)
				{
					loadRewardedInterstitialAd(pendingRewardIS);
				}
				if (pendingBN != null)
				{
					createBanner(pendingBN,"");
				}
				// Cleared after the replays so that a second OnPostInit does not load the same ids
				// again.
				pendingIS = null;
				pendingReward = null;
				pendingRewardIS = null;
			}
		});

	}

    /**
     * Falls back to a fixed 30 when ads are disabled or no implementation is set, so layout code
     * still gets a height to work with.
     */
    public static float getAdaptiveBannerHeight(final float screenWidthDp){
        if (!EnableAd){
            return 30.0f;
        }
        if (impl == null) {
            return 30.0f;
        }

        return impl.getAdaptiveBannerHeight( screenWidthDp );
    }

    // Banner Positioning
    public static void createBanner(final String ADID, final float x, final float y)
    {
        // This overload skips the EnableAd check and drops the request instead of queuing it when
        // the implementation isn't ready; the string-position overload below parks it in
        // pendingBN.
        if ( impl == null || !impl.isPluginInitialized() ) return;

        // Must come before the runnable is created: inside each anonymous _UIRunnable the name
        // ADID resolves to the inherited field, which copies currUnitId at construction, not to
        // this method's parameter.
        Plugin.setCurrUnitId(ADID);
        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
        {
            @Override
            public void run()
            {
                impl.createBanner(ADID, x, y);
            }
        });
    }

	public static void createBanner(final String ADID, final String position){
        if (!EnableAd){
            return;
        }
        // A parked banner is later created by OnPostInit with an empty position string.
        if ( impl == null || !impl.isPluginInitialized() ) { pendingBN = ADID; return; }

		Plugin.setCurrUnitId(ADID);
		ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
		{
			@Override
			public void run()
			{
				impl.createBanner(ADID,position);
			}
		});
	}

    /**
     * Unlike the banner calls, MRec creation runs on the calling thread and does not wait for
     * plugin initialization.
     */
    public static void createMRec(String ADID, float x, float y){
        if (!EnableAd){
            return;
        }
        if ( impl == null ) return;

        Plugin.setCurrUnitId(ADID);
		impl.createMRec(ADID, x, y);
	}

	public static void createMRec(String ADID, final String position){
        if (!EnableAd){
            return;
        }
        if ( impl == null ) return;

		Plugin.setCurrUnitId(ADID);
		impl.createMRec(ADID, position);
	}

	public static void destroyBanner(String ADID){
        if (!EnableAd){
            return;
        }
        if ( impl == null ) return;

		impl.destroyBanner(ADID);
	}

    public static void destroyMRec(String ADID){
        if (!EnableAd){
            return;
        }
        if ( impl == null ) return;

		impl.destroyMRec(ADID);
	}

    /**
     * Returns 1.0 in both fallback cases.
     */
    public static float getScreenDensity(){
        if (!EnableAd){
            return 1.0f;
        }
        if ( impl == null ) return 1.0f;
        return impl.getScreenDensity();
    }

    public static void hideBanner(String ADID)
    {
        if (!EnableAd){
            return;
        }
        // Nothing is queued here; a hide requested before initialization is lost.
        if ( impl == null || !impl.isPluginInitialized() ) return;

        Plugin.setCurrUnitId(ADID);
        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
        {
            @Override
            public void run()
            {
                // ADID here is _UIRunnable's field, equal to the id setCurrUnitId stored just
                // before.
                impl.hideBanner(ADID);
            }
        });
    }

    public static void hideMRec(String ADID)
    {
        if (!EnableAd){
            return;
        }
        // Checks initialization like hideBanner but calls impl on the caller's thread, without
        // touching currUnitId.
        if ( impl == null || !impl.isPluginInitialized() ) return;

		impl.hideMRec(ADID);
	}

    public static void setBannerBackgroundColor(String ADID, String hexColorCode){
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setBannerBackgroundColor(ADID, hexColorCode);
    }

	public static  void setBannerExtraParameter(String ADID, String key, String value){
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }
		impl.setBannerExtraParameter(ADID, key, value);
	}

	public static void setBannerPlacement(String ADID, String placement){
        if (!EnableAd){
            return;
        }
        if ( impl == null ) return;

		impl.setBannerPlacement(ADID, placement);
	}

    public static void setBannerWidth(String ADID, float widthDp){
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setBannerWidth( ADID, widthDp );
    }

    /**
     * Unlike hideBanner, this requires only that impl is set, not that it is initialized.
     */
    public static void showBanner(String ADID) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        Plugin.setCurrUnitId(ADID);
        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
        {
            @Override
            public void run()
            {
                impl.showBanner(ADID);
            }
        });
    }

    public static void showMRec(String ADID) {
        if (!EnableAd){
            return;
        }
        // Runs on the calling thread, not through runOnUiThread.
        if ( impl == null || !impl.isPluginInitialized() ) return;

		impl.showMRec(ADID);
	}
    
    
    //updating ad banner position at runtime (x,y)
    public static void updateBannerPosition(String ADID, float x, float y){
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        // Forwarded on the calling thread without updating currUnitId.
        impl.updateBannerPosition(ADID, x, y);
    }

	public static void updateBannerPosition(String ADID, String position){
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

		impl.updateBannerPosition(ADID, position);
	}

    public static void updateMRecPosition(String ADID, float x, float y){
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.updateMRecPosition(ADID, x, y);
    }

	public static void updateMRecPosition(String ADID, String position){
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

		impl.updateMRecPosition(ADID, position);
	}

    // Captures the current ad unit id when the task is created
    private static class _UIRunnable implements Runnable
    {
		/**
		 * Because this field is inherited, the name ADID inside each anonymous subclass refers to
		 * it rather than to the enclosing method's parameter, which is why callers run
		 * setCurrUnitId first.
		 */
		protected String ADID = currUnitId;

		@Override
		public void run(){}
	}

    private static String currUnitId = "";
    /**
     * Updates both the static copy read by _UIRunnable and impl.adUnitId; with ads disabled or no
     * impl it leaves currUnitId at its previous value, so a runnable created afterwards carries
     * that older id.
     */
    private static void setCurrUnitId( String unitId )
    {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }
        currUnitId = unitId;
        impl.adUnitId = unitId;
    }

	public static int adSize;
    /**
     * Forwards to Logger only after setVerboseLogging(true); verbose logging starts off.
     */
    public static void Log( final String message )
    {
        if ( isVerboseLoggingEnabled() )
        {
            Logger.log( message );
        }
    }

    private static void logUninitializedAccessError(final String methodName)
    {
    }

    private static boolean sVerboseLogging = false;

    public static void setVerboseLogging(boolean value)
    {
        sVerboseLogging = value;
    }

    public static boolean isVerboseLoggingEnabled()
    {
        return sVerboseLogging;
    }

	/**
	 * Epoch seconds of the last closed rewarded and interstitial ad; they stay 0 until the first
	 * close, so a first show is throttled only if the limit exceeds the current epoch-second
	 * count.
	 */
	static long LastRewardTime = 0;
	static long LastInsertTime = 0;

	/**
	 * Records the close time only when a positive interval is configured, because showRewardedAd
	 * ignores the timestamp otherwise.
	 */
	public static void OnRewardAdClosed(){
		int limit = ZenraTraActivity.inst.getRewardAdInterval();
		if (limit > 0){
			LastRewardTime = new Date().getTime() / 1000;
		}

	}
	/**
	 * Same rule for interstitials; showInterstitial reads this timestamp.
	 */
	public static void OnInsertAdClosed(){
		int limit = ZenraTraActivity.inst.getInsertAdInterval();
		if (limit > 0){
			LastInsertTime = new Date().getTime() / 1000;
		}
	}
	/**
	 * Hides the current banner, then makes the next entry of impls active. With three entries and
	 * impl at index 2, (2 + 1) % 3 = 0 picks the first entry; if impl is not in the list, indexOf
	 * gives -1 and index 0 is chosen. impl must be non-null while the list is non-empty.
	 */
	public static void OnRewardAdShown(){
		if(impls.size()>0){
			int idx = (impls.indexOf(impl) + 1)%impls.size();
			if(idx>=0){
				impl.hideBanner("");
				impl = impls.get(idx);
			}
		}

    }
    /**
     * When false, the methods that check it return at once with a default instead of touching
     * impl.
     */
    public static boolean EnableAd = true;


	/**
	 * Does not check EnableAd; the SDK key and user id are captured by the runnable and passed on
	 * the UI thread.
	 */
	public static void initializeSdk(final String sdkKey, final String userId) {
		if (impl == null ) return;

		ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
		{
			@Override
			public void run()
			{
				impl.initializeSdk(sdkKey, userId);
			}
		});
	}

	/**
	 * Reports impl.isInitialized, which is separate from the isPluginInitialized gate the load and
	 * show calls use, and ignores EnableAd.
	 */
	public static boolean isInitialized() {
        if ( impl == null )
        {
            return false;
        }

        return impl.isInitialized();
	}

	public static void loadInterstitial(final String ADID) {
        if (!EnableAd){
            return;
        }
        // Parks the id in pendingIS for OnPostInit instead of loading now.
        if ( !isPluginInitialized() ) { pendingIS = ADID; return; }

        Plugin.setCurrUnitId(ADID);

		// Posts an idle interstitial state to the Unity side before the load is scheduled.
		UnityMessageSender.sendMessage("EAInterstitialStateChanged", "{\"state\":\"idle\"}");

        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
		{
			@Override
			public void run()
			{
				impl.loadInterstitial(ADID);
			}
		});
	}

	/**
	 * Returns false rather than queuing anything while the plugin is not initialized.
	 */
	public static boolean isInterstitialReady(final String ADID) {
        if (!EnableAd){
            return false;
        }
        if ( !isPluginInitialized() ) return false;

        return impl.isInterstitialReady(ADID);
	}

	public static void showInterstitial(final String ADID, final String placement) {
        if (!EnableAd){
            return;
        }
        if ( !isPluginInitialized() ) return;

        Plugin.setCurrUnitId(ADID);
        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
		{
			@Override
			public void run()
			{
				// The interval is read on the UI thread at show time, so a changed interval
				// applies from the next show on.
				int limit = ZenraTraActivity.inst.getInsertAdInterval();

				if (limit > 0){
					long now = new Date().getTime() / 1000;
					// Inside the interval the show is skipped without notice: with limit 30,
					// LastInsertTime 1000 and now 1010, the elapsed 10 is below 30 and nothing is
					// shown.
					if (now - LastInsertTime < limit){
						long t = (limit - (now - LastInsertTime));
						if (t < 0){
							t = 0;
						}
						return;
					}
				}

				impl.showInterstitial(ADID, placement);
			}
		});
	}

	public static void loadRewardedAd(final String ADID) {
        if (!EnableAd){
            return;
        }

		// Parks the id in pendingReward for OnPostInit instead of loading now.
		if ( !isPluginInitialized() ) { pendingReward = ADID; return; }

        Plugin.setCurrUnitId(ADID);
        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
		{
			@Override
			public void run()
			{
				impl.loadRewardedAd(ADID);
			}
		});
	}


	public static boolean isRewardedAdReady(final String ADID) {
        if (!EnableAd){
            return false;
        }
        if ( !isPluginInitialized() ) return false;

        return impl.isRewardedAdReady(ADID);
	}

	public static void showRewardedAd(final String ADID, final String placement) {
        if (!EnableAd){
            return;
        }

		if ( !isPluginInitialized() ) return;

        Plugin.setCurrUnitId(ADID);
        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
        {
            @Override
            public void run()
            {
				int limit = ZenraTraActivity.inst.getRewardAdInterval();

				if (limit > 0){
					long now = new Date().getTime() / 1000;
					// With limit 30, LastRewardTime 1000 and now 1010, the remaining 30 - 10 = 20
					// seconds are passed to ShowRewardLimit and the ad is not shown.
					if (now - LastRewardTime < limit){
						long t = (limit - (now - LastRewardTime));
						if (t < 0){
							t = 0;
						}
						ZenraTraActivity.inst.ShowRewardLimit((int) t);
						return;
					}
				}
				impl.showRewardedAd(ADID, placement);
            }
        });
	}

	public static void loadRewardedInterstitialAd(final String ADID) {
        if (!EnableAd){
            return;
        }
        // Parks the id in pendingRewardIS for OnPostInit instead of loading now.
        if ( !isPluginInitialized() ) { pendingRewardIS = ADID; return; }

        Plugin.setCurrUnitId(ADID);

		// Sends the same interstitial state message name as loadInterstitial.
		UnityMessageSender.sendMessage("EAInterstitialStateChanged", "{\"state\":\"idle\"}");

        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
		{
			@Override
			public void run()
			{
				impl.loadRewardedInterstitialAd(ADID);
			}
		});
	}

	public static boolean isRewardedInterstitialAdReady(final String ADID) {
        if (!EnableAd){
            return false;
        }
        if ( !isPluginInitialized() ) return false;

        return impl.isRewardedInterstitialAdReady(ADID);
	}

	/**
	 * No interval check here, unlike showInterstitial and showRewardedAd.
	 */
	public static void showRewardedInterstitialAd(final String ADID, final String placement) {
        if (!EnableAd){
            return;
        }
        if ( !isPluginInitialized() ) return;

        Plugin.setCurrUnitId(ADID);
        ZenraTraActivity.inst.runOnUiThread(new _UIRunnable()
		{
			@Override
			public void run()
			{
				impl.showRewardedInterstitialAd(ADID, placement);
			}
		});
	}

	/**
	 * With ads disabled or no impl, consent is reported as granted, while the age-restricted and
	 * do-not-sell queries below report false.
	 */
	public static boolean hasUserConsent() {
        if (!EnableAd){
            return true;
        }
        if ( impl == null )
        {
            return true;
        }
        return impl.hasUserConsent();
	}

	public static boolean isAgeRestrictedUser() {
        if (!EnableAd){
            return false;
        }
        if ( impl == null )
        {
            return false;
        }

        return impl.isAgeRestrictedUser();
	}

	public static boolean isDoNotSell() {
        if (!EnableAd){
            return false;
        }
        if ( impl == null )
        {
            return false;
        }

        return impl.isDoNotSell();
	}

	/**
	 * Without an impl the value is not kept anywhere in this class.
	 */
	public static void setHasUserConsent(boolean hasUserConsent) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setHasUserConsent(hasUserConsent);
	}

	public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setIsAgeRestrictedUser(isAgeRestrictedUser);
	}

	public static void setDoNotSell(boolean doNotSell) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setDoNotSell(doNotSell);
	}

    public static boolean isTablet()
    {
        if (!EnableAd){
            return false;
        }
        if ( impl == null )
        {
            return false;
        }

        return impl.isTablet();
    }

	public static void showMediationDebugger(){
	}

	public static void setUserId(final String userId) {
        if (!EnableAd){
            return;
        }

        if ( impl == null )
        {
            return;
        }
        impl.setUserId(userId);
	}

	public static void setUserSegmentField(final String field, final String value) {
        if (!EnableAd){
            return;
        }
        if ( impl == null ) return;

        impl.setUserSegmentField(field, value);
	}


    public static void setSdkKey(final String sdkKey)
    {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setSdkKey(sdkKey);
    }

	public static void setExceptionHandlerEnabled(boolean value) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setExceptionHandlerEnabled(value);
	}

	public static boolean isMuted(){
        if (!EnableAd){
            return false;
        }
        if ( impl == null ) return false;

        return impl.isMuted();
	}

	public static void setMuted(boolean muted) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setMuted(muted);
	}

    /**
     * Shared gate for the load, ready and show calls: false when ads are disabled or impl is null,
     * otherwise the implementation's own flag.
     */
    private static boolean isPluginInitialized()
    {
        if (!EnableAd){
            return false;
        }
        if ( impl == null )
        {
            return false;
        }

        return impl.isPluginInitialized();
    }

	private static boolean isReadyToInteractWithSdk()
	{
        if (!EnableAd){
            return false;
        }
        if ( impl == null )
        {
            return false;
        }

        return impl.isReadyToInteractWithSdk();
	}

	public static void setRewardedAdExtraParameter(final String ADID, final String key, final String value) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setRewardedAdExtraParameter(ADID, key, value);
	}

	public static void setMRecPlacement(String ADID, String placement) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

		impl.setMRecPlacement(ADID, placement);
	}

	public static void setInterstitialExtraParameter(final String ADID, final String key, final String value) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setInterstitialExtraParameter(ADID, key, value);
	}

	public static void setRewardedInterstitialAdExtraParameter(final String ADID, final String key, final String value) {
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }

        impl.setRewardedInterstitialAdExtraParameter(ADID, key, value);
	}

	/**
	 * Returns 2 in both fallback cases; any other value comes from the implementation.
	 */
	public static int getConsentDialogState() {
        if (!EnableAd){
            return 2;
        }
        if ( impl == null )
        {
            return 2;
        }
        return impl.getConsentDialogState();
	}

    public static void trackEvent(final String name, final String parameters) {
    }

	public static void setTestDeviceAdvertisingIds(final String[] advertisingIds)
	{
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }
        impl.setTestDeviceAdvertisingIds(advertisingIds);
	}
	public static void setAdInfoButtonEnabled(final boolean adInfoButtonEnabled)
	{
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }
        impl.setAdInfoButtonEnabled(adInfoButtonEnabled);
	}

	/**
	 * The two fallbacks differ: an empty string when ads are disabled, but defaultValue when there
	 * is no impl.
	 */
	public static String getString(final String key, final String defaultValue)
	{
        if (!EnableAd){
            return "";
        }
        if ( impl == null )
        {
            return defaultValue;
        }

        return impl.getString(key, defaultValue);
	}

	/**
	 * Returns an empty string in both fallback cases.
	 */
	public static String getMRecLayout(final String ADID)
	{
        if (!EnableAd){
            return "";
        }
        if ( impl == null )
        {
            return "";
        }

        return impl.getMRecLayout(ADID);
	}

	public static String getBannerLayout(final String ADID)
	{
        if (!EnableAd){
            return "";
        }
        if ( impl == null )
        {
            return "";
        }

        return impl.getBannerLayout(ADID);
	}

	/**
	 * Unlike getString, returns defaultValue in both fallback cases.
	 */
	public static boolean getBoolean(final String key, final boolean defaultValue)
	{
        if (!EnableAd){
            return defaultValue;
        }
        if ( impl == null )
        {
            return defaultValue;
        }

        return impl.getBoolean(key, defaultValue);
	}

	public static String getAdInfo(final String ADID){
        if (!EnableAd){
            return "";
        }
        if ( impl == null )
        {
            return "";
        }
        return impl.getAdInfo(ADID);
	}

	public static void showConsentDialog(){
        if (!EnableAd){
            return;
        }
        if ( impl == null )
        {
            return;
        }
		impl.showConsentDialog();
	}

	@Deprecated
	public static void loadVariables(){
        if (!EnableAd){
            return;
        }
        if ( impl == null ) return;
        impl.loadVariables();
	}
}
