package com.qihoo.sdkplugging.biz.pluginconf;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The plug-in config the config server sends:
 * {"plugins":[{"id":1,"version":120,"url":"..","md5":"..","upgrade":1,"close":0,"preload":0}],
 *  "push_unusual_models":["model",..]}
 */
public class PluggingConfig {
    public final ArrayList<DownLoadPluginItem> mPluginList = new ArrayList<DownLoadPluginItem>();
    public ArrayList<String> mPushUnusualModelList = new ArrayList<String>();

    public static class DownLoadPluginItem {
        public String downloadUrl;
        public String md5;
        public int pluginId;
        public int pluginVersion;
        public boolean isUpgrade;
        public boolean isClose;
        public boolean isPreLoad;
        public int upgradeStatus;
    }

    /** Parses the config (format version 3 and up); null when the text is not a config. */
    public static PluggingConfig getPluginConfigFromString_From620(String data, int formatVersion) {
        if (data == null || formatVersion < 3) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray plugins = obj.getJSONArray("plugins");
            PluggingConfig config = new PluggingConfig();
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject p = plugins.getJSONObject(i);
                DownLoadPluginItem item = new DownLoadPluginItem();
                item.pluginId = p.getInt("id");
                item.pluginVersion = p.getInt("version");
                item.downloadUrl = p.optString("url");
                item.md5 = p.optString("md5");
                item.isUpgrade = p.optInt("upgrade") == 1;
                item.isClose = p.optInt("close") == 1;
                item.isPreLoad = p.optInt("preload") == 1;
                config.mPluginList.add(item);
            }
            JSONArray models = obj.optJSONArray("push_unusual_models");
            for (int i = 0; models != null && i < models.length(); i++) {
                config.mPushUnusualModelList.add(models.getString(i));
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }
}
