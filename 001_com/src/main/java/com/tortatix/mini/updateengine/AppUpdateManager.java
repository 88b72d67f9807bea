/*
 * Fetches three JSON documents from URLs read from the app's string resources and stores the
 * results in static fields and maps. It then uses them to decide whether a newer build exists,
 * whether a file matches a listed MD5/SHA-1 pair, and whether another installed package holds
 * listed string resources; in that case it shows a toast and ends the process. All state is static
 * and shared by every caller. The requests run asynchronously, so the maps and version fields are
 * only meaningful after the matching response has been handled. checkGame runs only after
 * serverupdate.meta has been handled, even if parsing it failed.
 */
package com.tortatix.mini.updateengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.SystemUIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
 
public class AppUpdateManager 
{
	private static String TAG = "AppUpdateManager";
	/**
	 * Written by LocalVersion and getLocalVersion from the package versionCode; it stays 0 until
	 * one of them succeeds.
	 */
	private static int m_LocalVersion = 0;
	/**
	 * A value of -1 means no usable server version code; getServerVersion tests for exactly that
	 * value.
	 */
	private static int m_ServerVersion = 0;	
	
	/**
	 * Default base URL, replaced by a resource value each time RequestGetForceUpdateInfo runs.
	 */
	public static String UPDATE_URL = "http://update.example/kof97/android/forcedupdate/";  
	public static String m_APKURL = "http://update.example/kof97/android/forcedupdate/kof97.apk"; 
	public static String VER_NAME = "/ver.json";
	public static String m_DownloadDir = "gameapk";
	
