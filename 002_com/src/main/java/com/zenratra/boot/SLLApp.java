/*
 * Runs the base application startup first, then initializes the 360 game SDK for the process.
 */
package com.zenratra.boot;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class SLLApp extends ZenraTraApp {

    @Override
    public void onCreate() {
        super.onCreate();

        Matrix.initInApplication(this);
    }
}
