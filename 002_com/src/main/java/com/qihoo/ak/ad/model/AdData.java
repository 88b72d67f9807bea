package com.qihoo.ak.ad.model;

import org.json.JSONObject;

/**
 * One ad of the ad-server answer.
 */
public class AdData {
    public String adId;
    public String title;
    public String desc;
    public String imageUrl;
    /** page to open on click */
    public String landingUrl;
    /** 1 download, 0 open page, -1 unknown */
    public int actionType = -1;
    /** 10 large image, 11 small image, 12 three images, 13 video */
    public int showType;
    public JSONObject json;
}
