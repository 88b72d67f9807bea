package com.qihoo.antispam.holmes.core.upload;

import org.json.JSONException;

/**
 * An upload that runs when its condition holds.
 */
public interface UploadCondition {
    /** sends, returns the HTTP status (0 when there was nothing to send) */
    int upload() throws JSONException;

    boolean shouldUpload();

    boolean handle(Object data);
}
