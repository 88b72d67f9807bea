/*
 * Downloads the game's update APK on a background thread and reports progress through one
 * notification and through broadcasts. onStartCommand picks the storage directory, sets up the
 * notification manager and, on API 26+, the channel. It then shows 0% and starts updateRunnable.
 * Its run method fetches or resumes the file through downloadUpdateFile and posts a completion or
 * failure message to a Handler. The Handler broadcasts the result, updates the notification and,
 * on failure, stops the service. startNotify uses the manager and channel that onStartCommand
 * creates, so it must run after it.
 */
package com.tortatix.mini.updateengine;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.tortatix.mini.kof97.FlurryAppManager;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.LedoFileProvider;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdateService extends Service{

    /**
     * Also serves as the notification channel id on API 26+, so the channel and the API 26+
     * builder share this value.
     */
    public static String s_strSuffix = "kof97ol";
    public static String s_strAppName = "拳皇97OL";
    /**
     * Resolved from the drawable resources in onStartCommand; it stays 0 until then.
     */
    public static int s_iconid = 0;

    private File updateDir = null;
    private File updateFile = null;

	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	/**
	 * Holds the byte total at the last progress update, not megabytes. The running total is
	 * compared against it so updates fire about every 100000 bytes. Nothing resets it between
	 * downloads in the same service instance.
	 */
	private long mDownSizeMB = 0;
	private NotificationChannel mChannel = null;

	private NotificationManager updateNotificationManager = null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
        FlurryAppManager.log("AUS_onStartCommand");
		// Uses app-specific external storage when it is available and falls back to the internal
		// files dir. Either way the APK is stored as kof97.apk inside the AppUpdateManager
		// download directory.
		if (GameApp.getApp().getExternalFilesDir(null) != null) {
			updateDir = new File(GameApp.getApp().getExternalFilesDir(null).getAbsolutePath(), AppUpdateManager.m_DownloadDir);
	        updateFile = new File(updateDir.getPath(), "kof97.apk");
		}else {
			updateDir = new File(GameApp.getApp().getFilesDir().getAbsolutePath(), AppUpdateManager.m_DownloadDir);
	        updateFile = new File(updateDir.getPath(), "kof97.apk");		
		}
        s_iconid = GameApp.getApp().getUpdateResourceId("icon_kof", "drawable");
        updateIntent = new Intent();
		updatePendingIntent = PendingIntent.getActivity(this, 0,updateIntent, 0);
		updateNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
	    // Notification channels exist only from API 26. Notifications posted there must name this
	    // channel's id, and low importance keeps the progress updates quiet.
	    if (android.os.Build.VERSION.SDK_INT >= 26){
	    	mChannel = new  NotificationChannel(s_strSuffix, s_strAppName, NotificationManager.IMPORTANCE_LOW);
	    	mChannel.enableLights(false);
	    	mChannel.setDescription("just show notice");
	    	mChannel.setLightColor(Color.GREEN);
	    	mChannel.enableVibration(false);
	    	long[] pattern = { 100 , 200 , 300 , 400 , 500 , 400 , 300 , 200, 400} ;
	        mChannel.setVibrationPattern(pattern);
	    	updateNotificationManager.createNotificationChannel(mChannel);
	    }
	    startNotify(this, s_strAppName, "0%", updatePendingIntent);
        // Each start command launches a new download thread.
        new Thread(new updateRunnable()).start();
		return super.onStartCommand(intent, flags, startId);
	}

    /**
     * Always posts with id 0, so each call replaces the same notification instead of adding new
     * ones. Below API 16 no branch builds a notification, and nothing is shown.
     */
    public void startNotify(Context context, String title, String msg, PendingIntent pi){
		Notification notification = null;
	    if (android.os.Build.VERSION.SDK_INT >= 26 ){
	    	android.app.Notification.Builder builder = new 
	    			Notification.Builder(context, s_strSuffix);
	    	builder.setAutoCancel(false)
	    	.setContentIntent(pi)
	    	.setContentTitle(title)
	    	.setContentText(msg)
	    	.setOngoing(false)
	    	.setSmallIcon(s_iconid)
	    	.setWhen(System.currentTimeMillis());
	    	
	    	notification = builder.build();

	    }else if (android.os.Build.VERSION.SDK_INT >= 23 ){
		    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		    builder.setContentTitle(title)
		          .setContentText(msg)
		          .setSmallIcon(s_iconid)
		          .setContentIntent(pi)
		          .setAutoCancel(false)
		          .setOngoing(false)
				  .setWhen(System.currentTimeMillis());
		    notification = builder.build();
		    
	    }else if (android.os.Build.VERSION.SDK_INT >= 16 && android.os.Build.VERSION.SDK_INT <= 22 ){
	    	
	    	android.app.Notification.Builder builder = new 
	    			Notification.Builder(context);
	    	builder.setAutoCancel(false)
	    	.setContentIntent(pi)
	    	.setContentTitle(title)
	    	.setContentText(msg)
	    	.setOngoing(false)
	    	.setSmallIcon(s_iconid)
	    	.setWhen(System.currentTimeMillis());
	    	
	    	notification = builder.build();
	    	
	    }
	    if(notification != null)
	    	updateNotificationManager.notify(0, notification);
    }
	
	/**
	 * Inner, non-static class: it reads the service's updateDir and updateFile and calls
	 * startNotify and sendBroadcast on the enclosing service.
	 */
	public class updateRunnable implements Runnable { 

		 /**
		  * These are the values of Message.what sent to updateHandler; DOWNLOADING appears only as
		  * the flag extra in progress broadcasts.
		  */
		 public static final int DOWNLOAD_COMPLETE = 0;
		 public static final int DOWNLOAD_FAIL = 1;
		 public static final int DOWNLOADING = 2;

		 /**
		  * Built with the no-argument constructor when updateRunnable is instantiated inside
		  * onStartCommand. It therefore binds to the main thread's looper, and handleMessage runs
		  * there rather than on the download thread.
		  */
		 @SuppressLint("HandlerLeak")
         private final Handler updateHandler = new Handler(){  
             
		        @Override  
		        public void handleMessage(Message msg) {  

		        	String strGameName;
		        	String strFinishTip;
		        	String strFailTip;

		        	// The texts are looked up by resource name. If any lookup throws, all three
		        	// fall back to the hardcoded texts below.
		        	try {
		        		strGameName = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_game_name", "string"));

		        		strFinishTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_download_finish_tip", "string"));

		        		strFailTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_download_fail_tip", "string"));
					} catch (Exception e) {
						if(e != null)
							e.printStackTrace();
						strGameName = "拳皇97OL";
						strFinishTip = "下载完成,点击安装。";
						strFailTip = "下载失败，请重新开启客户端重试！";
					}

		            switch (msg.what){
					case DOWNLOAD_COMPLETE://完成广播
                        FlurryAppManager.log("AUS_DOWNLOAD_COMPLETE");
                        Uri uri = null;
		        		if(Build.VERSION.SDK_INT>=24){
		        			String apkName = GameApp.getApp().getPackageName();
		                    uri = LedoFileProvider.getUriForFile(GameApp.getApp(), apkName + ".ledo.fileprovider", updateFile);

		        		} else {
		                    uri = Uri.fromFile(updateFile);
		        		}
		        		
		                try {
                            // Receivers match the UPDATE_RECEIVER action and read the "flag"
                            // extra, plus "urifile" here. The read-permission flag lets them open
                            // the content URI.
                            Intent intent = new Intent();
                            if (intent != null) {
                                intent.setAction("android.intent.action.UPDATE_RECEIVER");
                                intent.putExtra("urifile", uri);
                                intent.putExtra("flag", DOWNLOAD_COMPLETE);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                sendBroadcast(intent);
                            }
						} catch (Exception e) {
						}

		        		
						startNotify(AppUpdateService.this, strGameName, strFinishTip, updatePendingIntent);

						// The complete case breaks here, so the service keeps running after a
						// successful download.
						break;
						
					// There is no break: after broadcasting the failure this case falls through to
					// default and stops the service.
					case DOWNLOAD_FAIL://下载失败广播
                        FlurryAppManager.log("AUS_DOWNLOAD_FAIL");
						startNotify(AppUpdateService.this, strGameName, strFailTip, updatePendingIntent);
						Intent intent1 = new Intent();
						intent1.setAction("android.intent.action.UPDATE_RECEIVER");
						intent1.putExtra("flag", DOWNLOAD_FAIL);
						sendBroadcast(intent1);
					default:
						stopSelf();
					}
		        } 
         };                             
		
		  /**
		   * Obtained once per runnable; run sets its what field and sends it exactly once.
		   */
		  Message message = updateHandler.obtainMessage();
			 
			  /**
			   * Resumes from the file's current length and returns the size the file should have
			   * afterwards. If the file already holds at least the server's size, it returns the
			   * existing length unchanged. Example: with 3,000,000 bytes on disk and a
			   * 10,000,000-byte file, it requests bytes=3000000- and writes from offset 3,000,000.
			   */
			  public long downloadUpdateFile(String down_url, File file) throws Exception {
				  
		        	long currentSize = 0;
					
					if (file.exists())
						currentSize = file.length();
					
					// This is a separate request. An unknown Content-Length (-1) or a connection
					// error (0) makes the size non-positive, which counts as failure.
					long totalsize  = GetDownloadFileSize(down_url);
					if (totalsize <= 0)
						throw new Exception("fail!");

		             if(totalsize >  currentSize){
		                      
		                  HttpURLConnection httpConnection = null;  
		                  InputStream is = null;  
		                  
		                 
		                  RandomAccessFile fos = null;  
		                                       
		                  try {              
		                                           
		                	  URL url = new URL(down_url);  
		                	 
		                	  httpConnection = (HttpURLConnection) url.openConnection();  
		                	  httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");  

		                      if (currentSize > 0) {  
		                          httpConnection.setRequestProperty("Range", "bytes=" + currentSize + "-");  
		                      }  
		                                  
		                      httpConnection.setConnectTimeout(10000);  
		                      httpConnection.setReadTimeout(20000);  
		                                                                                 
		                      // A 200 instead of a 206 means the server ignored the Range header
		                      // and is sending the whole file, so writing restarts at offset 0.
		                      if (currentSize > 0 && httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
		                          currentSize = 0;
		                      }
		                      // For a 206 response, Content-Length covers only the remaining
		                      // bytes, so the part already on disk is added back to get the full
		                      // size.
		                      long updateTotalSize = httpConnection.getContentLength();  
		                      updateTotalSize += currentSize;
		                      
		                      double totalSizeMB = updateTotalSize / 1024.0 / 1024.0;
		                      
		                      String strTotalSizeMB = String.format("%.2f", totalSizeMB) + "MB";

		                      // Any 4xx or 5xx status aborts here; the finally block still
		                      // disconnects and closes.
		                      if (httpConnection.getResponseCode() / 100 == 4 || httpConnection.getResponseCode() / 100 == 5) {  
		                                      
		                          throw new Exception("fail!");  

		                      }                      
		                                                   
		                      is = httpConnection.getInputStream();
		                                             
		                      
		                      // Opened read-write and positioned at currentSize, so new bytes
		                      // follow the resumed portion.
		                      fos = new RandomAccessFile(file, "rw");
					          fos.seek(currentSize);
		                
					          byte[] buffer = new byte[4096];  
		                      int readsize = 0;           

		                      long totalSize = currentSize;

		                      String strIsDownloading;
		                      
		                	try {
		                		strIsDownloading = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("strinfo_downloading_tip", "string"));
					       	} catch (Exception e) {
                                if(e != null)
                                    e.printStackTrace();	
								strIsDownloading = "正在下载";
					      }
		                
		                      // read returns -1 at end of stream, and the loop also stops on 0.
		                      while((readsize = is.read(buffer)) > 0){  
		                    	
		                    	  fos.write(buffer, 0, readsize);
		                    	  totalSize += readsize;
		                    	  
		                      	  //每下载超过100K更新一次
							      if( (totalSize - mDownSizeMB) > 100000){
							    	  // With 4096-byte reads, an update fires about every 25
							    	  // reads, since 25 × 4096 = 102400, which exceeds 100000.
							    	  mDownSizeMB = totalSize;
									 
								      double downSizeMB = totalSize / 1024.0 / 1024.0;   
								      String strDown =  String.format("%.2f", downSizeMB) + "MB/";  
								      strDown += strTotalSizeMB;
								      
							          // Example: 5,242,880 of 10,485,760 bytes gives
							          // "5.00MB/10.00MB  50.00%".
							          double temp = (double) totalSize / updateTotalSize * 100.0;    
							          
							       	  String progress = strDown + "  " + String.format("%.2f", temp) + "%";
							       	  
				                      startNotify(AppUpdateService.this, strIsDownloading, progress, updatePendingIntent);

					                  Intent intent = new Intent();
					                  intent.setAction("android.intent.action.UPDATE_RECEIVER");
					                  intent.putExtra("flag", DOWNLOADING);
					                  intent.putExtra("progress", progress);
					                  sendBroadcast(intent);
		                      }
		                      } 
		                                
		                      // This becomes the return value, so it counts the resumed bytes plus
		                      // the bytes just written.
		                      currentSize = totalSize;
		                  } finally {  
		                      if (httpConnection != null) {  
		                          httpConnection.disconnect();  
		                          httpConnection = null;  
		                      }  
		                      if (is != null) {  
		                          is.close();  
		                          is = null;  
		                      }  
		                      if(fos != null){  
		                          fos.close();  
		                          fos = null;                       
		                      }  
		                  }  
		             }
					return currentSize;  
			 }  
			 
		     /**
		      * Starts as DOWNLOAD_COMPLETE and switches to DOWNLOAD_FAIL when the returned size is
		      * not positive or any step throws. Either way exactly one message reaches the
		      * handler.
		      */
		     public void run() {  
		         message.what = DOWNLOAD_COMPLETE;  
		         try {  
		        	 
		        	 //该目录不存在，则创建该目录
					 if (!updateDir.exists())  
		                  updateDir.mkdirs();
					 
		        	 //该文件不存在，则创建该文件
					 if (!updateFile.exists())  
		                  updateFile.createNewFile();
					 
		             long downLoadFileSize = downloadUpdateFile(AppUpdateManager.m_APKURL, updateFile);
	
		            if(downLoadFileSize <= 0)
		                  message.what = DOWNLOAD_FAIL;
		            updateHandler.sendMessage(message);                       
		         } catch (Exception e) {  
						if (e != null)
                            e.printStackTrace();	
			
		             message.what = DOWNLOAD_FAIL;  
		             //下载失败  
		             updateHandler.sendMessage(message);                                                 
		         }  
		    }

		 //获取文件大小
		long  GetDownloadFileSize(String strDownUrl) {
			// Returns the Content-Length of a plain connection, -1 when the server sends none, and
			// 0 when opening or reading throws.
			long size = 0;
		 	try {
				 URL urlDown = new URL(strDownUrl);
				 
				 HttpURLConnection connection = (HttpURLConnection)urlDown.openConnection();
				 
				 size = connection.getContentLength();  
				
				 connection.disconnect();
			 } catch (Exception e) {
						if(e != null)
                            e.printStackTrace();
			 }  
			 
		 	return size;
		 }
	}
}
