/*
 * Content provider that only serves reads. query, getType and insert return null, and update and
 * delete return 0. openFile returns a read-only descriptor for an existing file whose canonical
 * path starts with the canonical apk, external apk or precache directory, and returns null
 * otherwise.
 */
package com.qihoo.gdtapi.factory.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.PathUtils;

import java.io.File;

public class GdtApiProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {

        try {
            Logger2.debug("Provider open uri: " + uri);
            String fixUriStr = Uri.decode(uri.toString());
            File fileToOpen = new File(Uri.parse(fixUriStr).getPath());
            if (fileToOpen.exists()) {
                // The canonical path resolves .. segments and symlinks before the prefix test, so
                // apkDir/../x is compared by its resolved location.
                String filepath = fileToOpen.getCanonicalPath();
                if (filepath.indexOf(new File(PathUtils.getApkDir()).getCanonicalPath()) == 0
                        || filepath.indexOf(new File(PathUtils.getExternalApkDir()).getCanonicalPath()) == 0
                        || filepath.indexOf(new File(PathUtils.getPrecacheDir()).getCanonicalPath()) == 0) {
                    return ParcelFileDescriptor.open(fileToOpen, ParcelFileDescriptor.MODE_READ_ONLY);
                } else {
                    Logger2.debug("Provider bad canonical path: " + filepath);
                }
            } else {
                Logger2.debug("Provider file not exists: " + fileToOpen);
            }
        } catch (Throwable t) {
            // Any failure, such as an IOException from getCanonicalPath, ends in a null
            // descriptor.
            Logger2.devError(t);
        }
        return null;
    }
}
