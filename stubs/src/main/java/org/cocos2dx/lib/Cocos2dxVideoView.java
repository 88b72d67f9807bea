// Stand-in for the cocos2d-x video view (engine not served). No decoder on the JVM: start() checks
// that the asset exists, then reports "completed" (event 3) on the main looper; a missing asset
// goes to the error listener.
package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

public class Cocos2dxVideoView extends SurfaceView {
    public static final int EVENT_COMPLETED = 3;

    public interface OnVideoEventListener {
        void onVideoEvent(int tag, int event);
    }

    private final int mViewTag;
    private String mFileName;
    private OnVideoEventListener mCompletionListener;
    private MediaPlayer.OnErrorListener mErrorListener;
    private boolean mStopped;

    public Cocos2dxVideoView(Context context, int tag) {
        super(context);
        mViewTag = tag;
    }

    public void setVideoFileName(String path) {
        mFileName = path;
    }

    public void setVideoRect(int left, int top, int maxWidth, int maxHeight) {
    }

    public void setFullScreenEnabled(boolean enabled, int width, int height) {
    }

    public void setCanPause(boolean canPause) {
    }

    public void setCanSeekPlay(boolean canSeek) {
    }

    public void setOnCompletionListener(OnVideoEventListener l) {
        mCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mErrorListener = l;
    }

    public void start() {
        mStopped = false;
        boolean found;
        try {
            InputStream in = getContext().getAssets().open(mFileName);
            in.close();
            found = true;
        } catch (IOException e) {
            found = false;
        }
        Cocos2dxEngineRecord.record("video " + mFileName + (found ? " played" : " missing"));
        final boolean ok = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mStopped) {
                    return;
                }
                if (ok) {
                    if (mCompletionListener != null) {
                        mCompletionListener.onVideoEvent(mViewTag, EVENT_COMPLETED);
                    }
                } else if (mErrorListener != null) {
                    mErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    public void stop() {
        mStopped = true;
    }
}
