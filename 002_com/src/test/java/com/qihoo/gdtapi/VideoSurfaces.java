package com.qihoo.gdtapi;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The device's part of video playback, which Robolectric leaves out: it draws no TextureView layer (so no view is
 * handed its SurfaceTexture) and its MediaPlayer reports no first rendered frame.
 */
public final class VideoSurfaces {
    private static final Set<MediaPlayer> rendering = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Set<TextureView> attached = Collections.newSetFromMap(new WeakHashMap<>());

    /** A media of the given length whose first frame renders at once (reported once per player). */
    public static ShadowMediaPlayer.MediaInfo media(int durationMs) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        info.scheduleEventAtOffset(1, (mp, shadow) -> {
            if (rendering.add(mp)) {
                shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
        return info;
    }

    /** Hands a SurfaceTexture to each TextureView newly attached to a window, as the compositor would. */
    public static void attach() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(VideoSurfaces.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");

        for (View root : roots.toArray(new View[0])) {
            attach(root);
        }
    }

    private static void attach(View view) {
        if (view instanceof TextureView) {
            final TextureView tv = (TextureView) view;
            if (tv.isAttachedToWindow() && tv.getSurfaceTextureListener() != null && attached.add(tv)) {
                tv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        attached.remove(tv);
                        v.removeOnAttachStateChangeListener(this);
                    }
                });
                tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), tv.getWidth(), tv.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }
}
