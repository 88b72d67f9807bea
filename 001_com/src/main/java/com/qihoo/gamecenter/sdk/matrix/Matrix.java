package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import app.file.util.AppContext;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.common.stat.SdkConfig;
import com.qihoo.gamecenter.sdk.common.stat.qos.QhOaidUtils;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qihoo.gamecenter.sdk.suspend.storage.FloatSettings;
import com.qihoo.http.request.HttpClientProvider;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.sdk.report.common.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game-center SDK's entry. The game hands each function (intent extra "function_code") to
 * execute / invokeActivity; the SDK screen ContainerActivity runs it and answers through the
 * IDispatcherCallback given here.
 */
public class Matrix {
    private static final String TAG = "Matrix";
    public static final String VERSION_NAME = "2.3.4";
    public static final int VERSION_CODE = 788;
    /** Intent extra carrying the id of the waiting callback. */
    public static final String EXTRA_CALLBACK_ID = "matrix_callback_id";
    public static final int FUNC_INIT_FINISHED = 2092;
    /** System property with the forum's address (function 2049). */
    public static final String BBS_URL_PROPERTY = "gamecenter.bbs.url";

    private static final Map<Integer, IDispatcherCallback> sCallbacks = new HashMap<Integer, IDispatcherCallback>();
    private static final List<ContainerActivity> sScreens = new ArrayList<ContainerActivity>();
    private static int sNextId = 1;
    private static CPCallBackMgr.MatrixCallBack sCpCallback;
    private static Activity sActivity;
    private static boolean sLogEnabled;

    /** Starts the SDK: context, app key, stat SDK with its crash handler, HTTP cache, OAID, forum address. */
    public static void initInApplication(Application application) {
        AppContext.setContext(application);
        SdkConfig.appKey = FileUtils.getAppKey(application);
        QHStatAgent.init(application, SdkConfig.appKey);
        HttpClientProvider.initCacheDirectory();
        QhOaidUtils.asyncOaid(application);
        FloatSettings.setBbsUrl(application, System.getProperty(BBS_URL_PROPERTY, ""));
    }

    /** Binds the game's activity and callback; init finishes with function code 2092. */
    public static void setActivity(final Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean openLog) {
        sActivity = activity;
        sCpCallback = callBack;
        sLogEnabled = openLog;
        AppContext.setContext(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyGame(FUNC_INIT_FINISHED, "");
            }
        });
    }

    /** Tells the game about an SDK-side event through the callback of setActivity. */
    public static void notifyGame(int functionCode, String params) {
        CPCallBackMgr.MatrixCallBack cb = sCpCallback;
        if (cb != null) {
            cb.execute(sActivity != null ? sActivity : AppContext.getContext(), functionCode, params);
        }
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        start(activity, intent, callback);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        start(context, intent, callback);
    }

    private static void start(Context context, Intent intent, IDispatcherCallback callback) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return; // a released (destroyed) game activity starts no screen
        }
        if (context == null) {
            context = sActivity != null ? sActivity : AppContext.getContext();
        }
        Intent screen = new Intent(intent);
        screen.setClass(context, ContainerActivity.class);
        if (callback != null) {
            synchronized (sCallbacks) {
                int id = sNextId++;
                sCallbacks.put(id, callback);
                screen.putExtra(EXTRA_CALLBACK_ID, id);
            }
        }
        if (!(context instanceof Activity)) {
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (sLogEnabled) {
            Log.d(TAG, "function " + screen.getIntExtra("function_code", 0));
        }
        context.startActivity(screen);
    }

    /** The callback waiting for the screen started with this intent (taken once). */
    public static IDispatcherCallback takeCallback(Intent intent) {
        int id = intent == null ? 0 : intent.getIntExtra(EXTRA_CALLBACK_ID, 0);
        synchronized (sCallbacks) {
            return sCallbacks.remove(id);
        }
    }

    public static void screenOpened(ContainerActivity screen) {
        sScreens.add(screen);
    }

    public static void screenClosed(ContainerActivity screen) {
        sScreens.remove(screen);
    }

    public static void onStart(Activity activity) {
        sActivity = activity;
    }

    /** The game is in front: the stat SDK's upload is scheduled (CommonUtil.reportOnStartup). */
    public static void onResume(Activity activity) {
        sActivity = activity;
        CommonUtil.reportOnStartup(activity, false);
    }

    /** The game leaves the front: the queued stat events are sent now, on the stat SDK's thread. */
    public static void onPause(Activity activity) {
        CommonUtil.scheduleUpload(activity, true);
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
        sActivity = activity;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    /** Closes every SDK screen still open; their callbacks get the cancel answer (a screen they ask for from the destroyed activity does not open). */
    public static void destroy(Activity activity) {
        for (ContainerActivity screen : new ArrayList<ContainerActivity>(sScreens)) {
            screen.cancel();
        }
        if (activity == sActivity) {
            sActivity = null;
        }
    }

    /** Role events of the game (enterServer, levelUp, createRole, exitServer). */
    public static void statEventInfo(Context context, HashMap eventParams) {
        HashMap<String, String> data = new HashMap<String, String>();
        for (Object key : eventParams.keySet()) {
            data.put(String.valueOf(key), String.valueOf(eventParams.get(key)));
        }
        StatsReporter.report(context, "role_" + data.get("type"), data);
    }

    /** Where the floating ball starts: 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
    public static void setFloatWindowPosition(int position) {
        Context context = AppContext.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        FloatSettings.setXValue(context, position == 2 || position == 4 ? dm.widthPixels : 0);
        FloatSettings.setY(context, position == 3 || position == 4 ? dm.heightPixels : 0);
    }

    public static String getVersionName(Context context) {
        return VERSION_NAME;
    }

    public static int getVersionCode(Context context) {
        return VERSION_CODE;
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }

    /** True while a network is connected. */
    public static boolean isOnline() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app key from the manifest meta-data DC_APPKEY, or "" without it. */
    public static String getAppKey(Context context) {
        return FileUtils.getAppKey(context);
    }
}
