/*
 * Reads a team member's profile from JSON, with Integer id, Boolean isbind and the other fields as
 * strings. Missing keys give null. Fields are read in the order shown under one shared catch. So
 * an id that getInt can't read logs the error and leaves every field null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TeamMember implements Serializable {

    private String TAG = getClass().getSimpleName();

    public String name, manager, seq, job, company, Iconpath, phone, address, time;
    public Integer id;
    public Boolean isbind;

    public TeamMember(JSONObject obj) {
        try {
            id = obj.has("id") ? obj.getInt("id") : null;
            name = obj.has("name") ? obj.getString("name") : null;
            company = obj.has("company") ? obj.getString("company") : null;
            address = obj.has("address") ? obj.getString("address") : null;
            manager = obj.has("manager") ? obj.getString("manager") : null;
            seq = obj.has("seq") ? obj.getString("seq") : null;
            job = obj.has("job") ? obj.getString("job") : null;
            Iconpath = obj.has("Iconpath") ? obj.getString("Iconpath") : null;
            phone = obj.has("phone") ? obj.getString("phone") : null;
            time = obj.has("time") ? obj.getString("time") : null;
            isbind = obj.has("isbind") ? obj.getBoolean("isbind") : null;

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
