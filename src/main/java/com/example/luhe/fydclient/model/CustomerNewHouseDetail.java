/*
 * Splits a response into a CustomerUser, a Customer built from "recommend" and the raw
 * "clicentmisn" JSONArray. Absent keys leave the matching field null.
 */
package com.example.luhe.fydclient.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerNewHouseDetail {
    public CustomerUser user = null;
    public Customer recommend = null;
    public JSONArray clicentmisn = null;

    public CustomerNewHouseDetail(JSONObject json) {
        user = json.has("user") ? new CustomerUser(json.optJSONObject("user")) : null;
        // A present but non-object "recommend" still yields a Customer whose fields are all null.
        recommend = json.has("recommend") ? new Customer(json.optJSONObject("recommend")) : null;
        clicentmisn = json.has("clicentmisn") ? json.optJSONArray("clicentmisn") : null;
    }
}
