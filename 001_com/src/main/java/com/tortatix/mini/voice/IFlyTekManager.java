/*
 * Holds static settings for a voice-recognition engine: a user id, file names, an audio folder
 * under the update engine's asset output directory, two init flags and a fixed SDK version number.
 * The init, permission, recognition and audio-writing methods have empty bodies, so
 * getIFlyTekVersion is the only method with a result other than null or an empty list.
 */
package com.tortatix.mini.voice;

import com.tortatix.mini.updateengine.UpdateEngineActivity;

import java.util.ArrayList;

public class IFlyTekManager {
    public static final int IFLYTEK_SDK_VERSION = 20150103;

    public static String TAG = "IFlyTekManager";
    public static String myUserId = "";
    public static String pcmFileName = "";
    /**
     * Built once, at class initialization, from UpdateEngineActivity.getAssetsOutDir(). It names
     * the same "/talkray" folder that TalkRayManager uses.
     */
    public static String audioFileDirectory = UpdateEngineActivity.getAssetsOutDir() + "/talkray";
    /**
     * Ends with a slash, so a file name can be appended directly.
     */
    public static String pcmFilePath = audioFileDirectory + "/";
    public static String strResult = "";
    public static boolean iflytek_init = false;
    public static boolean use_iflytek = false;

    public static void InitSpeech() {
    }

    public static void setParam() {
    }

    public static byte[] readFileFromPath(String strFilePath) {
        return null;
    }

    public static ArrayList<byte[]> splitBuffer(byte[] pBuffer, int nBufSize, int splitSize) {
        ArrayList<byte[]> result = new ArrayList<byte[]>();

        return result;
    }

    public static void writeAudio(ArrayList<byte[]> pcmAudioData) {

    }

    public static void initIFlyTek() {

    }

    public static void OnPermissionIFlyTekAdded() {

    }

    public static void startVoiceRecognize(String strFileName) {

    }

    public static int getIFlyTekVersion() {
        return IFLYTEK_SDK_VERSION;
    }

    private native static void onRecognize(String strResult, String strFileName, int nResult);
}
