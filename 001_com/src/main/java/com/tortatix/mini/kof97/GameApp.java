/*
 * Runs the Android activity that starts and hosts a Cocos2d-x game and bridges it to SDK code and
 * to the Lua side. On the first creation in a process it reads channel settings from string
 * resources, records first-install and user-agreement flags in properties files, then leads
 * through a logo video or splash images to the update activity, whose result code triggers SDK
 * init and construction of the GL view. Subclasses supply the SDK behaviour through the abstract
 * methods, and static wrappers reach them through the singleton returned by getApp(). Startup
 * state is shared through flags such as start, delayInitSDk, m_isSplashEnd and IsGameInitOk, and
 * through static launch views. A main-thread handler turns message codes into UI actions such as
 * hiding the launch overlay or showing exit dialogs.
 */
package com.tortatix.mini.kof97;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorrolin.kof97ol.az.android360.R;
import com.tortatix.mini.updateengine.AppUpdateManager;
import com.tortatix.mini.updateengine.UpdateEngineActivity;
import com.tortatix.mini.view.DialogInvoke;
import com.tortatix.mini.voice.TalkRayManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.Cocos2dxVideoView;
import org.json.JSONObject;

/**
 * Subclasses implement the abstract hooks below; because the constructor stores the instance as
 * the static singleton, native and Lua callers can reach them through the static methods without
 * holding a reference.
 */
public abstract class GameApp extends Cocos2dxActivity {

    private static String TAG = "GameApp";


    /**
     * API level 9; initializeGame requests sensor-driven landscape only on builds at or above this
     * level.
     */
    public static final int ANDROID_BUILD_GINGERBREAD = 9;

    /**
     * Message codes for m_app_handler: GameAppHandler.handleMessage dispatches on these values,
     * and SendGameUIMessage lets any caller post one of them, for example 5 to quit without a
     * dialog.
     */
    public static final int HIDE_LAUNCH_VIEW = 0;

    public static final int EXIT_Game = 5;

    public static final int SDK_LOGIN_FAIL = 1;
    public static final int SDK_INIT_FAIL = 2;
    public static final int SDK_NET_FAIL = 3;
    public static final int SHOW_EXIT_SCREEN = 4;

    /**
     * Same value as the platform's sensor-landscape orientation constant, passed to
     * setRequestedOrientation in initializeGame.
     */
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

    /**
     * Request codes handed to addPermission and matched again in onRequestPermissionsResult to
     * decide which follow-up call to make.
     */
    public static final int REQUEST_CODE_ASK_PHONE_STATE_PERMISSIONS = 1;
    public static final int REQUEST_CODE_ASK_MOUNT_PERMISSIONS = 2;
    public static final int REQUEST_CODE_ASK_TALKRAY_PERMISSIONS = 3;


    /**
     * Set in the constructor, so it points at the most recently constructed instance; getApp()
     * returns null until one exists.
     */
    private static GameApp gameApp = null;
    /**
     * Both values are filled from string resources in onCreate and decide the startup path in
     * onCreateFinished; platformID is also sent in the server-list query.
     */
    public static String channel;
    public static String platformID;
    /**
     * When true, splash images come first and the SDK is initialized at splash end; when false,
     * the SDK is initialized right after the logo video and onShowSplashEnd only reruns the
     * network check.
     */
    public static boolean delayInitSDk = true;

    /**
     * Static launch overlay, built once in initializeGame while m_launchView is null and torn down
     * by the HIDE_LAUNCH_VIEW message, which also nulls these fields.
     */
    public static RelativeLayout m_launchLayout = null;
    public static ImageView m_launchView = null;
    public static ImageView m_launchView_loading = null;
    /**
     * Set by NotifyInitOK; until it is true the battery, server-list and purchase callbacks drop
     * their data instead of queueing it for Lua.
     */
    public static boolean IsGameInitOk = false;

