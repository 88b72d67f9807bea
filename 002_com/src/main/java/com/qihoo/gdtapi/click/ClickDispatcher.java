/*
 * Routes one ad click after saving the ad in the file cache under its hash key. If the click
 * checker intercepts the click, nothing more happens. Otherwise download type 1 starts an APK
 * download, type 0 opens the click URL under the same hash key, and any other type is only logged.
 */
package com.qihoo.gdtapi.click;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.cache.AdFileCache;
import com.qihoo.gdtapi.click.check.ClickChecker;
import com.qihoo.gdtapi.click.download.DownloadTaskManager;
import com.qihoo.gdtapi.click.inner.InnerClickHandler;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.AdInfoUtils;

public final class ClickDispatcher {

    public static void dispatchClick(AdInfo ad) {
        String key = AdInfoUtils.getHashKey(ad);
        AdFileCache.saveAd(key, ad);

        if (ClickChecker.shouldIntercept(ad)) {
            return;
        }

        int actionType;
        actionType = AdInfoUtils.getDownloadType(ad);

        switch (actionType) {
            case 1: // download
                DownloadTaskManager.getInstance().onDownloadStart(ad);
                break;

            case 0: // open the click link
                String adKey = AdInfoUtils.getHashKey(ad);
                InnerClickHandler.INSTANCE.handleClick(adKey, ad.clickUrl);
                break;

            default:
                Logger2.debug("无效点击");
                break;
        }
    }

}
