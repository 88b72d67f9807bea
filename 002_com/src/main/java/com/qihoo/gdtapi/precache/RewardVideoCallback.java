/*
 * Checks the reward video that a RewardVideoTask produced against the ad's videoMd5 and reports to
 * the preloader's listener. It calls onSuccess on a match, and otherwise calls onError with a
 * numeric code and a message. A file that fails the check is deleted, the listener may be null,
 * and each branch also logs.
 */
package com.qihoo.gdtapi.precache;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.utils.FileUtils;

import java.io.File;

final class RewardVideoCallback implements PreloadListener {

    private RewardVideoTask task;

    RewardVideoCallback(RewardVideoTask task) {
        this.task = task;
    }

    @Override
    public final void onFileReady(String adId, File cachedFile) {

        try {
            if (cachedFile != null && cachedFile.exists()) {
                if (FileUtils.checkMd5(cachedFile, task.owner.adInfo.videoMd5)) {
                    Logger2.debug("激励视频广告预加载成功:" + cachedFile.getAbsolutePath());
                    RewardVideoPreloader.RewardVideoListener listener = task.owner.listener;
                    if (listener != null) {
                        // A throwing onSuccess is logged here, so the catch below does not also
                        // report it as a file error.
                        try {
                            listener.onSuccess();
                        } catch (Exception listenerError) {
                            Logger2.error(listenerError);
                        }
                    }
                } else {
                    AdInfoUtils.getDefaultKey(task.owner.adInfo);

                    RewardVideoPreloader.RewardVideoListener listener = task.owner.listener;
                    String err = "激励视频MD5校验未通过";
                    if (listener != null) {
                        listener.onError(30030003, err);
                    }
                    Logger2.debug("激励视频预加载过程失败：" + err);

                    // Deleted after the listener is told, so the next preload downloads afresh
                    // instead of reusing the same file at the hashed name.
                    FileUtils.deleteRecursively(cachedFile);
                }
            } else {
                // Reached when the downloader or the task handed over null or a file that no
                // longer exists.
                AdInfoUtils.getDefaultKey(task.owner.adInfo);

                RewardVideoPreloader.RewardVideoListener listener = task.owner.listener;
                String err = "广告缓存文件为空";
                if (listener != null) {
                    listener.onError(30030001, err);
                }
                Logger2.debug("激励视频预加载过程失败：" + err);
            }

        } catch (Exception e) {
            // Any exception from the MD5 check, or from the listener's onError in the branches
            // above, ends here and is reported with code 30030004.
            Logger2.error(e);

            AdInfoUtils.getDefaultKey(task.owner.adInfo);

            RewardVideoPreloader.RewardVideoListener listener = task.owner.listener;
            String err = "文件 Exception:" + e.getMessage();
            if (listener != null) {
                listener.onError(30030004, err);
            }
            Logger2.debug("激励视频预加载过程失败：" + err);
        }
    }

    @Override
    public final void onError(String adId, String err) {

        // Download errors reach the listener with the same code as a missing file, 30030001.
        AdInfoUtils.getDefaultKey(task.owner.adInfo);

        RewardVideoPreloader.RewardVideoListener listener = task.owner.listener;
        if (listener != null) {
            listener.onError(30030001, err);
        }
        Logger2.debug("激励视频预加载过程失败：" + err);
    }
}
