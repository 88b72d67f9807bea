/*
 * Builds and drives the overlay of a reward video. init adds a hidden cover image, the bottom ad
 * bar, a replay badge, a sound toggle and an ad label to this layout, and creates a countdown pill
 * that is added later. The MediaController base reports player state through onStatusChange and
 * asks for refreshCountDown. These methods update the views, mostly by posting runnables through
 * ContextUtils.runOnMainThread, and send numbered events with the current position to the
 * VideoPlayerListener. Shared fields are package-visible so the helper listeners, runnables and
 * tasks can read and change them. init must run before any status or countdown callback, since
 * those use the views it creates.
 */
package com.qihoo.gdtapi.video.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.imageloader.ImageLoader;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.executor.TaskExecutor;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.video.listener.VideoPlayerListener;
import com.qihoo.gdtapi.video.media.MediaController;
import com.qihoo.gdtapi.video.overlay.AdEndView;
import com.qihoo.gdtapi.video.overlay.CornerIconView;
import com.qihoo.gdtapi.video.overlay.CountDownView;
import com.qihoo.gdtapi.video.overlay.SingleTapListener;
import com.qihoo.gdtapi.video.overlay.SoundToggleView;
import com.qihoo.gdtapi.video.overlay.TitleView;

/**
 * 
 * 广告播放器界面控制类
 */

public final class RewardVideoPlayerController extends MediaController {

    private AdInfo adData;
    private TitleView titleView;
    /**
     * These views are null until init builds them; helpers in this package reach them directly.
     */
    CountDownView countDownView;
    SoundToggleView soundToggle;
    CornerIconView cornerIcon;

    private AdEndView adEndView;
    RelativeLayout rootLayout;
    ImageView coverImage;

    GestureDetector gestureDetector;
    /**
     * Last touch-down and touch-up positions on the ad bar, set by TouchListener and sent with the
     * click report; null until a touch arrives.
     */
    Point downPoint;
    Point upPoint;
    Activity activity;

    private int displayMode;
    VideoPlayerListener playerListener;
    /**
     * Set by status -1 and by status 7 when a listener exists. When it is set, closePlayer skips
     * event 84. RetryClickListener clears it before replay.
     */
    boolean completed = false; // 是否已经完成播放
    /**
     * Lets onFirstShow fire only for the first status 7 that arrives while a listener is set.
     */
    private boolean firstShown = false; // 是否展示过

    /**
     * Initial state handed to the sound toggle in init; off by default.
     */
    boolean soundOn = false;

    public RewardVideoPlayerController(Context context) {
        super(context);
    }

    /**
     * 初始化
     */
    public final void init(Activity activity, AdInfo adData,
            int displayMode, VideoPlayerListener playerListener) {
        this.activity = activity;
        this.adData = adData;
        this.displayMode = displayMode;
        this.playerListener = playerListener;

        // 1. 创建根view
        rootLayout = this;
        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // 横屏时宽度占满，否则高度占满
        LayoutParams layoutParams = displayMode == 2 ? new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);

        // 2. 封面图，结束后展示的
        coverImage = new ImageView(this.activity);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover stays GONE until UiRefreshRunnable shows it in the ended state; status 7
        // resizes it to the video's size.
        ImageLoader.load(this.adData.coverUrl, coverImage);
        coverImage.setVisibility(View.GONE);
        rootLayout.addView(coverImage);

        // 3. 创建底部广告信息栏
        final String buttonString = AdInfoUtils.getButtonText(adData);
        // The bar's icon URL comes from the gdtapi.logo.url system property, with a built-in
        // default. displayMode 2 gives the bar its landscape layout.
        adEndView = new AdEndView(this.activity, displayMode,
                System.getProperty("gdtapi.logo.url", "http://cdn.example/d/jh/icon/gdt.png"),
                this.adData.title, this.adData.desc, buttonString);
        adEndView.setId(adEndView.hashCode());
        rootLayout.addView(adEndView);

        // A tap on the bar goes from TouchListener to this detector, then to SingleTapListener,
        // then to adEndView.performClick and PrepareClickListener. So the touch points are stored
        // before the click report is queued.
        gestureDetector = new GestureDetector(ContextUtils.getContext(),
                new SingleTapListener(adEndView));

        adEndView.setOnTouchListener(new TouchListener(this));

        adEndView.setOnClickListener(new PrepareClickListener(this));

        // 4. 新建左上角标
        cornerIcon = new CornerIconView(this.activity);
        cornerIcon.setOnClickListener(new RetryClickListener(this));
        rootLayout.addView(cornerIcon);

        // 5. 新建右上角倒计时
        countDownView = new CountDownView(this.activity);
        countDownView.setOnClickListener(new FinishClickListener(this));
        // Stays unclickable until the countdown ends or playback stops, so neither a tap nor the
        // back key closes the player early.
        countDownView.setClickable(false);

        // 6. 新建声音开关
        soundToggle = new SoundToggleView(this.activity);
        RelativeLayout.LayoutParams toggleParams = (RelativeLayout.LayoutParams) soundToggle
                .getLayoutParams();
        // These params were created in SoundToggleView's constructor; adding ABOVE keeps the
        // toggle right above the ad bar.
        toggleParams.addRule(RelativeLayout.ABOVE, adEndView.getId());
        soundToggle.setId(soundToggle.hashCode());
        soundToggle.setLayoutParams(toggleParams);
        soundToggle.updateSoundState(soundOn);
        soundToggle.setOnClickListener(new SoundToggleClickListener(this));
        rootLayout.addView(soundToggle);

