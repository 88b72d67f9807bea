package com.qihoo.antispam.holmes.event;

import org.json.JSONObject;

/**
 * One recorded event.
 */
public class EventJson extends JSONObject {
}
