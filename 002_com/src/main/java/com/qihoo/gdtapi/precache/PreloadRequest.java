/*
 * Holds a splash video's URL and expected MD5, which PreloadTask and PreloadCallback read from the
 * package-private fields. The static helpers let a caller find and verify a cached copy by URL
 * alone, where each cached file is named by the MD5 hash of its URL.
 */
package com.qihoo.gdtapi.precache;

import android.text.TextUtils;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.executor.TaskExecutor;
import com.qihoo.gdtapi.utils.AdCacheDirs;
import com.qihoo.gdtapi.utils.FileUtils;
import com.qihoo.gdtapi.utils.HashUtil;

import java.io.File;

/**
 * Downloads one splash video into the splash directory on a background task. It only logs the
 * outcome.
 */
public final class PreloadRequest {
    String url;

    String md5;

    /**
     * Fixed log prefix set in the constructor, prepended by PreloadTask and PreloadCallback to
     * their messages.
     */
    String tip;

    private String key;

    SplashCacheDirectory dirHolder;

    public PreloadRequest(String url, String key, String md5) {
        this.url = url;
        this.key = key;
        this.tip = "渲染开屏";
        this.md5 = md5;
        this.dirHolder = new SplashCacheDirectory();
    }

    /**
     * 检查文件缓存是否有效
     *
     * @param videoUrl 视频下载地址
     * @param md5      MD5
     * @return true: 有效，false: 无效
     */
    public static boolean isCachedFileValid(String videoUrl, String md5) {

        String savePath = cachePathFor(videoUrl);
        File cachedFile = new File(savePath);
        // An exception from checkMd5 counts as an invalid cache rather than propagating.
        try {
            return FileUtils.checkMd5(cachedFile, md5);
        } catch (Exception e) {
            return false;
        }
    }

    public static String cachePathFor(String videoUrl) {

        // Nothing is inserted between AdCacheDirs.getSplashDir() and the hash of videoUrl.
        return new StringBuilder().append(AdCacheDirs.getSplashDir()).append(HashUtil.md5(videoUrl)).toString();
    }

    public final void preload() {
        Logger2.debug(tip + "视频素材正在保存到本地");
        TaskExecutor.execute(new PreloadTask(this, "vd_clean"));
    }

    final class SplashCacheDirectory {
        private PreloadRequest outer = PreloadRequest.this;
        private String dirName;

        final String getDirPath() {
            StringBuilder sb = new StringBuilder();
            // The directory is looked up once and cached; an empty or null result is asked for
            // again on the next call.
            if (TextUtils.isEmpty(dirName)) {
                dirName = AdCacheDirs.getSplashDir();
            }
            return sb.append(dirName).append(File.separator).toString();
        }
    }
}
