package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

/**
 * Callbacks the game hands to the SDK (Matrix.setActivity). The SDK calls them with a function code:
 * 2092 init finished, 258 account switched from the SDK's own screens, 2093/2094 real-name state.
 */
public class CPCallBackMgr {

    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String functionParams);
    }
}
