package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.telephony.TelephonyManager;

/** SIM state of slot 1 and 2: 1 = a SIM is present and ready. */
public class SimUtils {
    private static int status(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimState(slot) == TelephonyManager.SIM_STATE_READY ? 1 : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    public static int getSim1Status(Context context) {
        return status(context, 0);
    }

    public static int getSim2Status(Context context) {
        return status(context, 1);
    }
}
