/*
 * Runs after a preceding Task<Void>, whose value it ignores, and branches on GdtAdSource's init
 * state. If the source is initialised it triggers GdtAdSource.loadAd. Otherwise it reports a
 * request failure.
 */
package com.ak.torch.plgdtapisdk.splash;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

final class SplashInitTask implements TaskCallable<Void,Object> {

    private GdtAdSource gdtAdSource;

    SplashInitTask(GdtAdSource gdtApiAdSource){
        this.gdtAdSource = gdtApiAdSource;
    }

    @Override
    public Object then(Task<Void> task) {
        if (gdtAdSource.isAdSourceInit()){
            AkLogUtils.debug("gdt api 初始化完成  获取广告--->");
            GdtAdSource.loadAd(gdtAdSource);
        }else {
            // A failed init becomes a request failure with code 11130000, so the caller is told
            // through the normal failure path.
            gdtAdSource.onRequestFailed(11130000,"gdt api init failed");
        }
        return null;
    }
}
