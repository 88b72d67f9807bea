/*
 * Builds a user record from the JSON returned by a user-info lookup, given either as text or as an
 * already parsed object. parseJson accepts a response wrapped in status and data fields, or a bare
 * object with the fields at its root, while parseUserInfo reads the fields from the object it is
 * given. Both return null on empty input or when a required field is missing, and isValid lets
 * callers reject a record that has no id.
 */
package com.zenratra.boot;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooUserInfo {
    private String id;
    private String name;
    private String avatar;
    private String sex;
    private String area;
    private String nick;

    /**
     * Trace: {"status":"ok","data":{"id":"7","name":"a","avatar":"b"}} gives a record with id 7. A
     * status of "error" together with a data object gives null. A missing id, name or avatar
     * throws a JSONException, which is caught, and null is returned.
     */
    public static QihooUserInfo parseJson(String response) {
        QihooUserInfo userInfo = null;

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                String errorCode = jsonObject.optString("status", null);
                JSONObject contentObject = jsonObject.optJSONObject("data");

                // If either status or data is missing, the root object is read as the content and
                // status is forced to ok, so a response with a status but no data is still parsed
                // from its root.
                if (TextUtils.isEmpty(errorCode) || contentObject == null) {
                    // 没有 status/data 包装时，直接从根对象读取
                    errorCode = "ok";
                    contentObject = jsonObject;
                }

                // errorCode cannot be null here, and only the value ok goes on to build a record.
                if (errorCode != null && errorCode.equals("ok")) {
                    String id = contentObject.getString("id");
                    String name = contentObject.getString("name");
                    String avatar = contentObject.getString("avatar");
                    userInfo = new QihooUserInfo();
                    userInfo.setId(id);
                    userInfo.setName(name);
                    userInfo.setAvatar(avatar);
                    // The optional fields stay null when they are absent.
                    if (contentObject.has("sex")) {
                        userInfo.setSex(contentObject.getString("sex"));
                    }
                    if (contentObject.has("area")) {
                        userInfo.setArea(contentObject.getString("area"));
                    }
                    if (contentObject.has("nick")) {
                        userInfo.setNick(contentObject.getString("nick"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * Here name and avatar are required but id is read with optString, so a record can be built
     * with a null id, which isValid then rejects. A failure on name or avatar returns null. Once
     * the record exists, it is returned even if a later optional read throws.
     */
    public static QihooUserInfo parseUserInfo(JSONObject data) {
        QihooUserInfo userInfo = null;
        if (data != null) {

            try {
                String name = data.getString("name");

                String avatar = data.getString("avatar");

                userInfo = new QihooUserInfo();

                userInfo.setId(data.optString("id", null));

                userInfo.setName(name);

                userInfo.setAvatar(avatar);
                if (data.has("sex")) {
                    userInfo.setSex(data.getString("sex"));
                }
                if (data.has("area")) {
                    userInfo.setArea(data.getString("area"));
                }
                if (data.has("nick")) {
                    userInfo.setNick(data.getString("nick"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }


    /**
     * True only when id is neither null nor empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
