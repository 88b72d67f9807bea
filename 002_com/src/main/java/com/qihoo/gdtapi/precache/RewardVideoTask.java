/*
 * Background job for a RewardVideoPreloader. It fails fast through the listener when the ad has no
 * video URL. Otherwise it gives the file at the hashed name, existing or downloaded by
 * ResourceDownloader, to a RewardVideoCallback.
 */
package com.qihoo.gdtapi.precache;

import android.text.TextUtils;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.base.AsyncTask;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.utils.HashUtil;

import java.io.File;

final class RewardVideoTask extends AsyncTask {

    final RewardVideoPreloader owner;

    RewardVideoTask(RewardVideoPreloader owner, String tag) {
        super(tag, 99);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        String videoUrl = owner.adInfo.videoUrl;
        // With an empty or null videoUrl, the listener gets code 30030002 and nothing touches
        // disk.
        if (TextUtils.isEmpty(videoUrl)) {
            AdInfoUtils.getDefaultKey(owner.adInfo);

            RewardVideoPreloader.RewardVideoListener listener = owner.listener;
            if (listener != null) {
                listener.onError(30030002, "返回非视频广告");
            }

            Logger2.debug("激励视频预加载过程失败：" + "返回非视频广告");
        } else {
            String name = HashUtil.md5(videoUrl);
            RewardVideoPreloader.RewardCacheDirectory dir = owner.dirHolder;
            PreloadListener callback = new RewardVideoCallback(this);
            File videoFile = new File(dir.getDirPath() + name);
            // An existing file skips the network, and RewardVideoCallback still checks its MD5 and
            // deletes it on mismatch.
            if (videoFile.exists()) {
                callback.onFileReady("", videoFile);
            } else {
                // The job is keyed by URL plus directory, so a second call for the same video
                // while one is running starts no new task.
                ResourceDownloader.getInstance().download(videoUrl, dir.getDirPath(), name, "", callback);
            }
        }
        return null;
    }
}
