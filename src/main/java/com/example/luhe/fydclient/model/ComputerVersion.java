/*
 * Reads an id, an item string and an integer value from a JSON object. Absent keys give null, and
 * a failed read is logged so later fields stay null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

/*
*
* 电脑版本
*
* */
public class ComputerVersion {
    private String TAG = this.getClass().getSimpleName();

    public Integer id;
    public String sItem;
    public Integer sValue;

    public ComputerVersion(JSONObject json){
        try {
            this.id = json.has("id") ? json.getInt("id") : null;
            this.sItem = json.has("sItem") ? json.getString("sItem") : null;
            // A non-integer sValue throws after id and sItem were set, leaving only sValue null.
            this.sValue = json.has("sValue") ? json.getInt("sValue") : null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
