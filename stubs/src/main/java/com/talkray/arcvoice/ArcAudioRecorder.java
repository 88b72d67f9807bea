// Stand-in for the TalkRay ArcVoice voice SDK (not served). There is no microphone or speaker on
// the JVM: a recording is one second of silent 16-bit PCM written to the given .pcm file, with the
// same samples in the .tmf file; playback reads the file back and reports the end.
package com.talkray.arcvoice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ArcAudioRecorder {
    private static final int SAMPLES = 8000;
    private final ArcAudioRecorderHandler handler;
    private String recordingFile;
    private float playVolume = 1f;

    ArcAudioRecorder(ArcAudioRecorderHandler handler) {
        this.handler = handler;
    }

    public void startRecordingAudio(String tmfFile, String pcmFile) {
        recordingFile = tmfFile;
        try {
            byte[] silence = new byte[SAMPLES * 2];
            write(pcmFile, silence);
            write(tmfFile, silence);
            handler.onAudioRecordingStartSuccess(tmfFile);
        } catch (IOException e) {
            recordingFile = null;
            handler.onAudioRecordingFailed(tmfFile, ArcError.IO_ERROR);
        }
    }

    public void stopRecordingAudio() {
        recordingFile = null;
    }

    public void startPlayingAudioRecording(String file) {
        File f = new File(file);
        if (!f.isFile()) {
            handler.onAudioPlaybackFailed(file, ArcError.FILE_NOT_FOUND);
            return;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            byte[] buf = new byte[4096];
            while (in.read(buf) != -1) {
                // consumed as a player would
            }
            in.close();
            handler.onAudioPlaybackFinished(file, false);
        } catch (IOException e) {
            handler.onAudioPlaybackFailed(file, ArcError.IO_ERROR);
        }
    }

    /** Level of the recording in progress, 0..1; silence while no microphone exists. */
    public double getCurrentRecordingVolume() {
        return 0.0;
    }

    public void setAudioPlayVolume(float volume) {
        playVolume = volume;
    }

    private static void write(String path, byte[] data) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }
}
