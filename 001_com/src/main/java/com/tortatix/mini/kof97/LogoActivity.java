/*
 * Shows a splash animation and finishes itself after a delay set by the "splashCount" and
 * "splashTime" resource strings. onCreate stores the instance in static fields and loads the
 * layout. onResume starts the AnimationDrawable and schedules a TimerTask. The task stops the
 * animation, sets a result, cancels the timer, finishes the activity and sets done. Every key
 * press is swallowed while the splash shows.
 */
package com.tortatix.mini.kof97;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.tortatix.mini.kof97.common.R;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends Activity {
    /**
     * Set to true only by the timer task, after it has finished the activity.
     */
    public static boolean done = false;
	//图片数
	private int splashCount;
	//每张图片延迟
	private int splashTime;
	
	private static LogoActivity currentActivity;
	private ImageView logoImage;
	private static Timer currentTimer;
	private static String TAG = "LogoActivity";
	/**
	 * A daemon timer, so the task runs on the timer's background thread and not on the main
	 * thread.
	 */
	private Timer timer = new Timer(true);
	
    private TimerTask task = new TimerTask(){

    	@Override
		public void run() {
			// 获取加载动画
			AnimationDrawable splashes = (AnimationDrawable) LogoActivity
					.getActivity().getLogoImageView().getDrawable();
			try{
				splashes.stop();
			}catch(Exception e ){
				if( e != null ){
					e.printStackTrace();
				}
			}
			// 设置返回结果并结束
			Intent intent = new Intent(LogoActivity.this, GameApp.class);
			LogoActivity.getActivity().setResult(12345687, intent);
			// getTimer returns currentTimer, which onCreate set to this instance's timer, so the
			// timer is cancelled from within its own task.
			LogoActivity.getActivity().getTimer().cancel();
			LogoActivity.getActivity().finish();              
            LogoActivity.done = true;
            
            Log.d(TAG, "LogoActivity task run");
		}
			
    };
    
	public static LogoActivity getActivity() {
		return currentActivity;
	}
	
	public Timer getTimer() {
		return currentTimer;
	}
	
	public ImageView getLogoImageView() {
		return logoImage;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentActivity = this;
        JniProxy.currentActivity = this;
        // 无法获取GameApp时退出进程
        if( GameApp.getApp() == null )
        {
        	Log.d(TAG, "get gameapp error");
    		FlurryAppManager.onKillUMProcess( GameApp.getApp() );
    		System.exit(0);
        }
        // 加载布局
        setContentView(GameApp.getApp().getUpdateResourceId("selogo", "layout"));

		logoImage = (ImageView) findViewById(R.id.logoImageView);

        currentTimer = timer;
    }

    @Override
    protected void onResume() {
        super.onResume();

    	FlurryAppManager.onUMResume(this);
    	
		int splashCountId = GameApp.getApp().getUpdateResourceId("splashCount", "string");
		int splashTimeId = GameApp.getApp().getUpdateResourceId("splashTime", "string");
		
		// Both resource strings must hold integers, because Integer.valueOf throws outside any
		// try.
		splashCount = Integer.valueOf(getString(splashCountId));
		splashTime = Integer.valueOf(getString(splashTimeId));
        try
		{ 	
        	// Posting runs the start on the main thread once the view has been attached. This try
        	// guards only the post itself, not a failing cast inside the Runnable.
        	logoImage.post(new Runnable()
			{
				@Override
				public void run() {
					// 启动动画
					((AnimationDrawable) logoImage.getDrawable()).start();
				}
			});
		}catch(Exception e ){
			if( e != null ){
				e.printStackTrace();
			}
		}
		try 
		{
			// Delay = (count - 1) * time. Example: count 4 and time 500 give 1500 ms, while a
			// count of 0 or 1 gives a delay of time.
			splashCount = splashCount > 1 ? splashCount-1 : 1;
            // Scheduling the same TimerTask again on a later onResume throws
            // IllegalStateException, which is caught below. So only the first resume starts the
            // countdown.
            timer.schedule(task, splashCount * splashTime);
        }catch(Exception e ){
				Log.d(TAG, "error in LogoActivity schedule task");
		}  
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    
    @Override
    protected void onPause() {
        super.onPause();
    	FlurryAppManager.onUMPause( this );
    }
    
    // 屏蔽所有按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, including back, so the splash cannot be skipped.
		return true;
	}
}
