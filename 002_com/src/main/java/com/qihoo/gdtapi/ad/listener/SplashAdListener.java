/*
 * Binds the IAdSuccess callback to SplashData as its single result type.
 */
package com.qihoo.gdtapi.ad.listener;

import com.qihoo.gdtapi.ad.base.callback.IAdSuccess;
import com.qihoo.gdtapi.ad.response.SplashData;

public interface SplashAdListener extends IAdSuccess<SplashData> {
}
