/*
 * Parses a JSON object into fid and hid integers plus houseName, content and addtime strings, each
 * null when its key is absent.
 */
package com.example.luhe.fydclient.model;

import org.json.JSONObject;

public class HouseFollowed {
    public Integer fid;
    public Integer hid;
    public String houseName;
    public String content;
    public String addtime;

    public HouseFollowed(JSONObject json) {
        super();
        try {
            this.fid = json.has("fid") ? json.getInt("fid") : null;
            this.hid = json.has("hid") ? json.getInt("hid") : null;
            this.houseName = json.has("houseName") ? json.getString("houseName") : null;
            this.content = json.has("content") ? json.getString("content") : null;
            this.addtime = json.has("addtime") ? json.getString("addtime") : null;
        }catch (Exception e){
            // Printed rather than logged. Fields from the failing key onward stay null; for
            // example, a non-integer fid leaves all five null.
            e.printStackTrace();
        }
    }
}
