/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: only the members the com.ak.torch.plgdtsdk
 * adapters call. A load answers with ads built from the request; placement id "0" means no fill. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import standin.ads.AdViews;

import java.util.HashMap;

/** Valid for VALID_MILLIS after the load; the video ends VIDEO_MILLIS after the show and earns the reward. */
public class RewardVideoAD {
    public static final long VALID_MILLIS = 30 * 60 * 1000L;
    public static final long VIDEO_MILLIS = 15000;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (AdError.noFill(posId)) {
            listener.onError(AdError.noFill());
            return;
        }
        expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
        shown = false;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD(Activity activity) {
        if (shown || expireTimestamp == 0) return;
        shown = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward(new HashMap<String, Object>());
            }
        };
        AdViews.overlay(activity, "GDT reward video " + posId, new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                handler.postDelayed(end, VIDEO_MILLIS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(end);
                listener.onADClose();
            }
        });
    }

    public int getECPM() { return -1; }

    public String getECPMLevel() { return ""; }

    public long getExpireTimestamp() { return expireTimestamp; }

    public boolean hasShown() { return shown; }
}
