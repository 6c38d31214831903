/*
 * Holds a count, title and time parsed from a JSON object. Absent keys give null, and a failed
 * read is logged and leaves that field and later ones null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

public class CenterNoteItem {
    private String TAG = this.getClass().getSimpleName();

    public Integer count = null;
    public String title = null;
    public String time = null;

    public CenterNoteItem(JSONObject json){
        try {
            // A non-integer count such as "many" throws, so title and time also stay null.
            this.count = json.has("count") ? json.getInt("count") : null;
            this.title = json.has("title") ? json.getString("title") : null;
            this.time = json.has("time") ? json.getString("time") : null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
