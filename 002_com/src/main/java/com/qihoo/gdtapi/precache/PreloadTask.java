/*
 * Background job for a PreloadRequest. It uses the file at the MD5-of-URL name in the splash
 * directory if present, otherwise downloads it with ResourceDownloader, and either way gives it to
 * a PreloadCallback to verify.
 */
package com.qihoo.gdtapi.precache;

import android.text.TextUtils;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.base.AsyncTask;
import com.qihoo.gdtapi.utils.HashUtil;

import java.io.File;

final class PreloadTask extends AsyncTask {

    final PreloadRequest owner;

    PreloadTask(PreloadRequest owner, String tag) {
        super(tag, 99);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        String videoUrl = owner.url;
        if (TextUtils.isEmpty(videoUrl)) {
            Logger2.debug(owner.tip + "预加载过程失败：" + 30030002 + "  :" + "返回非视频广告");
        } else {
            String name = HashUtil.md5(videoUrl);
            PreloadRequest.SplashCacheDirectory dir = owner.dirHolder;
            PreloadListener callback = new PreloadCallback(this);
            File videoFile = new File(dir.getDirPath() + name);
            if (videoFile.exists()) {
                // A reused file gets the same MD5 check as a fresh download, so a mismatched one
                // is deleted there.
                callback.onFileReady("", videoFile);
            } else {
                // With an empty original URL, the downloader keys this job by URL plus directory.
                ResourceDownloader.getInstance().download(videoUrl, dir.getDirPath(), name, "", callback);
            }
        }
        return null;
    }
}
