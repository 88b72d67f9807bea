/*
 * Builds an ad's final tracking URL by filling placeholder tokens with the request size, the view
 * size and the touch coordinates, then fires the request. replaceMacros reads the screen's short
 * side through getRequestSize. It writes the expanded URL back into the AdInfo and passes that
 * AdInfo both to the HttpRequest and to its callback.
 */
package com.qihoo.gdtapi.utils;

import android.graphics.Point;
import android.view.View;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.type.AdType;
import com.qihoo.gdtapi.net.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public final class AdRequestUtils {
    /**
     * Picks one of two fixed portrait sizes from the screen's short side: a 720-pixel short side
     * gives 640x960, and a short side of 1080 or more gives 1080x1920.
     */
    public static int[] getRequestSize() {
        int[] sizes = new int[2];
        if( ScreenInfo.getShortSide() < 1080 ){
            sizes[0] = 640;
            sizes[1] = 960;
        } else {
            sizes[0] = 1080;
            sizes[1] = 1920;
        }
        
        return sizes;
    }

    public static void replaceMacros(AdType adType, AdInfo adInfo, View view, Point downLocation, Point upLocation) {
        int width, height;
        if (view == null) {
            width = height = 0;
        } else {
            width = view.getWidth();
            height = view.getHeight();
        }

        Map<String, String> macros = new HashMap<String, String>();
        // Request size tokens are filled only for splash ads; for any other type they stay in the
        // URL as written.
        if (adType == AdType.SPLASH) {
            int[] sizes = getRequestSize();
            macros.put("__REQ_WIDTH__", String.valueOf(sizes[0]));
            macros.put("__REQ_HEIGHT__", String.valueOf(sizes[1]));
        }
        macros.put("__WIDTH__", String.valueOf(width));
        macros.put("__HEIGHT__", String.valueOf(height));
        // A missing touch point is sent as -999 on both axes, so a click with no down or up
        // location still yields numeric values.
        macros.put("__DOWN_X__", (downLocation == null) ? "-999" : String.valueOf(downLocation.x));
        macros.put("__DOWN_Y__", (downLocation == null) ? "-999" : String.valueOf(downLocation.y));
        macros.put("__UP_X__", (upLocation == null) ? "-999" : String.valueOf(upLocation.x));
        macros.put("__UP_Y__", (upLocation == null) ? "-999" : String.valueOf(upLocation.y));

        String url = adInfo.url;
        for (String key : macros.keySet()) {
            url = url.replaceAll(key, macros.get(key) + "");
        }
        adInfo.url = url;

        new HttpRequest(adInfo, url)
                .setCallback(new AdRequestCallback(adInfo))
                .execute();
    }
}
