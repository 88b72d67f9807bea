package com.qihoo.gdtapi.click.check;

import android.text.TextUtils;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.click.ClickHandler;
import com.qihoo.gdtapi.constants.TaskResult;
import com.qihoo.gdtapi.factory.leave.LeaveAppManager;
import com.qihoo.gdtapi.log.Logger2;

/**
 * 点击前先尝试广告的 deep link；打开了应用就拦截这次点击，否则按落地页/下载处理
 */
public final class ClickChecker {

    public static boolean shouldIntercept(AdInfo ad) {
        if (ad == null || TextUtils.isEmpty(ad.customizedInvokeUrl)) {
            return false;
        }
        TaskResult result = ClickHandler.buildClickResult(ad.customizedInvokeUrl, ad.packageName);
        Logger2.debug("deep link " + result.code + " " + result.message);
        if (result.status == TaskResult.ResultStatus.SUCCESS) {
            LeaveAppManager.INSTANCE.onAppLaunched();
            return true;
        }
        return false;
    }
}
