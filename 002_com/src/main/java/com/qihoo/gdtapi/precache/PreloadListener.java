/*
 * Receives a download's outcome: a ready file, or an error message.
 */
package com.qihoo.gdtapi.precache;

import java.io.File;

public interface PreloadListener {
    void onFileReady(String url, File file);

    void onError(String url, String err);
}
