package com.qihoo.gamecenter.sdk.common;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class SDKVersion {
    public static final int SDK_NEW_VERSION_CODE = Matrix.VERSION_CODE;
}
