package com.qihoo.ak.info;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wanted ad size in pixels, sent as [{"w":..,"h":..}].
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public JSONArray getAdSize() {
        JSONObject size = new JSONObject();
        try {
            size.put("w", width);
            size.put("h", height);
        } catch (Exception ignored) {
        }
        return new JSONArray().put(size);
    }
}
