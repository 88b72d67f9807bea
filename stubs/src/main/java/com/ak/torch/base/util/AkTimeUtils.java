/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.util;

public class AkTimeUtils {
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
