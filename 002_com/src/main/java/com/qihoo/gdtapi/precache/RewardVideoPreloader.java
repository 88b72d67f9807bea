/*
 * Holds one reward ad's info and an optional listener, and preload posts a RewardVideoTask that
 * fills the reward directory. The task and its callback read these package-private fields
 * directly.
 */
package com.qihoo.gdtapi.precache;

import android.text.TextUtils;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.executor.TaskExecutor;
import com.qihoo.gdtapi.utils.PathUtils;

import java.io.File;

public final class RewardVideoPreloader {

    AdInfo adInfo;

    RewardVideoListener listener;

    RewardCacheDirectory dirHolder;

    public RewardVideoPreloader(AdInfo adInfo, RewardVideoListener listener) {
        this.listener = listener;
        this.adInfo = adInfo;
        this.dirHolder = new RewardCacheDirectory();
    }

    public final void preload() {
        Logger2.debug("激励视频素材正在保存到本地");
        TaskExecutor.execute(new RewardVideoTask(this, "rwd_vd_clean"));
    }

    /**
     * onSuccess follows a passed MD5 check; onError receives a numeric code and a message.
     */
    public interface RewardVideoListener {
        void onSuccess();
        void onError(int err, String errMsg);
    }

    final class RewardCacheDirectory {
        private RewardVideoPreloader outer = RewardVideoPreloader.this;
        private String dirName;

        final String getDirPath() {
            StringBuilder sb = new StringBuilder();
            // The reward directory is looked up once and cached, and the trailing separator lets
            // callers append the hashed file name.
            if (TextUtils.isEmpty(dirName)) {
                dirName = PathUtils.getRewardDir();
            }
            return sb.append(dirName).append(File.separator).toString();
        }
    }
}
