/*
 * Self-rendered ad response that exposes its title, description, image list and image size,
 * content image, call-to-action and video flag, so the caller can build its own layout. It then
 * passes an Activity and a UnifiedBuilder to setBuilder to bind the ad. The listener and option
 * types come through IResponse's type parameters.
 */
package com.qihoo.gdtapi.ad.response;

import android.app.Activity;

import com.qihoo.gdtapi.ad.base.response.IResponse;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.UnifiedEventListener;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.view.unified.UnifiedBuilder;

import java.util.List;

public interface UnifiedData extends IResponse<UnifiedEventListener, GdtApiVideoOption, GdtApiVideoListener, GdtApiDownloadListener> {

    String getDesc();

    String getTitle();

    boolean isHasVideo();

    String getContentImg();

    String getCallToAction();

    List<String> getImageList();

    int getImageHeight();

    int getImageWidth();

    void setBuilder(Activity activity, UnifiedBuilder builder);
}
