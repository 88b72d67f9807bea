/*
 * Stores and reads string values in a private shared-preferences file named AppPreferences,
 * reached through the current Unity activity. Both methods open the same file, so a value written
 * by storeValueString is read back by fetchValueString under the same key.
 */
package com.zenratra.boot;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

public class Constants {
    
    /**
     * Overwrites any value already stored under key, and commit blocks until the write has
     * finished.
     */
    public static void storeValueString(String key, String value) {
    	
        //getSharedPreferences方法的第一个参数是文件名，不用加后缀名；第二个参数是访问模式。
        SharedPreferences sp = UnityPlayer.currentActivity.getBaseContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

        //获得编辑器对象
        SharedPreferences.Editor editor = sp.edit();

        //开始存储字符串
        editor.putString(key, value);

        //提交更改
        editor.commit();
    }

    /**
     * Returns defValue when nothing has been stored under key.
     */
    public static String fetchValueString(String key, String defValue) {

    	//使用getSharedPreferences获取到SharePreferences对象，和写入的时候保持一直
        SharedPreferences sp = UnityPlayer.currentActivity.getBaseContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

        //getString方法需要传两个参数：第一个参数需要和写入时保持一致；第二个如果取不到值时的默认值。
        String value = sp.getString(key, defValue);

        return value;
    }
    
    
}
