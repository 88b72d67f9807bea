/*
 * Schedules local notifications with AlarmManager and posts them when the alarms fire. init must
 * run first: it stores the activity, the icon id and the app name, and scheduling or cancelling
 * does nothing while s_activity is null. addAlarm turns a timestamp in seconds into milliseconds
 * and schedules a one-shot or repeating broadcast to LocalNotifyReceiver. The broadcast carries
 * the message, app name, icon and id. The receiver then calls notifyByAlarmByReceiver to build and
 * post the notification. cancelAllAlarm walks the recorded ids and cancels each one still marked
 * active.
 */
package com.tortatix.mini.kof97;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalNotify {

	/**
	 * Serves both as the prefix of each alarm's intent action (suffix + id) and as the
	 * notification channel id.
	 */
	static public String s_strSuffix = "kof97ol";
	static public Activity s_activity = null;
	static public String s_strAppName = "";
	static public int s_iconid = 0;
	/**
	 * Maps an alarm id to true after addAlarm and to false after cancelAlarm. Keys are never
	 * removed.
	 */
	static private HashMap<Integer, Boolean> s_mapAlarmIDSet = new HashMap<Integer, Boolean>();
	
	public static void init(Activity act)
	{
		s_activity = act;
		s_iconid = GameApp.getApp().getUpdateResourceId("icon_kof", "drawable");
		if( GameApp.getApp() != null ){
			// The app name comes from the string resource "app_name" when GameApp is available.
			// Otherwise the literal fallback below is used.
			s_strAppName = s_activity.getString( GameApp.getApp().getUpdateResourceId("app_name", "string"));
		}else{
			s_strAppName = "拳皇97OL";
		}
	}
	
	//type=1表示每天循环，type=2表示每周循环，其他表示不循环；sec是表示绝对时间的时间戳,单位s
	//不循环只有指定在未来的时间才有效
	public static void addAlarm(int alarmid,long sec,int type,String msg)
	{		        	
		// Daily example: a timestamp one hour in the past gets 86,400,000 ms added, so the first
		// trigger comes 23 hours from now. Only one period is added, so a timestamp older than one
		// period stays in the past.
		long _time = sec * 1000; 		
		long nowtime = System.currentTimeMillis();
		
		// The id is marked active before scheduling, even for a one-shot time that is dropped
		// below.
		Boolean bValue = s_mapAlarmIDSet.get(alarmid);
		if( bValue == null || bValue == false )
		{	
			s_mapAlarmIDSet.put(alarmid, true);
		}
		
		if (type == 1){
			if( _time < nowtime )
			{	
				_time += 24 * 60 * 60 * 1000;
			}		
			setRepeatingAlarm(_time, 24 * 60 * 60 * 1000,alarmid,msg);
		}else if (type == 2){
			if( _time < nowtime )
			{			
				// 7*24*60*60*1000 = 604,800,000 still fits in an int before it is widened to long.
				_time += 7 * 24 * 60 * 60 * 1000;
			}		
			setRepeatingAlarm(_time, 7 * 24 * 60 * 60 * 1000,alarmid,msg);
		}else if(_time >= nowtime){		
			setAlarm(_time,alarmid,msg);
		}
	}

    private static void setAlarm(long ltimemilsec,int alarmid,String msg) 
    { 
    	if( s_activity != null ){
	    	AlarmManager alarmMgr = null;
	    	alarmMgr = (AlarmManager) s_activity.getSystemService(Context.ALARM_SERVICE); 
	    	    
	        // Every value the receiver needs travels as an extra, because the receiver may run in
	        // a process where these statics were never set.
	        Intent intent = new Intent(s_activity.getApplicationContext(), LocalNotifyReceiver.class); 
	        intent.putExtra("classname", s_activity.getClass().getCanonicalName()); 
	        intent.putExtra("content", msg); 
	        intent.putExtra("appname", s_strAppName);
	        intent.putExtra("iconid", s_iconid);
	        intent.putExtra("index", alarmid);
	        // The action holds the id, so intents for different ids do not match under
	        // filterEquals. Together with requestCode = alarmid and FLAG_UPDATE_CURRENT, adding
	        // the same id again replaces the earlier alarm and its extras instead of adding a
	        // second one.
	        intent.setAction(s_strSuffix + alarmid); 

	     // 创建PendingIntent
	     int requestCode = alarmid;
	     PendingIntent pendIntent = PendingIntent. getBroadcast(s_activity.getApplicationContext(), requestCode, intent,  PendingIntent. FLAG_UPDATE_CURRENT);  
	     // RTC_WAKEUP measures the trigger in wall-clock milliseconds and wakes the device when it
	     // fires.
	     alarmMgr.set(AlarmManager. RTC_WAKEUP , ltimemilsec, pendIntent);  
    	}
    }  

    private static void setRepeatingAlarm(long ltimemilsec, long repeatingTime, int alarmid,String msg) { 
    	
    	if( s_activity != null ){
    		
    		AlarmManager alarmMgr = null;
   	    	alarmMgr = (AlarmManager) s_activity.getSystemService(Context.ALARM_SERVICE); 
   	    	    
   	     	Intent intent = new Intent(s_activity.getApplicationContext(), LocalNotifyReceiver.class); 
   	        intent.putExtra("classname", s_activity.getClass().getCanonicalName()); 
   	        intent.putExtra("content", msg); 
	        intent.putExtra("appname", s_strAppName);
	        intent.putExtra("iconid", s_iconid);
	        intent.putExtra("index", alarmid);
   	        intent.setAction(s_strSuffix + alarmid); 
   	        
   	    // 创建PendingIntent
   	        int requestCode = alarmid;
   	        PendingIntent pendIntent = PendingIntent. getBroadcast(s_activity.getApplicationContext(), requestCode, intent,  PendingIntent. FLAG_UPDATE_CURRENT);
	     
	     // Same intent and PendingIntent scheme as setAlarm, with repeatingTime as the interval
	     // between firings after the first.
	     alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, ltimemilsec, repeatingTime, pendIntent);
    	}
    }

    /**
     * Builds an intent that launches classname inside the caller's package. The PendingIntent
     * request code and the notification id are both index, so a new notification with the same
     * index replaces the old one.
     */
    public static void notifyByAlarmByReceiver(Context context, String classname, String appName, String contentText, int index)
    {
        if( context != null )
        {
			// 获得通知对象
			NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if( mNotifyMgr == null )
			{
				mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			// 创建通知实例
			// 实例化Intent
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), classname);
			Notification notification = null;

			PendingIntent pi = PendingIntent.getActivity(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// API 26 and above needs a channel. API 23 to 25 uses NotificationCompat, and API 16
			// to 22 uses the platform builder. Below 16 the notification stays null and nothing is
			// posted.
			if (android.os.Build.VERSION.SDK_INT >= 26) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library

                NotificationChannel mChannel = new NotificationChannel(s_strSuffix, s_strAppName, NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                mChannel.enableLights(true);
                mChannel.setDescription("just show notice");

                mChannel.setLightColor(Color.GREEN);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400 });
                mNotifyMgr.createNotificationChannel(mChannel);

                // The builder uses the same channel id that was just created.
                Notification.Builder builder = new Notification.Builder(context, s_strSuffix);
                builder.setAutoCancel(true).setContentIntent(pi)
                        .setContentTitle(appName).setContentText(contentText)
                        .setOngoing(false).setSmallIcon(s_iconid)
                        .setWhen(System.currentTimeMillis());

                notification = builder.build();
            }else if(android.os.Build.VERSION.SDK_INT >= 23) {

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				// 实例化Notification.Builder
				builder.setContentTitle(appName).setContentText(contentText).setSmallIcon(s_iconid).setContentIntent(pi)
						.setAutoCancel(true).setOngoing(false).setWhen(System.currentTimeMillis());

				notification = builder.build();
			} else if(android.os.Build.VERSION.SDK_INT >= 16 && android.os.Build.VERSION.SDK_INT <= 22){
				Notification.Builder builder = new Notification.Builder(context);
				// 实例化Notification.Builder
				builder.setAutoCancel(true).setContentIntent(pi).setContentTitle(appName).setContentText(contentText)
						.setOngoing(false).setSmallIcon(s_iconid).setWhen(System.currentTimeMillis());

				notification = builder.build();
			}

            if( notification != null )
            {
                // 发布通知
                mNotifyMgr.notify(index, notification);
            }
        }
    }
    
    /**
     * The rebuilt intent has the same component, action and request code as the scheduled one.
     * Extras do not count in filterEquals, so it matches the scheduled alarm without carrying
     * them.
     */
    private static void cancelAlarm(int alarmid) {  
    	if( s_activity != null ){
    		try 
    		{
    			AlarmManager alarmMgr = (AlarmManager) s_activity.getSystemService(Context.ALARM_SERVICE); 
    			Intent intent = new Intent(s_activity.getApplicationContext(), LocalNotifyReceiver.class);
    			intent.setAction(s_strSuffix + alarmid); 
    			
    			 // 创建PendingIntent
    		     PendingIntent pendIntent = PendingIntent.getBroadcast(s_activity.getApplicationContext(), alarmid, intent,  PendingIntent. FLAG_UPDATE_CURRENT);
    		          
    		    //与上面的intent匹配（filterEquals(intent)）的闹钟会被取消   
    		     alarmMgr.cancel(pendIntent);
    		     
    		     // The id is marked false but stays in the map.
    		     Boolean bValue = s_mapAlarmIDSet.get(alarmid);
    		     if( bValue != null && bValue == true )
    		     {
    		    	 s_mapAlarmIDSet.put(alarmid, false);
    		     }
    		     
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    } 
    
    public static void cancelAllAlarm(){
    	
    	if( s_activity != null )
		{
    		// cancelAlarm only puts values for keys that already exist, which is not a structural
    		// change, so the iteration continues without ConcurrentModificationException.
    		Iterator<Map.Entry<Integer, Boolean>> iter = s_mapAlarmIDSet.entrySet().iterator();
    		while (iter.hasNext()) {
    			Map.Entry<Integer, Boolean> entry = iter.next();
    		    Integer key = entry.getKey();
    		    Boolean val = entry.getValue(); 
    		    if( val != null && val == true ){
    		    	LocalNotify.cancelAlarm(key);
    		    }
    		}
		}
    }
}
