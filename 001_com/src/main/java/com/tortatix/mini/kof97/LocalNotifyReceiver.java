/*
 * Receives the alarm broadcasts scheduled by LocalNotify and copies the icon and app name back
 * into LocalNotify's statics. It then has notifyByAlarmByReceiver post the notification.
 */
package com.tortatix.mini.kof97;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotifyReceiver extends BroadcastReceiver 
{ 
	@Override
	public void onReceive(Context context, Intent intent) 
	{ 
		String classname = intent.getStringExtra("classname"); 
		String appName = intent.getStringExtra("appname");
		String contentText = intent.getStringExtra("content"); 
		int index = intent.getIntExtra("index", 0);
		int iconid = intent.getIntExtra("iconid", 0);
		
		// A missing iconid extra reads as 0. An empty class name or a zero icon drops the alarm
		// without a notification.
		if(classname == null ||classname.equals("")|| iconid == 0){ 
			return; 
		} 
		
		// the icon and app name travel with the alarm: a fresh process has no statics set yet
		LocalNotify.s_iconid = iconid;
		LocalNotify.s_strAppName = appName;
		try 
		{   
			LocalNotify.notifyByAlarmByReceiver(context, classname, appName, contentText, index);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	} 
}
