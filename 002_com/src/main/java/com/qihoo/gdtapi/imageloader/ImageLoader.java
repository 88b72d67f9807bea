package com.qihoo.gdtapi.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载入口
 */
public final class ImageLoader {
    private static ImageWorker worker = new ImageWorker(null);

    public static void init(Context context) {
        worker = new ImageWorker(new File(context.getCacheDir(), "gdtapi_img"));
    }

    public static void load(String url, final ImageView imageView) {
        loadImage(url, imageView, new ImageWorker.OnImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap, boolean isInMainThread) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public static void loadImage(String url, ImageView imageView, ImageWorker.OnImageLoadListener listener) {
        worker.load(url, listener);
    }

    /** 同步加载，不要在主线程调用 */
    public static Bitmap loadBitmap(String url) {
        return worker.loadSync(url);
    }
}
