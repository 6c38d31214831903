/*
 * Serializable profile parsed from a JSON object; CustomerHouseDetail and CustomerNewHouseDetail
 * build it from their "user" key. Every key is optional and maps to null. Reads run in field
 * order, so a failure is logged, and that field and the later ones stay null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomerUser implements Serializable{
    private String TAG = this.getClass().getSimpleName();

    public Integer id = null;
    public String name = null;
    public String phone = null;
    public String remark = null;
    public String sex = null;
    public String iconpath = null;
    public String grades = null;
    public String age = null;

    public CustomerUser(JSONObject json) {
        super();
        try {
            // Only id is read with getInt; a value like "abc" throws here before any other field
            // is set.
            this.id = json.has("id") ? json.getInt("id") : null;
            this.name = json.has("name") ? json.getString("name") : null;
            this.phone = json.has("phone") ? json.getString("phone") : null;
            this.remark = json.has("remark") ? json.getString("remark") : null;
            this.sex = json.has("sex") ? json.getString("sex") : null;
            this.iconpath = json.has("iconpath") ? json.getString("iconpath") : null;
            this.grades = json.has("grades") ? json.getString("grades") : null;
            this.age = json.has("age") ? json.getString("age") : null;
        } catch (Exception e) {
            // A null json, passed when a detail response's "user" is not an object, ends here with
            // all fields null.
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
