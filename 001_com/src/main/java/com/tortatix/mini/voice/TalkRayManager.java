/*
 * Wraps the ArcVoice SDK to record, play, upload and download voice clips kept as
 * "<audioFileDirectory>/<name>.tmf". initTalkRay, or OnPermissionTalkRayAdded once permissions
 * arrive, calls init. init wipes the folder, registers with the SDK along with the event and file
 * handlers, and obtains the recorder. The public operations do nothing until use_talkray is set,
 * and they build paths from a bare clip name. SDK callbacks reduce each path to that bare name
 * with getFileName. They then post a runnable through GameApp's mGLView.queueEvent, and the
 * runnable calls a native method with a result code: 0 for success, -1 for failure, and -2 when
 * ArcVoice has no instance at record time.
 */
package com.tortatix.mini.voice;

import android.Manifest;
import android.os.Vibrator;
import android.util.Log;

import com.talkray.arcvoice.ArcAudioRecorder;
import com.talkray.arcvoice.ArcAudioRecorderHandler;
import com.talkray.arcvoice.ArcError;
import com.talkray.arcvoice.ArcFileEventHandler;
import com.talkray.arcvoice.ArcRegion;
import com.talkray.arcvoice.ArcVoice;
import com.talkray.arcvoice.ArcVoiceEventHandler;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.Utils;
import com.tortatix.mini.updateengine.UpdateEngineActivity;

import java.io.File;
import java.util.Map;

public class TalkRayManager {

    public static final String TAG = "TalkRayManager";

    // App Info
    public static final String ARC_APP_ID = "YOUR_ARC_APP_ID";
    public static final String ARC_APP_CREDENTIALS = "YOUR_ARC_APP_CREDENTIALS";
    public static final ArcRegion ARC_REGION = ArcRegion.BEIJING_GAMING;
    /**
     * Returned unchanged by getTalkRayVersion.
     */
    public static final int ARC_SDK_VERSION = 20150303;

    /**
     * Set true only once both permissions are granted and init got a user id. Every public
     * operation below returns early while it is false.
     */
    public static boolean use_talkray = false;

    /**
     * Assigned at the end of init. The operations that use it run only after use_talkray is true,
     * which is set just after init returns.
     */
    public static ArcAudioRecorder audioRecorder = null;

    /**
     * Stored by initTalkRay before the permission check, so OnPermissionTalkRayAdded can reuse it
     * when permissions are granted later.
     */
    public static String myUserId = "";

    /**
     * Computed once, at class initialization. init deletes this folder and then recreates it.
     */
    public static String audioFileDirectory = UpdateEngineActivity.getAssetsOutDir() + "/talkray";

    /**
     * Full paths of the most recent recording, playback, upload and download requests; each
     * operation overwrites its own field.
     */
    public static String currentRecordingTMFFile = "";
    public static String currentRecordingPCMFile = "";
    public static String currentPlayingFile = "";
    public static String currentUploadFile = "";
    public static String currentDownloadFile = "";
    public static String currentConvertFile = "";
    public static String pcmFilePath = "";
    /**
     * Bare clip name sent to onStartRecord. Those runnables read this field when they run, not
     * when they are queued.
     */
    public static String currentRecordingFileName = "";
    /**
     * These hold the values from the latest SDK callback. The queued GL runnables use copies
     * taken when they are queued.
     */
    public static String onUploadUrl = "";
    public static String onUploadFileName = "";
    public static String onDownloadUrl = "";
    public static String onDownloadFileName = "";
    public static String onConvertFileName = "";
    public static String onPlayingFileName = "";
    public static double fSetVolume = 1;

    /**
     * Does nothing once active. With both permissions it initializes at once and enables the
     * manager only for a non-empty id; otherwise it hands off to GameApp.doTalkRayInit.
     */
    public static void initTalkRay(String strUserId) {
        if (use_talkray)
            return;
        myUserId = strUserId;
        if (Utils.selfPermissionGranted(Manifest.permission.READ_PHONE_STATE) &&
                Utils.selfPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            Log.d(TAG, "TalkRayManager initTalkRay success 1");

            init(myUserId);
            // init also returns early on an empty id, so an empty id leaves the recorder null and
            // the manager disabled.
            use_talkray = !myUserId.equals("");
        } else {
            GameApp.getApp().doTalkRayInit();
        }

    }

