package com.qihoo.ak.request;

import com.qihoo.ak.ad.model.AdData;
import com.qihoo.ak.constants.Result;

import java.util.List;

import org.json.JSONObject;

/**
 * The parsed answer of an ad request and the raw JSON it came from.
 */
public class ResponseWrapper {
    public Result<List<AdData>> result;
    public JSONObject json;
}
