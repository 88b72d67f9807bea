/*
 * Holds a status (-1 until set) and three content sources; getContent returns the JSON text first,
 * else text, else fallbackText, possibly null.
 */
package com.qihoo.gamecenter.sdk.login.realname;

import org.json.JSONObject;

public class RealNameResult {
	public int status;
	public JSONObject json;
	public String text;
	public String fallbackText;

	public RealNameResult() {
		status = -1;
		json = null;
		text = null;
		fallbackText = null;
	}

	public String getContent() {
		String r;
		if (json != null)
			r = json.toString();
		else if (text != null)
			r = text;
		else {
			r = fallbackText;
		}
		return r;
	}
}
