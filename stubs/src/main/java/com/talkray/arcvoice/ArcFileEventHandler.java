// Stand-in for the TalkRay ArcVoice voice SDK (not served): called members only.
package com.talkray.arcvoice;

public interface ArcFileEventHandler {
    void onAudioFileUploadSuccess(String toUrl, String fromFile);

    void onAudioFileUploadFailure(String file, ArcError error);

    void onAudioFileDownloadSuccess(String fromUrl, String toFile);

    void onAudioFileDownloadFailure(String url, String toFile, ArcError error, Exception e);
}