        // 7. 新建广告标识文字
        titleView = new TitleView(this.activity, soundToggle);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView
                .getLayoutParams();
        titleParams.addRule(RelativeLayout.ABOVE, adEndView.getId());
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setLayoutParams(titleParams);
        titleView.setText("广告-腾讯");
        rootLayout.addView(titleView);

        // The show notice runs on TaskExecutor, so onShow may arrive after init has returned.
        TaskExecutor.execute(new ShowTask(this, "ad_show"));

    }

    /**
     * Without completion it reports event 84 with the current position, then onClose. The activity
     * is finished even when no listener is set.
     */
    final void closePlayer() {
        if (hasCallback()) {
            if (!completed) {
                playerListener.onEvent(84,
                        player.getCurrentPosition());
            }
            playerListener.onClose();
        }
        activity.finish();
    }

    final boolean hasCallback() {
        return playerListener != null;
    }

    void refreshUi(final boolean isStop) {
        Logger2.debug("RewardVideoPlayerController  uiRefresh isStop : "
                + isStop);
        // Both branches change views, so the work is posted to the main thread: true gives the
        // ended layout, false the playing layout.
        ContextUtils.runOnMainThread(new UiRefreshRunnable(this, isStop));
    }

    @Override
    protected final void onVideoReady() {

    }

    @Override
    protected final void onStatusChange(int status) {
        // The previous status in lastStatus lets status 3 tell a real start from a resume. For
        // example, 2 then 3 adds the countdown and reports 81; 4 then 3 reports 82 and then 83.
        switch (status) {
            case -1:
                // Status -1 marks completion, reports 84 and switches to the ended layout.
                completed = true;
                if (hasCallback()) {
                    playerListener.onEvent(84,
                            player.getCurrentPosition());
                }
                refreshUi(true);
                break;
            case 7:
                // Status 7 centers the cover at the video's own width and height before the ended
                // layout is shown.
                RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                        getPlayer().getVideoWidth(), getPlayer().getVideoHeight());
                coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                coverImage.setLayoutParams(coverParams);

                if (hasCallback()) {
                    if (!firstShown) {
                        playerListener.onFirstShow();
                    }
                    // firstShown and completed are only updated inside the listener check; without
                    // a listener, status 7 changes only the layout.
                    firstShown = true;
                    completed = true;
                    playerListener.onEvent(85,
                            player.getCurrentPosition());
                }
                refreshUi(true);
                break;
            case 4:
                if (hasCallback()) {
                    playerListener.onEvent(82,
                            player.getCurrentPosition());
                }
                break;
            case 3:
                if (this.lastStatus == 2
                        || this.lastStatus == 7) {
                    // 真正开始播放
                    Logger2.debug("RewardVideoPlayerController change2StartStatue");
                    ContextUtils.runOnMainThread(new StartStatusRunnable(this));
                    if (hasCallback()) {
                        playerListener.onEvent(81,
                                player.getCurrentPosition());
                    }
                } else if (hasCallback()) {
                    playerListener.onEvent(83,
                            player.getCurrentPosition());
                }
            default:
                break;
        }

        // Stored after handling, so the next call compares against this status.
        this.lastStatus = status;
    }

    /**
     * Starts at 0, so a first status 3 counts as a resume (event 83), not as a start.
     */
    private int lastStatus = 0;

    @Override
    protected final void refreshCountDown() {
        // The countdown is in whole seconds, truncated: a duration of 15500 and a position of 3200
        // give 12300 / 1000 = 12. Above 1, the pill shows the seconds and a CountDownRunnable is
        // posted. At 1 or below, the close state is shown.
        int currentProgress = player.getCurrentPosition();
        int duration = player.getDuration();
        Logger2.debug("RewardVideoPlayerController  refreshCountDown currentProgress:"
                + currentProgress + " duration :" + duration);

        // 倒计时
        int countDown = (duration - currentProgress) / 1000;
        Logger2.debug("RewardVideoPlayerController  refreshCountDown countDown: "
                + countDown);
        if (currentProgress < 1000000000
                && countDown > 1) {
            // 显示倒计时文字
            countDownView.setTextAsync(countDown + "秒");

            ContextUtils.runOnMainThread(new CountDownRunnable(this));
            return;
        }

        // 倒计时已经结束，显示关闭按钮
        hideController();
        // hideController comes from the base class; the pill then shows the close text, and
        // EnableCloseRunnable makes it clickable on the main thread.
        countDownView.setTextAsync("关闭");
        ContextUtils.runOnMainThread(new EnableCloseRunnable(this));
    }

    /**
     * 处理返回键，关闭按钮可点击时关闭播放器
     * 
     * @return true，表示处理了back键
     */
    public final boolean handleBackKey(KeyEvent event) {
        // Returns true for every back-key release, even while the close pill is disabled, so back
        // cannot leave early. The back-key press and all other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (countDownView != null && countDownView.isClickable()) {
                closePlayer();
            }
            return true;
        }
        return false;
    }

}
