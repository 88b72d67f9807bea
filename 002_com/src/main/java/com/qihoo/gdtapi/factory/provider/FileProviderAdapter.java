/*
 * Maps a local File to a Uri; implementations may return null.
 */
package com.qihoo.gdtapi.factory.provider;

import android.net.Uri;

import java.io.File;

public interface FileProviderAdapter {
    Uri getUriForFile(File file);
}
