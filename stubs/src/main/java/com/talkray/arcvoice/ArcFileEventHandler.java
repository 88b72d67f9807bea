// Stand-in for the TalkRay ArcVoice voice SDK (not served): called members only.
package com.talkray.arcvoice;

public interface ArcFileEventHandler {
    void onAudioFileUploadSuccess(String file, String url);

    void onAudioFileUploadFailure(String file, ArcError error);

    void onAudioFileDownloadSuccess(String file, String url);

    void onAudioFileDownloadFailure(String file, String url, ArcError error, Exception e);
}
