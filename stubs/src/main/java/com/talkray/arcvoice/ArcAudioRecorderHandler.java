// Stand-in for the TalkRay ArcVoice voice SDK (not served): called members only.
package com.talkray.arcvoice;

public interface ArcAudioRecorderHandler {
    void onAudioRecordingStartSuccess(String recordingFile);

    void onAudioRecordingFailed(String recordingFile, ArcError error);

    void onAudioPlaybackFailed(String recordingFile, ArcError error);

    void onAudioPlaybackFinished(String playbackFile, boolean startVolumeMeter);
}
