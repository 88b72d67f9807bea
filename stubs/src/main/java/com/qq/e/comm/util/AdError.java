/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: only the members the com.ak.torch.plgdtsdk
 * adapters call. A load answers with ads built from the request; placement id "0" means no fill. */
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_FILL = 5004;
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() { return code; }

    public String getErrorMsg() { return msg; }

    public static boolean noFill(String posId) {
        return posId == null || posId.length() == 0 || "0".equals(posId);
    }

    public static AdError noFill() {
        return new AdError(NO_FILL, "no fill");
    }
}
