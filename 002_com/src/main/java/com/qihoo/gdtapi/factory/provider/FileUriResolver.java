/*
 * Enum singleton that chooses how to build a file Uri. Below the same platform threshold as
 * DefaultFileProviderAdapter it uses that adapter. Otherwise it asks the custom adapter first and
 * falls back to the default when that returns null or throws anything.
 */
package com.qihoo.gdtapi.factory.provider;

import android.net.Uri;
import android.os.Build;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.permission.PermissionUtils;

import java.io.File;

public enum FileUriResolver {
    INSTANCE;

    private FileProviderAdapter defaultAdapter;

    private FileProviderAdapter customAdapter;

    FileUriResolver() {
        this.defaultAdapter = new DefaultFileProviderAdapter();
        this.customAdapter = null;
    }

    /**
     * Null is ignored, so an adapter that has been set can be replaced but not cleared.
     */
    public final void setCustomAdapter(FileProviderAdapter adapter) {
        if (adapter != null) {
            this.customAdapter = adapter;
        }
    }

    public final Uri getUriForFile(File file) {

        if (Build.VERSION.SDK_INT < 24 || (Build.VERSION.SDK_INT == 24 && PermissionUtils.getApiLevel() <= 23)) {
            return this.defaultAdapter.getUriForFile(file);
        } else {
            // Before any custom adapter is set the field is null, so this call throws and the
            // catch falls back to the default adapter.
            try {
                Uri uri = this.customAdapter.getUriForFile(file);
                if (uri != null) {
                    return uri;
                }
            } catch (Throwable t) {
                Logger2.error(t);
                Logger2.debug("自定义provider获取uri失败！");
            }
            return this.defaultAdapter.getUriForFile(file);
        }
    }
}
