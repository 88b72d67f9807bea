/*
 * Bridges JSON requests from the Unity side to the Matrix SDK calls and reports each outcome back
 * through the OneSdkUnityBridge singleton. The public entry points post their work to the bridge's
 * handler and return 0 at once. The real result arrives later as a success, data or error report
 * keyed by a biz code. anUnityInitOneSDK must run first: it records the callback target,
 * orientation, log and float-ball settings and hands mSDKCallback to Matrix, whose code 2092 sets
 * mIsInitEnd. A login stores mAccessToken, which the pay, real-name and report-dot requests
 * require; logout and the quit dialog clear this state again.
 */
package com.ws.gc.sdk.one;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.ws.gc.sdk.one.util.LogUtil;
import com.ws.gc.sdk.one.util.PreferenceUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the state of the whole session in instance fields; the biz code of each request decides
 * which action runs and under which code its result is reported.
 */
public class OneSdkAndroidUnityManager {
	public static final String TAG="OneSdkAndroidMgr";
	/**
	 * Set only by a login result and cleared by a successful logout. A non-empty value is the
	 * login check used by the pay, real-name and report-dot actions.
	 */
	private String mAccessToken=null;
	/**
	 * Written as a side effect of getQidFromJson and read later by returnRealUserRelease, so a
	 * real-name report carries the uid of the most recent query or open request.
	 */
	private String mQid=null;
	/**
	 * Becomes true only when mSDKCallback receives code 2092, and false again when the quit dialog
	 * ends the session. While false, every action except BIZ-1409, BIZ-1403 and BIZ-1404 is
	 * refused with NOINITSDK. While true, a second init is refused with REINITSDK.
	 */
	private boolean mIsInitEnd=false;
	/**
	 * Sent as the screen_orientation extra with every ContainerActivity launch.
	 */
	private boolean mIsLandScape=true;					//用户是否横屏显示界面
	/**
	 * Filled by BIZ-1409 and echoed back by BIZ-1403, together with the version code; empty
	 * strings are reported until BIZ-1409 has run.
	 */
	private String mOneSdkVersionName=null;
	private String mOneSdkVersionCode=null;
	/**
	 * Biz code of the action being handled, kept in a field so the posted Runnable's catch block
	 * can report a throw under that code.
	 */
	private String mCurBizCode=null;

	public OneSdkAndroidUnityManager() {
		// Obtains the bridge singleton at construction; every later report and handler post goes
		// through this same instance.
		OneSdkUnityBridge.getInstance();
	}

	//获取Json包Biz code
	private String getBizCode(String sParamJson){
		// optString yields an empty string, not null, when "biz" is missing, so null here means
		// the text did not parse as JSON.
		String mBizCode=null;
		try {
	        final JSONObject jsonObject = new JSONObject(sParamJson);
	        mBizCode=jsonObject.optString("biz");
	    } catch (Throwable e) {
	        //解析失败时返回null
	    	mBizCode=null;
	    	LogUtil.logError(TAG, "getBizCode() Throwable="+e.toString());
		}
		return mBizCode;
    }

	/**
	 * 得到JSON包中的uid信息（QID）
	 * @param sParamJson 包含QID等信息的Json
	 * @return 成功：返回QID。失败：返回null。
	 */
	private String getQidFromJson(String sParamJson){
		// Cleared first, so that a missing "data" object leaves no uid from an earlier call
		// behind; a data object without uid gives an empty string.
		mQid=null;
		try {
	        final JSONObject jsonObject = new JSONObject(sParamJson);
	        JSONObject jsonProductData=jsonObject.optJSONObject("data");
	        if(jsonProductData!=null) mQid=jsonProductData.optString("uid");
	    } catch (Throwable e) {
	    	mQid=null;
	    	LogUtil.logError(TAG, "getBizCode() Throwable="+e.toString());
		}
		return mQid;
	}

    /**
     * 初始化360GNUnion Android SDK
     * <h1>详细说明</h1>
     * <pre>
     * <b>作 用：</b>初始化360GN SDK。
     * <b>参 数：</b>sParamJson（JSON格式）数据内容。
     * <b>sParamJson JSON举例：</b>{
            "biz": "BIZ-1100",    //必填-固定值*静态业务类返回码(初始化，biz = "BIZ-1100")
            "data": {
                "callback_object_name":"123",  //必填-Unity的回调对象名称
                "callback_method_name":"123",  //必填-Unity的回调函数名称
                "is_landscape": "true",         //是否是横屏，true:横屏; false:竖屏。控制UI（默认值：true）
                "ball_position":"1",            //悬浮球位置   ||1:左上 ||2:右上 ||3:左下 ||4:右下
                "open_log":"0"                  //是否打开日志   ||1:打开 ||0:关闭(默认值)
            }
        }
     *
        <b>异 步：</b>{
            如果在执行过程中出现错误，则事件返回码biz = "BIZ-1100"
        }
     *
     * <b>返回值：</b>
     * 执行完成后通过callback函数返回结果。
     * </pre>
     *
     * @param paramJson 初始参数（JSON）
     */
    public int anUnityInitOneSDK(final String paramJson) {
    	// Runs the bridge's init on the calling thread, before the rest of the work is posted.
    	OneSdkUnityBridge.getInstance().init();
        // Parsing and SDK setup run later on the bridge's handler; any throw there is reported as
        // BIZ-1100 / THRBL / INIT-E instead of reaching the caller.
        OneSdkUnityBridge.getInstance().getHandler().post(new Runnable(){
            @Override
            public void run() {
                try {
                	anUnityInitOneSDKInMainThread(paramJson);
                }catch (Throwable e) {
        	    	LogUtil.logDebug(TAG, "anUnityInitOneSDK() Throwable="+e.toString());
        	    	sendErrorFull("BIZ-1100", "THRBL", "INIT-E", null, e.toString());
        	    	e.printStackTrace();
        		}
            }
        });
        // Always 0: the codes from anUnityInitOneSDKInMainThread are dropped, and the outcome
        // reaches the game only through the callback reports.
        return 0;
    }

