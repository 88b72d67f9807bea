/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.log;

import android.util.Log;

public class AkLogUtils {
    public static void debug(String msg) {
        Log.d("TorchAd", String.valueOf(msg));
    }
}
