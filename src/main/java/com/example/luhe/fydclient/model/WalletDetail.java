/*
 * Fills a wallet entry from a JSON object. Each of the five keys is read only if it is present, so
 * an absent string stays null and an absent number stays 0.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

public class WalletDetail {
    private String TAG;
    public String id;
    public String name;
    public String time;
    public int receive;
    public int money;
    public WalletDetail(JSONObject paraJson) {
        TAG   = getClass().getSimpleName();
        try {
            id = paraJson.has("id") ? paraJson.getString("id") : null;
            name = paraJson.has("name") ? paraJson.getString("name") : null;
            time = paraJson.has("time") ? paraJson.getString("time") : null;
            receive = paraJson.has("receive") ? paraJson.getInt("receive") : 0;
            money = paraJson.has("money") ? paraJson.getInt("money") : 0;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
