/*
 * Binds the IAdSuccess callback to InterstitialData as its single result type.
 */
package com.qihoo.gdtapi.ad.listener;

import com.qihoo.gdtapi.ad.base.callback.IAdSuccess;
import com.qihoo.gdtapi.ad.response.InterstitialData;

public interface InterstitialAdListener extends IAdSuccess<InterstitialData> {
}
