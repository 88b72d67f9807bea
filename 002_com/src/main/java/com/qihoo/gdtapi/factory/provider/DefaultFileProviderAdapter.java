/*
 * Turns a File into a content Uri under the configured provider authority on newer platform
 * levels, or into a plain file Uri otherwise.
 */
package com.qihoo.gdtapi.factory.provider;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.constants.GlobalSettings;
import com.qihoo.gdtapi.permission.PermissionUtils;

import java.io.File;

public final class DefaultFileProviderAdapter implements FileProviderAdapter {

    @Override
    public final Uri getUriForFile(File file) {

        // For example, SDK_INT 25 gets a content Uri, while SDK_INT 24 with getApiLevel() at most
        // 23, or any SDK_INT below 24, gets Uri.fromFile.
        if (Build.VERSION.SDK_INT >= 24
                && !(Build.VERSION.SDK_INT == 24 && PermissionUtils.getApiLevel() <= 23)) {
            String authority = GlobalSettings.getProviderAuthority();
            if(TextUtils.isEmpty(authority)){
                Logger2.debug("未正确配置 GdtApiProvider");
                return null;
            } else {
                // The absolute path becomes the Uri path, which GdtApiProvider.openFile reads back
                // with getPath.
                return Uri.parse("content://" + authority + file.getAbsolutePath());
            }
        } else {
            return Uri.fromFile(file);
        }
    }
}
