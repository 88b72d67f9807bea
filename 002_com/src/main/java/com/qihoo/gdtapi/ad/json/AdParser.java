/*
 * Converts between JSON ad objects and AdInfo. parse reads each known key with a fallback for
 * missing values and then fills the alias fields the views read. toJson writes the primary fields
 * back under the same keys. It leaves out the alias fields, because parse rebuilds them from the
 * primary ones.
 */
package com.qihoo.gdtapi.ad.json;

import com.qihoo.gdtapi.ad.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 和 {@link AdInfo} 对象之间转换。
 */
public final class AdParser {

    /**
     * A null object gives null, not an empty AdInfo. Missing strings become empty strings. Missing
     * numbers become -1 for interact_type, crt_type, ecpm and is_big_pic, and 0 for sizes, counts,
     * ids and times, so for those four keys -1 tells absence apart from a real zero.
     */
    public static AdInfo parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AdInfo ad = new AdInfo();
        ad.type = obj.optString("type", "");
        ad.adId = obj.optString("ad_id", "");
        ad.impressionLink = obj.optString("impression_link", "");
        ad.videoViewLink = obj.optString("video_view_link", "");
        ad.clickLink = obj.optString("click_link", "");
        // onlyPath is always a copy of click_link here; an only_path key in the input is ignored.
        ad.onlyPath = ad.clickLink;
        ad.interactType = obj.optInt("interact_type", -1);
        ad.conversionLink = obj.optString("conversion_link", "");
        ad.crtType = obj.optInt("crt_type", -1);
        ad.imgUrl = obj.optString("img_url", "");
        ad.img2Url = obj.optString("img2_url", "");
        // Elements are read with optString, so non-string entries are stored as their string form;
        // a missing or non-array img_list gives an empty list, never null.
        JSONArray array = obj.optJSONArray("img_list");
        List<String> tmpList = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tmpList.add(array.optString(i));
            }
        }
        ad.imgList = tmpList;
        ad.imgWidth = obj.optInt("img_width", 0);
        ad.imgHeight = obj.optInt("img_height", 0);
        ad.title = obj.optString("title", "");
        ad.crtId = obj.optString("crt_id", "");
        ad.traceId = obj.optString("trace_id", "");
        ad.advertiserName = obj.optString("advertiser_name", "");
        ad.description = obj.optString("description", "");
        ad.videoUrl = obj.optString("video_url", "");
        ad.videoWidth = obj.optInt("video_width", 0);
        ad.videoHeight = obj.optInt("video_height", 0);
        ad.packageName = obj.optString("package_name", "");
        ad.appId = obj.optLong("app_id", 0);
        ad.videoDuration = obj.optLong("video_duration", 0);
        ad.videoFileSize = obj.optLong("video_file_size", 0);
        ad.videoMd5 = obj.optString("video_md5", "");
        ad.relationTarget = obj.optString("relation_target", "");
        ad.customizedInvokeUrl = obj.optString("customized_invoke_url", "");
        ad.ecpm = obj.optInt("ecpm", -1);
        ad.ecpmLevel = obj.optString("ecpm_level", "");
        ad.informationType = obj.optString("information_type", "");
        ad.from = obj.optString("from", "");
        JSONArray images = obj.optJSONArray("images");
        List<String> imgList = new ArrayList<String>();
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                imgList.add(images.optString(i));
            }
        }
        ad.images = imgList;
        ad.isBigPic = obj.optInt("is_big_pic", -1);
        ad.impUrl = obj.optString("imp_url", "");
        ad.url = obj.optString("url", "");
        ad.commentCount = obj.optInt("comment_count", 0);
        ad.playCount = obj.optInt("play_count", 0);
        ad.runTime = obj.optLong("run_time", 0);
        ad.commentNum = obj.optInt("comment_num", 0);
        ad.postTime = obj.optLong("post_time", 0);
        // the views read these names
        ad.desc = ad.description;
        // Several view fields share one value: for example, img_url "a.jpg" sets imageUrl,
        // contentImage and contentImg all to "a.jpg".
        ad.imageUrl = ad.contentImage = ad.contentImg = ad.imgUrl;
        // The cover falls back to the main image: an empty img2_url with img_url "a.jpg" gives
        // coverUrl "a.jpg", while a non-empty img2_url wins.
        ad.coverUrl = ad.img2Url.isEmpty() ? ad.imgUrl : ad.img2Url;
        ad.clickUrl = ad.clickLink;
        ad.imageWidth = ad.width = ad.imgWidth;
        ad.imageHeight = ad.height = ad.imgHeight;
        ad.downloadType = ad.interactType;
        // img_list is preferred over images. With img_list empty and images holding two entries,
        // imageUrls and imageList both point to that same two-entry list object.
        ad.imageUrls = ad.imageList = ad.imgList.isEmpty() ? ad.images : ad.imgList;
        return ad;
    }

    /**
     * A null ad gives an empty object instead of an exception. Null lists become empty arrays, and
     * only_path is written even though parse does not read it.
     */
    public static JSONObject toJson(AdInfo ad) throws JSONException {
        if (ad == null) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        json.put("type", ad.type);
        json.put("ad_id", ad.adId);
        json.put("impression_link", ad.impressionLink);
        json.put("video_view_link", ad.videoViewLink);
        json.put("click_link", ad.clickLink);
        json.put("only_path", ad.onlyPath);
        json.put("interact_type", ad.interactType);
        json.put("conversion_link", ad.conversionLink);
        json.put("crt_type", ad.crtType);
        json.put("img_url", ad.imgUrl);
        json.put("img2_url", ad.img2Url);
        JSONArray array = new JSONArray();
        if (ad.imgList != null) {
            for (String str : ad.imgList) {
                array.put(str);
            }
        }
        json.put("img_list", array);
        json.put("img_width", ad.imgWidth);
        json.put("img_height", ad.imgHeight);
        json.put("title", ad.title);
        json.put("crt_id", ad.crtId);
        json.put("trace_id", ad.traceId);
        json.put("advertiser_name", ad.advertiserName);
        json.put("description", ad.description);
        json.put("video_url", ad.videoUrl);
        json.put("video_width", ad.videoWidth);
        json.put("video_height", ad.videoHeight);
        json.put("package_name", ad.packageName);
        json.put("app_id", ad.appId);
        json.put("video_duration", ad.videoDuration);
        json.put("video_file_size", ad.videoFileSize);
        json.put("video_md5", ad.videoMd5);
        json.put("relation_target", ad.relationTarget);
        json.put("customized_invoke_url", ad.customizedInvokeUrl);
        json.put("ecpm", ad.ecpm);
        json.put("ecpm_level", ad.ecpmLevel);
        json.put("information_type", ad.informationType);
        json.put("from", ad.from);
        JSONArray arrayImg = new JSONArray();
        if (ad.images != null) {
            for (String str : ad.images) {
                arrayImg.put(str);
            }
        }
        json.put("images", arrayImg);
        json.put("is_big_pic", ad.isBigPic);
        json.put("imp_url", ad.impUrl);
        json.put("url", ad.url);
        json.put("comment_count", ad.commentCount);
        json.put("play_count", ad.playCount);
        json.put("run_time", ad.runTime);
        json.put("comment_num", ad.commentNum);
        json.put("post_time", ad.postTime);
        return json;
    }
}
