/*
 * Wraps an Android MediaPlayer in a FrameLayout view that renders video into a TextureView placed
 * inside a black inner container. It keeps an integer state machine (-1 to 7) and pushes every
 * change to the attached MediaController through onStateChanged. start2 builds the player and
 * texture view; when the texture's SurfaceTexture becomes available, openMediaPlayer sets the
 * listeners, data source and surface and prepares asynchronously. The MediaPlayer callbacks and
 * pause2/restart2 then move the state, and listener notifications are posted to the main thread as
 * callback task objects. release saves the resume position, leaves full-screen or tiny-window
 * mode, frees the player, audio focus, surface and texture, and returns to idle.
 */
package com.qihoo.gdtapi.video.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.lifecycle.ContextUtils;

import java.io.IOException;
import java.util.Map;

public class GdtApiVideoPlayerImpl extends FrameLayout implements VideoPlayer,
    TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener {

  private Context context;
  private String videoUrl;
  private Map<String, String> headers;

  private int normalState = 111;
  // -1 错误, 0 空闲, 1 准备中, 2 已准备, 3 播放, 4 暂停, 5 缓冲播放, 6 缓冲暂停, 7 完成
  private int playerState = 0;
  /**
   * isFullScreen reports true only for 12 and isTinyWindow only for 13; 10 is the normal mode
   * restored by release, and 11 is stored by setFullScreenMode and checked in onVideoSizeChanged.
   */
  private int displayMode = 10;

  private int bufferPercent = 0;
  private FrameLayout container;
  /**
   * Recreated only after release clears it; start2 otherwise reuses the same view and re-adds it
   * beneath the controller.
   */
  private VideoTextureView textureView;
  /**
   * Built once from surfaceTexture in openMediaPlayer and reused on every reopen until release
   * frees it.
   */
  private Surface surface;
  /**
   * The first texture handed out by the TextureView is kept here, and later availability callbacks
   * reattach it instead of opening the player again.
   */
  private SurfaceTexture surfaceTexture;
  private MediaController controller;

  private AudioManager audioManager;
  private MediaPlayer mediaPlayer;
  private int videoWidth;
  private int videoHeight;

  /**
   * Set by enableResume; when true, release stores the position and onPrepared seeks to a stored
   * position.
   */
  private boolean resumeFromLast = false;
  protected boolean autoPlay = true;
  /**
   * Defaults to true, so openMediaPlayer silences each newly prepared stream until setMuted(false)
   * is called.
   */
  private boolean muted = true;
  MediaPlayerListener listener;

  public GdtApiVideoPlayerImpl(Context context) {
    this(context, null);
  }

  private GdtApiVideoPlayerImpl(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The inner container fills this view and holds the texture view at index 0 with the controller
   * above it, so the controller always draws on top of the video.
   */
  public GdtApiVideoPlayerImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    container = new FrameLayout(this.context);
    container.setBackgroundColor(Color.BLACK);
    addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    Logger2.debug("videoPlayer  init success");
  }

  /**
   * Computes the view size from the measure specs and stores it in videoWidth/videoHeight, which
   * hold the measured view size, not the stream's size.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    int hMode = MeasureSpec.getMode(heightMeasureSpec);
    int wMode = MeasureSpec.getMode(widthMeasureSpec);
    Logger2.debug("videoPlayer hMode : + " + hMode);
    Logger2.debug("videoPlayer wMode : + " + wMode);
    Logger2.debug("videoPlayer height : + " + height);
    Logger2.debug("videoPlayer width : + " + width);
    // A non-exact height becomes 5/8 of the width, e.g. width 800 gives 400 + 100 = 500; otherwise
    // an AT_MOST width becomes 1.5 times the height, e.g. height 400 gives 200 + 400 = 600.
    if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
      height = (width >> 1) + (width >> 3);
    } else if (wMode == MeasureSpec.AT_MOST) {
      // 默认横屏
      width = (height >> 1) + height;
    }
    // On API 23 and below, once a size is stored, a pass that is at least as large in both
    // dimensions returns early and keeps the size super.onMeasure set. For example, stored 800x500
    // followed by 1080x675 returns, while 600x375 replaces it.
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
      if (videoWidth != 0 && videoHeight != 0) {
        if (width >= videoWidth && height >= videoHeight) {
          return; // 保持之前的尺寸
        } else {
          videoWidth = width;
          videoHeight = height;
        }
      } else {
        videoWidth = width;
        videoHeight = height;
      }
    } else {
      videoWidth = width;
      videoHeight = height;
    }
    if (container != null) {
      container.setLayoutParams(new LayoutParams(width, height));
    }
    Logger2.debug("videoPlayer  width:" + width + " height:" + height);
    // The container is sized to the final stored size, so the texture view and controller inside
    // it match the measured dimension.
    int finalWidth = videoWidth;
    int finalHeight = videoHeight;
    if (container != null) {
      container.setLayoutParams(new LayoutParams(finalWidth, finalHeight));
    }
    setMeasuredDimension(videoWidth, videoHeight);
  }

  /**
   * Checked in onPrepared to start playback, and on the first rendered frame to show the
   * controller.
   */
  protected final void setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
    Logger2.debug("videoPlayer autoPlay  " + autoPlay);
  }

  protected final void setFullScreenMode() {
    displayMode = 11;
  }

  /**
   * Removing the controller first lets the same controller be set again without being added twice;
   * it is reset and bound to this player before it goes on top of the texture view.
   */
  public final void setController(MediaController mediaController) {
    this.controller = mediaController;
    container.removeView(mediaController);
    controller.reset();
    controller.setPlayer(this);
    LayoutParams params = new LayoutParams(-1, -1);
    container.addView(controller, params);
  }

  /**
   * openMediaPlayer parses this as the data source, and release and onPrepared use it as the key
   * for the resume position.
   */
  public final void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
    this.headers = null;
  }

  /**
   * Accepted only from idle (0). It does not open the stream itself: the texture view's listener
   * is this object, so playback opens in onSurfaceTextureAvailable once the texture exists. Audio
   * focus is requested for the music stream with no focus listener.
   */
  public final synchronized void start2() {
    Logger2.debug("start play video player");
    if (playerState != 0) {
      Logger2.debug("video start failure , only when mCurrentState == STATE_IDLE,you can invoke start() .");
      return;
    }
    if (audioManager == null) {
      audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
      if (audioManager != null) {
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
      }
    }

    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    if (textureView == null) {
      textureView = new VideoTextureView(context);
      textureView.setSurfaceTextureListener(this);
    }
    container.removeView(textureView);
    final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
        Gravity.CENTER);
    container.addView(textureView, 0, params);
  }

  // 设置视频url，开启视频流，准备视频（异步加载）
  private void openMediaPlayer() {
    // Precondition: mediaPlayer and surfaceTexture are already set by start2 and
    // onSurfaceTextureAvailable.
    Logger2.debug("videoPlayer  openMediaPlayer");
    // 给mediaPlayer设置相关监听器
    container.setKeepScreenOn(true);
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnVideoSizeChangedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setOnInfoListener(this);
    mediaPlayer.setOnBufferingUpdateListener(this);

    try {
      // Resetting first lets restart2 reuse the same player after completion or error, because
      // setDataSource needs the idle MediaPlayer state.
      mediaPlayer.reset();
      Uri uri = Uri.parse(videoUrl);
      mediaPlayer.setDataSource(context.getApplicationContext(), uri, null);
      if (surface == null) {
        surface = new Surface(surfaceTexture);
      }
      mediaPlayer.setSurface(surface);
      mediaPlayer.prepareAsync();  // 异步准备
      if (muted) mediaPlayer.setVolume(0f, 0f);
      // The state stays at preparing (1) until onPrepared moves it to prepared (2).
      playerState = 1;
      updateControllerState();
      Logger2.debug("open videoPlayer change statue --> STATE_PREPARING , waiting for onPrepared() callback");
    } catch (IOException e) {
      // Only an IOException is caught here. The state becomes -1 and the controller and listener are told.
      playerState = -1;
      updateControllerState();
      Logger2.debug("open videoPlayer change statue --> STATE_ERROR , error: " + e);
      if (listener != null) {
        ContextUtils.runOnMainThread(new ErrorCallbackTask(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, mediaPlayer));
      }
    }
  }

  /**
   * Called after every playerState change, so the controller mirrors each transition.
   */
  private void updateControllerState() {
    if (controller != null) {
      Logger2.debug("videoPlayer changPlayerControllerStatue : " + playerState);
      controller.onStateChanged(playerState);
    } else {
      Logger2.debug("change player controller statue failure , because player controller is null");
    }
  }

  private void updateControllerMode() {
    if (controller != null) {
      // 暂无逻辑
    } else {
      Logger2.debug("change player controller mode failure , because player controller is null");
    }
  }

  /**
   * Resumes from paused (4 to 3) or buffered pause (6 to 5), with a start notification in both
   * cases. Completed or error reopens the stream, ending in preparing. Idle delegates to start2.
   * Prepared starts the player, but the state stays 2 until the first-frame info sets 3.
   * Preparing, playing and buffered playing are only logged.
   */
  @Override public final synchronized void restart2() {
    Logger2.debug("videoPlayer restart");
    if (isPaused()) {
      if (mediaPlayer != null) mediaPlayer.start();
      playerState = 3;
      updateControllerState();
      notifyStart();
      Logger2.debug("videoPlayer call restart(),now is pause,change statue --> STATE_PLAYING,");
    } else if (isBufferingPaused()) {
      if (mediaPlayer != null) mediaPlayer.start();
      playerState = 5;
      updateControllerState();
      notifyStart();
      Logger2.debug("videoPlayer call restart(),now is bufferingPaused,change statue --> STATE_BUFFERING_PLAYING,");
    } else if (isCompleted() || isError()) {
      if (mediaPlayer != null) mediaPlayer.reset();
      openMediaPlayer();
      Logger2.debug("videoPlayer call restart(),now is completed or error,mp reset() and openMediaPlayer again");
    } else if (isIdle()) {
      start2();
      Logger2.debug("videoPlayer call restart(),now is idle mp start() ");
    } else if (isPrepared()) {
      mediaPlayer.start();
      Logger2.debug("videoPlayer call restart(),now is prepared mediaPlayer start() ");
    } else {
      Logger2.debug("videoPlayer current statue is  " + playerState + " can not call reset() method.");
    }
  }

  private void notifyStart() {
    if (listener != null) {
      ContextUtils.runOnMainThread(new StartCallbackTask(this));
    }
  }

  /**
   * Playing (3) becomes paused (4) with a pause callback, and buffered playing (5) becomes
   * buffered pause (6) without one; any other state is left unchanged.
   */
  @Override public final synchronized void pause2() {
    if (isPlaying()) {
      if (mediaPlayer != null) mediaPlayer.pause();
      playerState = 4;
      updateControllerState();
      if (listener != null) {
        ContextUtils.runOnMainThread(new PauseCallbackTask(this));
      }
      Logger2.debug("videoPlayer call pause(),now is playing, mp pause() and change statue --> STATE_PAUSED");
    } else if (isBufferingPlaying()) {
      if (mediaPlayer != null) mediaPlayer.pause();
      playerState = 6;
      updateControllerState();
      Logger2.debug("videoPlayer call pause(),now is bufferingPlaying, mp pause() and change statue --> STATE_BUFFERING_PAUSED");
    }
  }

  /**
   * Forwarded to the player in any state, with the position in milliseconds as MediaPlayer
   * expects.
   */
  @Override public final synchronized void seekTo(int position) {
    if (mediaPlayer != null) {
      mediaPlayer.seekTo(position);
    }
  }

  // 释放时保存播放位置，准备完成后从该位置继续播放
  public final synchronized void enableResume() {
    resumeFromLast = true;
  }

  /**
   * Each state query compares playerState with a single code from the table above.
   */
  @Override public final boolean isIdle() {
    return playerState == 0;
  }

  @Override public final boolean isPreparing() {
    return playerState == 1;
  }

  @Override public final boolean isPrepared() {
    return playerState == 2;
  }

  public final boolean isBufferingPlaying() {
    return playerState == 5;
  }

  public final boolean isBufferingPaused() {
    return playerState == 6;
  }

  @Override public final boolean isPlaying() {
    return playerState == 3;
  }

  public final boolean isPaused() {
    return playerState == 4;
  }

  @Override public final boolean isError() {
    return playerState == -1;
  }

  @Override public final boolean isCompleted() {
    return playerState == 7;
  }

  @Override public final boolean isFullScreen() {
    return displayMode == 12;
  }

  private boolean isTinyWindow() {
    return displayMode == 13;
  }

  /**
   * Reads the system music-stream volume, so it is independent of setMuted, and returns 0 before
   * start2 or after release.
   */
  @Override public final int getVolume() {
    return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
  }

  /**
   * Returns false and keeps the flag unchanged when no player exists. A stored flag is reapplied
   * by openMediaPlayer after each reopen.
   */
  @Override public final boolean setMuted(boolean muted) {
    if (mediaPlayer == null) {
      return false;
    }
    if (muted) {
      mediaPlayer.setVolume(0.0F, 0.0F);
    } else {
      mediaPlayer.setVolume(1.0F, 1.0F);
    }
    this.muted = muted;
    return true;
  }

  @Override public final int getDuration() {
    return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
  }

  @Override public final int getCurrentPosition() {
    return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
  }

  /**
   * Width and height are the texture view's laid-out size, or 0 before start2 creates it.
   */
  @Override public final int getVideoWidth() {
    return textureView != null ? textureView.getWidth() : 0;
  }

  @Override public final int getVideoHeight() {
    return textureView != null ? textureView.getHeight() : 0;
  }

  public final void release() {
    // Playing, paused and both buffering states save the current position, and completed saves 0
    // so the next run starts at the beginning; other states leave any stored value alone.
    if (resumeFromLast) {
      if (isPlaying() || isBufferingPlaying() || isBufferingPaused() || isPaused()) {
        ContextUtils.savePlayPosition(context, videoUrl, getCurrentPosition());
      } else if (isCompleted()) {
        ContextUtils.savePlayPosition(context, videoUrl, 0);
      }
    }
    if (isFullScreen() && this.isFullScreen()) {
      final Context decorView = this.context;
      AppCompatActivity appCompatActivity = null;
      Context ctx = decorView;
      // Unwraps appcompat ContextThemeWrapper layers until an AppCompatActivity is found; any
      // other context type ends the search with no activity.
      while (true) {
        if (ctx != null) {
          if (ctx instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity) ctx;
            break;
          }
          if (ctx instanceof ContextThemeWrapper) {
            ctx = ((ContextThemeWrapper) ctx).getBaseContext();
            continue;
          }
        }
        break;
      }
      ActionBar actionBar = null;
      if (appCompatActivity != null) {
        actionBar = appCompatActivity.getSupportActionBar();
      }
      if (actionBar != null) {
        actionBar.setShowHideAnimationEnabled(false);
        actionBar.show();
      }
      // Leaving full screen clears the full-screen window flag, forces portrait, and moves the
      // container from the activity's content view back into this view.
      ContextUtils.getActivity(this.context).getWindow().clearFlags(
          android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

      ContextUtils.getActivity(this.context).setRequestedOrientation(
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      ViewGroup contentView = (ViewGroup) ContextUtils.getActivity(this.context).findViewById(android.R.id.content);
      contentView.removeView(this.container);

      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.addView(this.container, params);
      displayMode = 10;
      updateControllerMode();
      Logger2.debug("videoPlayer exit full screen");
    }
    if (isTinyWindow() && this.isTinyWindow()) {
      ViewGroup contentView = (ViewGroup) ContextUtils.getActivity(this.context).findViewById(android.R.id.content);
      contentView.removeView(this.container);
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.addView(this.container, params);
      displayMode = 10;
      updateControllerMode();
      Logger2.debug("videoPlayer exit tiny window");
    }
    displayMode = 10;
    // The player is reset, released and nulled, so the next start2 builds a fresh one.
    if (mediaPlayer != null) {
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (audioManager != null) {
      audioManager.abandonAudioFocus(null);
      audioManager = null;
    }
    // Releasing and nulling the surface and texture makes the next onSurfaceTextureAvailable store
    // a new texture and open the player again.
    container.removeView(textureView);
    if (surface != null) {
      surface.release();
      surface = null;
    }
    if (surfaceTexture != null) {
      surfaceTexture.release();
      surfaceTexture = null;
    }
    // Returning to idle is what allows start2 to be accepted again.
    playerState = 0;
    if (controller != null) {
      controller.reset();
      controller.hide();
    }
    Runtime.getRuntime().gc();
  }

  public final void setListener(MediaPlayerListener listener) {
    this.listener = listener;
  }

  @Override public final MediaPlayerListener getListener() {
    return listener;
  }

  /**
   * The first call stores the texture and opens the player. Later calls, such as after the texture
   * view is reattached, put the retained texture back on API 16+, so the existing player keeps
   * drawing without reopening.
   */
  @Override public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    Logger2.debug("videoPlayer  onSurfaceTextureAvailable");
    if (this.surfaceTexture == null) {
      this.surfaceTexture = surfaceTexture;
      openMediaPlayer();
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        textureView.setSurfaceTexture(this.surfaceTexture);
      }
    }
  }

  @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    // Forwards the new surface size to the texture view's float setVideoSize.
    textureView.setVideoSize((float) width, (float) height);
  }

  @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // Returning false while a texture is retained tells TextureView not to release it, so it can
    // be reattached; after release nulls it, returning true lets the view free it.
    return this.surfaceTexture == null;
  }

  @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
  }

  /**
   * Moves to prepared (2), seeks to the stored position when resume is enabled, notifies the
   * listener, and starts the player only if autoPlay is set. The playing state comes later from
   * onInfo.
   */
  @Override public void onPrepared(MediaPlayer mediaPlayer) {
    Logger2.debug("videoPlayer change statue --> STATE_PREPARED , now can start ");
    playerState = 2;
    updateControllerState();
    if (resumeFromLast) {
      int play_position =
          context.getSharedPreferences("FRC_VIDEO_PALYER_PLAY_POSITION", 0)
              .getInt(videoUrl, 0);
      mediaPlayer.seekTo(play_position);
      Logger2.debug("videoPlayer continue play from last position : " + play_position);
    }
    if (listener != null) {
      ContextUtils.runOnMainThread(new PreparedCallbackTask(this, mediaPlayer));
    }
    if (autoPlay) {
      mediaPlayer.start();
    }
  }

  @Override public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    if (textureView != null) {
      // Mode 11 uses the float overload of setVideoSize and every other mode uses the int one;
      // either way the root is then asked to lay out again.
      if (displayMode == 11) {
        textureView.setVideoSize((float) width, (float) height);
      } else {
        textureView.setVideoSize(width, height);
      }
      Logger2.debug("videoPlayer onVideoSizeChanged : width " + width + " height " + height);
    }
    requestParentLayout();
  }

  // 请求最顶层的父视图重新布局
  private void requestParentLayout() {
    // Climbs to the last non-null ancestor, normally the view root, so the whole hierarchy is laid
    // out again; a detached view has no parent and nothing is requested.
    ViewParent parent = getParent();
    ViewParent view = null;
    while (parent != null) {
      view = parent;
      parent = parent.getParent();
    }
    if (view != null) {
      view.requestLayout();
    }
  }

  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    playerState = 7;
    updateControllerState();
    Logger2.debug("videoPlayer chang statue --> STATE_COMPLETED");
    // Undoes the keep-screen-on flag that openMediaPlayer set on the container.
    container.setKeepScreenOn(false);
    if (listener != null) {
      ContextUtils.runOnMainThread(new CompletionCallbackTask(this, mediaPlayer));
    }
  }

  @Override public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    // Errors whose what or extra equals -38 are swallowed with no state change or callback.
    if (what == -38 || extra == -38) {
      // 忽略 -38 错误
      return true;
    }
    playerState = -1;
    updateControllerState();
    Logger2.debug("videoPlayer onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
    if (listener != null) {
      ContextUtils.runOnMainThread(new ErrorCallbackTask(this, what, mediaPlayer));
    }
    // Returning true marks the error as handled, so MediaPlayer does not go on to call
    // onCompletion.
    return true;
  }

  @Override public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
    switch (what) {
      case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:/* 开始渲染第一帧 在播放器开始播放的时候，播放器显示视频的第一帧画面，即视频播放的开始画面、
      这时程序会触发该事件，可利用该事件处理一些界面效果 */
        // first frame callback(First onInfo)
        if (listener != null) {
          ContextUtils.runOnMainThread(new FirstFrameCallbackTask(this));
        }
        // Playing (3) is entered here on the first rendered frame rather than in onPrepared.
        playerState = 3;
        updateControllerState();
        if (autoPlay && controller != null) {
          // 第一次播放自动显示控制器
          controller.show();
        }
        Logger2.debug("videoPlayer onInfo callback ,get first frame, change statue --> STATE_PLAYING");
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        /* 开始缓冲  当player对已缓冲的数据已经不足以播放下一帧的时候，player会停下进行缓冲，同时触发该事件。当底层已缓冲的数据
        足以播放下一帧时，player又会重新播放音视频,同时触发MEDIA_INFO_BUFFERING_END事件 */
        if (playerState == 4 || playerState == 6) {
          playerState = 6;
          Logger2.debug("videoPlayer onInfo callback, change statue --> STATE_BUFFERING_PAUSED （播放器正在播放时，缓冲区数据不足，进行缓冲，此时暂停播放器，继续缓冲，缓冲区数据足够后恢复暂停）");
        } else {
          playerState = 5;
          Logger2.debug("videoPlayer onInfo callback, change statue --> STATE_BUFFERING_PLAYING （播放器正在播放时，缓冲区数据不足，进行缓冲，缓冲区数据足够后恢复播放）");
        }
        updateControllerState();
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲结束
        // Buffered playing returns to playing (3) and buffered pause returns to paused (4); the
        // second check cannot also match after the first runs, since 3 is neither code.
        if (playerState == 5) {
          playerState = 3;
          updateControllerState();
          Logger2.debug("videoPlayer onInfo callback, chang statue --> STATE_PLAYING(缓冲结束，继续播放)");
        }
        if (playerState == 6) {
          playerState = 4;
          updateControllerState();
          Logger2.debug("videoPlayer onInfo callback, chang statue --> STATE_PAUSED(缓冲结束，暂停播放)");
        }
        break;
      case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
        // 当前是直播，Video is not seekable
        Logger2.debug("videoPlayer onInfo callback （当前是直播，不能调用seekTo()）");
        break;
      default:
        Logger2.debug("videoPlayer onInfo callback others what : " + what);
        break;
    }
    // Returning false leaves the info unconsumed.
    return false;
  }

  @Override public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    this.bufferPercent = percent;
    Logger2.debug("videoPlayer onBufferingUpdate " + " percent: " + percent);
  }
}
