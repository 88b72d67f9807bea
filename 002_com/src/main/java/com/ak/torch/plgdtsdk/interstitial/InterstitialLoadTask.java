/*
 * A task step that creates a GdtInterstitialAdapter for the ad type in InterstitialTaskParams,
 * gives it the activity, request info and listener, and starts its load.
 */
package com.ak.torch.plgdtsdk.interstitial;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

/**
 * <p>
 * 加载广点通插屏广告
 * </p>
 */
final class InterstitialLoadTask implements TaskCallable<Void, Object> {
    private InterstitialTaskParams params;

    InterstitialLoadTask(InterstitialTaskParams params) {
        this.params = params;
    }

    @Override
    public Object then(Task<Void> task) {
        InterstitialAdapter adapter = null;
        switch (params.adType) {
            case "4":
            case "2":
                adapter = new GdtInterstitialAdapter();
                break;
            case "3":
            case "1":
                adapter = new GdtInterstitialAdapter();
                break;
            default:
                break;
        }
        if (adapter != null) {
            adapter.setActivity(params.activity);
            adapter.init(params.reqInfo, params.listener);
            adapter.loadAd(params.adType);
        } else {
            // Any type other than "1" to "4" gets no adapter and fails at once with code 51000000
            // and an empty message.
            params.listener.onRequestFailed(51000000, "");
        }
        return null;
    }
}
