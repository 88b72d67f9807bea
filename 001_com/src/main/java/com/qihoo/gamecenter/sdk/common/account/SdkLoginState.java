package com.qihoo.gamecenter.sdk.common.account;

/** Whether the current login was asked for by the game (true) or by the SDK itself. */
public class SdkLoginState {
    private static boolean sSdkCallMode;

    public static void setSdkCallMode(boolean gameCall) {
        sSdkCallMode = gameCall;
    }
}
