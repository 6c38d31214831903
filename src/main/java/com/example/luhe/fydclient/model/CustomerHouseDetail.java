/*
 * Splits a response into a parsed CustomerUser and a raw "recommendList" JSONArray left for the
 * caller.
 */
package com.example.luhe.fydclient.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerHouseDetail {
    public CustomerUser user = null;
    public JSONArray recommendList = null;

    public CustomerHouseDetail(JSONObject json) {
        // A non-object "user" still yields a CustomerUser, with every field null.
        user = json.has("user") ? new CustomerUser(json.optJSONObject("user")) : null;
        recommendList = json.has("recommendList") ? json.optJSONArray("recommendList") : null;
    }
}
