/*
 * Binds the IAdSuccess callback to RewardData as its single result type.
 */
package com.qihoo.gdtapi.ad.listener;

import com.qihoo.gdtapi.ad.base.callback.IAdSuccess;
import com.qihoo.gdtapi.ad.response.RewardData;

public interface RewardAdListener extends IAdSuccess<RewardData> {
}
