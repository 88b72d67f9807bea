// Stand-in for the cocos2d-x engine's Java helper (engine not served): called members only.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static Context sContext;
    private static Cocos2dxHelperListener sListener;
    private static boolean sPaused;

    public interface Cocos2dxHelperListener {
        void runOnGLThread(Runnable runnable);
    }

    public static void init(Context context, Cocos2dxHelperListener listener) {
        sContext = context;
        sListener = listener;
        Cocos2dxEngineRecord.record("helper.init");
    }

    public static void onPause() {
        sPaused = true;
    }

    public static void onResume() {
        sPaused = false;
    }

    public static void stopBackgroundMusic() {
        Cocos2dxEngineRecord.record("stopBackgroundMusic");
    }
}
