/*
 * Reads a member's basic record from JSON with Integer id and status and string time, companyName,
 * comname, company, phone and name. comname and companyName come from separate keys and are kept
 * apart. Missing keys give null, and the first failing conversion logs the error and leaves that
 * field and the rest null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 基本信息
 */
public class TeamerBaseInfo implements Serializable {

    public String name, phone, company, comname, companyName, time;
    public Integer id, status;

    private String TAG = getClass().getSimpleName();

    public TeamerBaseInfo(JSONObject obj) {
        try {
            id = obj.has("id") ? obj.getInt("id") : null;
            status = obj.has("status") ? obj.getInt("status") : null;
            time = obj.has("time") ? obj.getString("time") : null;
            companyName = obj.has("companyName") ? obj.getString("companyName") : null;
            comname = obj.has("comname") ? obj.getString("comname") : null;
            company = obj.has("company") ? obj.getString("company") : null;
            phone = obj.has("phone") ? obj.getString("phone") : null;
            name = obj.has("name") ? obj.getString("name") : null;

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
