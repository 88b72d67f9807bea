// Stand-in for the cocos2d-x GL view (engine not served). No GL context exists on the JVM: the
// renderer is only kept, and queued events run on the main looper in place of the GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final Handler glThread = new Handler(Looper.getMainLooper());
    private Cocos2dxRenderer mRenderer;
    private Cocos2dxEditText mEditText;
    private int mClientVersion;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void setEGLContextClientVersion(int version) {
        mClientVersion = version;
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mRenderer = renderer;
    }

    public void setCocos2dxEditText(Cocos2dxEditText editText) {
        mEditText = editText;
    }

    @Override
    public void queueEvent(Runnable r) {
        glThread.post(r);
    }

    @Override
    public void onPause() {
        Cocos2dxRenderer.SetInBackground(true);
    }

    @Override
    public void onResume() {
        Cocos2dxRenderer.SetInBackground(false);
    }
}
