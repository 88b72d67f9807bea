package com.qihoo.gdtapi.video.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gdtapi.imageloader.ImageLoader;
import com.qihoo.gdtapi.lifecycle.ContextUtils;

import java.util.Locale;

/**
 * 信息流视频的控制层：封面、播放/暂停、进度与时间
 */
final class ControllerView extends FrameLayout {
    private static final long AUTO_HIDE = 3000;

    final ImageView imageView;
    final TextView timeText;
    final ProgressBar progressBar;
    private final LinearLayout bar;
    private final TextView playButton;
    private final VideoPlayer player;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            bar.setVisibility(GONE);
        }
    };
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            ContextUtils.runOnMainThread(new ProgressRunnable(ControllerView.this, player.getCurrentPosition()));
            postDelayed(this, 1000);
        }
    };

    ControllerView(Context context, VideoPlayer player, String coverUrl) {
        super(context);
        this.player = player;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ImageLoader.load(coverUrl, imageView);

        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#80000000"));
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setText("▶");
        playButton.setOnClickListener(new PlayClickListener(this));
        bar.addView(playButton);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setText(formatTime(0));
        bar.addView(timeText);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.setOnClickListener(new EmptyClickListener(this));
    }

    void play() {
        player.resume();
    }

    void pause() {
        player.pause();
    }

    void close() {
        player.stop();
        showCover(this);
    }

    void skip() {
        player.stop();
        showCover(this);
    }

    void show() {
        bar.setVisibility(VISIBLE);
        postDelayed(hideTask, AUTO_HIDE);
    }

    void cancelHide() {
        removeCallbacks(hideTask);
    }

    void startProgress() {
        progressBar.setMax(Math.max(player.getDuration(), 1));
        playButton.setText("Ⅱ");
        playButton.setOnClickListener(new PauseClickListener(this));
        removeCallbacks(progressTask);
        post(progressTask);
    }

    void stopProgress() {
        playButton.setText("▶");
        playButton.setOnClickListener(new PlayClickListener(this));
        removeCallbacks(progressTask);
    }

    /** 播放器状态 → 控制层 */
    void onPlayerState(int state) {
        switch (state) {
            case 3:
                post(new CoverHideTask(this));
                post(new ControllerStartRunnable(this));
                post(new ShowControllerRunnable(this));
                break;
            case 4:
            case 0:
                post(new ControllerStopRunnable(this));
                break;
            case 7:
            case -1:
                post(new ControllerStopRunnable(this));
                post(new CoverShowTask(this));
                break;
            default:
                break;
        }
    }

    static void hideCover(ControllerView view) {
        view.imageView.setVisibility(GONE);
    }

    static void showCover(ControllerView view) {
        view.imageView.setVisibility(VISIBLE);
    }

    static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
