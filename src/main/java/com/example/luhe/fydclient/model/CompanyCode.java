/*
 * Parses seq, manager and company strings from a JSON object into a Serializable holder, each null
 * when its key is missing. Any exception is logged and leaves the unread fields null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CompanyCode implements Serializable {
    /**
     * Non-transient instance field, so it is serialized along with the data fields.
     */
    private String TAG = this.getClass().getSimpleName();

    public String seq = null;
    public String manager = null;
    public String company = null;

    public CompanyCode(JSONObject json){
        super();
        try {
            this.seq = json.has("seq") ? json.getString("seq") : null;
            this.manager = json.has("manager") ? json.getString("manager") : null;
            this.company = json.has("company") ? json.getString("company") : null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
