package com.qihoo.gamecenter.debug;

/** The SDK's build switches. */
public interface SdkToggle {
    boolean isDanjiSdk();

    boolean isDudai();

    boolean isLog();

    boolean isSandBox();
}
