/*
 * Binds the IAdSuccessList callback to ExpressData as its result type.
 */
package com.qihoo.gdtapi.ad.listener;

import com.qihoo.gdtapi.ad.base.callback.IAdSuccessList;
import com.qihoo.gdtapi.ad.response.ExpressData;

public interface ExpressAdListener extends IAdSuccessList<ExpressData> {
}
