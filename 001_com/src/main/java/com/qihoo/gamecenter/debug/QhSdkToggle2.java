package com.qihoo.gamecenter.debug;

/** The host's own switches, kept in SdkDebugSettings. */
public class QhSdkToggle2 {
    public boolean isDanjiSdk() {
        return SdkDebugSettings.isDanJiSdk();
    }

    public boolean isDudai() {
        return SdkDebugSettings.isDudaiSdk();
    }
}
