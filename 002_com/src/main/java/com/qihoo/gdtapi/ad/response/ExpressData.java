package com.qihoo.gdtapi.ad.response;

import android.app.Activity;
import android.view.View;

import com.qihoo.gdtapi.ad.base.response.IResponse;
import com.qihoo.gdtapi.ad.listener.ExpressEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.info.GdtApiVideoOption;

/**
 * 模版广告数据
 */
public interface ExpressData extends IResponse<ExpressEventListener, GdtApiVideoOption, GdtApiVideoListener, GdtApiDownloadListener> {
    View render(Activity activity);

    void stopVideo();

    void refreshBtn(String buttonTitle);
}
