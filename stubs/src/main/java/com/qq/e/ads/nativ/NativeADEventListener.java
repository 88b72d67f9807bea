/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: only the members the com.ak.torch.plgdtsdk
 * adapters call. A load answers with ads built from the request; placement id "0" means no fill. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
