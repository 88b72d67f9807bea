package com.qihoo.gdtapi.video.overlay;

import android.widget.TextView;

/**
 * 在主线程设置文字
 */
final class SetTextRunnable implements Runnable {
    private final TextView view;
    private final String text;

    SetTextRunnable(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
    }
}