    /**
     * Guards against a nested init call while one is running; a call that finds the flag set
     * returns -9 and sends no report.
     */
    private boolean isInitializing=false;
    public int anUnityInitOneSDKInMainThread(final String sParamJson){
    	int nResult;
    	if(this.isInitializing){
    		//需要一个标识，标记SDK正在初始化
    		nResult=-9;
    	} else {
    		//开始初始化的标记
    		this.isInitializing=true;
    		// The flag is cleared as soon as this returns, while the 2092 callback comes later, so
    		// mIsInitEnd and not this flag records when init has completed.
    		nResult=anUnityInitOneSDKInMainThreadSub(sParamJson);
    		//初始化结束的标记
    		this.isInitializing=false;
    	}
    	return nResult;
    }
    /**
     * Returns 0 once the SDK setup calls are made. It returns -1 after an earlier init completed,
     * -2 for a missing application or empty text, -3 for missing callback names and -4 when biz is
     * not BIZ-1100. Each failure also sends a BIZ-1100 error report.
     */
    public int anUnityInitOneSDKInMainThreadSub(final String sParamJson) {
    	int sdkResult=0;//为了返回给Unity。
    	if(mIsInitEnd){
    		//已经初始化后，在调用初始化方法。
    		sendErrorFull("BIZ-1100", "REINITSDK", null, null, "Reinit.");
    		sdkResult=-1;
    	} else if(OneSdkUnityBridge.getInstance().getApplication()==null || sParamJson==null||sParamJson.length()<=0){
    		LogUtil.logError(TAG, "init android one sdk error, json param empty");
    		sendErrorFull("BIZ-1100", "JSON", "192001", null, "Error json.");
    		sdkResult=-2;
    	} else {
    		String mBizCode=null;
        	String mUnityObjectName=null;
        	String mUnityMethodName=null;
    		// A parse failure is only logged here; both callback names stay null, and the next
    		// check turns that into the -3 report.
    		try {
    	        final JSONObject jsonObject = new JSONObject(sParamJson);
    	        mBizCode=jsonObject.optString("biz");
    	        JSONObject jsonProductData=jsonObject.optJSONObject("data");
    	        if(jsonProductData!=null){
    	        	mUnityObjectName=jsonProductData.optString("callback_object_name");
    	        	mUnityMethodName=jsonProductData.optString("callback_method_name");
    	        }
    	    } catch (Throwable e) {
    	    	LogUtil.logError(TAG, "getBizCode() Throwable="+e.toString());
    		}
    		// Example: {"biz":"BIZ-1100","data":{"callback_object_name":"Obj"}} has no method
    		// name, so this branch sends 192002 and returns -3.
    		if(mUnityObjectName==null||mUnityObjectName.length()<=0
    				||mUnityMethodName==null||mUnityMethodName.length()<=0){
    			LogUtil.logError(TAG, "init android one sdk error, object name or method name empty");
    			sendErrorFull("BIZ-1100", "JSON", "192002", null, "No [callback_object_name] or [callback_method_name] in JSON.");
        		sdkResult=-3;
    		} else {
    			// The callback target is registered before the biz check, so even the wrong-biz
    			// error below can reach the named receiver.
    			OneSdkUnityBridge.getInstance().setCallback(mUnityObjectName, mUnityMethodName);
    			// The comparison ignores case, so "biz-1100" also passes; a missing biz is an
    			// empty string and fails with 192003.
    			if("BIZ-1100".compareToIgnoreCase(mBizCode)!=0){
    				sendErrorFull("BIZ-1100", "JSON", "192003", null, "Error [biz] in JSON.");
            		sdkResult=-4;
    			} else {
        	    	//开始处理业务
    				//解析参数
            		boolean isLandScape=true;//用户是否横屏显示界面
        			boolean openLog=false;//是否打开日志.
        			String sBallPosition=null;
        			//Json中data节需反序列化为业务所需的格式。
        			try {
        		        // The text is parsed a second time; data is known to exist here because
        		        // the callback names were read from it.
        		        final JSONObject jsonObject = new JSONObject(sParamJson);
        		        JSONObject jsonObjData = jsonObject.optJSONObject("data");
        		        // Missing keys fall back to landscape and logging off; open_log counts as
        		        // on only for the exact string "1".
        		        isLandScape=jsonObjData.optBoolean("is_landscape", true);
        		        openLog=("1".equals(jsonObjData.optString("open_log", "0")));
        		        sBallPosition=jsonObjData.optString("ball_position", "");
        		    } catch (Throwable e) {
        		    	LogUtil.logDebug(TAG, "anUnityInitOneSDK() Throwable="+e.toString());
        		    	isLandScape=true;
                		openLog=false;
        			}
        			this.mIsLandScape=isLandScape;
        			LogUtil.setEnabled(openLog);
        			subInit_SetBallPosition(sBallPosition);
            		//初始化360SDK
                	Matrix.initInApplication(OneSdkUnityBridge.getInstance().getApplication());//启动360SDK
                	// mSDKCallback is handed over here. Its code 2092 later sets mIsInitEnd and
                	// sends the BIZ-1100 success, so a return of 0 from this method does not mean
                	// init is finished.
                	Matrix.setActivity(OneSdkUnityBridge.getInstance().getActivity(),this.mSDKCallback,openLog);
    			}
    		}
    	}
    	return sdkResult;
    }

    /**
     * SDK初始位置
     * <pre>
     * 作    用：设置初始位置的悬浮球位置
     * 参    数：sBallPosition "1".."4":
     *         <pre>||1:左上 ||2:右上 ||3:左下 ||4:右下</pre>
     * </pre>
     * @param sBallPosition "1".."4"
     */
    private void subInit_SetBallPosition(String sBallPosition){
    	int ballPosition;//1:左上 2:右上 3:左下 4:右下
    		 // Only "1" to "4" map to a position; for digits compareToIgnoreCase behaves like
    		 // equals, and the "" from a missing key falls through to the return.
    		 if("1".compareToIgnoreCase(sBallPosition)==0)ballPosition=1;
    	else if("2".compareToIgnoreCase(sBallPosition)==0)ballPosition=2;
    	else if("3".compareToIgnoreCase(sBallPosition)==0)ballPosition=3;
    	else if("4".compareToIgnoreCase(sBallPosition)==0)ballPosition=4;
        else return;//若不是上面的值，就不处理。直接走SDK默认。
    	Matrix.setFloatWindowPosition(ballPosition);
    }