    /**
     * Repeats the permission check with the stored myUserId. If either permission is still
     * missing, nothing changes and a later call can try again.
     */
    public static void OnPermissionTalkRayAdded() {
        if (use_talkray)
            return;
        if (Utils.selfPermissionGranted(Manifest.permission.READ_PHONE_STATE) &&
                Utils.selfPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            Log.d(TAG, "TalkRayManager initTalkRay success 2");
            init(myUserId);
            use_talkray = !myUserId.equals("");
        }
    }

    /**
     * Reads myUserId rather than strUserId; both callers pass myUserId, so the two hold the same
     * value.
     */
    public static void init(String strUserId) {
        if (myUserId.equals(""))
            return;

        // Deletes the whole talkray folder, so clips from earlier sessions are gone before
        // registration.
        cleanAllAudioFiles();

        File audioFolder = new File(audioFileDirectory);
        if (!audioFolder.exists()) {
            // mkdir creates only the last folder level; it relies on the asset output directory
            // already existing.
            audioFolder.mkdir();
        }

        // Every callback here only logs; onError does its logging through a runnable posted to
        // mGLView.
        ArcVoiceEventHandler eventHandler = new ArcVoiceEventHandler() {
            @Override
            public void onRegister() {
                Log.d(TAG, "onRegister");
            }

            @Override
            public void onCallConnected() {
                Log.d(TAG, "onCallConnected");
            }

            @Override
            public void onCallDisconnected() {
                Log.d(TAG, "onCallDisconnected");
            }

            @Override
            public void onOutgoingCallRinging() {
                Log.d(TAG, "onOutgoingCallRinging");
            }


            @Override
            public void onIncomingCallFromUser(String userID) {
                Log.d(TAG, "onIncomingCallFromUser");
            }

            @Override
            public void onError(final ArcError arcError) {
                Log.d(TAG, "onError");
                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Error " + arcError.name());
                    }
                });
            }

            @Override
            public void onUserCallNoAnswer(String s) {
                Log.d(TAG, "onUserCallNoAnswer");
            }

            @Override
            public void onGroupCallNoAnswer(String s) {
                Log.d(TAG, "onGroupCallNoAnswer");
            }

            @Override
            public void onCallStatusUpdate(Map map) {
                Log.d(TAG, "onCallStatusUpdate");
            }
        };

        ArcFileEventHandler arcMessagingEventHandler = new ArcFileEventHandler() {
            @Override
            public void onAudioFileUploadSuccess(String toUrl, String fromFile) {
                Log.d(TAG, "onAudioFileUploadSuccess toUrl: " + toUrl + " fromFile: " + fromFile);
                // The URL and name are stored and copied before queuing, so each runnable reports
                // its own result.
                onUploadUrl = toUrl;
                onUploadFileName = getFileName(fromFile);
                final String uploadUrl = onUploadUrl;
                final String uploadFileName = onUploadFileName;
                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        onUploadAudio(uploadFileName, uploadUrl, 0);
                    }
                });
            }

            @Override
            public void onAudioFileUploadFailure(String file, ArcError arcError) {
                Log.d(TAG, "onAudioFileUploadFailure with error: " + arcError.name());
                // A failed upload reports an empty URL and result -1 to onUploadAudio.
                onUploadFileName = getFileName(file);
                final String uploadFileName = onUploadFileName;
                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        onUploadAudio(uploadFileName, "", -1);

                    }
                });
            }

            @Override
            public void onAudioFileDownloadSuccess(String fromUrl, String toFile) {

                Log.d(TAG, "onAudioFileDownloadSuccess fromUrl: " + fromUrl + " toFile: " + toFile);
                onDownloadUrl = fromUrl;
                onDownloadFileName = getFileName(toFile);
                final String downloadUrl = onDownloadUrl;
                final String downloadFileName = onDownloadFileName;
                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadAudio(downloadFileName, downloadUrl, 0);
                    }
                });
            }

            @Override
            public void onAudioFileDownloadFailure(String toUrl, String fromFile, ArcError arcError, Exception e) {
                // The first argument is treated as the URL and the second as the local file, the
                // same roles as in the success callback.
                Log.d(TAG, "onAudioMessageReceiveFailure fromUrl : " + toUrl + " toFile: " + fromFile
                        + " with error: " + arcError.name());
                onDownloadUrl = toUrl;
                onDownloadFileName = getFileName(fromFile);
                final String downloadUrl = onDownloadUrl;
                final String downloadFileName = onDownloadFileName;
                if (e != null) {
                    e.printStackTrace();
                }
                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadAudio(downloadFileName, downloadUrl, -1);
                    }
                });
            }
        };
        // Passing audioFileDirectory points the SDK at the same folder where the tmf files are
        // written and read.
        ArcVoice.getInstance().register(GameApp.getApp(), ARC_APP_ID, ARC_APP_CREDENTIALS,
                ARC_REGION, myUserId, eventHandler, audioFileDirectory, arcMessagingEventHandler);

        ArcAudioRecorderHandler audioRecordingHandler = new ArcAudioRecorderHandler() {
            @Override
            public void onAudioRecordingStartSuccess(String recordingFile) {
                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Reports currentRecordingFileName rather than the recordingFile argument.
                        onStartRecord(currentRecordingFileName, 0);
                    }
                });
            }

            @Override
            public void onAudioPlaybackFailed(final String recordingFile, ArcError arcError) {
                Log.d(TAG, "onAudioPlaybackFailed ,File: " + recordingFile + " with error: " + arcError.name());

                // A failed playback reports the bare name with result -1. A finished playback
                // reports it with 0.
                onPlayingFileName = getFileName(recordingFile);
                final String playingFileName = onPlayingFileName;
                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        onPlayAudioFinished(playingFileName, -1);
                    }
                });
            }

            @Override
            public void onAudioRecordingFailed(final String recordingFile, ArcError arcError) {
                Log.d(TAG, "onAudioRecordingFailed ,File: " + recordingFile + " ,with error: " + arcError.name());

                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        onStartRecord(currentRecordingFileName, -1);
                    }
                });

            }

            @Override
            public void onAudioPlaybackFinished(String playbackFile, boolean startVolumeMeter) {
                Log.d(TAG, "audioPlaybackFinished");

                onPlayingFileName = getFileName(playbackFile);
                final String playingFileName = onPlayingFileName;
                GameApp.getApp().mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        onPlayAudioFinished(playingFileName, 0);
                    }
                });
            }


        };
        // The handler above receives recording and playback events for this recorder.
        audioRecorder = ArcVoice.getInstance().getAudioRecorder(audioRecordingHandler);
    }

    public static void startRecordingAudio(String strFileName) {
        if (!use_talkray)
            return;
        currentRecordingFileName = strFileName;
        // With no SDK instance, no recording starts and onStartRecord receives -2.
        if (ArcVoice.getInstance() == null) {

            GameApp.getApp().mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    onStartRecord(currentRecordingFileName, -2);
                }
            });

        } else {
            Log.d(TAG, "startRecordingAudio,strFileName=" + strFileName);
            // For the name "msg1" this records "<dir>/msg1.tmf" and "<dir>/msg1.pcm"; success or
            // failure arrives later through the recorder handler.
            currentRecordingTMFFile = audioFileDirectory + "/" + strFileName + ".tmf";
            currentRecordingPCMFile = audioFileDirectory + "/" + strFileName + ".pcm";
            audioRecorder.startRecordingAudio(currentRecordingTMFFile, currentRecordingPCMFile);
            ((Vibrator) GameApp.getApp().getSystemService(GameApp.VIBRATOR_SERVICE)).vibrate(100);
            Log.d(TAG, "Vibrator 100 ms");
        }
    }

    public static void stopRecordingAudio() {
        if (!use_talkray)
            return;
        if (ArcVoice.getInstance() == null) {
        } else {
            Log.d(TAG, "stopRecordingAudio");
            audioRecorder.stopRecordingAudio();
            // onStopRecord(0) is queued right after the stop call, without waiting for any SDK
            // callback.
            GameApp.getApp().mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    onStopRecord(0);
                }
            });

        }
    }

    public static void playAudioFile(String strFileName) {
        if (!use_talkray)
            return;
        if (ArcVoice.getInstance() == null) {
        } else {
            Log.d(TAG, "startPlayingAudioRecording,strFileName=" + strFileName);
            // The outcome arrives through onAudioPlaybackFinished or onAudioPlaybackFailed, which
            // report the bare name "strFileName".
            currentPlayingFile = audioFileDirectory + "/" + strFileName + ".tmf";
            audioRecorder.startPlayingAudioRecording(currentPlayingFile);
        }
    }

    public static void uploadRecordAudio(String strFileName) {
        if (!use_talkray)
            return;
        if (ArcVoice.getInstance() == null) {
        } else {
            Log.d(TAG, "uploadArcAudioFile,strFileName=" + strFileName);
            currentUploadFile = audioFileDirectory + "/" + strFileName + ".tmf";
            // The URL or error returns through onAudioFileUploadSuccess or
            // onAudioFileUploadFailure.
            ArcVoice.getInstance().uploadArcAudioFile(currentUploadFile);
        }

    }

    public static void downloadAudio(String strUrl, String strFileName) {

        if (!use_talkray)
            return;
        if (ArcVoice.getInstance() == null) {
        } else {
            Log.d(TAG, "downloadAudio,url=" + strUrl + ",strFileName=" + strFileName);
            currentDownloadFile = audioFileDirectory + "/" + strFileName + ".tmf";
            // The file is saved as "<dir>/<strFileName>.tmf", so playAudioFile(strFileName) can
            // play it afterwards.
            ArcVoice.getInstance().downloadArcAudioFile(strUrl, currentDownloadFile);
        }

    }

    /**
     * Returns the text between the last slash and the last dot; for "/x/talkray/msg1.tmf" that is
     * substring(11, 15), which gives "msg1".
     */
    public static String getFileName(String strFilePath) {
        int idx1 = strFilePath.lastIndexOf("/");
        int idx2 = strFilePath.lastIndexOf(".");
        // With no slash the name starts at index 0. With no dot after the last slash, idx2 falls
        // before idx1 + 1 and substring throws StringIndexOutOfBoundsException.
        return strFilePath.substring(idx1 + 1, idx2);
    }


    public static void cleanAllAudioFiles() {
        Log.d(TAG, "cleanAllAudioFiles");
        // Removes the folder itself; init recreates it afterwards.
        UpdateEngineActivity.RemoveDir(audioFileDirectory);
    }

    public static void cleanPCMFile(String strFileName) {
        String path = audioFileDirectory + "/" + strFileName + ".pcm";
        Log.d(TAG, "cleanPCMFile" + path);
        // RemoveDir is also used here to delete a single file path.
        UpdateEngineActivity.RemoveDir(path);
    }

    public static void cleanTMFFile(String strFileName) {
        String path = audioFileDirectory + "/" + strFileName + ".tmf";
        Log.d(TAG, "cleanPCMFile" + path);
        UpdateEngineActivity.RemoveDir(path);
    }

    /**
     * Returns 0 while inactive or without an SDK instance. Otherwise it scales the recorder volume
     * and rounds it up: a volume of 0.31 with nMaxVolume 10 gives 3.1, which becomes 4, and a
     * volume of 0 gives 0.
     */
    public static int getVolume(int nMaxVolume) {
        if (!use_talkray)
            return 0;
        int nResult = 0;
        if (ArcVoice.getInstance() == null) {
        } else {
            double volume = audioRecorder.getCurrentRecordingVolume();
            nResult = (int) Math.ceil(nMaxVolume * volume);
            Log.d(TAG, "volume=" + volume + ",result=" + nResult + ",*=" + nMaxVolume * volume + ",ceil=" + Math.ceil(nMaxVolume * volume));
        }
        return nResult;
    }

    public static void setPlayBackVolume(float f) {
        if (!use_talkray)
            return;
        if (ArcVoice.getInstance() == null) {
        } else {
            Log.d(TAG, "setPlayBackVolume get volume=" + f);
            // Clamps the value to the range 0 to 1 before it reaches the recorder; 1.5 becomes 1
            // and -0.2 becomes 0.
            if (f > 1)
                f = 1;
            if (f < 0)
                f = 0;
            Log.d(TAG, "setPlayBackVolume,set volume=" + f);
            audioRecorder.setAudioPlayVolume(f);
        }
    }

    public static int getTalkRayVersion() {
        return ARC_SDK_VERSION;
    }

    //native function
    private native static void onStartRecord(String strFile, int nResult);

    /**
     * Like onStartRecord, these native methods are called only from runnables posted to mGLView.
     * The shown code passes onStopRecord only 0, and the others 0 or -1.
     */
    private native static void onStopRecord(int nResult);

    private native static void onDownloadAudio(String strFile, String strUrl, int nResult);

    private native static void onUploadAudio(String strFile, String strUrl, int nResult);

    private native static void onPlayAudioFinished(String strFile, int nResult);
}
