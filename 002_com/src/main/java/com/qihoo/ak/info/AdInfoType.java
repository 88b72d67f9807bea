package com.qihoo.ak.info;

import org.json.JSONArray;

/**
 * Wanted ad show types (10 large image, 11 small image, 12 three images, 13 video).
 */
public class AdInfoType {
    private final int[] types;

    public AdInfoType(int... types) {
        this.types = types;
    }

    public JSONArray getAdInfoTypes() {
        JSONArray array = new JSONArray();
        for (int t : types) {
            array.put(t);
        }
        return array;
    }
}
