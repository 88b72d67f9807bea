// Stand-in for the TalkRay ArcVoice voice SDK (not served). Uploads and downloads go to a small
// audio-file store on loopback (ArcVoiceFileServer, started at register); callbacks come from a
// worker thread, as from the SDK.
package com.talkray.arcvoice;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ArcVoice {
    private static final ArcVoice INSTANCE = new ArcVoice();
    private ArcFileEventHandler fileHandler;
    private String userId;

    public static ArcVoice getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appId, String credentials, ArcRegion region, String userId,
                         ArcVoiceEventHandler eventHandler, String audioDir, ArcFileEventHandler fileHandler) {
        this.userId = userId;
        this.fileHandler = fileHandler;
        ArcVoiceFileServer.start();
        if (eventHandler != null) {
            eventHandler.onRegister();
        }
    }

    public ArcAudioRecorder getAudioRecorder(ArcAudioRecorderHandler handler) {
        return new ArcAudioRecorder(handler);
    }

    public void uploadArcAudioFile(final String file) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] data = readAll(new FileInputStream(file));
                    String url = ArcVoiceFileServer.baseUrl() + "/audio/" + userId + "-" + new File(file).getName();
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestMethod("PUT");
                    c.setDoOutput(true);
                    OutputStream out = c.getOutputStream();
                    out.write(data);
                    out.close();
                    int code = c.getResponseCode();
                    c.disconnect();
                    if (code / 100 != 2) {
                        throw new Exception("upload " + code);
                    }
                    fileHandler.onAudioFileUploadSuccess(url, file);
                } catch (Exception e) {
                    fileHandler.onAudioFileUploadFailure(file, ArcError.NETWORK_ERROR);
                }
            }
        }).start();
    }

    public void downloadArcAudioFile(final String url, final String file) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    int code = c.getResponseCode();
                    if (code / 100 != 2) {
                        c.disconnect();
                        throw new Exception("download " + code);
                    }
                    byte[] data = readAll(c.getInputStream());
                    c.disconnect();
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                    fileHandler.onAudioFileDownloadSuccess(url, file);
                } catch (Exception e) {
                    fileHandler.onAudioFileDownloadFailure(url, file, ArcError.NETWORK_ERROR, e);
                }
            }
        }).start();
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
