package com.qihoo.ak.ad.parser;

import com.qihoo.ak.ad.model.AdData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one entry of the answer's "ads" array.
 */
public final class AdParser {
    private AdParser() {
    }

    public static AdData parse(JSONObject object) throws JSONException {
        AdData ad = new AdData();
        ad.adId = object.getString("adid");
        ad.title = object.optString("title");
        ad.desc = object.optString("desc");
        ad.imageUrl = object.optString("img");
        ad.landingUrl = object.optString("curl");
        ad.actionType = object.optInt("action", -1);
        ad.showType = object.optInt("showtype");
        ad.json = object;
        return ad;
    }
}
