package com.qihoo.sdkplugging.common;

import android.content.Context;

import java.util.HashSet;
import java.util.List;

public class PluginLibraryPrefUtils {
    /** Models on which push misbehaves, as the config server lists them. */
    public static void setPushModelsList2Prefs(Context context, List<String> models) {
        context.getSharedPreferences("sdk_plugin_config", Context.MODE_PRIVATE).edit()
                .putStringSet("push_unusual_models", new HashSet<String>(models)).apply();
    }
}
