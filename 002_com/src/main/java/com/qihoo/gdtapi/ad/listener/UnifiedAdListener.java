/*
 * Binds the IAdSuccessList callback to UnifiedData as its result type.
 */
package com.qihoo.gdtapi.ad.listener;

import com.qihoo.gdtapi.ad.base.callback.IAdSuccessList;
import com.qihoo.gdtapi.ad.response.UnifiedData;

public interface UnifiedAdListener extends IAdSuccessList<UnifiedData> {
}
