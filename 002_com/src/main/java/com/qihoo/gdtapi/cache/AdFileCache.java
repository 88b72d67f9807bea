/*
 * Keeps ad data per placement id in memory through weak references, backed by one JSON file per id
 * under AdCacheDirs.getAkadDir(). loadAd serves the in-memory ad while it is still reachable.
 * Otherwise it rereads the file and stores the result back in the map. saveAd updates the map
 * first, then replaces the file, so the file is the copy that outlives garbage collection. Read
 * and write errors are logged, and loadAd then gives null.
 */
package com.qihoo.gdtapi.cache;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.json.AdParser;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.AdCacheDirs;
import com.qihoo.gdtapi.utils.FileUtils;
import com.qihoo.gdtapi.utils.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdFileCache {

    /**
     * Weak values let the garbage collector drop an AdInfo no one else holds; the entry then
     * yields null and forces a file read.
     */
    private static final HashMap<String, WeakReference<AdInfo>> cache = new HashMap<>();

    /**
     * 读取广告数据
     */
    public static AdInfo loadAd(String placeId) {
        // A missing entry and a cleared reference are handled alike: read the file, and cache the
        // result only when it is not null.
        WeakReference<AdInfo> weakRef = cache.get(placeId);
        if (weakRef == null) {
            AdInfo ad = readFromFile(placeId);
            if (ad != null) {
                cache.put(placeId, new WeakReference<>(ad));
            }
            return ad;
        }
        AdInfo innerAd = weakRef.get();
        if (innerAd == null) {
            innerAd = readFromFile(placeId);
            if (innerAd != null) {
                cache.put(placeId, new WeakReference<>(innerAd));
            }

        }
        return innerAd;
    }

    /**
     * 从文件读取广告数据
     */
    private static AdInfo readFromFile(String placeId) {
        AdInfo ad = null;
        try {
            File file = getCacheFile(placeId);
            // When the file is absent the empty text fails to parse as a JSON object; the
            // JSONException is logged and null is returned.
            String content = "";
            if (file.exists()) {
                StringBuffer sb = new StringBuffer();
                // Reads 1024 characters at a time until read returns -1, and the reader is closed
                // even if a read fails.
                char[] b = new char[1024];
                int len;
                FileReader fr = new FileReader(file);
                try {
                    while ((len = fr.read(b)) != -1) {
                        sb.append(b, 0, len);
                    }
                } finally {
                    IoUtils.closeQuietly(fr);
                }
                content = sb.toString();
            }

            ad = AdParser.parse(new JSONObject(content));
        } catch (IOException | JSONException e) {
            Logger2.error(e);
        }
        return ad;
    }

    /**
     * 获取缓存文件
     */
    private static File getCacheFile(String placeId) {
        File file = new File(AdCacheDirs.getAkadDir(), placeId);
        return file;
    }

    /**
     * 保存广告文件
     */
    public static void saveAd(String placeId, AdInfo adInfo) {
        // The map is updated before any file work, so loadAd returns this ad even if the write
        // below fails.
        cache.put(placeId, new WeakReference(adInfo));
        try {
            JSONObject json = AdParser.toJson(adInfo);
            File file = getCacheFile(placeId);
            String content = json.toString();
            if (file.exists()) {
                // The old file is removed and recreated with its parent directories; if creation
                // reports false, nothing is written and only the in-memory copy remains.
                file.delete();
            }
            if (FileUtils.createFileWithParents(file)) {
                // false opens the writer in overwrite mode, not append.
                FileWriter fileWriter = new FileWriter(file, false);
                try {
                    fileWriter.write(content);
                    fileWriter.flush();
                } finally {
                    IoUtils.closeQuietly(fileWriter);
                }
            }
        } catch (JSONException | IOException e) {
            Logger2.error(e);
        }
    }

}