    /**
     * 执行360GNUnion Android SDK的登录、注销、支付、获取当前版本、修改日志等其它操作
     * <h1>详细说明</h1>
     * <pre>
     * <b>作 用：</b>Unity调用的SDK统一入口。*注：需先调用anUnityInitOneSDK方法*
     * <b>参 数：</b>sParamJson（JSON格式）数据内容。
     * <b>sParamJson JSON举例：</b>{
            "biz": "BIZ-13200",    //必填-静态业务类返回码
        }
     *
        <b>异 步：</b>{
            通过callback返回信息。
        }
     *
     * <b>返回值：</b>
     * 执行完成后通过callback函数返回结果。
     * </pre>
     *
     * @param paramJson	调用参数（JSON）
     */
    public int anUnityOneSDKAction(final String paramJson) {
    	// Posted like init; a throw inside is reported under mCurBizCode with THRBL / ACTION-E. A
    	// body that does not parse leaves mCurBizCode null, so the first comparison in the
    	// dispatcher throws and lands here with a null biz code.
    	OneSdkUnityBridge.getInstance().getHandler().post(new Runnable(){
            @Override
            public void run() {
                try {
                	anUnityOneSDKActionInMainThread(paramJson);
                }catch (Throwable e) {
        	    	LogUtil.logDebug(TAG, "anUnityOneSDKAction() Throwable="+e.toString());
        	    	sendErrorFull(mCurBizCode, "THRBL", "ACTION-E", null, e.toString());
        	    	e.printStackTrace();
        		}
            }
        });
        // Always 0, whatever the dispatcher decides.
        return 0;
    }

