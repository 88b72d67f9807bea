package com.qihoo.gdtapi.video.media;

import android.content.Context;
import android.view.TextureView;

/**
 * 视频画面：按视频宽高比适配所在区域
 */
public class VideoTextureView extends TextureView {
    private float videoWidth;
    private float videoHeight;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(float width, float height) {
        if (width > 0 && height > 0 && (width != videoWidth || height != videoHeight)) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize((int) videoWidth, widthMeasureSpec);
        int height = getDefaultSize((int) videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (width * videoHeight > height * videoWidth) {
                width = (int) (height * videoWidth / videoHeight);
            } else {
                height = (int) (width * videoHeight / videoWidth);
            }
        }
        setMeasuredDimension(width, height);
    }
}