    /**
     * Fetched on every onResume; the volume-key handling in onKeyDown uses it.
     */
    public static AudioManager mAudioManager;
//-------------------------------oncreate
    private static Boolean start = true;
    /**
     * Package names already examined and found without the marker text; static, so later scans in
     * the same process skip them.
     */
    private static ArrayList<String> onceArray = new ArrayList<String>();
    /**
     * Lookup table for decodeMac: the index of a digit in this string is its value, so 'B' gives
     * 11.
     */
    private static String hexString = "0123456789ABCDEF";
    /**
     * Used for both buttons of the SDK init failure dialog; ends the reporting session, releases
     * the native proxy, finishes the activity and terminates the process.
     */
    public static DialogInterface.OnClickListener listenerExitGame = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            FlurryAppManager.onKillUMProcess(GameApp.getApp());
            JniProxy.release();
            GameApp.getApp().finish();
            System.exit(0);
        }
    };
    /**
     * Quit button of the network failure dialog; performs the same shutdown steps as
     * listenerExitGame.
     */
    public static DialogInterface.OnClickListener listenerYES = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            FlurryAppManager.onKillUMProcess(GameApp.getApp());
            JniProxy.release();
            GameApp.getApp().finish();
            System.exit(0);
        }
    };
    /**
     * Retry button of the network failure dialog; hands control back to the subclass network
     * check, which can post the dialog again.
     */
    public static DialogInterface.OnClickListener listenerNO = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            GameApp.getApp().CheckAndShowNetworkDialog();
        }
    };
    //-----------------------------oncreate
    public Cocos2dxGLSurfaceView mGLView;

    /**
     * Reached from onCreateFinished, onVideoEnd, onShowSplashEnd, onActivityResult and reInitGame;
     * with delayInitSDk true it runs at splash end and again when the update activity returns
     * 99999999, so one launch can call it twice.
     */
    protected abstract void initializeSDK();

    /**
     * Also called from the retry button of the network failure dialog, so an implementation can
     * run repeatedly in one session.
     */
    protected abstract void CheckAndShowNetworkDialog();

    protected abstract void submitExtendDataToSDK(
            String gameRoleId,
            String gameRoleName,
            String gameRoleLevel,
            String gameServerId,
            String gameServerName,
            String extension,
            String dataType,
            String roleCreateTime);

    /**
     * The int result is passed straight back to the static callers; those callers return 0
     * themselves when no instance exists.
     */
    protected abstract int purchaseWithJsonStrParam(String strJson);

    protected abstract int SetValuesWithJsonStrParam(String strJson);

    protected abstract int socialShareWithJsonParam(String strJson);

    protected abstract void showGameExitScreenWithJsonParam(String isMoreGames);

    protected abstract void exitGameWithJsonParam(String unknown);

    protected abstract Class<?> getUpdateResourceClass();

    /**
     * Registering the singleton here, before onCreate, lets static methods and SystemUIUtil reach
     * this activity from the first lifecycle callback onward.
     */
    public GameApp() {
        super();
        gameApp = this;
        SystemUIUtil.setActivity(gameApp);
    }

    /**
     * isMeetStartGameCondition combines the first two flags; m_hasStartedGame makes startGame act
     * only once per instance.
     */
    protected boolean m_isCheckNetworkOK = false;
    protected boolean m_isSplashEnd = false;
    protected boolean m_isInitSDKSucceed = false;
    protected boolean m_hasStartedGame = false;
    protected boolean HasDownloadServerInfo = false;
    private FrameLayout mLogoVideoLayout;

    private Cocos2dxVideoView mVideoView = null;


    public boolean isCheckNetworkOK() {
        return m_isCheckNetworkOK;
    }

    public boolean isSplashEnd() {
        return m_isSplashEnd;
    }

    public boolean isInitSDKSuccess() {
        return m_isInitSDKSucceed;
    }

    public void setCheckNetworkOKFlag(boolean bFlag) {
        m_isCheckNetworkOK = bFlag;
    }

    public void setSplashEndFlag(boolean bFlag) {
        m_isSplashEnd = bFlag;
    }

    public void setInitSDKSucceedFlag(boolean bFlag) {
        m_isInitSDKSucceed = bFlag;
    }

    /**
     * True only after both the network check flag and the splash flag are set; the splash flag is
     * set in onShowSplashEnd or onVideoEnd.
     */
    public boolean isMeetStartGameCondition() {
        return m_isCheckNetworkOK && m_isSplashEnd;
    }

    public void onfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The brought-to-front flag means an existing task was only brought forward; finishing
        // this duplicate leaves the running instance alone, and onDestroy checks the same flag so
        // the duplicate's teardown does not end the process.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

	
	//-----------------------oncreate
	AppUpdateManager.TestHttpAddress(this);
        FlurryAppManager.log("GameApp sonCreate start");
        // start is static, so only the first onCreate in a process takes this branch; a recreated
        // activity goes to the else branch and rebuilds the game directly.
        if (start) {
            FlurryAppManager.log("GA_onCreate");
            start = false;
            m_app_handler = new GameAppHandler(this);
            // Resolved by name at runtime; if the package lacks the resource, getIdentifier gives
            // 0 and getString throws Resources.NotFoundException.
            channel = getString(getUpdateResourceId("channel", "string"));
            platformID = getString(getUpdateResourceId("platform_suffix", "string"));
            // Points the native bridge at this instance early; initGame and onShowSplashEnd set it
            // again for later activities.
            JniProxy.currentActivity = this;
            //初使化bugly统计
            FlurryAppManager.InitBugly();
            FlurryAppManager.IniMTJ();
	    LocalNotify.init(this);
            CrashHandler crashHandler = CrashHandler.getInstance();
  	    // 注册crashHandler
  	    crashHandler.init();
            // Registers the battery receiver once; its callbacks stay silent until IsGameInitOk
            // becomes true.
            monitorBatteryState();
            hideNavigationBar();
            try {
                // A missing file, missing key or any value other than "yes" counts as a first
                // install; the flag is reported and then "installed=yes" is written so later
                // launches read false.
                boolean firstInstallGame = true;
                Properties prop = com.tortatix.mini.updateengine.Utils.loadConfig(UpdateEngineActivity.getFileOutDir() + "/installs");
                if (prop != null) {
                    String has_InstalledString = (String) prop.get("installed");
                    if (has_InstalledString != null) {
                        if (has_InstalledString.equals("yes")) {
                            firstInstallGame = false;
                        } else {
                            firstInstallGame = true;

                        }
                    }
                }
                FlurryAppManager.setIsFirstInstallGame(firstInstallGame);
                if (firstInstallGame) {
                    Properties prop1 = new Properties();
                    prop1.put("installed", "yes");
                    com.tortatix.mini.updateengine.Utils.saveConfig(UpdateEngineActivity.getFileOutDir() + "/installs", prop1);
                }
            } catch (Exception e) {
                // If loading or saving throws, only this log runs, so setIsFirstInstallGame is
                // skipped for this launch.
                Log.i("oncreate", "-----/installs is empty");
            } 
            // True only when the stored value is exactly "yes"; a missing file or key leaves it
            // false.
            boolean userAgreeOk = false;
            try {
                Properties prop = com.tortatix.mini.updateengine.Utils.loadConfig(UpdateEngineActivity.getFileOutDir() + "/useragree");
                if (prop != null) {
                    String has_agreed = (String) prop.get("useragreed");
                    if (has_agreed != null) {
                        userAgreeOk = has_agreed.equals("yes");
                    }
                }
            } catch (Exception e) {
                Log.i("oncreate", "-----/useragree is empty");
            }
            // The agreement dialog appears only when the "useragreement" resource is "1" and no
            // stored agreement exists; its OK handler saves the agreement and continues with
            // onCreateFinished, its cancel handler exits the process.
            if (getString(getUpdateResourceId("useragreement", "string")).equals("1") && userAgreeOk == false) {
                DialogInvoke.NeedAgreeMent(this, new userAgreeOK(), new userAgreeCancle());
            } else {
                onCreateFinished();
            }
        } else {
            FlurryAppManager.log("GA_onCreate start = false ");
            // The handler is an instance field, so a new activity object needs its own before any
            // message is posted.
            if (m_app_handler == null) {
                m_app_handler = new GameAppHandler(this);
            }
            channel = getString(getUpdateResourceId("channel", "string"));
            platformID = getString(getUpdateResourceId("platform_suffix", "string"));
            // Skips splash, update and agreement steps and goes straight to SDK init and GL view
            // construction.
            reInitGame();
        }
    }

    public void onCreateFinished() {
        // The package scan runs for every platformID except "msdk" and "ximi".
        if (!platformID.equals("msdk") && !platformID.equals("ximi")) {
            testGG();
        }
        // For channel "kof97tw" nothing further starts from here; for "duoku" and "oppo" the logo
        // video is skipped; every other channel plays the logo video.
        if (!channel.equals("kof97tw")) {
            if (channel.equals("duoku") || channel.equals("oppo")) {
                if (delayInitSDk)
                    showSplashImages();
                else
                    getApp().initializeSDK();
            } else {
                // Posting with a 1 ms delay on a main-thread handler runs the video after onCreate
                // returns rather than inside it.
                splashHandler = new Handler();
                splashHandler.postDelayed(new Runnable() {
                    public void run() {
                        playLedoLogoVideo();
                    }
                }, 1);
            }
        }
    }

    //--------------------检查是不是改改器
    private Handler splashHandler = null;
    /**
     * Created in onCreate on the main thread, so its messages are handled on the UI thread.
     */
    private Handler m_app_handler = null;

    /**
     * Terminates the process; testGG posts it 3000 ms after a match so the toast naming the
     * package can be seen first.
     */
    Runnable m_ranRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("oncreate", "postDelayed");
            GameApp.getApp().finish();
            System.exit(0);
        }
    };

    /**
     * Runs the scans off the main thread; Looper.prepare gives this thread a message queue so the
     * delayed exit can be posted from it, and Looper.loop keeps the thread serving that queue
     * afterwards. testGG2 runs only when testGG1 returns false.
     */
    public final void testGG() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                if (testGG1() || testGG2()) {
                    FlurryAppManager.log("find GG");
                    Log.e("oncreate", "find GG");
                    int splashTime = 3000;
                    Handler gg_handler = new Handler();
                    gg_handler.postDelayed(m_ranRunnable, splashTime);
                }
                Looper.loop();
            }
        }).start();
    }

    /**
     * Runs only when Utils.isSupportCheckPermission() returns false. For each installed package
     * not cached or excluded, it opens the package's resources and looks up a string named
     * "forum"; text containing the marker shows a toast and returns true, other "forum" text
     * caches the package name.
     */
    public final boolean testGG1() {
        if (!Utils.isSupportCheckPermission()) {
            List<PackageInfo> packageInfos = GameApp.getApp().getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfos) {
                if (onceArray.contains(packageInfo.packageName)) {
                    continue;
                }
                try {
                    if (IsGetAPPContext(packageInfo.packageName)) {
                        Context context = GameApp.getApp().createPackageContext(packageInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
                        Resources r = context.getResources();
                        // getIdentifier returns 0 when the other package has no "forum" string, so
                        // such packages are never added to onceArray and are checked again on the
                        // next scan.
                        int fromCache = r.getIdentifier("forum", "string", context.getPackageName());
                        if (fromCache > 0) {
                            if (r.getString(fromCache).contains("gameguardian.net")) {
                                String teststr = packageInfo.packageName;
                                Toast.makeText(this, "检测到修改器:" + teststr, Toast.LENGTH_LONG).show();
                                return true;
                            } else
                                onceArray.add(packageInfo.packageName);
                        }
                        // Looks up this app's own R.string.socialm_app id in the other package's
                        // resource table; if that id does not exist there, getString throws and
                        // the catch moves on to the next package.
                        if (r.getString(R.string.socialm_app).contains("gameguardian.net")) {
                            String teststr = packageInfo.packageName;
                            Toast.makeText(this, "检测到修改器:" + teststr, Toast.LENGTH_LONG).show();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Returns false for names that contain any of the listed prefixes anywhere in the string
     * (indexOf, not startsWith) or equal one of the four exact names; both scans never open
     * resources of those packages.
     */
    public final boolean IsGetAPPContext(String name) {
        return !(name.indexOf("com.sec.android") != -1 ||
                name.indexOf("com.samsung") != -1 ||
                name.indexOf("com.huawei") != -1 ||
                name.indexOf("com.coloros") != -1 ||
                name.indexOf("com.hihonor") != -1 ||
                name.indexOf("com.oplus") != -1 ||
                name.equals("com.taobao.idlefish") ||
                name.equals("com.molink.john.hummingbird") ||
                name.equals("com.baidu.tieba") ||
                name.equals("com.eg.android.AlipayGphone"));
    }

    /**
     * Walks every UID from 1000 to 19999 inclusive (19000 queries) and checks the packages of each
     * UID the same way testGG1 does; here a package is cached after both lookups pass or the
     * second one throws, while a failure in the first lookup skips it without caching.
     */
    public final boolean testGG2() {
        PackageManager packManager = GameApp.getApp().getPackageManager();
        for (int uid = 1000; uid <= 19999; uid++) {
            String[] uidPacks = packManager.getPackagesForUid(uid);
            if (uidPacks != null && uidPacks.length > 0) {
                for (int i = 0; i < uidPacks.length; i++) {
                    PackageInfo packInfo;
                    Resources r;
                    try {
                        packInfo = packManager.getPackageInfo(uidPacks[i], 0);
                        if (packInfo == null) {
                            // Leaves the rest of this UID's package list unchecked and moves on to
                            // the next UID.
                            break;
                        }
                        if (onceArray.contains(packInfo.packageName)) {
                            continue;
                        }
                        if (!IsGetAPPContext(packInfo.packageName))
                            continue;
                        Context context = GameApp.getApp().createPackageContext(packInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
                        r = context.getResources();
                        int fromCache = r.getIdentifier("forum", "string", context.getPackageName());
                        if (fromCache > 0) {
                            if (r.getString(fromCache).contains("gameguardian.net")) {
                                String teststr = packInfo.packageName;
                                Toast.makeText(this, "检测到修改器:" + teststr, Toast.LENGTH_LONG).show();
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    // a missing string resource still lets the package be remembered as checked
                    try {
                        if (r.getString(R.string.socialm_app).contains("gameguardian.net")) {
                            String teststr = packInfo.packageName;
                            Toast.makeText(this, "检测到修改器:" + teststr, Toast.LENGTH_LONG).show();
                            return true;
                        }
                    } catch (Exception e) {
                    }
                    onceArray.add(packInfo.packageName);
                }
            }
        }
        return false;
    }
    //------------------检查是不是改改器

    public void onInitSDKSuccess() {
        // For "duoku" and "oppo" with delayInitSDk false, onCreateFinished initialized the SDK
        // instead of showing splash images, so they are shown here once init reports success.
        FlurryAppManager.log("GA_onInitSDKSuccess");
        if (channel.equals("duoku") || channel.equals("oppo")) {
            if (!delayInitSDk)
                showSplashImages();
        }
        //初使化bugly统计
        FlurryAppManager.InitBugly();
        FlurryAppManager.IniMTJ();


    }


     public void playLedoLogoVideo() {
        FlurryAppManager.log("GA_playLedoLogoVideo");
        ViewGroup.LayoutParams framelayout_params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // Replaces the whole content view with a full-screen FrameLayout for the video; onVideoEnd
        // hides it, and initializeGame later sets a new content view.
        mLogoVideoLayout = new FrameLayout(this);
        mLogoVideoLayout.setLayoutParams(framelayout_params);
        setContentView(mLogoVideoLayout);

        mVideoView = new Cocos2dxVideoView(this, 1);
        mLogoVideoLayout.addView(mVideoView);
        mVideoView.setVideoFileName("ledologo.mp4");
        mVideoView.setZOrderOnTop(true);
        // Fallback size when the display metrics cannot be read, so the video still gets a
        // non-zero 800x600 rect.
        int screenWidth = 800;
        int screenHeight = 600;
        DisplayMetrics disMetrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
            screenWidth = disMetrics.widthPixels;
            screenHeight = disMetrics.heightPixels;
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        mVideoView.setVideoRect(0, 0, screenWidth, screenHeight);
        mVideoView.setFullScreenEnabled(true, screenWidth, screenHeight);
        // With pausing and seeking off, onPause and onResume only toggle the view's visibility.
        mVideoView.setCanPause(false);
        mVideoView.setCanSeekPlay(false);
        mVideoView.setOnCompletionListener(new Cocos2dxVideoView.OnVideoEventListener() {
            @Override
            public void onVideoEvent(int tag, int event) {
                // 3: playback completed
                if (event == 3) {
                    getApp().onVideoEnd();
                }
            }
        });
        mVideoView.start();
    }

    /**
     * Removes and nulls the video view so onPause and onResume stop touching it, then continues
     * with splash images or, without delayed init, marks the splash as done, initializes the SDK
     * and runs the network check on the UI thread.
     */
    public void onVideoEnd() {
        FlurryAppManager.log("GA_onVideoEnd");
        if (mVideoView != null) {
            if (mLogoVideoLayout != null) {
                mLogoVideoLayout.removeView(mVideoView);
            }
            mVideoView = null;
        }
        if (mLogoVideoLayout != null) {
            mLogoVideoLayout.setVisibility(View.GONE);
            mLogoVideoLayout = null;
        }


        if (delayInitSDk)
            showSplashImages();
        else {
            getApp().runOnUiThread(new Runnable() {
                public void run() {
                    GameApp.this.m_isSplashEnd = true;
                    getApp().initializeSDK();
                    getApp().CheckAndShowNetworkDialog();
                }
            });
        }
    }

    /**
     * Parses the "splashCount" string resource; a value above 1 starts LogoActivity, whose result
     * code 12345687 comes back through onActivityResult to onShowSplashEnd, while "0" or "1" skips
     * it. A non-numeric value throws NumberFormatException.
     */
    public void showSplashImages() {

        FlurryAppManager.log("GA_showSplashImages");
        int resCountId = getApp().getUpdateResourceId("splashCount", "string");
        int splashCount = Integer.valueOf(getString(resCountId));
        if (splashCount > 1) {
            
            Intent intent = new Intent(getApp(), LogoActivity.class);
            getApp().startActivityForResult(intent, 1);
        } else {
            onShowSplashEnd();
        }
    }

    public void startGame() {
		
	FlurryAppManager.log("GA_startGame");
        // The flag is set before the space check, so after the no-space dialog a second call does
        // nothing.
        if (!m_hasStartedGame) {
            m_hasStartedGame = true;


            //判断剩余空间
            FlurryAppManager.log("GA_startGame 1");
            long leftSpace = AndroidSystemInfo.getAvailabeSpace();
            Log.i("leftSpace", "left space= " + leftSpace);
            // 50 * 1024 * 1024 = 52,428,800 bytes; below that a non-cancelable dialog offers only
            // an exit button.
            if (leftSpace < (50 * 1024 * 1024)) {
                Log.e("leftSpace", "no space left space= " + leftSpace);
                FlurryAppManager.log("GA_startGame 2");
                final LedoDialog ledoDialog = new LedoDialog(getApp());
                ledoDialog.setTitle(getApp().getResourceString("nospacetitle", "string"));
                ledoDialog.setMessage(getApp().getResourceString("nospacemsg", "string"));
                ledoDialog.setYesOnclickListener(getApp().getResourceString("nospaceyes", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ledoDialog.dismiss();
                        getApp().finish();
                        System.exit(0);
                    }
                });
                ledoDialog.setSingle(true);
                ledoDialog.setCancelable(false);
                ledoDialog.show();
            } else {
                FlurryAppManager.log("GA_startGame 3");
                // The update activity reports back with result code 99999999, which
                // onActivityResult turns into SDK init and GL view construction.
                Intent intent = new Intent(getApp(), UpdateEngineActivity.class);
                getApp().startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Every child activity here is started with request code 1, so only resultCode selects the
     * action: 99999999 initializes the SDK and builds the game, 12345687 ends the splash phase,
     * any other code is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FlurryAppManager.log("GA_onActivityResult");

        if (resultCode == 99999999) {
            long startTime = System.currentTimeMillis();
            Log.d("gameapp", "initialize game!");
            getApp().initializeSDK();
            initGame();
            FlurryAppManager.log("GA_onActivityResult time = " + (System.currentTimeMillis() - startTime));
        } else if (resultCode == 12345687) {
            onShowSplashEnd();
        }
    }

    /**
     * Recreated-activity path: runs SDK init and SystemUIUtil.LoadGameSo before building the GL
     * view, the steps the first-run path reaches only after the update activity returns.
     */
    public void reInitGame() {
        FlurryAppManager.log("GA_reInitGame");
        getApp().initializeSDK();
        SystemUIUtil.LoadGameSo();
        initGame();
        FlurryAppManager.log("GA_reInitGame 1");
    }

    /**
     * currentActivity is reassigned after the views exist and before JniProxy.postinitializeGame,
     * so native callbacks during that call see this instance.
     */
    public void initGame() {
        initializeGame();
        JniProxy.currentActivity = this;
        doPostinitializeGame();
        FlurryAppManager.log("GA_initGame");
    }

    /**
     * Posts the message that removes the launch overlay, then opens the Lua-forwarding gates by
     * setting IsGameInitOk.
     */
    public static void NotifyInitOK() {
        getApp().onGameLaunched();
        IsGameInitOk = true;
    }

    public void onGameLaunched() {
        Message msg = new Message();
        msg.what = HIDE_LAUNCH_VIEW;
        m_app_handler.sendMessage(msg);
    }

    /**
     * Posting through m_app_handler moves the action to the UI thread whichever thread calls this;
     * for example SendGameUIMessage(4) shows the exit confirmation.
     */
    public void SendGameUIMessage(int msg_type) {
        Message msg = new Message();
        msg.what = msg_type;
        m_app_handler.sendMessage(msg);
    }

    protected void onShowSplashEnd() {

        JniProxy.currentActivity = this;
        FlurryAppManager.log("GA_onShowSplashEnd");
        // The splash flag is set on the UI thread; with delayInitSDk true this is where the SDK
        // starts, otherwise the SDK was started after the video and only the network check runs
        // again.
        getApp().runOnUiThread(new Runnable() {
            public void run() {
                
                GameApp.this.m_isSplashEnd = true;
                if (GameApp.delayInitSDk)
                    getApp().initializeSDK();
                else
                    getApp().CheckAndShowNetworkDialog();
            }
        });
    }

    /**
     * Looks resources up by name in this package; returns 0 when the name does not exist, which
     * makes getResourceString throw.
     */
    public int getUpdateResourceId(String name, String defType) {
        return getResources().getIdentifier(name, defType,
                getContext().getPackageName());
    }

    public String getResourceString(String name, String defType) {
        return getString(getUpdateResourceId(name, defType));
    }

    private void initializeGame() {
        FlurryAppManager.log("GA_initializeGame");
        // Without OpenGL ES 2.0 the activity finishes instead of building the game view.
        if (detectOpenGLES20()) {
            super.init();

            Cocos2dxHelper.init(this, this);

            ViewGroup.LayoutParams framelayout_params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout framelayout = new FrameLayout(this);
            framelayout.setLayoutParams(framelayout_params);

            ViewGroup.LayoutParams edittext_layout_params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // The edit text is added to the layout before the GL view, so the GL view is drawn
            // above it while still owning it for text input.
            Cocos2dxEditText edittext = new Cocos2dxEditText(this);
            edittext.setLayoutParams(edittext_layout_params);

            framelayout.addView(edittext);

            mGLSurfaceView = (Cocos2dxGLSurfaceView) onCreateView();
            mGLView = (Cocos2dxGLSurfaceView) mGLSurfaceView;
            framelayout.addView(this.mGLView);

            mGLView.setEGLContextClientVersion(2);
            mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
            mGLView.setCocos2dxEditText(edittext);
            if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
                setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The game layout replaces the content view; the launch overlay below is added on top
            // of it with addContentView.
            setContentView(framelayout);

            // launch view shown until the game reports it is ready
            {
                if (m_launchView == null) {
                    m_launchView = new ImageView(this);
                    m_launchView.setImageResource(getApp().getUpdateResourceId(
                            "waiting", "drawable"));
                    m_launchView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            RelativeLayout.LayoutParams.FILL_PARENT);
                    m_launchView.setLayoutParams(l1);

                    m_launchView_loading = new ImageView(this);
                    m_launchView_loading.setBackgroundResource(getApp().getUpdateResourceId(
                            "loading1", "anim"));

                    m_launchLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                    m_launchLayout.setLayoutParams(p);
                    m_launchLayout.setGravity(Gravity.FILL);
                    m_launchLayout.addView(m_launchView, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            RelativeLayout.LayoutParams.FILL_PARENT));
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    m_launchLayout.addView(m_launchView_loading, lp1);
                    // The "loading1" anim resource has to be an animation-list drawable, or this
                    // cast throws ClassCastException.
                    AnimationDrawable animationDrawable = (AnimationDrawable) m_launchView_loading.getBackground();
                    animationDrawable.start();
                    addContentView(m_launchLayout, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                }
            }
        } else {
            Log.d("activity", "don't support gles2.0");
            this.finish();
        }


    }

    private static void postHttpUrl(final String path, final String postData) {
    }

    /**
     * Load types handed to LedowebviewActivity: "get" comes with post data, "bxzw" loads only the
     * URL.
     */
    private static final String LOADTYPE_GET = "get";
    private static final String LOADTYPE_BXZW = "bxzw";

    /**
     * Configures the web view activity through its static setters before starting it, because it
     * is launched with a plain Intent carrying no extras.
     */
    public static void getHttpUrl(final String url, final String postData) {
        LedowebviewActivity.setPreLoadUrl(url);
        LedowebviewActivity.setPostData(postData);
        LedowebviewActivity.setLoadType(LOADTYPE_GET);

        Intent intent = new Intent(getApp(), LedowebviewActivity.class);
        getApp().startActivityForResult(intent, 1);

    }

    public static void loadUrlWebview(final String url) {
        LedowebviewActivity.setPreLoadUrl(url);
        LedowebviewActivity.setLoadType(LOADTYPE_BXZW);

        Intent intent = new Intent(getApp(), LedowebviewActivity.class);
        getApp().startActivityForResult(intent, 1);
    }

    public static Object getAssetManager() {
        return getApp().getResources().getAssets();
    }


    /**
     * The video view is hidden rather than paused, since playLedoLogoVideo disables pausing; the
     * GL view is paused only once initializeGame has created it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FlurryAppManager.log("GA_onPause");
        FlurryAppManager.onUMPause(this);
        Cocos2dxHelper.onPause();
        if (mGLView != null) {
            mGLView.onPause();
        }
        if (mVideoView != null) {
            mVideoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only the superclass pause, leaving out the reporting, helper, GL and video steps of
     * this class's onPause.
     */
    protected void parentPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAppManager.log("GA_onResume");
        FlurryAppManager.onUMResume(this);
        Cocos2dxHelper.onResume();
        if (mGLView != null) {
            mGLView.onResume();
        }
        // Refreshed on every resume; before the first onResume this field is still null.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onStart() {
        FlurryAppManager.log("GA_onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAppManager.log("GA_onStop");
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        FlurryAppManager.log("GA_onDestroy");
        // A duplicate finished during onCreate only runs the normal teardown; any other
        // destruction releases the native proxy and terminates the whole process.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            super.onDestroy();
            return;
        }
        FlurryAppManager.onKillUMProcess(this.getApp());
        JniProxy.release();
        this.getApp().finish();
        System.exit(0);
        super.onDestroy();

    }

    private boolean detectOpenGLES20() {
        ActivityManager am =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0 and a 3.0
        // device reporting 0x30000 passes.
        return (info.reqGlEsVersion >= 0x20000);
    }

    /**
     * Strips the colons from the Wi-Fi address and turns each hex pair into one byte before
     * passing the result to native code, for example "0A:1B" becomes "0A1B" and then bytes 10 and
     * 27.
     */
    public void setMacAddress() {
        WifiManager wifim = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifim.getConnectionInfo();
        String macAddress = info.getMacAddress();
        if (null != macAddress) {
            String replaceString = macAddress.replace(":", "");
            String decodeString = decodeMac(replaceString);
            JniProxy.nativeSetMAC(decodeString);
        }
    }

    public static void transferExtendDataToSDK(
            String gameRoleId,
            String gameRoleName,
            String gameRoleLevel,
            String gameServerId,
            String gameServerName,
            String extension,
            String dataType,
            String roleCreateTime) {
        if (getApp() != null) {
            FlurryAppManager.log("GA_submitExtendDataToSDK");
            getApp().submitExtendDataToSDK(gameRoleId, gameRoleName, gameRoleLevel, gameServerId, gameServerName, extension, dataType, roleCreateTime);
        }
    }

    public static int purchaseWithJson(String strJson) {
        if (getApp() != null) {
            return getApp().purchaseWithJsonStrParam(strJson);
        }
        return 0;
    }

    public static int SetValuesWithJson(String strJson) {
        if (getApp() != null) {
            return getApp().SetValuesWithJsonStrParam(strJson);
        }
        return 0;
    }

    public static int socialShareWithJson(String strJson) {
        if (getApp() != null) {
            return getApp().socialShareWithJsonParam(strJson);
        }
        return 0;
    }

    public static void showGameExitScreen(String isMoreGames) {
        if (getApp() != null) {
            getApp().showGameExitScreenWithJsonParam(isMoreGames);
        }
    }

    public static void exitGame(String unknown) {
        if (getApp() != null) {
            getApp().exitGameWithJsonParam(unknown);
        }
    }


    /**
     * Turns a string of hex digit pairs into a string of the corresponding bytes.
     */
    public static String decodeMac(String pBytes) {

        // Reads two characters per step, so an odd-length input throws
        // StringIndexOutOfBoundsException on its last step. A non-hex character makes indexOf
        // return -1; for "G0" the value is (-1 << 4) | 0 = -16, and write keeps the low 8 bits,
        // giving 0xF0.
        ByteArrayOutputStream l_baos = new ByteArrayOutputStream(pBytes.length() / 2);

        for (int i = 0; i < pBytes.length(); i += 2) {

            char l_high = pBytes.charAt(i);
            char l_low = pBytes.charAt(i + 1);

            int l_highNum = hexString.indexOf(Character.toUpperCase(l_high));
            int l_lowNum = hexString.indexOf(Character.toUpperCase(l_low));
            l_baos.write((l_highNum << 4) | l_lowNum);
        }

        // Turns the bytes into a String using the platform default charset.
        return new String(l_baos.toByteArray());

    }

    public int getCurFreeMemSize() {
        int nResult = 0;

        try {
            ActivityManager actMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            actMgr.getMemoryInfo(mi);
            // Integer division by 1 MiB floors the value, so 1,610,612,736 available bytes give
            // 1536; the clamp to at least 1 means 0 is returned only when an exception occurred.
            long regFreeSize = mi.availMem / (1024 * 1024);
            nResult = (int) regFreeSize;
            if (nResult < 1) {
                nResult = 1;
            }
            Log.i("getCurFreeMemSize", nResult + "MByte");
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return nResult;
    }

    public String getCurNetWorkType() {
        // Stays empty when no connectivity service exists; otherwise the result is "WIFI", "EDGE",
        // "OTHERS", "no connection", or "invalidResult" when the query throws.
        String strNetworkType = "";

        ConnectivityManager connectiMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectiMgr != null) {
            try {
                NetworkInfo info = connectiMgr.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getTypeName().equals("WIFI")) {
                        strNetworkType = "WIFI";
                    } else if (info.getTypeName().equals("EDGE")) {
                        strNetworkType = "EDGE";
                    } else {
                        strNetworkType = "OTHERS";
                    }
                } else {
                    strNetworkType = "no connection";
                }
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
                strNetworkType = "invalidResult";
            }
        }

        return strNetworkType;
    }

    public String getMacAddress() {
        String macAddress = "";

        WifiManager wifiMgr = null;
        try {
            wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }

        // Returns "" when no manager or connection info is available; otherwise whatever
        // getMacAddress returns is passed through without the null check setMacAddress performs.
        WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != info) {
            macAddress = info.getMacAddress();
        }

        return macAddress;
    }

    public String getScreenResolution() {
        String strResolution = "";

        DisplayMetrics disMetrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
            // Width first, for example "1920x1080"; an empty string signals that the metrics could
            // not be read.
            strResolution = disMetrics.widthPixels + "x" + disMetrics.heightPixels;
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }

        return strResolution;
    }

    public String getScreenWidthInfo() {
        String strWidth = "";

        DisplayMetrics disMetrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
            strWidth = "" + disMetrics.widthPixels;
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }

        return strWidth;
    }

    public String getScreenHeightInfo() {
        String strHeight = "";

        DisplayMetrics disMetrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
            strHeight = "" + disMetrics.heightPixels;
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }

        return strHeight;
    }

    /**
     * Static so it works with any Context; true only for a connected active network in the
     * CONNECTED state, and any exception yields false.
     */
    public static boolean checkNetwork(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {

                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {

                    // 判断当前网络是否已经连接
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key is swallowed until the game view exists
        if (null == mGLView && keyCode == KeyEvent.KEYCODE_BACK)
            return true;

        // Volume keys drive the music stream directly and are consumed; every other key goes to
        // the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }


    public static GameApp getApp() {
        return gameApp;
    }

    protected Cocos2dxGLSurfaceView getGLView() {
        return this.mGLView;
    }

    /**
     * Static nested class, so the handler does not keep the activity alive implicitly;
     * handleMessage reaches the activity through getApp() and the static fields.
     */
    private static class GameAppHandler extends Handler {
        private WeakReference<GameApp> mActivity;

        public GameAppHandler(GameApp activity) {
            mActivity = new WeakReference<GameApp>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_LAUNCH_VIEW) {
                // Nulling the static views lets a later initializeGame build a fresh overlay,
                // since it builds one only while m_launchView is null.
                m_launchLayout.setVisibility(View.GONE);
                m_launchLayout.removeAllViews();
                m_launchView = null;
                m_launchView_loading = null;
                m_launchLayout = null;
            } else if (msg.what == SDK_LOGIN_FAIL) {
                // login failure shows nothing here
            } else if (msg.what == SDK_INIT_FAIL) {
                // Both buttons share the exit listener, so the only outcome of this dialog is
                // ending the process.
                SystemUIUtil.showDialog("初始化失败", "初始化失败, 请检查网络后重试", "确定",
                        listenerExitGame, "", listenerExitGame, false);
            } else if (msg.what == SDK_NET_FAIL) {
                SystemUIUtil.showDialog("网络异常", "网络异常,请检查网络后重试", "退出",
                        listenerYES, "重试", listenerNO, true);
            } else if (msg.what == SHOW_EXIT_SCREEN) {

                // Dialog texts come from the "exittip", "exityes" and "exitno" string resources;
                // confirming stops the music and ends the process, cancelling only closes the
                // dialog.
                String l_title = getApp().getString(getApp().getUpdateResourceId("exittip", "string"));
                String l_confirmText = getApp().getString(getApp().getUpdateResourceId("exityes", "string"));
                String l_cancelText = getApp().getString(getApp().getUpdateResourceId("exitno", "string"));
                final LedoDialog ledoDialog = new LedoDialog(Cocos2dxActivity.getContext());
                ledoDialog.setMessage(l_title);
                ledoDialog.setYesOnclickListener(l_confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ledoDialog.dismiss();
                        Cocos2dxHelper.stopBackgroundMusic();
                        FlurryAppManager.onKillUMProcess(getApp());
                        JniProxy.release();
                        getApp().finish();
                        System.exit(0);
                    }
                });
                ledoDialog.setNoOnclickListener(l_cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ledoDialog.dismiss();
                    }
                });
                ledoDialog.setCancelable(false);
                ledoDialog.show();
            } else if (msg.what == EXIT_Game) {
                // Quits immediately with the same shutdown steps as the exit dialog's confirm
                // button, without asking.
                Cocos2dxHelper.stopBackgroundMusic();
                FlurryAppManager.onKillUMProcess(getApp());
                JniProxy.release();
                getApp().finish();
                System.exit(0);
            }
        }
    }


    public static void DownloadMyServerInfos(String urlBegin, String userId) {

        FlurryAppManager.log("GA_DownloadMyServerInfos");
        // Builds "<urlBegin>/getservers?plat=<platformID>&account=<userId>" by plain
        // concatenation, with no URL encoding of the account value.
        String serverURL = urlBegin + "/getservers?plat=";
        serverURL += platformID;
        serverURL += "&account=";
        serverURL += userId;

        final String fURL = serverURL;
        // The request runs on its own thread; the result goes to Lua on the GL thread, so nothing
        // here touches the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConnection = null;
                InputStream is = null;
                InputStreamReader reader = null;
                try {
                    String urlString = fURL;
                    URL url = new URL(urlString);
                    httpConnection = (HttpURLConnection) url.openConnection();
                    // Connect timeout 8 s, read timeout 7 s; a timeout is an IOException and is
                    // only logged.
                    httpConnection.setConnectTimeout(8000);
                    httpConnection.setReadTimeout(7000);
                    httpConnection.connect();
                    // 4xx and 5xx responses throw into the generic catch; any other status has its
                    // body read.
                    if (httpConnection.getResponseCode() / 100 == 4) {
                        throw new Exception(" getServerVersion fail1");
                    } else if (httpConnection.getResponseCode() / 100 == 5) {
                        throw new Exception(" getServerVersion fail2");
                    }
                    is = httpConnection.getInputStream();
                    reader = new InputStreamReader(is, "utf-8");
                    int data = -1;
                    String out = "";
                    // Reads the UTF-8 body one char at a time into a String.
                    while ((data = reader.read()) != -1) {
                        out += ((char) data) + "";
                    }
                    JSONObject info = new JSONObject(out);
                    int status = info.getInt("code");
                    // Only code 1000 produces a result; other codes are just logged and Lua is not
                    // called.
                    if (status == 1000) {
                        JSONObject map = info.getJSONObject("datas");
                        Iterator<String> keyIter = map.keys();
                        int count = 0;
                        // The first pass only counts keys, so the second pass can tell which entry
                        // is last and leave off the trailing comma: {"a":"1","b":"2"} becomes
                        // "a:1,b:2", in JSONObject iteration order.
                        while (keyIter.hasNext()) {
                            count++;
                            String s = keyIter.next();
                        }
                        String resultStr = "";
                        int index = 0;
                        Iterator<String> keyIterForKey = map.keys();
                        while (keyIterForKey.hasNext()) {
                            index++;
                            String key = keyIterForKey.next();
                            Object value = map.getString(key);
                            resultStr += key;
                            resultStr += ":";
                            resultStr += value;
                            if (index < count) {
                                resultStr += ",";
                            }
                        }
                        final String fiResultStr = resultStr;
                        // The result is dropped when the game has not reported init or no GL view
                        // exists; queueEvent runs the Lua call on the renderer thread.
                        if (IsGameInitOk && GameApp.getApp().mGLView != null) {
                            GameApp.getApp().mGLView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("GlobalSystemInfo.OnDownloadMyServerInfosResult", fiResultStr);
                                }
                            });
                        }
                    }

                    Log.i("DownloadMyServerInfos", " DownloadMyServerInfos code"+ status);
                    // Returning inside try still runs the finally block, which disconnects and
                    // closes the reader and stream.
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    if (e != null)
                        e.printStackTrace();
                } catch (MalformedURLException e) {
                    if (e != null)
                        e.printStackTrace();
                } catch (IOException e) {
                    if (e != null)
                        e.printStackTrace();
                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                } finally {
                    if (httpConnection != null)
                        httpConnection.disconnect();
                    SystemUIUtil.closeQuietly(reader);
                    SystemUIUtil.closeQuietly(is);
                }
            }
        }).start();
    }


    public static void OnPlatformBuyComplet(final String order_str) {
        Log.i("GameApp", " OnPlatformBuyComplet ==" + order_str);
        // Forwards the order string to Lua on the renderer thread; before NotifyInitOK it is
        // dropped, not queued.
        if (IsGameInitOk && GameApp.getApp().mGLView != null) {
            GameApp.getApp().mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("GlobalSystemInfo.OnPlatformBuyComplet", order_str);
                }
            });
        }
    }

    private BroadcastReceiver batteryLevelRcvr = null;
    private IntentFilter batteryLevelFilter = null;
    /**
     * m_cur_* hold the last values Lua accepted; the *_temp_* fields hold the value in flight
     * until the queued Lua call returns.
     */
    private String m_battery_level_str = null;
    private int m_cur_battery_level = 0;
    private int m_cur_battery_temp_level = 0;
    private String m_battery_status_str = null;
    private int m_cur_battery_status = 0;
    private int m_cur_battery_temp_status = 0;

    /**
     * The filter field doubles as a registered-once guard, so repeated calls on one instance
     * register a single receiver for the sticky battery-changed broadcast.
     */
    private void monitorBatteryState() {
        if (batteryLevelFilter == null) {
            batteryLevelRcvr = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (IsGameInitOk && GameApp.getApp().mGLView != null) {
                        int rawlevel = intent.getIntExtra("level", -1);
                        int scale = intent.getIntExtra("scale", -1);
                        int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);


                        int level = -1;

                        if (rawlevel >= 0 && scale > 0) {
                            // Scales to a percentage with integer division, for example rawlevel
                            // 45 and scale 50 give 90; a missing level or a non-positive scale
                            // leaves -1.
                            level = (rawlevel * 100) / scale;
                        }

                        // Sends only when the level differs from the last accepted one; the
                        // accepted value is updated only when the Lua call does not return -1, so
                        // a failed call is retried on the next broadcast.
                        if (level != m_cur_battery_level) {
                            m_cur_battery_temp_level = level;
                            m_battery_level_str = String.format("level=%d", level);
                            GameApp.getApp().mGLView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    int result = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("GlobalSystemInfo.SetAndroidBatteryLevel", m_battery_level_str);
                                    if (result != -1) {
                                        m_cur_battery_level = m_cur_battery_temp_level;
                                    }
                                }
                            });
                        }
                        // Same accept-on-success scheme for the charging status, compared against
                        // the last status Lua accepted.
                        if (status != m_cur_battery_status) {
                            m_cur_battery_temp_status = status;
                            m_battery_status_str = String.format("status=%d", status);
                            GameApp.getApp().mGLView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    int result = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("GlobalSystemInfo.SetAndroidBatteryStatus", m_battery_status_str);
                                    if (result != -1) {
                                        m_cur_battery_status = m_cur_battery_temp_status;
                                    }
                                }
                            });
                        }
                    }
                }
            };
            batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryLevelRcvr, batteryLevelFilter);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time focus changes, since dialogs and focus switches
        // can bring the navigation bar back.
        hideNavigationBar();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideNavigationBar() {
        // Applies only on API 19 and later; the new flags are ORed into the current ones so
        // existing UI flags are kept.
        if (Build.VERSION.SDK_INT >= 19) {
            View v = this.getWindow().getDecorView();
            int uiOption = v.getSystemUiVisibility();
            int newOption = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            uiOption |= newOption;
            v.setSystemUiVisibility(uiOption);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty grantResults array does nothing in every case. For the phone-state and mount
        // codes the game continues whether the permission was granted or denied, a denial adding
        // only a toast; for the voice code only a grant calls TalkRayManager.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PHONE_STATE_PERMISSIONS:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "--------onRequestPermissionsResult  REQUEST_CODE_ASK_PHONE_STATE_PERMISSIONS  Accept");
                        JniProxy.postinitializeGame();
                    } else {
                        Log.d(TAG, "--------onRequestPermissionsResult  REQUEST_CODE_ASK_PHONE_STATE_PERMISSIONS  Denied");
                        JniProxy.postinitializeGame();
                        Toast.makeText(getApp(), "READ_PHONE_STATE Denied", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case REQUEST_CODE_ASK_MOUNT_PERMISSIONS:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "--------onRequestPermissionsResult  REQUEST_CODE_ASK_MOUNT_PERMISSIONS  Accept");
                        JniProxy.doLogin();
                    } else {
                        Log.d(TAG, "--------onRequestPermissionsResult  REQUEST_CODE_ASK_MOUNT_PERMISSIONS  Denied");
                        JniProxy.doLogin();
                        Toast.makeText(getApp(), "MOUNT_UNMOUNT_FILESYSTEMS Denied", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case REQUEST_CODE_ASK_TALKRAY_PERMISSIONS:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "--------onRequestPermissionsResult  REQUEST_CODE_ASK_TALKRAY_PERMISSIONS  Accept");
                        TalkRayManager.OnPermissionTalkRayAdded();
                    } else {
                        Log.d(TAG, "--------onRequestPermissionsResult  REQUEST_CODE_ASK_TALKRAY_PERMISSIONS  Denied");
                        Toast.makeText(getApp(), "TALKRAY_AUDIO Denied", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void addPermission(String name, int key) {
        FlurryAppManager.log("GA_addPermission");
        // Both rationale branches issue the same request; below API 23 nothing is requested and no
        // result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FlurryAppManager.log("GA_addPermission2");
            int hasPermission = checkSelfPermission(name);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                FlurryAppManager.log("GA_addPermission3");
                if (shouldShowRequestPermissionRationale(name)) {
                    FlurryAppManager.log("GA_addPermission4");
                    requestPermissions(new String[]{name},
                            key);
                    FlurryAppManager.log("GA_addPermission6");
                } else {
                    FlurryAppManager.log("GA_addPermission7");
                    FlurryAppManager.log("GA_addPermission8");
                    requestPermissions(new String[]{name},
                            key);
                }
            } else {
                FlurryAppManager.log("GA_addPermission9");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void doPostinitializeGame() {
        Log.d(TAG, "--------doPostinitializeGame 222");
        // Goes straight to the native post-init step without asking for any permission.
        JniProxy.postinitializeGame();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void doLogin() {
        Log.d(TAG, "--------doLogin 111");
        // If storage write access is missing, the request's result handler calls JniProxy.doLogin
        // on grant and denial alike, so login proceeds in every case that returns a result.
        if (!Utils.selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.d(TAG, "--------doLogin WRITE_EXTERNAL_STORAGE permission");
            addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_ASK_MOUNT_PERMISSIONS);
        } else {
            Log.d(TAG, "--------doLogin 222");
            JniProxy.doLogin();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void doTalkRayInit() {
        Log.d(TAG, "--------doTalkRayInit 111");
        // Asks for one permission at a time under the same request code, phone state first and
        // then audio; when both are already granted it only logs.
        if (!Utils.selfPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            Log.d(TAG, "--------doTalkRayInit READ_PHONE_STATE permission");
            addPermission(Manifest.permission.READ_PHONE_STATE, REQUEST_CODE_ASK_TALKRAY_PERMISSIONS);
        } else if (!Utils.selfPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            Log.d(TAG, "--------doTalkRayInit RECORD_AUDIO permission");
            addPermission(Manifest.permission.RECORD_AUDIO, REQUEST_CODE_ASK_TALKRAY_PERMISSIONS);
        } else {
            Log.d(TAG, "--------doTalkRayInit 222");
        }
    }

    /**
     * Refusing the agreement ends the process, so startup never goes past the dialog.
     */
    class userAgreeCancle implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.i("oncreate", "-----userAgreeCancle");
            GameApp.getApp().finish();
            System.exit(0);
        }
    }

    class userAgreeOK implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.i("oncreate", "-----userAgreeOK");
            // Saving "useragreed=yes" makes the next launch skip the dialog; the static dialog is
            // dismissed before startup resumes through onCreateFinished.
            Properties prop1 = new Properties();
            prop1.put("useragreed", "yes");
            com.tortatix.mini.updateengine.Utils.saveConfig(UpdateEngineActivity.getFileOutDir() + "/useragree", prop1);
            DialogInvoke.mNoticedialog.dismiss();
            onCreateFinished();
        }
    }
}