    /**
     * Dispatches on the biz code in three stages: the version and log codes first, then the init
     * check, then the session actions.
     */
    private int anUnityOneSDKActionInMainThread(String sParamJson) {
    	int actionResult=0;

    	//1. 若此函数Biz为获取sdk版本或设置sdk日志时，直接调用相应函数，不需要考虑初始化。
    	//2. 若初始化没有完成，则返回错误
    	//3. 初始化完成后，进入业务流程。
    	mCurBizCode=getBizCode(sParamJson);
    		 // These three codes are checked before mIsInitEnd, so they work before init, while it
    		 // runs and after quit.
    		 if("BIZ-1409".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionOneSdkVersionInfo(sParamJson);//获取Unity传递的OneSdk的版本信息
    	else if("BIZ-1403".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionGetVersion();//获取OneSdk的版本信息
    	else if("BIZ-1404".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionSetLog(sParamJson);//设置是否打开日志
    	else if(!mIsInitEnd){
    		//2. 若初始化没有完成，则返回错误
    		if(TextUtils.isEmpty(mCurBizCode))mCurBizCode="err-biz-code";
			sendErrorFull(mCurBizCode, "NOINITSDK", null, null, "OneSdk not init or init not end.");
			actionResult=-1;
    		} else if("BIZ-13200".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionUnityLogin(sParamJson);//进入登录流程
    	else if("BIZ-1201".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionUnityLogout(sParamJson);//登出
    	else if("BIZ-13202".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionUnitySwitchLogin(sParamJson);//切换账号
    	else if("BIZ-1300".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionUnityPayProduct(sParamJson);//支付
    	else if("BIZ-1204".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionQueryRealUser(sParamJson);//查询实名认证
    	else if("BIZ-1205".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionOpenRealUser(sParamJson);//打开实名认证
    	else if("BIZ-1402".compareToIgnoreCase(mCurBizCode)==0) actionResult=actionReportDot(sParamJson);//打点
    	else {
    			//不支持的业务码
    			sendErrorFull(mCurBizCode, "NOSUP", null, null, "unsupported biz code");
    			// Example: a well-formed body with biz BIZ-9999 after init reaches this branch and
    			// is answered with NOSUP under BIZ-9999.
    			actionResult=-2;
    		}
        return actionResult;
    }

    /**
     * Logging is switched on only for open_log "1"; any other value, or none, switches it off. It
     * returns 0 with a BIZ-1404 success, -1 for empty text, -2 without a data object and -3 when
     * parsing throws.
     */
    public int actionSetLog(String sParamJson){
    	int nResult=0;
    	if(TextUtils.isEmpty(sParamJson)) {
    		sendErrorFull("BIZ-1404", "JSON", "192001", null, "Empty json.");
    		nResult=-1;
    	}else {
	    	try {
	    		final JSONObject jsonObject=new JSONObject(sParamJson);
	    		final JSONObject jsonDataObj=jsonObject.optJSONObject("data");
	    		if(jsonDataObj==null) {
	    			sendErrorFull("BIZ-1404", "JSON", "192002", null, "No [data] in JSON.");
	    			nResult=-2;
	    		}else {
	    			String sOpenLog=jsonDataObj.optString("open_log", "0");
		        	if("1".equals(sOpenLog)) {
		        		LogUtil.setEnabled(true);
		        	}else {
		        		LogUtil.setEnabled(false);
		        	}
		        	OneSdkUnityBridge.getInstance().reportSuccess("BIZ-1404");
	    		}
			} catch (Throwable e) {
				sendErrorFull("BIZ-1404", "THRBL", "192003", null, e.toString());
				e.printStackTrace();
				nResult=-3;
			}
    	}

    	return nResult;
    }

    /**
     * Stores version_name and version_code from data, with the defaults "1.0.0000" and "100000".
     * No report is sent on either path, only the return code.
     */
    public int actionOneSdkVersionInfo(String sParamJson) {
    	int nResult=0;
    	LogUtil.logDebug(TAG, "actionOneSdkVersionInfo() paramJson="+sParamJson);
    	try {
    		final JSONObject jsonObject=new JSONObject(sParamJson);
    		final JSONObject jsonDataObj=jsonObject.optJSONObject("data");
    		this.mOneSdkVersionName=jsonDataObj.optString("version_name", "1.0.0000");
	    	this.mOneSdkVersionCode=jsonDataObj.optString("version_code", "100000");
	    	LogUtil.logDebug(TAG, "actionOneSdkVersionInfo() mOneSdkVersionName="+this.mOneSdkVersionName
	    			+", mOneSdkVersionCode="+this.mOneSdkVersionCode);
		} catch (JSONException e) {
			// Clearing both makes a later BIZ-1403 report empty strings instead of values from an
			// earlier call.
			this.mOneSdkVersionName=null;
			this.mOneSdkVersionCode=null;
			e.printStackTrace();
			LogUtil.logDebug(TAG, "actionOneSdkVersionInfo() Throwable="+e.toString());
			nResult=-2;
		}
    	return nResult;
    }
    /**
     * Builds the reply by string concatenation: sub_sdk holds the values read from Matrix, and the
     * outer fields hold those stored by BIZ-1409. Example: after BIZ-1409 with version_name "2.1"
     * and version_code "21", the reply starts
     * {"version_name":"2.1","version_code":"21","sdk_info":…
     */
    public int actionGetVersion(){
    	// Null fields become empty strings, so the text never contains the word null.
    	if(this.mOneSdkVersionName==null)this.mOneSdkVersionName="";
    	if(this.mOneSdkVersionCode==null)this.mOneSdkVersionCode="";
    	String sdkVersionInfo="{\"version_name\":\""+Matrix.getVersionName(OneSdkUnityBridge.getInstance().getContext())
    			+"\",\"version_code\":\""+Matrix.getVersionCode(OneSdkUnityBridge.getInstance().getContext())+"\"}";
    	String dataJson="{\"version_name\":\""+this.mOneSdkVersionName
    			+"\",\"version_code\":\""+this.mOneSdkVersionCode
    			+"\",\"sdk_info\":\"Access to Android GNUnion SDK.\",\"sub_sdk\":"+sdkVersionInfo+"}";
    	OneSdkUnityBridge.getInstance().reportData("BIZ-1403", dataJson);
    	return 0;
    }

    public int anUnityUninitOneSDK(final String paramJson) {
    	// Posted like the other entry points; a throw is reported as BIZ-1101 / THRBL / UNINIT-E.
    	OneSdkUnityBridge.getInstance().getHandler().post(new Runnable(){
            @Override
            public void run() {
                try {
                	anUnityUninitOneSDKInMainThread(paramJson);
                }catch (Throwable e) {
        	    	LogUtil.logDebug(TAG, "anUnityUninitOneSDK() Throwable="+e.toString());
        	    	sendErrorFull("BIZ-1101", "THRBL", "UNINIT-E", null, e.toString());
        	    	e.printStackTrace();
        		}
            }
        });
        return 0;
    }
    /**
     * Only opens the quit dialog. The BIZ-1101 success or UBTG error comes from mQuitCallback
     * after the user chooses.
     */
    private int anUnityUninitOneSDKInMainThread(String sParamJson) {
    	int actionResult=0;
    	//必须初始化成功后，才能进行相应的调用处理。
    	if(OneSdkUnityBridge.getInstance().getActivity()==null
				||!this.mIsInitEnd) {
    		sendErrorFull("BIZ-1101", "NOINITSDK", null, null, "OneSdk not init or init not end.");
			actionResult=-1;//初始化没有完成，则不做任何处理
    	}else{
    		//打开SDK的退出界面，由回调处理最后的退出流程。
    		subDoSdkQuit();
    	}
    	return actionResult;
    }

    /**
     * Receives the SDK-level events registered in init. Code 2092 finishes init, 257 reports a
     * login success, 258 starts the switch-account flow, 2093 is parsed as a real-name result and
     * 2094 reports BIZ-1206. Every other code is forwarded as BIZ-1207 data holding the number;
     * for example, 999 gives {"function_code":"999"}.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context paramContext, int functionCode, String resultInfo) {
            switch (functionCode) {
            case 2092: { //初始化完成之后,就设置SDK为可用
            	mIsInitEnd=true;
            	OneSdkUnityBridge.getInstance().reportSuccess("BIZ-1100");
            } break;
            // Sends only a bare success; the access_token reaches the game through subLoginResult.
            case 257: {
            	OneSdkUnityBridge.getInstance().reportSuccess("BIZ-13200");
            } break;
            case 258: {
            	// Starts the same switch-account UI as a BIZ-13202 request; its result comes back
            	// through mSwitchLoginCallback.
            	actionUnitySwitchLogin(null);//切换账号
            } break;
            case 2093: {
            	// Parsed as a BIZ-1204 result, so it is dropped without a report unless a token is
            	// stored and the text is non-empty.
            	returnRealUserRelease("BIZ-1204", resultInfo);
            } break;
            case 2094: {
            	OneSdkUnityBridge.getInstance().reportSuccess("BIZ-1206");
            } break;
            default: {
            	//做为错误回执返回给Unity层。未知的返回码。
            	String errnoJson="{\"function_code\":\""+functionCode+"\"}";
            	OneSdkUnityBridge.getInstance().reportData("BIZ-1207", errnoJson);
            } break;
            }
        }
    };

    /**
     * Returns -1 without any report when the bridge has no application; otherwise it returns 0,
     * and the outcome arrives in mLoginCallback.
     */
    public int actionUnityLogin(String sParamJson) {
    	int nResult=0;
    	if(OneSdkUnityBridge.getInstance().getApplication()==null) {
    		nResult=-1;
    	}else {
            LogUtil.logDebug(TAG, "Login() " + Thread.currentThread().getName() + "--" + Thread.currentThread().getId());

    		Intent intent = new Intent(OneSdkUnityBridge.getInstance().getContext(), ContainerActivity.class);
            intent.putExtra("screen_orientation", mIsLandScape);//横竖屏
            intent.putExtra("function_code", 257);//登录
            intent.putExtra("show_autologin_switch", true);//自动登录开关
            intent.putExtra("autologin_noui", false);//无界面自动登录标识
            // Login goes through Matrix.execute while switch-account uses Matrix.invokeActivity.
            // Both results go to subLoginResult and differ only in the biz code reported.
            Matrix.execute(OneSdkUnityBridge.getInstance().getActivity(), intent, mLoginCallback);
    	}
    	return nResult;
    }

    /**
     * Login results are reported as BIZ-13200 and switch results as BIZ-13202, through the same
     * parser.
     */
    private IDispatcherCallback mLoginCallback=new IDispatcherCallback() {
    	@Override
    	public void onFinished(String data) {
    		subLoginResult("BIZ-13200", data);
		}
	};

    /**
     * Also called with null from mSDKCallback code 258; the argument is never read, so null is
     * allowed.
     */
    private int actionUnitySwitchLogin(String sParamJson) {
    	int nResult=0;
    	if(OneSdkUnityBridge.getInstance().getApplication()==null) {
    		nResult=-1;
    	}else {
            LogUtil.logDebug(TAG, "anUnitySwitchLogin() " + Thread.currentThread().getName() + "--" + Thread.currentThread().getId());

    		Intent intent = new Intent(OneSdkUnityBridge.getInstance().getContext(), ContainerActivity.class);
    		intent.putExtra("show_autologin_switch", true);
            intent.putExtra("screen_orientation", mIsLandScape);//横竖屏
            intent.putExtra("function_code", 258);//切换账号
            Matrix.invokeActivity(OneSdkUnityBridge.getInstance().getActivity(), intent, mSwitchLoginCallback);
    	}
    	return nResult;
    }

    private IDispatcherCallback mSwitchLoginCallback=new IDispatcherCallback() {
    	@Override
    	public void onFinished(String data) {
			subLoginResult("BIZ-13202", data);
		}
	};

    public int actionUnityLogout(String sParamJson){
    	int nResult=0;
    	if(OneSdkUnityBridge.getInstance().getApplication()==null) {
    		nResult=-1;
    	}else {
            LogUtil.logDebug(TAG, "anUnityLogout() " + Thread.currentThread().getName() + "--" + Thread.currentThread().getId());

    		// The intent names no activity; only function code 265 is passed to Matrix.execute.
    		Intent intent = new Intent();
            intent.putExtra("function_code", 265);//登出
            Matrix.execute(OneSdkUnityBridge.getInstance().getActivity(), intent, new IDispatcherCallback() {
                @Override
                public void onFinished(String data) {
                    subLogoutResult(data);
                }
            });
    	}
    	return nResult;
    }

    private void subLogoutResult(String logoutRes){
    	LogUtil.logDebug(TAG, "anUnityLogout="+logoutRes);
    	// An empty reply is treated as failure 192001. A reply without errno reads as -1 and is
    	// also a failure.
    	if(logoutRes!=null&&logoutRes.length()>0){
    		try {
    			JSONObject jsonProductData=new JSONObject(logoutRes);
    			int errno=jsonProductData.optInt("errno", -1);
        		// Success clears the token both in preferences and in memory, so pay, real-name
        		// and report-dot calls answer NOLOGIN until the next login.
        		if(errno==0){
        			//注销成功：清除本地用户登录信息数据。
        			PreferenceUtil.setUserToken(OneSdkUnityBridge.getInstance().getContext(), "");
        			mAccessToken=null;
        			
    				OneSdkUnityBridge.getInstance().reportSuccess("BIZ-1201");
        		} else {
        			//注销失败
        			String mErrMsg=jsonProductData.optString("errmsg");
        			LogUtil.logDebug(TAG, "登出返回错误：errno="+errno+", errmsg="+mErrMsg);
        			if(mErrMsg==null||mErrMsg.length()<=0) mErrMsg="服务器返回登出错误";
        			// errno goes out as the error_data string; for example, errno 4010 gives
        			// "4010".
        			sendErrorFull("BIZ-1201", "DEF", "192002", errno+"", mErrMsg);
        		}
    		} catch (Throwable e) {
		    	LogUtil.logDebug(TAG, "subIsCancelLogin() Exception="+e.toString());
		    	sendErrorFull("BIZ-1201", "THRBL", "LOGOUT-E", null, e.toString());
		    	e.printStackTrace();
			}
    	}else{
    		//注销失败
			sendErrorFull("BIZ-1201", "DEF", "192001", null, "登出失败，未接受到数据");
    	}
    }

    /**
     * Returns -1 without a report when the application is missing or the text is empty, and -2
     * with a NOLOGIN report when no token is stored; otherwise it returns 0. Results are reported
     * under BIZ-1301, not the request code BIZ-1300.
     */
    public int actionUnityPayProduct(String sParamJson){
    	int nResult=0;
    	if(OneSdkUnityBridge.getInstance().getApplication()==null 
    			|| sParamJson==null||sParamJson.length()<=0){
    		LogUtil.logDebug(TAG, "Pay() " + Thread.currentThread().getName() + "--" + Thread.currentThread().getId() + ", paramJson=error");
    		nResult=-1;
    	}else {
    		if(TextUtils.isEmpty(this.mAccessToken)){
    			sendErrorFull("BIZ-1301", "NOLOGIN", null, null, "user not login");
    			nResult=-2;
    		}else{
	            LogUtil.logDebug(TAG, "Pay() " + Thread.currentThread().getName() + "--" + Thread.currentThread().getId() + ", paramJson=" + sParamJson);
	            //解析json
	            this.subPayProduct(sParamJson);
    		}
    	}
    	return nResult;
    }

    /**
     * Reads the order fields from data and copies them into the Bundle sent with function code
     * 1025. A missing data object throws on the first optString and is reported as THRBL /
     * AL-PAY-E.
     */
    private void subPayProduct(String productJson){
        try {
            final JSONObject jsonObject = new JSONObject(productJson);
            JSONObject jsonProductData=jsonObject.optJSONObject("data");
            String amount=jsonProductData.optString("money_amount");
            String productName=jsonProductData.optString("product_name");
            String productId=jsonProductData.optString("product_id");
            String appUserName=jsonProductData.optString("app_user_name");
            String appUserId=jsonProductData.optString("app_user_id");
            String appExt1=jsonProductData.optString("app_ext1");
            String appExt2=jsonProductData.optString("app_ext2");
            String appOrderId=jsonProductData.optString("app_order_id");
            String appName=jsonProductData.optString("app_name");

            // uid is the only field checked; the others are passed on as empty strings when
            // missing.
            String uid=jsonProductData.optString("uid");
            if(TextUtils.isEmpty(uid)){
            	sendErrorFull("BIZ-1301", "JSON", "201001", null, "No [uid] in json.");
            }else{
        		//json包可以自定义，封装到Extra.
        		Bundle pBundle = new Bundle();
        		pBundle.putBoolean("screen_orientation", mIsLandScape);
				pBundle.putString("qihoo_user_id", uid);//qihoo_user_id
    			pBundle.putString("amount", amount); //支付金额/money_amount
        		pBundle.putString("product_name", productName);//物品名称，必填项/product_name
        		pBundle.putString("product_id", productId);//物品编号，必填项/product_id
        		pBundle.putString("notify_uri", "https://www.so.com");//回调地址/notify_uri
        		pBundle.putString("app_name", appName);//应用名称/app_name
                pBundle.putString("app_user_name", appUserName);//游戏用户名
				pBundle.putString("app_user_id", appUserId);//游戏用户id
                pBundle.putString("app_ext_1", appExt1);//扩展字段一
                pBundle.putString("app_ext_2", appExt2);//扩展字段二
                pBundle.putString("app_order_id", appOrderId);//订单编号
        		pBundle.putString("qone_ext1", "from_an360ly");//扩展字段
        		pBundle.putInt("function_code", 1025);//支付
        		Intent intent = new Intent(OneSdkUnityBridge.getInstance().getContext(), ContainerActivity.class);
        		intent.putExtras(pBundle);
        		Matrix.invokeActivity(OneSdkUnityBridge.getInstance().getActivity(), intent, mPayCallback);
            }
        } catch (Throwable e) {
	    	LogUtil.logDebug(TAG, "subPayProduct() Throwable="+e.toString());
	    	sendErrorFull("BIZ-1301", "THRBL", "AL-PAY-E", null, e.toString());
	    	e.printStackTrace();
		}
    }

    /**
     * Maps the error_code from the pay activity to reports under BIZ-1301: 0 is success, 1 a
     * cancel, -1 a failure with a default message, -2 still running, and 4009911 or 4010201 an
     * expired login. Any other code sends nothing back.
     */
    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            if (TextUtils.isEmpty(data)) {
                //支付返回数据为空
            	sendErrorFull("BIZ-1301", "EMPTY", "AL192001", null, "未知错误，支付返回数据为空");
            }else{
            	try {//json格式
                    JSONObject jsonDataObj = new JSONObject(data);
                    int errorCode = jsonDataObj.optInt("error_code");
                    String errorMsg = jsonDataObj.optString("error_msg");
                    switch (errorCode) {
                    case -2: { //RUNNING
                    	sendErrorFull("BIZ-1301", "RUNNING", null, null, "支付进行中");
                    } break;
                    case -1: {
                    	//errmsg为空时使用默认提示
                    	if(errorMsg==null||errorMsg.length()<=0)errorMsg="支付失败";
                    	sendErrorFull("BIZ-1301", "DEF", "AL-PAY-ERROR", "-1", errorMsg);
                    } break;
                    case 0: {
                    	OneSdkUnityBridge.getInstance().reportSuccess("BIZ-1301");
                    } break;
                    case 1: {
                    	sendErrorFull("BIZ-1301", "CANCEL", "AL-PAY", null, "支付取消");
                    } break;
                    case 4009911:
                    case 4010201: {
                    	//上面两个错误码，表示登录已失效。
                    	sendErrorFull("BIZ-1301", "DEF", "AL-PAY-QT-ERROR", null, "登录已失效，请重新登录");
    				}
                    default:break;
                    }
                } catch (Throwable e) {
            		sendErrorFull("BIZ-1301", "THRBL", "AL-PAY-E", null, e.toString());
                    e.printStackTrace();
                }
            }
        }

    };

	/**
	 * Shared by login and switch-account. errno -1 means the user cancelled, 0 means success, and
	 * anything else is a server error. A reply without errno also reads as -1, so it is reported
	 * as a cancel.
	 */
	private void subLoginResult(String bizNo/*BIZ-13200 or BIZ-13202*/, String sLogin360Result){
		LogUtil.logDebug(TAG, "biz="+bizNo);
    	if(sLogin360Result!=null&&sLogin360Result.length()>0){
    		try {
    			JSONObject jsonProductData=new JSONObject(sLogin360Result);
    			int errno=jsonProductData.optInt("errno", -1);
        		if(-1==errno){
        			//用户取消登录
        			sendErrorFull(bizNo, "CANCEL", "LOGIN", null, "Cancel by user.");
        		} else if(0==errno){
            		// A success reply without data makes the next step throw; the catch reports it
            		// as THRBL / 192100.
            		JSONObject jsonObjData=jsonProductData.optJSONObject("data");
            		// The token field is overwritten before it is checked, so an empty token in a
            		// success reply also ends the stored login.
            		mAccessToken=jsonObjData.optString("access_token");
        			if(mAccessToken==null||mAccessToken.length()<=0){
        				sendErrorFull(bizNo, "DEF", "192101", null, "Login return data error, [access_token] is empty.");
        			} else {
                    	//保存返回的token。
            			PreferenceUtil.setUserToken(OneSdkUnityBridge.getInstance().getContext(), mAccessToken);
            			// Example: token "abc" is sent as {"access_token":"abc"} under the
            			// request's biz code.
            			String dataJson="{\"access_token\":\""+mAccessToken+"\"}";
        				OneSdkUnityBridge.getInstance().reportData(bizNo, dataJson);
	            	}
        		} else {
        			//登录失败
        			String mErrMsg=jsonProductData.optString("errmsg");
        			LogUtil.logDebug(TAG, "登录返回错误：errno="+errno+", errmsg="+mErrMsg);
        			if(mErrMsg==null||mErrMsg.length()<=0) mErrMsg="服务器返回登录错误";
        			sendErrorFull(bizNo, "DEF", "192001", String.valueOf(errno), mErrMsg);
        		}
    		} catch (Exception e) {
		    	LogUtil.logDebug(TAG, "subLoginResult() Exception="+e.toString());
		    	sendErrorFull(bizNo, "THRBL", "192100", null, e.toString());
		    	e.printStackTrace();
			}
    	}else{
    		//登录返回数据为空
			sendErrorFull(bizNo, "NET", "192002", null, "Login return data is empty.");
    	}
    }

    // 退出游戏返回信息 json，which为2时表示用户选择退出游戏
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String quitRes) {
            LogUtil.logDebug(TAG, "退出游戏回调, 返回数据 data=" + quitRes);
            // An empty reply, or one that fails to parse, counts as a choice to quit. Only a
            // parsed which other than 2 keeps the game running and reports UBTG.
            if (!TextUtils.isEmpty(quitRes)) {
                try {
                    JSONObject jsonRes = new JSONObject(quitRes);
                    int which = jsonRes.optInt("which", 0);
                    if (2 != which) {
                    	LogUtil.logDebug(TAG, "Android 用户在退出游戏时选择【返回游戏】");
                    	sendErrorFull("BIZ-1101", "UBTG", null, null, "用户选择继续玩游戏，不退出游戏");
        				return;
                    }
                } catch (Throwable e) {
                }
            }
            //关闭360Game所有Activity。
            mIsInitEnd=false;
            LogUtil.logDebug(TAG, "Android 用户在退出游戏时选择【退出游戏】");
            // mIsInitEnd has been cleared by this point, which lets init run again and refuses
            // actions until the next 2092. Matrix.destroy runs before the BIZ-1101 success is
            // sent.
            Matrix.destroy(OneSdkUnityBridge.getInstance().getActivity());
            OneSdkUnityBridge.getInstance().reportSuccess("BIZ-1101");
        }
    };

    /**
     * Does nothing when the bridge has no activity; function code 2050 opens the quit UI, whose
     * choice arrives in mQuitCallback.
     */
    private void subDoSdkQuit() {
    	if(OneSdkUnityBridge.getInstance().getActivity()!=null){
			Bundle bundle = new Bundle();
	        bundle.putBoolean("screen_orientation", mIsLandScape);
	        bundle.putInt("function_code", 2050);
	        Intent intent = new Intent(OneSdkUnityBridge.getInstance().getActivity(), com.qihoo.gamecenter.sdk.activity.ContainerActivity.class);
	        intent.putExtras(bundle);
			Matrix.invokeActivity(OneSdkUnityBridge.getInstance().getActivity(), intent, mQuitCallback);
    	}
    }

    /**
     * 查询实名制即时状态
     * 最后的数据需输出到callback。
     * @param sParamJson	调用参数
     */
    private int actionQueryRealUser(String sParamJson){
		int nResult=0;
		// Only the token and the activity are checked. The qihoo_user_id sent is the uid read
		// from sParamJson.
		if(TextUtils.isEmpty(this.mAccessToken) || OneSdkUnityBridge.getInstance().getActivity()==null){
			sendErrorFull("BIZ-1204", "NOLOGIN", null, null, "user not login");
			nResult=-1;
		}else{
            // Also stores the uid in mQid, which returnRealUserRelease puts into its report. A
            // missing uid is sent as an empty string and not rejected here.
            String qid=getQidFromJson(sParamJson);
            Bundle pBundle = new Bundle();
            pBundle.putString("access_token", this.mAccessToken);
            pBundle.putString("qihoo_user_id", qid);
            pBundle.putInt("function_code", 2052);
            Intent intent = new Intent(OneSdkUnityBridge.getInstance().getActivity(), ContainerActivity.class);
            intent.putExtras(pBundle);
            Matrix.execute(OneSdkUnityBridge.getInstance().getActivity(), intent, new IDispatcherCallback() {
                @Override
                public void onFinished(String data) {
            		returnRealUserRelease("BIZ-1204", data);
                }
            });
    	}
    	return nResult;
    }
    
    /**
     * Unlike the query, opening requires a uid. It returns -1 with NOLOGIN when there is no token
     * or activity, and -2 with 201001 when the uid is missing. Otherwise it returns 0, and the
     * result arrives in the callback.
     */
    private int actionOpenRealUser(String sParamJson){
		int nResult=0;
		if(TextUtils.isEmpty(this.mAccessToken) || OneSdkUnityBridge.getInstance().getActivity()==null){
			sendErrorFull("BIZ-1205", "NOLOGIN", null, null, "user not login");
			nResult=-1;
		}else{
        	String Qid=getQidFromJson(sParamJson);
    		if(TextUtils.isEmpty(Qid)){
    			//uid 异常
    			sendErrorFull("BIZ-1205", "JSON", "201001", null, "No [uid] in json.");
    			nResult=-2;
    		}else {
	        	Bundle pBundle = new Bundle();
	            pBundle.putBoolean("screen_orientation", mIsLandScape);
	            pBundle.putString("qihoo_user_id", Qid);
	            pBundle.putString("ui_background_pictrue", "");
	            pBundle.putInt("function_code", 260);
	            Intent intent = new Intent(OneSdkUnityBridge.getInstance().getActivity(), ContainerActivity.class);
	            intent.putExtras(pBundle);
	            Matrix.invokeActivity(OneSdkUnityBridge.getInstance().getActivity(), intent, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        returnRealUserRelease("BIZ-1205", data);
                    }
                });
    		}
    	}
		return nResult;
    }

    /**
     * Turns a real-name reply into {"uid":…,"real":…} data. Incomplete input, including a missing
     * token, returns without any report, so the game gets no answer in that case.
     */
    private void returnRealUserRelease(String bizCode, String sResult){
    	if(TextUtils.isEmpty(bizCode)||TextUtils.isEmpty(sResult)||TextUtils.isEmpty(this.mAccessToken)){
        	//输入数据不完整，直接返回。
    	}else {
        	String mRet=null;
            try {//格式化可能抛异常
                JSONObject jsonDataObj = new JSONObject(sResult);
            	String errorCode=jsonDataObj.optString("error_code");
            	JSONObject contentObj=jsonDataObj.optJSONObject("content");
            	// Success needs error_code "0" and a content object; any other error_code is sent
            	// as error_data. Example: content {"ret":[{"status":"1"}]} gives real "1".
            	if("0".equalsIgnoreCase(errorCode)&&contentObj!=null) {
                	JSONArray retObj=contentObj.optJSONArray("ret");
                	// Only the first element of ret is used; a first element that is not an object
                	// throws and is reported as THRBL / 192003.
                	if(retObj!=null&&retObj.length()>0){
                		//实名认证状态
                    	mRet=retObj.optJSONObject(0).optString("status");
                	}else{
                		//数据结构 content.ret 不是有效的数组
                		sendErrorFull(bizCode, "DEF", "192002", null, "error content data");
                		return;//直接返回。
                	}
                } else {
        			//服务器返回错误信息
	        		sendErrorFull(bizCode, "DEF", "192001", errorCode, "get real data error:"+errorCode);
                    return;//直接返回。
                }
            } catch (Throwable e) {
		    	sendErrorFull(bizCode, "THRBL", "192003", null, e.toString());
		    	e.printStackTrace();
		        return;//直接返回。
		    }
            // mQid is set only by getQidFromJson, so the report carries the uid from the last
            // BIZ-1204 or BIZ-1205 call, or "". A uid of 42 with status 1 gives {"uid":"42","real":"1"}.
            if(mQid==null||mQid.length()<=0) mQid="";
            String dataJson="{\"uid\":\""+mQid+"\",\"real\":\""+mRet+"\"}";
        	LogUtil.logDebug(TAG, "returnRealUserRelease, biz="+bizCode+", dataJson="+dataJson);
			OneSdkUnityBridge.getInstance().reportData(bizCode, dataJson);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////********************打点数据********************///////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
     * 打点
     * 最后的数据需输出到callback。
     * @param sRoleJson	功能所需的参数(data)
     */
    private int actionReportDot(String sRoleJson){
    	// Returns 0 after a BIZ-1402 success, -1 for empty text, -2 when not logged in, -3 without
    	// data, -4 without create_role and -5 on a throw. Only the create_role event is handled.
    	int nResult=0;
    	if(TextUtils.isEmpty(sRoleJson)){
			sendErrorFull("BIZ-1402", "JSON", "192001", null, "report data is empty");
			nResult=-1;
		}else if(TextUtils.isEmpty(this.mAccessToken) || OneSdkUnityBridge.getInstance().getActivity()==null){
			sendErrorFull("BIZ-1402", "NOLOGIN", null, null, "user not login");
			nResult=-2;
		}else{
        	try {
                // The outer object is parsed only to reach data; text that is not JSON throws and
                // gives -5.
                JSONObject jsonDataObj = new JSONObject(sRoleJson).optJSONObject("data");
                if(jsonDataObj==null){
                	sendErrorFull("BIZ-1402", "JSON", "192002", null, "No [data] in JSON.");
                	nResult=-3;
                }else{
                	JSONObject actionDataObj = jsonDataObj.optJSONObject("create_role");
                	if(actionDataObj==null){
                    	sendErrorFull("BIZ-1402", "JSON", "192003", null, "No [create_role] in JSON.");
                    	nResult=-4;
                    }else{
                    	// Keys are renamed from the request's short names to the names given to
                    	// Matrix.statEventInfo. Missing numeric fields become "0" and missing
                    	// names "-". Example: {"sid":"7"} alone gives zoneid "7", zonename "-" and
                    	// roleid "0".
                    	HashMap<String, String> roleInfo=new HashMap<String, String>();
                    	roleInfo.put("type", "createRole");
                    	roleInfo.put("zoneid", actionDataObj.optString("sid", "0"));//服务器ID
                    	roleInfo.put("zonename", actionDataObj.optString("sname", "-"));//服务器名称
                    	roleInfo.put("roleid", actionDataObj.optString("roleid", "0"));//角色ID
                    	roleInfo.put("rolename", actionDataObj.optString("rolename", "-"));//角色名称
                    	roleInfo.put("professionid", actionDataObj.optString("profid", "0"));//职业ID
                    	roleInfo.put("profession", actionDataObj.optString("profname", "-"));//职业名称
                    	roleInfo.put("rolelevel", actionDataObj.optString("rolelevel", "0"));//角色等级
                    	roleInfo.put("vip", actionDataObj.optString("vip", "0"));//VIP等级
                    	roleInfo.put("balance", actionDataObj.optString("balance", "0"));//虚拟币余额
                    	roleInfo.put("partyid", actionDataObj.optString("partyid", "0"));//帮派ID
                    	roleInfo.put("partyname", actionDataObj.optString("partyname", "-"));//帮派名称
                    	Matrix.statEventInfo(OneSdkUnityBridge.getInstance().getActivity(), roleInfo);
                    	OneSdkUnityBridge.getInstance().reportSuccess("BIZ-1402");
                	}
                }
            } catch (Throwable e) {
		    	sendErrorFull("BIZ-1402", "THRBL", "192004", null, e.toString());
		    	e.printStackTrace();
		    	nResult=-5;
	        }
    	}
    	return nResult;
    }

	/**
	 * Every error path uses this five-field form; callers pass null for fields that do not apply,
	 * most often error_code and error_data.
	 */
	private void sendErrorFull(String biz_code, String error_type, String error_code, String error_data, String error_msg){
		OneSdkUnityBridge.getInstance().reportError(biz_code, error_type, error_code, error_data, error_msg);
	}
}
