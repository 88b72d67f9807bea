/*
 * Runs as a continuation once the SDK initialization task is done and checks whether the feed ad
 * source is initialized. If it is, loading starts; if not, the source gets onError with code
 * 11090000 and the request stops.
 */
package com.ak.torch.plcsjsdk.unified;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

/**
 * 初始化 csj init任务，sdk是否初始化成功
 */
final class UnifiedInitTask implements TaskCallable<Void, Object> {

    private CsjUnifiedAdSource adSource;

    UnifiedInitTask(CsjUnifiedAdSource adSource) {
        this.adSource = adSource;
    }

    @Override
    public final Object then(Task<Void> task) {
        //初始化成功后请求广告
        boolean adSourceInitSuccess = adSource.isAdSourceInit();
        // Initialization is not retried here, so a failed check is final for this load.
        if (adSourceInitSuccess) {
            adSource.startLoadAd();
        } else {
            AkLogUtils.debug("已经初始化一次 csj sdk,任然未初始化成功");
            adSource.onError(11090000, "CSJ init failed");
        }
        return null;
    }
}
