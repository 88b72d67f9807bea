package com.qihoo.gdtapi.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.IoUtils;
import com.qihoo.gdtapi.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载与缓存（内存 + 磁盘），结果在主线程交付
 */
public final class ImageWorker {

    public interface OnImageLoadListener {
        void onImageLoaded(Bitmap bitmap, boolean isInMainThread);
    }

    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final File diskDir;

    ImageWorker(File diskDir) {
        this.diskDir = diskDir;
    }

    void load(final String url, final OnImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = memory.get(url);
        if (cached != null) {
            deliver(cached, listener);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadSync(url);
                if (bitmap != null) {
                    deliver(bitmap, listener);
                }
            }
        });
    }

    private void deliver(final Bitmap bitmap, final OnImageLoadListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onImageLoaded(bitmap, Looper.myLooper() == Looper.getMainLooper());
            }
        });
    }

    Bitmap loadSync(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = diskDir == null ? null : new File(diskDir, StringUtils.md5(url));
        if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap == null) {
            bitmap = download(url, file);
        }
        if (bitmap != null) {
            memory.put(url, bitmap);
        }
        return bitmap;
    }

    private Bitmap download(String url, File file) {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        File tmp = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            if (file == null) {
                return BitmapFactory.decodeStream(in);
            }
            file.getParentFile().mkdirs();
            tmp = new File(file.getParentFile(), file.getName() + "." + Thread.currentThread().getId() + ".tmp");
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            IoUtils.closeQuietly(out);
            if (!tmp.renameTo(file)) {
                return null;
            }
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Throwable t) {
            Logger2.dev("image load failed " + url + " " + t);
            return null;
        } finally {
            IoUtils.closeQuietly(in, out);
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
