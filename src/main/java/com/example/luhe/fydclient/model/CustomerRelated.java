/*
 * Serializable holder for name, phone, sex and misnamed strings. It is built either empty or from
 * a JSON object whose missing keys map to null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomerRelated implements Serializable {
    private String TAG = this.getClass().getSimpleName();

    public String name = null;
    public String phone = null;
    public String sex = null;
    public String misnamed = null;

    /**
     * Leaves every field null for callers that assign them directly.
     */
    public CustomerRelated(){
        super();
    }

    public CustomerRelated(JSONObject json){
        super();
        try {
            this.name = json.has("name") ? json.getString("name") : null;
            this.phone = json.has("phone") ? json.getString("phone") : null;
            this.sex = json.has("sex") ? json.getString("sex") : null;
            this.misnamed = json.has("misnamed") ? json.getString("misnamed") : null;
        } catch (Exception e) {
            // Reached when json is null, as when BottomMyCustomer passes a non-object array
            // element. The object is then returned with all fields null.
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
