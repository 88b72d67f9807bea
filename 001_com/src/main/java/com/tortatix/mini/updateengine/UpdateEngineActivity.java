/*
 * Runs the pre-game update screen. On creation it shows a background image and a loading
 * animation, plays an intro video at most once per saved setting, then starts the version check
 * and the resource update. StartUpdate launches checkVersion on one worker thread and UpdateThread
 * on another; UpdateThread refreshes bundled version files under the gamedata folder and then
 * hands over to the native updater. Progress and results come back through the static Notify
 * methods, which post Message codes to the static UpdateHandler bound to the live activity. Once
 * both the video flag and the update-end flag are set, the game library is loaded and the screen
 * closes unless cantChangeActivity is set.
 */
package com.tortatix.mini.updateengine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.mini.kof97.FlurryAppManager;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.JniProxy;
import com.tortatix.mini.kof97.LedoDialog;
import com.tortatix.mini.kof97.SystemUIUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cocos2dx.lib.Cocos2dxVideoView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class UpdateEngineActivity extends Activity
{
	/**
	 * Message.what codes posted by the Notify helpers and dispatched in
	 * UpdateHandler.handleMessage; values must stay distinct because the handler switches on them,
	 * and a code with no case there only produces a log line.
	 */
	public static final int UPDATE_ENGINE_NOTIFY_MSG = 1;
	public static final int UPDATE_ENGINE_NOTIFY_START = 2;
	public static final int UPDATE_ENGINE_NOTIFY_END = 3;
	public static final int UPDATE_ENGINE_NOTIFY_STEP = 4;
	public static final int UPDATE_ENGINE_NOTIFY_LOCALVERSION = 5;
	public static final int UPDATE_ENGINE_NOTIFY_LATESTVERSION = 6;
	public static final int UPDATE_ENGINE_NOTIFY_DOWNLOADSIZE = 7;
	public static final int UPDATE_ENGINE_NOTIFY_DOWNLOADEND = 8;
	public static final int UPDATE_ENGINE_NOTIFY_DOWNLOADTOOLARGE = 9;
	public static final int UPDATE_ENGINE_NOTIFY_FAIL = 10;
	public static final int UPDATE_ENGINE_NOTIFY_GOT_GLINFO = 11;
	public static final int ASYNC_DOWNLOAD_SUC = 12;
	public static final int ASYNC_DOWNLOAD_FAILED = 13;
	public static final int ASYNC_DOWNLOAD_NOTIFYSIZE = 14;

	/**
	 * Platform values under local names: the first is compared with Build.VERSION.SDK_INT in
	 * onCreate, the second is passed to setRequestedOrientation.
	 */
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	
	/**
	 * Static so the static Notify helpers can reach it from any thread; replaced in each onCreate
	 * and set to null in Clear, after which SendUpdateMessage drops every message.
	 */
	private static Handler m_UpdateHandler = null;
	
	/**
	 * Return values of GetSupportedTextureType, also used as keys of ChipsetInfo, where they match
	 * the type field of the server chipset JSON.
	 */
	public static final int TFORMAT_COMMON = 0x01;  // 通用压缩纹理格式
	public static final int TFORMAT_PVR = 0x02;     // PowerVR压缩纹理格式
	public static final int TFORMAT_ATC = 0x03;     // ATC压缩纹理格式
	public static final int TFORMAT_DXT = 0x04;     // S3TC压缩纹理格式
	
	public static final boolean UPDATEENGINE_COPYGAMESO = false;
	public static final boolean UPDATEENGINE_ENABLED = true;

	
	/**
	 * Set in onCreate; the cache-folder cleanup in unzipAndCopyAssetsTo and
	 * CopyAssetsWithoutVersion appends "cache" to it, so the folder name depends on onCreate
	 * having run first.
	 */
	private static String m_PackageName;
	/**
	 * Latest progress runnable started by the three-argument NotifyStep; kept so that a newer
	 * range can give the previous one an end of -1 before replacing it.
	 */
	public static ProRunnable s_ProThread = null;
	
	// TAG for logging
	public static final String TAG = "UpdateEngine";
	
	// OpenGL ES extensions string
	public static final String PVR_MAGIC = "GL_IMG_texture_compression_pvrtc";
	public static final String ATC_MAGIC = "GL_AMD_compressed_ATC_texture";
	public static final String DXT_MAGIC = "GL_NV_texture_compression_s3tc";
	/**
	 * GL extension string searched by GetSupportedTextureType; while it is null or empty that
	 * method reports the common format 1.
	 */
	private static String m_strGlExtensions = null;
	
	// 为true时更新结束后不关闭更新界面
	public static boolean cantChangeActivity = false;	
	
	// 游戏so是否已复制和校验完
	public static boolean HasCopiedSo = false;
	

	// 自动更新service的intent
	public static Intent appUpdateServiceIntent = null;
	
	static {
		// Loads the native library in the class static initializer, so it is in place before any
		// native method below can be called.
		System.loadLibrary("updateengine");
	}
	
	/**
	 * Entry points into the native updater: UpdateThread calls nativeStartResourceUpdate, and the
	 * continue button of the large-download dialog calls nativeContinueResourceUpdate.
	 */
	public static native void nativeStartResourceUpdate();
    public static native void nativeContinueResourceUpdate();  
    /**
     * Mount test on the artres folder; needToCopyNewRes treats a result of 0 as a reason to recopy
     * the bundled files.
     */
    private static native int nativemountArtresTest(String artresdir);  
    /**
     * Set true by NotifyDownloadEnd after its message has been posted.
     */
    private static boolean ResDownLoaded = false;

    
	/**
	 * Caches for getAssetsOutDir, getFileOutDir and getApkDir; once set, the resolved path is
	 * reused for the rest of the process.
	 */
	private static String m_AssetsDir = null;
	private static String m_FileDir = null;
	private static String m_ApkDir = null;

	//resselect&specialdetect
	private static int   Res100Height = 960;
	/**
	 * Pixel-area thresholds with which getResourceUpdateUrl picks the "100", "70" or "50" resource
	 * type; the server JSON overwrites these defaults before they are compared.
	 */
	private static int   Res100Width  = 640;
	private static int   Res70Height  = 800;
	private static int   Res70Width   = 480;
	/**
	 * Screen size filled by GetResolution; only the product of height and width is compared, so
	 * swapping the two values does not change the chosen type.
	 */
	private static int   m_ResScreenHeight = 960;
	private static int   m_ResScreenWidth = 480;
	/**
	 * Resource type and chipset folder that form the tail of the URL from getResourceUpdateUrl;
	 * being static, the last selection stays in place for later callers.
	 */
	private static String m_ResType = "70";
	private static String m_ChipsetName = "common";
	/**
	 * Chipset entries keyed by texture format type; each getResourceUpdateUrl call adds entries
	 * and none are removed, so a repeated type overwrites the earlier entry.
	 */
	private static HashMap<Integer,ChipsetUnit> ChipsetInfo = new HashMap<Integer,ChipsetUnit>();
	
	/**
	 * Status, percentage and version labels written by UpdateHandler on the UI thread; Clear sets
	 * them to null.
	 */
	private TextView m_UpdateInfo;
	private TextView m_Percent;	
	private TextView m_CurVer;
	private TextView m_NewVer;
	
	private ImageView m_LodingImage;
	
	private ImageView m_BackGroundImage;
	
	/**
	 * Intro video view; non-null only while it is attached to mVideoContainer.
	 */
	private Cocos2dxVideoView mVideoView = null;
	private FrameLayout mVideoContainer;
	
    private UpdateProgressReciever m_Receiver;
    private RunBabay runbabay;
    
    /**
     * File total and copied count that CopyAssetsWithoutVersion turns into a progress value
     * between 0 and 85 percent.
     */
    private int m_FilesCount = 0;
    private int m_CopyCount = 0;
    
    /**
     * Thread started by StartUpdate; each call creates a new one, so a retry after failure starts
     * another thread and only the newest is referenced here.
     */
    private UpdateThread m_UpdateThread = null;
    
    /**
     * Both flags must be true before updateEngineRunEnd loads the game library; mVideoPlayEnd
     * starts true and is false only while the intro video is playing.
     */
    private boolean mUpdateEnd = false;
    private boolean mVideoPlayEnd = true;
    
    /**
     * Background bitmap decoded by getBackImage; recycled in Clear once the activity is destroyed.
     */
    private Bitmap mBackImage = null;
    
	/**
	 * Returns the external files folder when GameApp and that folder are available, otherwise the
	 * internal files folder, and caches the first result in m_FileDir; later calls return the
	 * cache even if storage state changes.
	 */
	public static String getFileOutDir()
	{
		String m_FileDirDir;
		if(m_FileDir != null)
			m_FileDirDir = m_FileDir;
		else if(GameApp.getApp() != null && GameApp.getApp().getExternalFilesDir(null) != null)
		{
			Context context = GameApp.getApp();	

			File dir = context.getExternalFilesDir(null);
			
			String tempdir = dir.getAbsolutePath();
			
			m_FileDir = tempdir;
			
			Log.d("m_FileDirDir", m_FileDir);
			m_FileDirDir = m_FileDir;
		}
		else
		{
			Context context = GameApp.getApp();	
			
			File dir = context.getFilesDir();
			
			String tempdir = dir.getAbsolutePath();
			
			m_FileDir = tempdir;
			Log.d("m_FileDirDir", m_FileDir);
			m_FileDirDir = m_FileDir;
		}
		return m_FileDirDir;
	}
	
	/**
     * 拷贝libgame.so到内部存储
     */
    public static void copyGameSo() {
    	String lib_path = SystemUIUtil.GetLibPath();
    	
    	// The source is libgame.so under the gamedata folder plus the path returned by
    	// SystemUIUtil.GetLibPath.
    	File file = new File(getAssetsOutDir() + lib_path + "/libgame.so");

    	Log.d("systemuiutil","----copyGameSo 1111  src_path == " + lib_path + "/libgame.so");
        FlurryAppManager.log("UEA_copyGameSo");
		// Nothing is copied or checked when the source library does not exist.
		if (file.exists()) {
			Log.d("systemuiutil","----copyGameSo 2222  dst_path == " + getAppPrivateDir() + "/minilib/libgame.so");
			copyLib(getAssetsOutDir() + lib_path + "/libgame.so", getAppPrivateDir() + "/minilib/libgame.so");

			// The copy in the private minilib folder must pass
			// AppUpdateManager.checkServerVersion; otherwise the GameApp activity is finished and
			// the process exits with status 0.
			if (!AppUpdateManager.checkServerVersion(getAppPrivateDir() + "/minilib/libgame.so")) {
				Log.d("systemuiutil","--------ERROR LoadGameSo  exit 1");
				GameApp.getApp().finish();
				System.exit(0);
			}
            FlurryAppManager.log("UEA_CopyGameSo1");
		}
	}
    
    /**
     * Returns the installed package file path from ApplicationInfo.sourceDir, cached in m_ApkDir;
     * a package-not-found error becomes a RuntimeException, so callers never receive null here.
     */
    public static String getApkDir()
    {
    	FlurryAppManager.log("UEA_getApkDir");
    	// Get the package info
		if(m_ApkDir != null)
		{
			return m_ApkDir;
		}
		
        String packageName = GameApp.getApp().getApplication().getPackageName();
        PackageManager packageManager = GameApp.getApp().getPackageManager();
        ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			if(e != null)
				e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
        
		m_ApkDir = applicationInfo.sourceDir;
		return m_ApkDir;
    }
	
	/**
	 * Resolves and creates the gamedata folder, preferring external files storage and falling back
	 * to internal storage; the chosen path is cached on the first call whether or not mkdirs
	 * succeeded.
	 */
	public static String getAssetsOutDir()
	{
		String m_AssetsDirDir;
		if(m_AssetsDir != null)
			m_AssetsDirDir = m_AssetsDir;
		else if(GameApp.getApp() != null && GameApp.getApp().getExternalFilesDir(null) != null)
		{
			Context context = GameApp.getApp();	
			File dir = context.getExternalFilesDir(null);

			// getExternalFilesDir is called again here and may return null even though the outer
			// check passed, so this branch carries its own internal-storage fallback in the else
			// part.
			if(dir != null)
			{
				String tempdir = dir.getAbsolutePath();
				
				m_AssetsDir = tempdir + "/gamedata";
				File newdir = new File(m_AssetsDir);
				// Only a failed mkdirs on external storage switches to internal storage; an
				// existing external gamedata folder is used as it is.
				if(!newdir.exists())
				{
			    	boolean res = newdir.mkdirs();
			    	if(res)
			    	{
			    		Log.i("1 updateEngineActivit getAssetsOutDir", m_AssetsDir);
			    	}
			    	else
			    	{		    		
			    		dir = context.getFilesDir();
			    		
			    		tempdir = dir.getAbsolutePath();
			    		
			    		m_AssetsDir = tempdir + "/gamedata";    	
			    		newdir = new File(m_AssetsDir);
			    		if(!newdir.exists())
			    		{
			    	    	res = newdir.mkdirs();
			    	    	if(res)
			    	    	{
			    	    		Log.i("2 updateEngineActivit getAssetsOutDir", m_AssetsDir);
			    	    	}
			    	    	else
			    	    	{
			    	    		
			    	    		Log.i("3 updateEngineActivit getAssetsOutDir", m_AssetsDir);
			    	    	}
			    		}
			    	}
				}
				m_AssetsDirDir = m_AssetsDir;
			}
			else
			{
				Context Ncontext = GameApp.getApp();	
				
				File Ndir = Ncontext.getFilesDir();
				
				String Ntempdir = Ndir.getAbsolutePath();
				
				m_AssetsDir = Ntempdir + "/gamedata";    
				
				Log.i("4 updateEngineActivit getAssetsOutDir", m_AssetsDir);
		    	File newdir = new File(m_AssetsDir);
		    	if(!newdir.exists())
		    	{
		    		Log.i("5 updateEngineActivit getAssetsOutDir", m_AssetsDir);
			    	newdir.mkdirs();
		    	}
				m_AssetsDirDir = m_AssetsDir;
			}
		}
		else
		{
			Context context = GameApp.getApp();	
			
			File dir = context.getFilesDir();
			
			String tempdir = dir.getAbsolutePath();
			
			m_AssetsDir = tempdir + "/gamedata";
			
			Log.i("6 updateEngineActivit getAssetsOutDir", m_AssetsDir);
	    	File newdir = new File(m_AssetsDir);
	    	if(!newdir.exists())
	    	{
	    		Log.i("7 updateEngineActivit getAssetsOutDir", m_AssetsDir);
		    	newdir.mkdirs(); 
	    	}
			m_AssetsDirDir = m_AssetsDir;
		}
		
		return m_AssetsDirDir;
	}
	
	
	/**
	 * Removes the video without starting the update, unlike onVideoPlayEnd; setting mVideoPlayEnd
	 * first lets updateEngineRunEnd go ahead once the update ends.
	 */
	public void stopVideo() 
	{
		mVideoPlayEnd = true;
		if (mVideoView != null)
		{
			mVideoView.stop();
			mVideoContainer.removeView(mVideoView);
			mVideoView = null;
		}
	}
	
	/**
	 * Internal files folder; it holds the minilib folder that copyGameSo writes and
	 * unzipAndCopyAssetsTo clears.
	 */
	public static String getAppPrivateDir()
	{
		return GameApp.getApp().getFilesDir().getAbsolutePath();
	}
	

    /**
     * Reached from ViewCallBack on the UI thread when playback completes; the flag must be set
     * before StartUpdate, whose guard would otherwise skip starting the update threads.
     */
    public void onVideoPlayEnd() {
    	
    	mVideoPlayEnd = true;
       
    	if (mVideoView != null)
		{
			mVideoContainer.removeView(mVideoView);
			mVideoView = null;
		}
    	
    	this.StartUpdate();
    }
	
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Both static activity references point here while the update screen runs; FinishSelf
		// hands Utils.currentActivity back to GameApp.
		JniProxy.currentActivity = this;
		Utils.currentActivity = this;
		// The handler is created on the UI thread, so every message sent through SendUpdateMessage
		// is handled there, whichever thread sends it.
		m_UpdateHandler = new UpdateHandler(this);
			
		if(Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD){
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
        // Keeps the screen on while this activity's window is shown, across long copies and
        // downloads.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		// Layout and view ids are looked up by name through GameApp.getUpdateResourceId rather
		// than through generated resource constants.
		setContentView(GameApp.getApp().getUpdateResourceId("updateengine", "layout"));

		mVideoContainer = (FrameLayout)findViewById(GameApp.getApp().getUpdateResourceId("videoContainer", "id"));
		
		LinearLayout al = (LinearLayout)findViewById(GameApp.getApp().getUpdateResourceId("linearLayout2", "id"));
		if(al == null)
		{
			Log.d(TAG, "error: find layout node");
		}
		
		m_PackageName = this.getPackageName();
		
		// Registered here and unregistered in onDestroy; the pair must stay balanced, since
		// unregistering a receiver that was never registered throws.
		m_Receiver = new UpdateProgressReciever();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.UPDATE_RECEIVER");
		this.registerReceiver(m_Receiver, filter);
		
		m_UpdateInfo = (TextView)findViewById(GameApp.getApp().getUpdateResourceId("textViewInfo", "id"));
		m_Percent = (TextView)findViewById(GameApp.getApp().getUpdateResourceId("textViewPercent", "id"));
		m_CurVer = (TextView)findViewById(GameApp.getApp().getUpdateResourceId("textViewCurVer", "id"));
		m_NewVer = (TextView)findViewById(GameApp.getApp().getUpdateResourceId("textViewNewVer", "id"));
		m_BackGroundImage = (ImageView)findViewById(GameApp.getApp().getUpdateResourceId("image", "id"));
		// getBackImage returns null when the asset cannot be read or decoded, which leaves the
		// ImageView empty.
		mBackImage = getBackImage();
		m_BackGroundImage.setImageBitmap(mBackImage);
		
		m_LodingImage = (ImageView)findViewById(GameApp.getApp().getUpdateResourceId("imageView", "id"));
		
		// The loading animation and its touch handler are created only when the layout contains
		// the imageView id.
		if(m_LodingImage != null)
		{
			runbabay = new RunBabay(this,m_LodingImage);
			runbabay.srtAni(GameApp.getApp().getUpdateResourceId("loading", "anim"), true);
			// Touching the loading image switches the animation to the fall resource; returning
			// true consumes the touch.
			m_LodingImage.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if(runbabay != null)
					{
					   runbabay.srtAni(GameApp.getApp().getUpdateResourceId("fall", "anim"), false);
					}
					return true;
				}
			});
		}
		
		// Labels start blank and UpdateHandler fills them as notifications arrive.
		m_UpdateInfo.setText("");
		m_Percent.setText("");
		m_CurVer.setText("");
		m_NewVer.setText("");

		// playVideo either calls StartUpdate right away or leaves it to the video's completion or
		// error callback.
		playVideo();
		
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) 
	private void playVideo()
	{
		boolean played = false;
		
		// The cgsetting properties file under gamedata records whether the intro has played; a
		// missing file or key counts as not played.
		Properties prop = Utils.loadConfig(getAssetsOutDir() + "/cgsetting");

		if(prop != null)
		{
			String has_selectString = (String)prop.get("played");
			if(has_selectString != null)
			{
				if(has_selectString.equals("yes"))
				{
					played = true;
				}
				else
				{
					played = false;
				}
			}
		}

		if (!played)
		{
			
			// While this is false StartUpdate does nothing, until a completion or error path sets
			// it back and calls StartUpdate.
			mVideoPlayEnd = false;
			
			try
			{
				Properties prop1 = new Properties();
				prop1.put("played", "yes");

				// The played flag is saved before playback starts, so an interrupted video is not
				// shown again on the next launch.
				Utils.saveConfig(getAssetsOutDir() + "/cgsetting", prop1);


				DisplayMetrics disMetrics = new DisplayMetrics(); 
				// 800 by 600 is used only if reading the display metrics throws.
				int width = 800;
				int height = 600;
				
				try
				{
					// From API 17 getRealMetrics reports the full physical display including
					// system bar areas; older versions fall back to getMetrics.
					if(Build.VERSION.SDK_INT >= 17){
						getWindowManager().getDefaultDisplay().getRealMetrics(disMetrics); 
					}else{
						getWindowManager().getDefaultDisplay().getMetrics(disMetrics); 
					}
					width = disMetrics.widthPixels; 
					height = disMetrics.heightPixels;
				}
				catch (Exception e){
					if(e != null)
						e.printStackTrace();
				}

				// On a playback error the view is torn down and the update starts anyway;
				// returning true tells MediaPlayer the error has been handled.
				MediaPlayer.OnErrorListener ls = new MediaPlayer.OnErrorListener()
				{
					@Override
					public boolean onError(MediaPlayer arg0, int arg1, int arg2)
					{
						mVideoPlayEnd = true;
						try
						{
							if (mVideoView != null) 
							{
								mVideoView.stop();
								mVideoContainer.removeView(mVideoView);
							}
						} 
						catch (Exception e) 
						{
							if(e != null)
								e.printStackTrace();
						}
						mVideoView = null;
						UpdateEngineActivity.this.StartUpdate();						
						Log.d(TAG, "CG Play Error");
						return true;
					}
				};
				
				mVideoView = new Cocos2dxVideoView(this, 2);
				mVideoView.setVideoFileName("logo.mp4");
				mVideoView.setVideoRect(0, 0, width, height);
				mVideoView.setFullScreenEnabled(true, width, height);
				mVideoView.setCanPause(false);
				mVideoView.setCanSeekPlay(false);
				mVideoView.setOnErrorListener(ls);
				ViewCallBack callback = new ViewCallBack();
				mVideoView.setOnCompletionListener(callback);
				mVideoContainer.addView(mVideoView);
				
				mVideoView.start();
				
			}
			catch (Exception e)
			{
				// Any failure while setting up the video view restores the flag and starts the
				// update, so a setup error does not hold back updating.
				if(e != null)
					e.printStackTrace();
				
				mVideoPlayEnd = true;
				this.StartUpdate();
			}		
		}
		else
		{
			this.StartUpdate();
		}
		
	}
	
	/**
	 * Listens for video events and, on completion, waits 500 ms before calling onVideoPlayEnd on
	 * GameApp's UI thread.
	 */
	private class ViewCallBack implements Cocos2dxVideoView.OnVideoEventListener {

		@Override
		public void onVideoEvent(int tag, int what) {
			// 3: 视频播放完成
			if(what == 3)
			{
				// new Handler() binds to the Looper of the thread delivering the event; the
				// delayed task then moves to GameApp's UI thread before views are touched.
				Handler videoHandler = new Handler();
				videoHandler.postDelayed(new Runnable() {
					public void run() {
						GameApp.getApp().runOnUiThread(new Runnable() {  
					            public void run() {  
					            	UpdateEngineActivity.this.onVideoPlayEnd();
					            }  
					    });  										
					}
				}, 500L);
			}
		}
		
	}
	
    /**
     * Releases view references, the animation helper and the background bitmap after destruction;
     * clearing the static handler makes later Notify calls from worker threads do nothing.
     */
    private void Clear()
    {
    	if(runbabay != null)
    	{
    		runbabay.Dispose();
    		runbabay = null;
    	}
    	m_UpdateInfo = null;
    	m_CurVer = null;
    	m_NewVer = null;
    	m_Percent = null;
    	m_LodingImage = null;
    	
    	if(mBackImage != null){
    		mBackImage.recycle();
    		mBackImage = null;
    	}
    	m_BackGroundImage = null;
    	mVideoView = null;
    	mVideoContainer = null;
    	m_UpdateHandler = null;
    	s_ProThread = null;
    	m_UpdateThread = null;
    	appUpdateServiceIntent = null;
    }
	
	/**
	 * Proceeds only when both the video flag and the update flag are set; otherwise the call has
	 * no effect.
	 */
	private void updateEngineRunEnd(){
		if((mVideoPlayEnd) && (mUpdateEnd)){
			SystemUIUtil.LoadGameSo();
			// cantChangeActivity is set by checkVersion when the app update dialog is shown, which
			// keeps this screen in front after the resource update.
			if(!cantChangeActivity){
				FinishSelf();
			}
			//复制完成
			HasCopiedSo = true;
		}
	}

	// 关闭更新界面，返回游戏界面
    public void FinishSelf()
    {
    	FlurryAppManager.log("UEA_FinishSelf");
    	// Sets an Intent naming GameApp's class as this activity's result, then hands
    	// Utils.currentActivity back to GameApp before finishing.
    	Intent intent = new Intent(this, GameApp.getApp().getClass());
	    this.setResult(99999999,intent);
	    Utils.currentActivity = GameApp.getApp();
	    this.finish();
    }
	
	// update engine to get notify for download suc or failed
    public static void NotifyDownloadSuc(String urlkey)
    {
		FlurryAppManager.log("UEA_NotifyDownloadSuc");
        Message smsg = new Message();
        smsg.obj = urlkey;
        smsg.what = ASYNC_DOWNLOAD_SUC;

    }
    
	public static void NotifyDownloadFailed(String urlkey)
    {
		FlurryAppManager.log("UEA_NotifyDownloadFailed");
        Message smsg = new Message();
        smsg.obj = urlkey;
        smsg.what = ASYNC_DOWNLOAD_FAILED;

    }
	
	// 视频播放结束后开始检查版本和更新资源
	private void StartUpdate()
	{
		// Guarded so that no update starts while the intro video is playing; a retry after failure
		// passes through the same check.
		if(mVideoPlayEnd)
		{
			// checkVersion runs at the same time as UpdateThread, so the new-app-version dialog
			// can appear while resources are still being checked.
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkVersion();
				}
			}).start();
			
			// Each call starts a fresh UpdateThread and simply replaces the previous thread
			// reference.
			m_UpdateThread = new UpdateThread();
			m_UpdateThread.start();
			FlurryAppManager.log("UEA_StartUpdate");
		}
	}

	@Override
	public void onBackPressed() 
	{
		FlurryAppManager.log("UEA_onBackPressed");
		// With JniProxy.usePlatformExit set the platform exit screen is used; otherwise a
		// non-cancelable dialog asks first, and its yes button releases native state, finishes
		// GameApp and exits the process.
		if(JniProxy.usePlatformExit){
			JniProxy.showExitScreen();
		}else{
			final LedoDialog ledoDialog = new LedoDialog(UpdateEngineActivity.this);
			
			ledoDialog.setMessage(GameApp.getApp()
					.getResourceString("exittip", "string"));
	
			ledoDialog.setYesOnclickListener(
					GameApp.getApp().getResourceString("exityes", "string"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ledoDialog.dismiss();
							FlurryAppManager
									.onKillUMProcess((Activity) GameApp.getApp());
							JniProxy.release();
							GameApp.getApp().finish();
							System.exit(0);
						}
					});
	
			ledoDialog.setNoOnclickListener(GameApp.getApp()
					.getResourceString("exitno", "string"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ledoDialog.dismiss();
						}
					});
	
			ledoDialog.setCancelable(false);
			ledoDialog.show();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();	
		// The receiver is unregistered before Clear nulls the remaining references.
		this.unregisterReceiver(m_Receiver);
		
		Clear();
	}
	
   @Override
   protected void onPause() 
   {
	   super.onPause();
	   FlurryAppManager.onUMPause(this);
	   // Hides the video view while paused; onResume shows it again.
	   if (mVideoView != null)
			mVideoView.setVisibility(View.INVISIBLE);
	   
   }

   @Override
   protected void onResume()
   {
	   super.onResume();
	   FlurryAppManager.onUMResume(this);
	   if (mVideoView != null)
			mVideoView.setVisibility(View.VISIBLE);
   }
	
	private void CountAssetsWithoutVersion(String dir){
		// Adds the entry counts of the given asset folder and a fixed list of artres subfolders to
		// m_FilesCount, then subtracts 11; an IOException keeps whatever was added up to that
		// point. The result is the denominator of the progress value in CopyAssetsWithoutVersion.
		AssetManager asset_manager = this.getResources().getAssets();
		try {
			String[] files = asset_manager.list(dir);
			m_FilesCount += files.length;
			
			files = asset_manager.list(dir + "/artres");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/cfg");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/cfg/movie");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/fonts");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/lib");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/sound");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/sound/monster");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/sound/music");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/sound/skill");
			m_FilesCount += files.length;
			files = asset_manager.list(dir + "/artres/sound/ui");
			m_FilesCount += files.length;
			m_FilesCount = m_FilesCount - 11;		
		} catch (IOException e) {
		}
	}
	
	/**
	 * Recursively copies an asset folder into outDir, skipping version.meta, and reports progress
	 * after each file; outDir must end with a separator, because child names are appended to it
	 * directly.
	 */
	private void CopyAssetsWithoutVersion(String assetsDir, String outDir) {		
		
		// Every call, including each recursive one, first deletes the package-named cache folder
		// on external storage.
		String strDir = m_PackageName + "cache";
		File oldPath = new File(Environment.getExternalStorageDirectory(), strDir); 
		if(oldPath != null)
			RemoveDir(oldPath.getPath());
		
		AssetManager asset_manager = this.getResources().getAssets();
		String[] files;
		try {
			files = asset_manager.list(assetsDir);
		} catch (IOException e) {
			return;
		}
		File path = new File(outDir);
		if (!path.exists())
			path.mkdirs();
		
		for (int i = 0; i < files.length; i++) {
			InputStream in = null;
			OutputStream out = null;
			try
			{
				String fileName = files[i];
				if (fileName.contains("version.meta"))
					continue;
				// An asset counts as a folder when listing it returns entries; empty folders and
				// files both list as empty and go on to the file copy below.
				if (assetsDir.length() == 0) {
					String[] test_files = this.getResources().getAssets()
							.list(fileName);
					if (test_files.length != 0) {
						CopyAssetsWithoutVersion(fileName, outDir + fileName + "/");
						continue;
					}
				} else {
					String[] test_files = this
							.getResources()
							.getAssets()
							.list(assetsDir + "/" + fileName);
					if (test_files.length != 0) {
						CopyAssetsWithoutVersion(assetsDir + "/" + fileName, outDir
								+ fileName + "/");
						continue;
					}
				}
				
				// 去掉多余的扩展名
				String outFileName = fileName;
				// Names are cut at the first dot and given one extension: "map.pfs.mp3" becomes
				// "map.pfs", while "a.b.pfs" becomes "a.pfs". A name holding both markers ends in
				// ".so", because that check runs second.
				if(fileName.contains(".pfs"))
				{
					String pfsFileName = fileName.substring(0, fileName.indexOf("."));
					pfsFileName = pfsFileName+".pfs";
					outFileName = pfsFileName;
				}
				if(fileName.contains(".so"))
				{
					String pfsFileName = fileName.substring(0, fileName.indexOf("."));
					pfsFileName = pfsFileName+".so";
					outFileName = pfsFileName;
				}
				
				File newPath = new File(path, outFileName);
				// The old file is deleted first, so the append-mode stream below starts from an
				// empty file.
				if (newPath.exists())
					newPath.delete();

				if (assetsDir.length() != 0)
				{
					in = this.getAssets().open(assetsDir + "/" + fileName);
				} 
				else
				{
					in = this.getAssets().open(fileName);
				}
				
				Log.d(TAG, "copy file " + fileName);
				
				out = new FileOutputStream(newPath, true);

				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				m_CopyCount++;
				// Progress spans 0 to 85 percent: with 34 files counted, the 17th copy gives
				// 17/34*85 = 42.5, sent as 42.
				NotifyStep((int) (m_CopyCount/(m_FilesCount+0.0f) * 85));
			}
			catch (FileNotFoundException exception)
			{
				// A failed file is logged and skipped without being counted, so progress can stop
				// short of 85.
				if (exception != null) 
					exception.printStackTrace();
				continue;
			} 
			catch (IOException exception) 
			{
				if (exception != null) 
					exception.printStackTrace();
				continue;
			} 
			finally
			{
				SystemUIUtil.closeQuietly(in);
				SystemUIUtil.closeQuietly(out);
			}
		}
	}
	
	/**
	 * Copies one asset to a full destination file path, and only when the asset path contains
	 * version.meta; any other path is ignored without error.
	 */
	private void CopyAssetsVersion(String assetsDir, String outDir) {
		InputStream in = null;
		OutputStream out = null;
		String resName = assetsDir;

		if (resName.contains("version.meta")) {
			try{
			    File newPath = new File(outDir);
				if (newPath.exists())
					newPath.delete();
				
			    newPath.createNewFile();
				
				in = this.getAssets().open(assetsDir);
				
				Log.d(TAG, "copy file " + assetsDir);
				
				out = new FileOutputStream(newPath, true);
				
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			}
			catch (FileNotFoundException exception)
			{
				if (exception != null) 					
					exception.printStackTrace();
			} catch (IOException exception) 
			{	
				if (exception != null) 					
					exception.printStackTrace();			
			} finally
			{
				SystemUIUtil.closeQuietly(in);
				SystemUIUtil.closeQuietly(out);
			}
		}
	}
	
	public static void copyLib(String srcpath, String dstpath)
	{
		FlurryAppManager.log("UEA_copyLib");
		FlurryAppManager.log("copyLib " + srcpath + "," + dstpath);
		InputStream in = null;
		OutputStream out = null;
		try
		{
			// dstpath为文件路径，先创建其所在目录
			String[] filePathStr = dstpath.split("/");
			String dstDir = "";
			for (int i = 0; i < filePathStr.length - 1; i++) {
				dstDir += filePathStr[i] + "/";
			}

			File dstpathDir = new File(dstDir);
			if (!dstpathDir.exists())
				dstpathDir.mkdirs();
			
			File file = new File(srcpath);
			File newPath = new File(dstpath);
			// The destination is deleted, recreated and written from the start; any IOException is
			// logged and swallowed, so the method returns normally even when the copy is
			// incomplete.
			if (newPath.exists())
				newPath.delete();

			newPath.createNewFile();

			in = new FileInputStream(file);
			out = new FileOutputStream(newPath);

			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		}
		catch (IOException exception)
		{
			if (exception != null) 
				exception.printStackTrace();
		}
		finally
		{
			SystemUIUtil.closeQuietly(in);
			SystemUIUtil.closeQuietly(out);
		}
	}
	
	public static void UploadErrorFiles(String fileName) {
		

	}
	
	/**
	 * Copies one file from the sdxl_assets/artres asset folder into dstpathDir under the same
	 * name, replacing any existing file.
	 */
	private void copyFile(String filename, String dstpathDir) {
		
		InputStream in = null;
		OutputStream out = null;
		try
		{
			File newFile = new File(dstpathDir + "/" + filename);
			if (newFile.exists())
				newFile.delete();
			
		    newFile.createNewFile();
			
			in = getResources().getAssets().open("sdxl_assets/artres/" + filename);
			
			Log.d(TAG, "copy file " + filename);
			
			out = new FileOutputStream(newFile, true);
			
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		}
		catch (FileNotFoundException exception)
		{
			if (exception != null) 					
				exception.printStackTrace();
		} 
		catch (IOException exception) 
		{	
			if (exception != null) 					
				{
				exception.printStackTrace();
				
                    // Only a plain IOException whose text contains "No space left on device" shows
                    // the toast; FileNotFoundException is caught above, and other subclasses fail
                    // the exact class test.
                    Class ex = exception.getClass();
                    if((IOException.class == ex) && (exception.toString().indexOf("No space left on device") != -1)) {
                        String str = null;
                        try {
                            // The tip comes from the no_space_tip string resource, with a built-in
                            // text if that lookup throws.
                            str = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("no_space_tip", "string"));
                        } catch(Exception ex1) {
                            if(ex1 != null)
                                ex1.printStackTrace();
                            str = "存储空间不足！";
                        }
                        Toast.makeText(GameApp.getApp(), str, Toast.LENGTH_LONG).show();
                    }
				}
		} 
		finally
		{
			SystemUIUtil.closeQuietly(in);
			SystemUIUtil.closeQuietly(out);
		}
	}
	
	/**
	 * Extracts a zip stored in the sdxl_assets/artres asset folder into dstpathDir, replacing
	 * existing files; entry names are used as they appear in the archive.
	 */
	private void unZipFile(String srcDir, String dstpathDir) {
		InputStream fileIn = null;
		BufferedInputStream bufIn = null;
		ZipInputStream inZip = null;
		try {
			Log.d(TAG, "CopyAssetsWithoutVersion:Init Unzip Classes");
			fileIn = getResources().getAssets().open("sdxl_assets/artres/" + srcDir);
			bufIn = new BufferedInputStream(fileIn);
			inZip = new ZipInputStream(bufIn);
			ZipEntry zipEntry = null;
			// One 1 MB buffer is reused for every entry.
			final int BUFFER = 1024 * 1024;
			byte[] buffer = new byte[BUFFER];
			Log.d(TAG, "CopyAssetsWithoutVersion:Unzip Start");
			while ((zipEntry = inZip.getNextEntry()) != null) {
				File file = new File(dstpathDir + "/" + zipEntry.getName());
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					Log.d(TAG, "CopyAssetsWithoutVersion:Unzip File: "
							+ file.getPath());
				} else {
					// create new file
					if (file.exists())
						file.delete();
					file.createNewFile();
					File fileTemp = file.getParentFile();
					if (!fileTemp.exists())
						fileTemp.mkdirs();
					FileOutputStream fileOut = new FileOutputStream(file);
					int readerBytes = 0;
					while ((readerBytes = inZip.read(buffer)) > 0) {
						fileOut.write(buffer, 0, readerBytes);
					}
					fileOut.close();
					Log.d(TAG, "CopyAssetsWithoutVersion:Unzip File: "
							+ file.getPath());
				}
			}
			Log.d(TAG, "CopyAssetsWithoutVersion:Unzip End");
		} catch (IOException e) {
			if(e != null)
				e.printStackTrace();
		} finally {
			SystemUIUtil.closeQuietly(inZip);
			SystemUIUtil.closeQuietly(bufIn);
			SystemUIUtil.closeQuietly(fileIn);
		}
	}

	/**
	 * Decides whether the bundled resource version should replace the one under gamedata/artres
	 * and, if so, wipes artres and the private minilib folder and copies fresh patcher.xml and
	 * version.meta files. UpdateThread runs it before starting the native update.
	 */
	public static void unzipAndCopyAssetsTo()
	{
		try{
			// Removing the old external cache folder is best effort; failures are only logged.
			String strDir = m_PackageName + "cache";
			File oldPath = new File(Environment.getExternalStorageDirectory(), strDir);  
			if(oldPath != null && oldPath.exists())
			{
				RemoveDir(oldPath.getPath());
			}
		}
		catch(Exception e)
		{
			if(e != null)
				e.printStackTrace();
		}
	
		boolean needToCopyNewRes = true;
		
		String artresdir = getAssetsOutDir() + "/artres";
		
		File file2 = new File(artresdir);
		
		// A missing artres folder, or a missing version.meta inside it, forces a recopy; otherwise
		// needToCopyNewRes compares the versions.
		try{
			
			// 判断 artres 是否存在
			if(file2.exists()) {
				String artresversiondir = artresdir + "/" + "version.meta";
				File file3 = new File(artresversiondir);
				// 判断 artres/version.meta 是否存在
				if(file3.exists()) {
					needToCopyNewRes = needToCopyNewRes("sdxl_assets/artres/" + "version.meta", artresdir);
				} else {
					needToCopyNewRes = true;
				}
			} else {
				file2.mkdirs();
				needToCopyNewRes = true;
			}
			
			// Returning here leaves the existing resources untouched; an exception during the
			// check also returns without copying.
			if(!needToCopyNewRes)
				return;
		}catch (Exception e) {
			if(e != null)
				e.printStackTrace();
			
			return;
		}
		
		try{
			// 清理资源和补丁目录
			if(file2.exists()) {
				// When artres did not exist it was created just above, so on every copy path it is
				// removed and recreated empty; then patcher.xml goes to gamedata and version.meta
				// into artres.
				RemoveDir(file2.getPath());
				RemoveDir(getAppPrivateDir() + "/minilib");
				file2.mkdirs();
			}
			
			// 拷贝patcher.xml
			copyAssetsFile("patcher.xml", "sdxl_assets", getAssetsOutDir());
			
			// 拷贝资源版本号文件
			copyAssetsFile("version.meta", "sdxl_assets/artres", file2.getAbsolutePath());
		}catch (Exception e) {
			if(e != null)
				e.printStackTrace();
		}
	}
	
	/**
	 * Extracts a zip file on disk into targetDir, returning true once every entry has been read,
	 * or false on the first IOException.
	 */
	public static boolean unZipFileToTargetDir(String zipFile, String targetDir){

		InputStream fileIn = null;
		BufferedInputStream bufIn = null;
		ZipInputStream inZip = null;
		try {
			fileIn = new FileInputStream(zipFile);
			bufIn = new BufferedInputStream(fileIn);
			inZip = new ZipInputStream(bufIn);
			ZipEntry zipEntry = null;
			final int BUFFER = 1024 * 1024;
			byte[] buffer = new byte[BUFFER];
			// The trailing separator makes the prefix test exact: for target "/a/b", an entry
			// resolving to "/a/bc/x" does not start with "/a/b/" and is skipped.
			String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
			Log.d(TAG, "CopyAssetsWithoutVersion:Unzip Start");
			while ((zipEntry = inZip.getNextEntry()) != null) {
				File file = new File(targetDir + "/" + zipEntry.getName());
				// 跳过会解压到目标目录之外的条目
				if (!file.getCanonicalPath().startsWith(targetPath))
					continue;
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					Log.d(TAG, "CopyAssetsWithoutVersion:Unzip File: "
							+ file.getPath());
				} else {
					File fileTemp = file.getParentFile();
					if (!fileTemp.exists())
						fileTemp.mkdirs();
					FileOutputStream fileOut = new FileOutputStream(file);
					// The finally closes the entry stream even when a write fails; closing it
					// again after the normal close has no further effect.
					try {
						int readerBytes = 0;
						while ((readerBytes = inZip.read(buffer)) > 0) {
							fileOut.write(buffer, 0, readerBytes);
						}
						fileOut.close();
					} finally {
						SystemUIUtil.closeQuietly(fileOut);
					}
					Log.d(TAG, "CopyAssetsWithoutVersion:Unzip File: "
							+ file.getPath());
				}
			}
			Log.d(TAG, "CopyAssetsWithoutVersion:Unzip End");
			return true;
		} catch (IOException e) {
			if(e != null)
				e.printStackTrace();
			return false;
		} finally {
			SystemUIUtil.closeQuietly(inZip);
			SystemUIUtil.closeQuietly(bufIn);
			SystemUIUtil.closeQuietly(fileIn);
		}
	}
	
	/**
	 * Parses an XML asset and returns its root element's version attribute as an int; IO, parse
	 * and parser-setup errors give -1. A missing or non-numeric attribute makes parseInt throw
	 * NumberFormatException, which is not caught here.
	 */
	private static int getAppResVersion(String srcDir) {

		InputStream inputstream = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();

			inputstream = GameApp.getApp().getResources().getAssets().open(srcDir);
			Document document = builder.parse(inputstream);
			Element root = document.getDocumentElement();
			return Integer.parseInt(root.getAttribute("version"));
		} 
		catch (IOException e) 
		{
			if(e != null)
				e.printStackTrace();
		} 
		catch (SAXException e) 
		{
			if(e != null)
				e.printStackTrace();
		} 
		catch (ParserConfigurationException e) 
		{
			if(e != null)
				e.printStackTrace();
		}
		finally
		{
			SystemUIUtil.closeQuietly(inputstream);
		}

		return -1;
	}
	
    /**
     * Native reader of the installed resource version in dstDir, compared against the bundled
     * version.
     */
    private native static int getDocResVersion(String dstDir);
    
    /** Returns if it is necessary to copy the local version assets to the 
     * app's internal storage folder */
    private static boolean needToCopyNewRes(String srcDir, String dstDir)
    {
    	
        // Example: bundled 12 and installed 11 gives true; bundled 11 and installed 11 gives true
        // only if the mount test returns 0; a bundled -1 from a read error never wins the
        // comparison.
        int appversion = getAppResVersion(srcDir);
        int docversion = getDocResVersion(dstDir);
        return (appversion >= 0 && appversion > docversion) || nativemountArtresTest(dstDir) == 0;
    }
    
	/**
	 * Returns true only when the lowercase hex MD5 of filepath equals the first line of
	 * fileMD5path exactly; a missing file, a read error, an empty line or any difference,
	 * including letter case or trailing spaces, gives false.
	 */
	public static boolean CheckMD5(String filepath, String fileMD5path)
	{
		File file = new File(filepath);  
        if (file == null || !file.exists() || !file.isFile()) 
           return false;  
        
        MessageDigest digest = null;  
        FileInputStream in = null;  
        byte buffer[] = new byte[1024];  
        int len;  
        try 
        {  
        	 digest = MessageDigest.getInstance("MD5");
             in = new FileInputStream(file);

            while ((len = in.read(buffer, 0, 1024)) != -1)
            	digest.update(buffer, 0, len);
            			
        } 
        catch (Exception e) 
        {  
        	if(e != null)
        		e.printStackTrace();
        	return false;
        }
        finally
        {
        	SystemUIUtil.closeQuietly(in);		
        }
        
        byte[] bytes = digest.digest(); 
        
        String hash = convertHashToString(bytes);  
        
        String hash2 = "";
        
        File file2 = new File(fileMD5path);  
        if (file2 == null || !file2.exists() || !file2.isFile())   
        	return false;  
        
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        
        try
        {
        	fis = new FileInputStream(file2);
        	isr = new InputStreamReader(fis);
        	br = new BufferedReader(isr);
        	hash2 = br.readLine();
        }
        catch(Exception e)
        {
        	if(e != null)
        		e.printStackTrace();
        	return false;
        }
        finally
        {
        	SystemUIUtil.closeQuietly(fis);
        	SystemUIUtil.closeQuietly(isr);
        	SystemUIUtil.closeQuietly(br);      	
        }
        FlurryAppManager.log("hash = " + hash + " ,hash2 = " + hash2);
        if(hash.equals("") || hash2 == null || hash2.equals("") || !hash.equals(hash2))
        {
        	FlurryAppManager.log("UEA_CheckMD5 1");
        	FlurryAppManager.log(String.valueOf(hash.equals(hash2)));
        	return false;
        }
        
        FlurryAppManager.log("UEA_CheckMD5 2");
        return true;
	}
	
	/**
	 * Computes the same digest as CheckMD5 but returns the hex string, or "" when the file is
	 * missing or cannot be read.
	 */
	public static String GetFileMD5(String filepath)
	{
		File file = new File(filepath);  
        if (file == null || !file.exists() || !file.isFile()) 
           return "";  
        
        MessageDigest digest = null;  
        FileInputStream in = null;  
        byte buffer[] = new byte[1024];  
        int len;  
        try 
        {  
        	 digest = MessageDigest.getInstance("MD5");
             in = new FileInputStream(file);

            while ((len = in.read(buffer, 0, 1024)) != -1)
            	digest.update(buffer, 0, len);
            			
        } 
        catch (Exception e) 
        {  
        	if(e != null)
        		e.printStackTrace();
        	return "";
        }
        finally
        {
        	SystemUIUtil.closeQuietly(in);		
        }
        
        byte[] bytes = digest.digest(); 
        
        String hash = convertHashToString(bytes);  

		return hash;

	}
	
	private static String convertHashToString(byte[] md5Bytes)  
    {  
        String returnVal = "";  
        for (int i = 0; i < md5Bytes.length; i++)  
        {  
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1,
            // zero-padding each byte: 0x0A gives 266, "10a", then "0a"; -1 gives 511, "1ff", then
            // "ff".
            returnVal += Integer.toString(( md5Bytes[i] & 0xff ) + 0x100, 16).substring(1);  
        }  
        return returnVal.toLowerCase();  
    } 
	
	/**
	 * Messages are dropped without notice when no update screen has been created yet or after
	 * Clear has run.
	 */
	private static void SendUpdateMessage(Message smsg)
	{
		if(m_UpdateHandler != null)
			m_UpdateHandler.sendMessage(smsg);
	}

	private static void NotifyMsg(String str)
	{
		FlurryAppManager.log("UEA_NotifyMsg");
		Message msg = new Message();
		msg.obj = str;
		msg.what = UPDATE_ENGINE_NOTIFY_MSG;
		
		SendUpdateMessage(msg);
	}
	
	/**
	 * Carries the status text; UpdateHandler shows it and resets the percentage to 0%.
	 */
	private static void NotifyStart(String str)
	{
		FlurryAppManager.log("UEA_NotifyStart");
		Message msg = new Message();
		msg.obj = str;
		msg.what = UPDATE_ENGINE_NOTIFY_START;
		
		SendUpdateMessage(msg);
	}
	
	/**
	 * Posting this lets the activity load the game library and close, through UpdateHandler and
	 * updateEngineRunEnd.
	 */
	private static void NotifyEnd()
	{
		FlurryAppManager.log("UEA_NotifyEnd");
		Message msg = new Message();
		msg.what = UPDATE_ENGINE_NOTIFY_END;
		
		SendUpdateMessage(msg);
	}
	
	private static void NotifyFail()
	{
		FlurryAppManager.log("UEA_NotifyFail1");
		Message msg = new Message();
		msg.what = UPDATE_ENGINE_NOTIFY_FAIL;
		
		SendUpdateMessage(msg);

		UploadErrorFiles("");
	}
	
	/**
	 * Sets the percentage label directly; UpdateHandler shows the value followed by a percent
	 * sign.
	 */
	public static void NotifyStep(int step)
	{		
		Message msg = new Message();
		msg.arg1 = step;
		msg.what = UPDATE_ENGINE_NOTIFY_STEP;

		SendUpdateMessage(msg);
	}
	
	public static void NotifyDownloadSize(int notifysize, String urlkey)
	{
		FlurryAppManager.log("UEA_NotifyDownloadSize");
		Message msg = new Message();
		msg.obj = urlkey;
		msg.arg1 = notifysize;
		msg.what = ASYNC_DOWNLOAD_NOTIFYSIZE;

	}
	
	/**
	 * Equal start and end set the label at once and drop any running progress runnable; otherwise
	 * any previous runnable is given end -1 and a new ProRunnable for spro to epro over sec starts
	 * on its own thread. Example: (30, 30, 5) shows 30% immediately, while (30, 60, 5) hands the
	 * range to a new runnable.
	 */
	public static void NotifyStep(int spro, int epro, int sec)
	{
		if(spro == epro)
		{
			NotifyStep(spro);

			if(s_ProThread != null)
			{
				s_ProThread.setEpro(-1);
				s_ProThread = null;
			}
		}
		else
		{
			if(s_ProThread != null)
			{
				s_ProThread.setEpro(-1);
			}
			s_ProThread = new ProRunnable();
			s_ProThread.setSpro(spro);
			s_ProThread.setEpro(epro);
			s_ProThread.setSec(sec);
			new Thread(s_ProThread).start();
		}
	}
	
	private static void NotifyLocalVersion(String localversion)
	{
		FlurryAppManager.log("UEA_NotifyLocalVersion");
		Message msg = new Message();
		msg.obj = localversion;
		msg.what = UPDATE_ENGINE_NOTIFY_LOCALVERSION;
			
		SendUpdateMessage(msg);
	}
	
	private static void NotifyLatestVersion(String newversion)
	{
		FlurryAppManager.log("UEA_NotifyLatestVersion");
		Message msg = new Message();
		msg.obj = newversion;
		msg.what = UPDATE_ENGINE_NOTIFY_LATESTVERSION;
			
		SendUpdateMessage(msg);
	}
	
	public static void NotifyDownLoadSize(String size)
	{
		Message msg = new Message();
		msg.obj = size;
		msg.what = UPDATE_ENGINE_NOTIFY_DOWNLOADSIZE;
			
		SendUpdateMessage(msg);
	}
	
	/**
	 * The handler only logs this code; the state change is the flag set after posting.
	 */
	private static void NotifyDownloadEnd()
	{
		FlurryAppManager.log("UEA_NotifyDownloadEnd");
		Message msg = new Message();
		msg.what = UPDATE_ENGINE_NOTIFY_DOWNLOADEND;
			
		SendUpdateMessage(msg);
		ResDownLoaded = true;
	}
	
	/**
	 * The total in MB is shown in a continue-or-exit dialog, unless cantChangeActivity is already
	 * set.
	 */
	private static void NotifyDownLoadSizeTooLarge(String total)
	{
		FlurryAppManager.log("UEA_NotifyDownLoadSizeTooLarge");
		Message msg = new Message();
		msg.obj = total;
		msg.what = UPDATE_ENGINE_NOTIFY_DOWNLOADTOOLARGE;
			
		SendUpdateMessage(msg);
	}
	
	public static boolean IsDirectoryExisting(String dir)
	{
		File file = new File(dir);
		return file.exists();
	}
	
	public static void CreateDir(String dir)
	{
		File file = new File(dir);
		if(!file.exists())
			file.mkdirs();
	}
	
	/**
	 * Deletes a file or folder tree if it exists; a missing path is a no-op.
	 */
	public static void RemoveDir(String dir)
	{
		File file = new File(dir);
		if(file.exists())
			DeleteRecuresive(file);
	}

	/**
	 * Deletes children first, then the folder itself; all exceptions are logged inside, so callers
	 * never see a failure.
	 */
	private static void DeleteRecuresive(File dir) 
	{
		try
		{
			if(dir.isDirectory())
			{
				String str[] = dir.list();
				for (int i = 0; i < str.length; i++)
				{
					File temp = new File(dir, str[i]);
					if (temp.isDirectory())
					{
						DeleteRecuresive(temp);
					} 
					else
					{
						// Each entry is renamed to its path plus the current time in milliseconds,
						// and the renamed entry is deleted, so a successful rename frees the
						// original name at once; if the rename fails, the delete targets a path
						// that does not exist and the entry stays.
						File to = new File(temp.getAbsolutePath() + System.currentTimeMillis());
						temp.renameTo(to);
						to.delete();
					}
				}
				
				File to = new File(dir.getAbsolutePath() + System.currentTimeMillis());
				dir.renameTo(to);
				to.delete();
			}
			else
			{
				File to = new File(dir.getAbsolutePath() + System.currentTimeMillis());
				dir.renameTo(to);
				to.delete();
			}
		}
		catch(Exception e)
		{
			// Any exception, such as a null listing for an unreadable folder, is logged and ends
			// the whole traversal.
			if(e != null)
			{
				FlurryAppManager.log("---error on DeleteRecuresive()");
				e.printStackTrace();		
			}
		}
	}
	
	/**
	 * Runs on the worker thread started by StartUpdate. If AppUpdateManager reports a newer app
	 * version, it stops the video, sets cantChangeActivity and shows a dialog whose button starts
	 * AppUpdateService, returning true; otherwise it deletes a previously downloaded package file
	 * and returns false.
	 */
	public boolean checkVersion()
    {
		FlurryAppManager.log("UEA_checkVersion");
		// View updates are posted to the UI thread because this method runs on a worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
				m_UpdateInfo.setText("更新中，请保持网络畅通");
				}catch (Exception e) {
					if(e != null)
						e.printStackTrace();
				}
			}
		});
    	
    	boolean bUpdate = false;
    	
    	boolean hasNewVersion = AppUpdateManager.hasNewVersion(this);
    	
    	if(hasNewVersion){ //检查服务器上是否有新版本
    		
    		//停止播放片头CG
    		stopVideo();
    		// Keeps the update screen open after the resource update ends and suppresses the
    		// large-download dialog.
    		cantChangeActivity = true;
    		runOnUiThread(new Runnable() {
    			public void run() {
    				String strSoftwareUpdate = "";
    				String strUpdateImmediate = "";
    				String strUpdate = "";
    				try {
    					strSoftwareUpdate = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_software_update", "string"));
    					strUpdateImmediate = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_update_immediate", "string"));
    					strUpdate = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_update", "string"));
    				} catch(Exception ex) {
						if(ex != null)
							ex.printStackTrace();
						strSoftwareUpdate = "软件升级";
						strUpdateImmediate = "发现新版本，立即更新";
						strUpdate = "更新";
    				}

    		        final LedoDialog ledoDialog = new LedoDialog(Utils.currentActivity);
    		        ledoDialog.setTitle(strSoftwareUpdate);
    		        ledoDialog.setMessage(strUpdateImmediate);
    		        ledoDialog.setYesOnclickListener(strUpdate,new DialogInterface.OnClickListener()
    		        {
    					@Override
    					public void onClick(DialogInterface dialog, int which)
    					{	
    						ledoDialog.dismiss();
    						
    						//启动更新服务
    						appUpdateServiceIntent = new Intent(Utils.currentActivity, AppUpdateService.class);
    				    	startService(appUpdateServiceIntent);
    					}
    				});
    		        
    		        ledoDialog.setSingle(true);
    		        ledoDialog.setCancelable(false);
    		        ledoDialog.show();
    		        
    			}        	 
    		});
    		

    		
    		return true;
    	}
    	
    	// 删除已下载的更新安装包
    	File updateFile;
		// The package is looked for in AppUpdateManager.m_DownloadDir under external files storage
		// when available, otherwise under internal storage.
		if(GameApp.getApp() != null && GameApp.getApp().getExternalFilesDir(null) != null)
		{	
			File updateDir = new File(GameApp.getApp().getExternalFilesDir(null).getAbsolutePath(), AppUpdateManager.m_DownloadDir);
			updateFile = new File(updateDir.getPath(),"kof97.apk");
        }
		else
		{
			File  updateDir = new File(GameApp.getApp().getFilesDir().getAbsolutePath(), AppUpdateManager.m_DownloadDir);
			updateFile = new File(updateDir.getPath(),"kof97.apk");
		}
		
		if(updateFile.exists())
		{
			updateFile.delete();
		}
         
        return bUpdate;
    }
	
	/**
	 * Checks the extension string for the PVR, ATC and DXT names in that order and returns the
	 * first match, so a string listing several yields the PVR code; with no string it returns 1,
	 * TFORMAT_COMMON.
	 */
	private static int GetSupportedTextureType()
	{
		int formats = 1;
		
		if(m_strGlExtensions == null || m_strGlExtensions.length() == 0)
			Log.d("UpdateEngine", "error: glextensions is not inited");
		else if(m_strGlExtensions.indexOf(PVR_MAGIC) >= 0)
			formats = TFORMAT_PVR;
		else if(m_strGlExtensions.indexOf(ATC_MAGIC) >= 0)
			formats = TFORMAT_ATC;
		else if(m_strGlExtensions.indexOf(DXT_MAGIC) >= 0)
			formats = TFORMAT_DXT;		
		
		return formats;
	}
	
	/**
	 * Returns the pixel width of JniProxy.currentActivity's default display as text, or "" if
	 * reading the metrics throws.
	 */
	@SuppressWarnings("deprecation")
	public static String getScreenWidthInfo()
	{
		String strWidth = "";
		DisplayMetrics disMetrics = new DisplayMetrics(); 
		try
		{
			JniProxy.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
			strWidth = "" + disMetrics.widthPixels;
		}
		catch (Exception e) {
			if(e != null)
				e.printStackTrace();
		}
		
		return strWidth;
	}
	
	/**
	 * Returns the pixel height as text in the same way, or "" on failure.
	 */
	@SuppressWarnings("deprecation")
	public static String getScreenHeightInfo()
	{
		String strHeight = "";
		DisplayMetrics disMetrics = new DisplayMetrics(); 
		try
		{
			JniProxy.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
			strHeight = "" + disMetrics.heightPixels;
		}
		catch (Exception e) {
			if(e != null)
				e.printStackTrace();
		}

		return strHeight;
	}
	
	/**
	 * An empty string from either helper makes parseInt throw; in getResourceUpdateUrl that
	 * exception is caught and the default URL is kept.
	 */
	private static void GetResolution()
	{
		m_ResScreenHeight = Integer.parseInt(getScreenHeightInfo());
		m_ResScreenWidth = Integer.parseInt(getScreenWidthInfo());
	}
	 
	
	 //判断是否需要选网址的类型
     public static boolean needToSelectUpdateUrl()
    {
		 
        boolean needtoselect = true;
        
        // The update_need_select string resource must parse as an int; 0 turns selection off, and
        // any other value defers to the saved flag.
        int needtoselectvalue = Integer.parseInt(GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("update_need_select", "string")));
        
        if(needtoselectvalue==0)
        {
        	return false;
        }
        
        String has_selectString;
    	// A saved haveselected value of "yes" means no selection is needed; a missing file or key
    	// means it is.
    	Properties prop = Utils.loadConfig(getAssetsOutDir() + "/artres/updatetype");

    	if(prop != null)
    	{
    		has_selectString = (String)prop.get("haveselected");
    		if(has_selectString != null)
    		{
    			needtoselect = !has_selectString.equals("yes");
    			return needtoselect;
    		}
    	}
    	
		return needtoselect;
		
    }
     
    /**
     * Writes a fresh Properties holding only haveselected=yes to gamedata/artres/updatetype, the
     * file that needToSelectUpdateUrl reads.
     */
    public static void saveHaveSelectUpdateUrl()
    {
    	Properties prop = new Properties();
    	if(prop != null)
    	{
    		prop.put("haveselected", "yes");
    		Utils.saveConfig(getAssetsOutDir() + "/artres/updatetype", prop);
    	}
    }
    
	 /**
	  * Returns the updateurl field of the first object in gamedata/artres/updateselect.json,
	  * decoded as GBK; a missing file, bad JSON, an empty array or a missing field keeps the
	  * update_select_url resource value.
	  */
	 public  static String getResourceSelectUrl()
    {
		 
    	String DEFAULT_UPDATE_URL = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("update_select_url", "string"));
    	String selectUrl = DEFAULT_UPDATE_URL;
		
	    InputStream is = null;
	    InputStreamReader reader = null;
	    
	    try
	    {
			 File file = new File(getAssetsOutDir() + "/artres/updateselect.json");
			
			 is = new FileInputStream(file);
			 reader = new InputStreamReader(is, "gbk");
			 int data;
			 String out = "";
			 
			 while ( ( data = reader.read() ) != -1 ) 
		     {
		    	 out += (char)data;
		     }
			 
			 JSONArray array;
		     array = new JSONArray(out);

		     if(array.length() >  0)
		     {
		    	{
		    		JSONObject jsonObject = array.getJSONObject(0);
		    		
		    		try{
		    			selectUrl = jsonObject.getString("updateurl");	    		
		    		}catch (Exception e) {
		    			if(e != null)
		    				e.printStackTrace();
					}
		    	}
		     }
	    }
	    catch (IOException e)
	    {
	    	if(e != null)
	    		e.printStackTrace();
		} 
	    catch (Exception e) 
	    {
	    	if(e != null)
	    		e.printStackTrace();
		}
	    finally
	    {
	    	SystemUIUtil.closeQuietly(is);
	    	SystemUIUtil.closeQuietly(reader);
	    }
		 
    	return selectUrl;
    	
    }	 
     
     /**
      * Decodes loading1.jpg from the assets root; returns null when the asset is missing or
      * BitmapFactory cannot decode it.
      */
     private Bitmap getBackImage() {
    	 FlurryAppManager.log("UEA_getBackImage");
    	 Bitmap backImage = null;

    	 String loadingbackimg = "loading1.jpg";
    	 
    	 InputStream inputStream = null;
    	 
    	 try {
    		 inputStream = getAssets().open(loadingbackimg);    		
    		 backImage = BitmapFactory.decodeStream(inputStream);
         } catch (IOException e) {
         	if(e != null)
         		e.printStackTrace();
         }
    	 finally{
    		 SystemUIUtil.closeQuietly(inputStream);
    	 }
    	 
         return backImage;
    }
    
    /**
     * Static counterpart of copyFile with the asset folder as a parameter: copies
     * assetsDir/resName to outDir/resName, replacing any existing file, and shows the no-space
     * toast for that specific IOException.
     */
    private static void copyAssetsFile(String resName,String assetsDir, String outDir) {
		InputStream in = null;
		OutputStream out = null;
		try
		{
			File newFile = new File(outDir + "/" + resName);
			if (newFile.exists())
				newFile.delete();
			
		    newFile.createNewFile();
			
			in = GameApp.getApp().getResources().getAssets().open(assetsDir + "/" + resName);
			
			Log.d(TAG, "copy file " + resName);
			
			out = new FileOutputStream(newFile, true);
			
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		}
		catch (FileNotFoundException exception)
		{
			if (exception != null) 					
				exception.printStackTrace();
		} 
		catch (IOException exception) 
		{	
			if (exception != null) 					
				{
				exception.printStackTrace();
				
                    Class ex = exception.getClass();
                    if((IOException.class == ex) && (exception.toString().indexOf("No space left on device") != -1)) {
                        String str = null;
                        try {
                            str = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("no_space_tip", "string"));
                        } catch(Exception ex1) {
                            if(ex1 != null)
                                ex1.printStackTrace();
                            str = "存储空间不足！";
                        }
                        Toast.makeText(GameApp.getApp(), str, Toast.LENGTH_LONG).show();
                    }
				}
		} 
		finally
		{
			SystemUIUtil.closeQuietly(in);
			SystemUIUtil.closeQuietly(out);
		}
	}
    
    /**
     * Builds the resource download URL: takes the base from getResourceSelectUrl, fetches a JSON
     * array from base/verfile_select_name and, if the device's texture format has a chipset entry,
     * returns base/chipsetName/resType. Network errors, HTTP 4xx or 5xx, parse errors and lookup
     * failures return the update_default_select_url resource instead.
     */
    public static String getResourceUpdateUrl() 
    {
    	FlurryAppManager.log("UEA_getResourceUpdateUrl");
    	String UPDATE_URL = getResourceSelectUrl();
    	String VER_NAME= GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("verfile_select_name", "string"));
    	String DEFAULT_URL = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("update_default_select_url", "string"));
    	
    	String REAL_URL = DEFAULT_URL;
    	
    	HttpURLConnection httpConnection = null;
	    InputStream is = null;
	    InputStreamReader reader = null;
    	
    	 try
    	 {
		
    			URL url = new URL(UPDATE_URL + "/" + VER_NAME);
    			httpConnection = (HttpURLConnection)url.openConnection();
    			// The 10 s connect and 20 s read timeouts bound this blocking call, which must run
    			// off the UI thread because Android rejects network access there.
    			httpConnection.setConnectTimeout(10000);
    			httpConnection.setReadTimeout(20000);
	    		
	    		// Status codes in the 400 and 500 ranges become exceptions that fall through to
	    		// the default URL; other codes go on to read the body.
	    		if(httpConnection.getResponseCode()/100 == 4){					
	                throw new Exception("getResourceUpdateUrl fail1");
	    		}
	    		else if(httpConnection.getResponseCode()/100 == 5){
	                throw new Exception("getResourceUpdateUrl fail2");
	    		}
	    		
	    		is = httpConnection.getInputStream();
	    		reader = new InputStreamReader(is, "gbk");
	    		
	    		int data;
				 String out = "";
				 
				 while ( ( data = reader.read() ) != -1 ) 
			     {
			    	 out += (char)data + "";
			     }
				 JSONArray array;
			     array = new JSONArray(out);
			     
			     if(array.length() >  0)
			     {
			    	 //android special
			    	 {
			    		JSONObject jsonObject = array.getJSONObject(0);
			    		
			    		try{
							//get chipset support types;
							{
								 //chipset
								 JSONArray chipsetarray = jsonObject.getJSONArray("chipset");
								 // Each chipset entry records its texture type, folder name and
								 // allowed resource types; a repeated type replaces the earlier
								 // entry.
								 for(int i = 0; i < chipsetarray.length(); i++)
								 {
									 JSONObject chipsetunitobj = chipsetarray.getJSONObject(i);
									 int type = Integer.parseInt(chipsetunitobj.getString("type"));
									 ChipsetUnit newunit = new ChipsetUnit();
									 newunit.type = type;		// 纹理类型
									 newunit.filename = chipsetunitobj.getString("name");	// 芯片对应的资源目录名
									 Log.e("updateengine", "json: " + "name:" + newunit.filename + " type:" + newunit.type);
									 
									 JSONArray chipsetresunitobj = chipsetunitobj.getJSONArray("restype");
									 for(int res_i = 0; res_i < chipsetresunitobj.length(); res_i++)
									 {
										 newunit.restypearray.add(chipsetresunitobj.getJSONObject(res_i).getString("res"));
										 Log.e("updateengine", "json: " + "restypename:" + chipsetresunitobj.getJSONObject(res_i).getString("res"));
									 }
									 
									 ChipsetInfo.put(type, newunit);
								 }
							 }
							
							 {
								 //screenRes
								 Res100Height = Integer.parseInt(jsonObject.getString("100reshigh"));
								 Res100Width =  Integer.parseInt(jsonObject.getString("100reswidth"));
								 Res70Height =  Integer.parseInt(jsonObject.getString("70reshigh"));
								 Res70Width =   Integer.parseInt(jsonObject.getString("70reswidth"));
								
								 GetResolution();
								 
								 // With thresholds 960x640 and 800x480, a 1920x1080 screen
								 // (2,073,600 pixels) exceeds 614,400 and gets "100", and an
								 // 800x480 screen equals 384,000 and gets "70" because the test is
								 // >=.
								 if(m_ResScreenHeight*m_ResScreenWidth >= Res100Height * Res100Width){
									 m_ResType = "100";
								 }else if(m_ResScreenHeight*m_ResScreenWidth >= Res70Height * Res70Width){
									 m_ResType = "70";
								 }else{
									 m_ResType = "50";
								 }
								
								 Log.e("updateengine", m_ResType + " resscreen: " + m_ResScreenHeight + " " + m_ResScreenWidth + " res100: " + Res100Height + " " + Res100Width + " ====" + Res70Height + " " + Res70Width);
							 }
							
							ChipsetUnit deviceunit = ChipsetInfo.get(GetSupportedTextureType());				
							// Without a chipset entry for this device's texture type the URL stays
							// at the default, even though the JSON was read.
							if(deviceunit != null){
								m_ChipsetName = deviceunit.filename;
								
								// One listed resource type forces that type; with several, the
								// screen-based type is kept if it is listed, else the first listed
								// type is used; with none, the screen-based type stays.
								if(deviceunit.restypearray.size() == 1){
									m_ResType = deviceunit.restypearray.get(0);
								}else if(deviceunit.restypearray.size() > 1){
									boolean supported = false;
									for(int i = 0; i < deviceunit.restypearray.size(); i++){
										if(m_ResType.equals(deviceunit.restypearray.get(i))){
											supported = true;
										}
									}
									if(!supported){
										m_ResType = deviceunit.restypearray.get(0);
									}
								}
								
								REAL_URL = UPDATE_URL + "/" + m_ChipsetName + "/" + m_ResType;
							}
						} catch (Exception e){
							if(e != null)
			    				e.printStackTrace();
						};
			    	}
			     }
	
    	 }
    	 catch(MalformedURLException e)
    	 {
    		 if(e != null)
    			e.printStackTrace();
    	 } 
    	 catch(IOException e) 
    	 {
    		 if(e != null)
    			 e.printStackTrace();
    	 }
    	 catch(Exception e)
    	 {
    		 if(e != null)
    			 e.printStackTrace();
    	 }
    	 finally
    	 {
    		 // The connection is disconnected and both streams are closed however the try block
    		 // ends.
    		 if (httpConnection != null)
    		 {
    			 httpConnection.disconnect();
    		 }
    		 SystemUIUtil.closeQuietly(is);
 	    	 SystemUIUtil.closeQuietly(reader);
    	 }
	    		
	    return REAL_URL;
    }
    
    /**
     * Runs on the UI thread and applies Notify messages to the activity it holds through a weak
     * reference, so a pending message does not keep a destroyed activity reachable.
     */
    private static class UpdateHandler extends Handler
    {
    	private WeakReference<UpdateEngineActivity> mActivity;
    	
    	public UpdateHandler(UpdateEngineActivity activity)
    	{
    		mActivity = new WeakReference<UpdateEngineActivity>(activity);
    	}
    	
    	@Override
    	public void handleMessage(Message msg)
    	{
    		final UpdateEngineActivity theActivity = mActivity.get();
    		
    		String strUpdateFailTip;
    		String strUpdateRetryTip;
    		String strRetry;
    		String strExit;
    		String strGoon;
    		// Dialog and button texts are read from string resources on every message, with
    		// built-in Chinese fallbacks if any lookup throws.
    		try {
    			strUpdateFailTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_update_fail_tip", "string"));
    			strUpdateRetryTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_update_retry_tip", "string"));
    			strRetry = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_retry", "string"));
    			strExit = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_exit", "string"));
    			strGoon = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_go_on", "string"));
    		} catch(Exception e) {
    			if(e != null)
    				e.printStackTrace();
    			strUpdateFailTip = "更新失败";
    			strUpdateRetryTip = "请确保网络畅通后，重试！";
    			strRetry = "重试";
    			strExit = "退出";
    			strGoon = "继续";
    		}
    		
    		switch(msg.what)
    		{
    		case UPDATE_ENGINE_NOTIFY_MSG:
    		{
    			String tip = (String)msg.obj;
    			Log.d(TAG, "UPDATE_ENGINE_NOTIFY_MSG" + tip);
    			try {
    				theActivity.m_UpdateInfo.setText(tip);
    			} catch(Exception e) {
    				if(e != null)
    					e.printStackTrace();
    			}
    			break;
    		}
    		case UPDATE_ENGINE_NOTIFY_START:
    		{
    			Log.d(TAG, "UPDATE_ENGINE_NOTIFY_START");
    			FlurryAppManager.log("UEA_NOTIFY_START");
    			theActivity.m_UpdateInfo.setText((CharSequence)msg.obj);
    			theActivity.m_Percent.setText("0%");
    			break;
    		}
    		case UPDATE_ENGINE_NOTIFY_END:
    		{
    			// Marks the resource update as finished before updateEngineRunEnd checks both
    			// flags.
    			theActivity.mUpdateEnd = true;
    			Log.d(TAG, "UPDATE_ENGINE_NOTIFY_END");
    			FlurryAppManager.log("UEA_NOTIFY_END");
    			theActivity.m_Percent.setText("100%");
    			theActivity.updateEngineRunEnd();
    			break;
    		}
    		case UPDATE_ENGINE_NOTIFY_STEP:
    			// The null check covers step messages already queued when Clear sets the label to
    			// null.
    			if(theActivity.m_Percent != null)
    				theActivity.m_Percent.setText(msg.arg1 + "%");
    			break;
    		case UPDATE_ENGINE_NOTIFY_LOCALVERSION:
    		{
    			Log.d(TAG, "UPDATE_ENGINE_NOTIFY_LOCALVERSION");
    			FlurryAppManager.log("UEA_NOTIFY_LOCALVERSION");
    			theActivity.m_CurVer.setText((CharSequence)msg.obj);
    			break;
    		}
    		case UPDATE_ENGINE_NOTIFY_LATESTVERSION:
    		{
    			Log.d(TAG, "UPDATE_ENGINE_NOTIFY_LATESTVERSION");
    			FlurryAppManager.log("UEA_NOTIFY_LATESTVERSION");
    			theActivity.m_NewVer.setText((CharSequence)msg.obj);
    			break;
    		}
    		case UPDATE_ENGINE_NOTIFY_DOWNLOADSIZE:
    		{
    			Log.d(TAG, "UPDATE_DOWNLOADSIZE");
    			FlurryAppManager.log("UEA_NOTIFY_DOWNLOADSIZE");
    			theActivity.m_UpdateInfo.setText((CharSequence)msg.obj);
    			break;
    		}
    		case UPDATE_ENGINE_NOTIFY_DOWNLOADEND:
    		{
    			Log.d(TAG, "UPDATE_ENGINE_NOTIFY_DOWNLOADEND");
    			FlurryAppManager.log("UEA_NOTIFY_DOWNLOADEND");
    			break;
    		}
    		case UPDATE_ENGINE_NOTIFY_DOWNLOADTOOLARGE:
    			// Skipped while an app update is pending, since checkVersion sets
    			// cantChangeActivity then; continue resumes the native download, and exit ends the
    			// process.
    			if(!cantChangeActivity)
    			{
    				FlurryAppManager.log("UEA_NOTIFY_DOWNLOADTOOLARGE");
    				Log.d(TAG, "UPDATE_ENGINE_NOTIFY_DOWNLOADTOOLARGE");
    				String s = "此次更新较大，共计" + (CharSequence)msg.obj + "MB，是否继续？";
    				String msgBigUpdateTip;
    				try {
    					String strBigUpdateTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_big_update_tip", "string"));
    					// strinfo_big_update_tip is a format string taking the size in MB as its
    					// one argument.
    					msgBigUpdateTip = String.format(strBigUpdateTip, String.valueOf((CharSequence)msg.obj));
    				} catch(Exception e) {
    					if(e != null)
    						e.printStackTrace();
    					msgBigUpdateTip = "此次更新较大，共计" + (CharSequence)msg.obj + "MB，是否继续？";
    				}
    				
    				final LedoDialog ledoDialog = new LedoDialog(theActivity);
    				ledoDialog.setMessage(msgBigUpdateTip);
    				ledoDialog.setYesOnclickListener(strGoon, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						ledoDialog.dismiss();
    						nativeContinueResourceUpdate();
    					}
    				});
    				ledoDialog.setNoOnclickListener(strExit, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						ledoDialog.dismiss();
    						FlurryAppManager.onKillUMProcess((Activity) GameApp.getApp());
    						JniProxy.release();
    						GameApp.getApp().finish();
    						System.exit(0);
    					}
    				});
    				ledoDialog.setCancelable(false);
    				ledoDialog.show();
    			}
    			break;
    		case UPDATE_ENGINE_NOTIFY_FAIL:
    		{
    			// On failure the video is stopped, the percentage shows 100% and a retry dialog
    			// appears; retry runs StartUpdate again, which starts checkVersion and a new
    			// UpdateThread.
    			theActivity.stopVideo();
    			Log.d(TAG, "UPDATE_ENGINE_NOTIFY_FAIL");
    			FlurryAppManager.log("UEA_NOTIFY_FAIL");
    			theActivity.m_Percent.setText("100%");
    			
    			// The dialog is attached to Utils.currentActivity rather than to theActivity.
    			final LedoDialog ledoDialog = new LedoDialog(Utils.currentActivity);
    			ledoDialog.setTitle(strUpdateFailTip);
    			ledoDialog.setMessage(strUpdateRetryTip);
    			ledoDialog.setYesOnclickListener(strRetry, new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					ledoDialog.dismiss();
    					theActivity.StartUpdate();
    				}
    			});
    			ledoDialog.setNoOnclickListener(strExit, new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					ledoDialog.dismiss();
    					FlurryAppManager.onKillUMProcess((Activity) GameApp.getApp());
    					JniProxy.release();
    					GameApp.getApp().finish();
    					System.exit(0);
    				}
    			});
    			ledoDialog.setCancelable(false);
    			ledoDialog.show();
    			break;
    		}
    		default:
    		{
    			Log.d(TAG, "msg " + msg.what + " not defined!");
    			break;
    		}
    		}
    	}
    }
    
    // 解压拷贝资源后启动资源更新
    public static class UpdateThread extends Thread
    {
    	@Override
    	public void run()
    	{
    		// Looper.prepare gives this thread a message queue, so a toast shown by copyAssetsFile
    		// during the copy can work here; Looper.loop then processes that queue and returns
    		// only if the looper is quit, so the thread stays alive after the native update
    		// starts.
    		Looper.prepare();
    		unzipAndCopyAssetsTo();
    		nativeStartResourceUpdate();
    		Looper.loop();
    	}
    }
}