	/**
	 * Maps the lower-cased MD5 hex of a file to its lower-cased SHA-1 hex, as read by
	 * checkServerVersion.
	 */
	public static HashMap<String, String> serverVersionList = new HashMap<String,String>();	// 服务端版本信息列表
	/**
	 * Maps a string resource name to a substring that checkGame1 and checkGame2 look for in other
	 * packages.
	 */
	public static HashMap<String,String> serverUpdateNameList = new HashMap<String,String>();
	/**
	 * Maps a numeric resource id, kept as decimal text, to a substring that is searched for the
	 * same way.
	 */
	public static HashMap<String,String> serverUpdateIdList = new HashMap<String,String>();
	/**
	 * Prefix of the toast text; the package name of the matching app is appended to it.
	 */
	public static String updatetip = "";
	public static String m_serverversion_Url = "";
	/**
	 * 读取服务器地址并请求更新与版本信息
	 */
	public static void TestHttpAddress(Context mContext)
	{
		// Must be set before the next two calls, because both append a file name to this base.
		m_serverversion_Url = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("serverversion_ledosoft_url","string"));
		// All three requests start at once and may finish in any order.
		RequestGetServerUpdateInfo();
		RequestGetSerververSionInfo();
		RequestGetForceUpdateInfo();
	}
	
	public static void RequestGetServerUpdateInfo() {
		// Cleared before the request, so the maps stay empty until the new response arrives
		// instead of mixing with entries from an earlier call.
		serverUpdateNameList.clear();
		serverUpdateIdList.clear();
		RequestGetInfo(m_serverversion_Url+"serverupdate.meta", new KnightNetTaskListener() {
			@Override
			public String getResult(String body) {
				HandleRecServersUpdate(body);
				return null;
			}

			@Override
			public void onNetInterrupt() {
			}
		});
	
	}
	
	/**
	 * Each element needs name, value, nameid, idvalue and updatetip. A missing key stops the loop
	 * at that element, and entries from earlier elements stay. A repeated key overwrites the older
	 * value, and updatetip keeps the value of the last element read.
	 */
	public static void HandleRecServersUpdate(String result)
	{
		try
		{
			JSONArray array = new JSONArray(result);			
			if(array.length()>0)
			{	
				try
				{
					int length = array.length();
					for (int i = 0; i < length; i++) // 解析服务器端更新信息
					{
						JSONObject obj = array.getJSONObject(i);
						String name = obj.getString("name");
						String value = obj.getString("value");
						String nameid = obj.getString("nameid");
						String idvalue = obj.getString("idvalue");
						serverUpdateNameList.put(name,value);
						serverUpdateIdList.put(nameid, idvalue);	
						updatetip = obj.getString("updatetip");
					}
				}
				catch (Exception e) 
				{
					if(e!=null)
					{
						e.printStackTrace();
					}
				}	
			}
		}
		catch (Exception e) 
		{
			if(e!=null)
			{
				e.printStackTrace();
			}
		}
		// Runs even when the body was not valid JSON, in which case the maps stay empty and the
		// checks find nothing.
		checkGame();
	}
	public static void RequestGetSerververSionInfo() {
		serverVersionList.clear();
		RequestGetInfo(m_serverversion_Url+"serverversion.meta", new KnightNetTaskListener() {
			@Override
			public String getResult(String body) {
				HandleRecServersVersion(body);
				return null;
			}

			@Override
			public void onNetInterrupt() {
			}
		});
	
	}
	public static void HandleRecServersVersion(String result)
	{
		try
		{
			JSONArray array = new JSONArray(result);			
			if(array.length()>0)
			{	
				try
				{
					int length = array.length();
					for (int i = 0; i < length; i++) // 解析服务器端版本信息
					{
						JSONObject obj = array.getJSONObject(i);
						String serverVersion = obj.getString("version");
						String lastVersion = obj.getString("lastversion");
						// Both hashes are lower-cased so they match the lower-case hex that
						// convertHashToString produces.
						serverVersionList.put(serverVersion.toLowerCase(),lastVersion.toLowerCase());						
					}
				}
				catch (Exception e) 
				{
					if(e!=null)
					{
						e.printStackTrace();
					}
				}	
			}
		}
		catch (Exception e) 
		{
			if(e!=null)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取HTTP信息(GET)
	 * @param iNetTaskListener - http请求返回监听
	 */
	public static void RequestGetInfo(String getinfourl,KnightNetTaskListener iNetTaskListener)
	{
		// Always sent as the text "{}", since no fields are ever added.
		final JSONObject params = new JSONObject();
		
		String url =getinfourl;
		KnightAsyncHttpGetTask task = new KnightAsyncHttpGetTask(url, params.toString(), iNetTaskListener);
		// The thread-pool executor lets the three requests run in parallel instead of queuing one
		// after another.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * 获取HTTP版本号地址信息(GET)
	 */
	public static void RequestGetForceUpdateInfo()
	{
		// Reset so a version code from an earlier response is not reused while the new request is
		// pending.
		m_ServerVersion = -1;
		String update_ledosoft_url = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("update_ledosoft_url","string"));  
		String ver_name = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("verfile_name","string"));
		UPDATE_URL = update_ledosoft_url;
		// Provisional APK URL, used until a response supplies apkurl.
		m_APKURL = UPDATE_URL+ver_name;
		RequestGetInfo(update_ledosoft_url+ver_name, new KnightNetTaskListener() {
			@Override
			public String getResult(String body) {
				// Assigns the same local value again, so UPDATE_URL holds this base when the
				// fallback on the error path builds its URL.
				UPDATE_URL = update_ledosoft_url;
				HandleRecServerVersion(body);
				return null;
			}

			@Override
			public void onNetInterrupt() {
			}			
		});
	}
	
	/**
	 * 处理从服务器端返回的信息
	 * @param result - 服务器端返回的信息
	 */
	public static void HandleRecServerVersion(String result)
	{
		try
		{
			JSONArray array = new JSONArray(result);			
			if(array.length()>0)
			{				
				// Only the first element is read; any further elements are ignored.
				JSONObject obj = array.getJSONObject(0);						
				try
				{
					// For example "12" gives 12, while "1.2" or a missing key throws and leads to
					// the fallback below. A missing apkurl also resets the version to -1, even
					// after verCode parsed.
					m_ServerVersion = Integer.parseInt(obj.getString("verCode"));
					m_APKURL = obj.getString("apkurl");					
				}
				catch (Exception e) 
				{
					if(e!=null)
					{
						e.printStackTrace();
					}
					m_ServerVersion = -1;
					// Fallback URL formed from the base plus the apkName resource.
					m_APKURL = UPDATE_URL+GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("apkName","string"));
				}	
			}
		}
		catch (Exception e) 
		{
			if(e!=null)
			{
				e.printStackTrace();
			}		
		}
	}
	
	private static boolean getServerVersion()
	{
		return (m_ServerVersion != -1);
	}
	
	/**
	 * 服务端版本列表是否不为空
	 */
	public static boolean getServersVersion()
	{
		return (serverVersionList.size()>0);
	}
	
	/**
	 * Returns false when the list is empty and true when the file does not exist. Otherwise it
	 * returns true only when the file's MD5 is a key and the mapped value equals its SHA-1. A read
	 * error returns false.
	 */
	public static boolean checkServerVersion(String needUpdateFile)
	{
		if (serverVersionList.size() <= 0)
			return false;

		File file = new File(needUpdateFile);
		boolean bUpdate = false;
		if (!file.exists()) 
		{
			bUpdate = true;
			return bUpdate;
		} 
		else 
		{
			byte[] buffer = new byte[1024];
			int len;
			MessageDigest digest;
			MessageDigest localDigest;
			FileInputStream in = null;
			try
			{				
				digest = MessageDigest.getInstance("MD5");
				localDigest = MessageDigest.getInstance("SHA-1");
				file = new File(needUpdateFile);
				in = new FileInputStream(file);
				// Reads 1024-byte chunks and feeds each chunk to both digests, so the file is read
				// only once.
				while ((len = in.read(buffer, 0, 1024)) != -1) 
				{
					digest.update(buffer, 0, len);
					localDigest.update(buffer, 0, len);
				}
			}
			catch (Exception e) 
			{
				if(e!=null)
				{
					e.printStackTrace();
				}
				return bUpdate;
			}
			finally
			{
				SystemUIUtil.closeQuietly(in);
			}

			byte[] hashBytes = digest.digest();
			String serverVersion = convertHashToString(hashBytes);

			byte[] localBytes = localDigest.digest();
			String lastVersion = convertHashToString(localBytes);

			// MD5 与 SHA-1 同时匹配服务端列表
			if (serverVersionList.containsKey(serverVersion)) 
			{
				String matchedLastVersion = serverVersionList.get(serverVersion);
				if (matchedLastVersion.equals(lastVersion)) 	
				{											
					bUpdate = true;
				}
			}
		}
		return bUpdate;
	}
	
	/**
	 * 将二进制数据转换成16进制
	 */
	private static String convertHashToString(byte[] hashBytes)
	{
		String returnVal = "";
		for (int i = 0; i < hashBytes.length; i++) 
		{
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For
			// example, byte 0x0a gives 0x10a, then "10a", then "0a". A negative byte such as -1 is
			// masked to 255, giving "1ff", then "ff". MD5 yields 32 characters and SHA-1 yields
			// 40.
			returnVal += Integer.toString((hashBytes[i] & 0xff) + 0x100, 16).substring(1);
		}
		return returnVal.toLowerCase();
	}
	
	/**
	 * 获取服务端资源补丁返回结果
	 */
	public static boolean getServersUpdate()
	{
		return (serverUpdateNameList.size()>0);
	}
	
	/**
	 * Runs on a new thread that gets its own Looper, which lets the no-argument Handler and the
	 * toasts work there; Looper.loop then keeps the thread alive to deliver the delayed runnable.
	 */
	public static void checkGame()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				//发现冲突应用 提示并且退出
				if(checkGame1()||checkGame2())
				{
					// The 3000 ms delay lets the toast be seen before the process ends.
					int splashTime = 3000; 
					Handler game_handler = new Handler();
					game_handler.postDelayed(m_ranGameRunnable, splashTime);
				}
				Looper.loop();
			}
		}).start();
	}
	/**
	 * Finishes the app, then ends the whole process with exit status 0.
	 */
	static Runnable m_ranGameRunnable = new Runnable() {  
        @Override  
        public void run() {   
        		GameApp.getApp().finish();
            	System.exit(0);
        }  
    };  
    /**
     * Does its scan only when Utils.isSupportCheckPermission returns false, and otherwise returns
     * false at once. For each installed package, the app's own package included, it loads that
     * package's resources and first checks the name map, then the id map. The first resource text
     * that contains the mapped value triggers a toast and a return of true.
     */
    public static boolean checkGame1()
    {
 	   boolean result = false;
 	   if (!com.tortatix.mini.kof97.Utils.isSupportCheckPermission())
 	   {			        		        	       
			Context otherContext;
	        List<PackageInfo> packageInfoList = GameApp.getApp().getPackageManager().getInstalledPackages(0);
	        for (PackageInfo packageInfo : packageInfoList) 
	        {
	        	try
	        	{
		        	otherContext = GameApp.getApp().createPackageContext(packageInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
		            Resources otherResources = otherContext.getResources();
		            Iterator<Map.Entry<String,String>> iter_name = serverUpdateNameList.entrySet().iterator();
		            while(iter_name.hasNext()) 
		            {
		            	Map.Entry<String,String> item = iter_name.next();	            	
		                // Looks up the key as a string resource name in the other package; a
		                // result of 0 means it does not exist there.
		                int resourceId = otherResources.getIdentifier(item.getKey(),"string",otherContext.getPackageName());
		                if (resourceId > 0) 
		                {
		                	result = false;
		                   String gameStr = otherResources.getString(resourceId);
		                   Boolean bresult =  gameStr.contains(item.getValue());
		                  
		                   if (bresult == true)
		                   {
		                	   String updateName = packageInfo.packageName;
		                	   Toast.makeText(GameApp.getApp(), updatetip+updateName, Toast.LENGTH_LONG).show();
		                       result = true;
		                       return result;   
		                   }
		                }
		            }        
		            Iterator<Map.Entry<String,String>> iter_id = serverUpdateIdList.entrySet().iterator();
		            while (iter_id.hasNext()) 
		            {   
		            	Map.Entry<String,String> item = iter_id.next();             
		            	// The key is parsed as a decimal resource id. A non-numeric key or an
		            	// unknown id throws, which skips the rest of this package.
		            	String gameStr = otherResources.getString(Integer.valueOf(item.getKey()));
		            	if (gameStr.contains(item.getValue()))
		            	{
		            		String updateName = packageInfo.packageName;
		            		Toast.makeText(GameApp.getApp(), updatetip+updateName, Toast.LENGTH_LONG).show();
		            		result = true;
		            		return result;                  
		            	}
		            }
	        	}
	        	catch (Exception e)
	            {
	            }	
	            
	        }
 	   }	
    	 return false;
     }
    /**
     * Asks for the packages of each uid from 1000 to 19999, which is 19,000 lookups, and applies
     * the same two map checks to each package. A null PackageInfo leaves the current uid's name
     * loop. An exception moves on to the next name.
     */
    public static boolean checkGame2()
    {
 	   boolean bResult = false;
 	   PackageManager pm =  GameApp.getApp().getPackageManager();
        for(int uid = 1000; uid <= 19999; uid++){
            String[] packNames = pm.getPackagesForUid(uid); 
            if(packNames != null && packNames.length > 0){
                for (String pnName : packNames) {
                    PackageInfo packInfo = null;
                    Context otherContext;
                    try {
                        packInfo = pm.getPackageInfo(pnName, 0);
                        if(packInfo != null)
                        {
                           otherContext = GameApp.getApp().createPackageContext(packInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
           		            Resources otherResources = otherContext.getResources();
           		            Iterator<Map.Entry<String,String>> iter_name = serverUpdateNameList.entrySet().iterator();
           		            while(iter_name.hasNext()) 
           		            {
           		            	Map.Entry<String,String> item = iter_name.next();	            	
           		                int resourceId = otherResources.getIdentifier(item.getKey(),"string",otherContext.getPackageName());
           		                if (resourceId > 0) 
           		                {
           		                	bResult = false;
           		                   String gameStr = otherResources.getString(resourceId);
           		                   Boolean bresult =  gameStr.contains(item.getValue());
           		                  
           		                   if (bresult == true)
           		                   {
           		                	   String updateName = packInfo.packageName;
           		                	   Toast.makeText(GameApp.getApp(), updatetip+updateName, Toast.LENGTH_LONG).show();
           		                       bResult = true;
           		                       return bResult;   
           		                   }
           		                }
           		            }        
           		            Iterator<Map.Entry<String,String>> iter_id = serverUpdateIdList.entrySet().iterator();
           		            while (iter_id.hasNext()) 
           		            {   
           		            	Map.Entry<String,String> item = iter_id.next();             
           		            	String gameStr = otherResources.getString(Integer.valueOf(item.getKey()));
           		            	if (gameStr.contains(item.getValue()))
           		            	{
           		            		String updateName = packInfo.packageName;
           		            		Toast.makeText(GameApp.getApp(), updatetip+updateName, Toast.LENGTH_LONG).show();
           		            		bResult = true;
           		            		return bResult;                  
           		            	}
           		            }
                        }
                        else
                        {
                            break;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }   
        return false;
    }
	
	/**
	 * 获得本地版本号
	 */
	public static int LocalVersion(Context context)
	{
		// Returns the versionCode, or 0 when it cannot be read, and also stores the result in
		// m_LocalVersion.
		try 
		{
			m_LocalVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
		} 
		catch (Exception e)
		{
			m_LocalVersion = 0;
			if(e!=null)
			{
				e.printStackTrace();
			}
		}
		return m_LocalVersion;
	}
	
	/**
	 * 读取本地版本号, 始终返回true
	 */
	public static boolean getLocalVersion(Context context)
	{
		// On failure m_LocalVersion keeps its previous value, 0 if it was never read, and the
		// method still returns true.
		try 
		{
			m_LocalVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
		} 
		catch (Exception e)
		{
			if(e!=null)
			{
				e.printStackTrace();
			}	
		}
		return true;
	}
	
	/**
	 * 判断是否有新版本
	 */
	public static boolean hasNewVersion(Context context)
	{		
		if (!getLocalVersion(context))
			return false;
		
		// True only when a server version was parsed and is higher than the local one. For
		// example, server 12 and local 10 gives true, while server -1 always gives false.
		if(getServerVersion()&&m_ServerVersion > m_LocalVersion)// 有新版本
			return true;
		
		return false;
	}
}
