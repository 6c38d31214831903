/*
 * Reads a member's basic record from JSON: Integer id and status, plus time, companyName, company,
 * phone, name, sex and age as strings. TeamerDetail also builds one from its "guerrillas" object.
 * A missing key gives null. A failing conversion logs the error and stops, so a bad status leaves
 * status and every later field null while id is kept.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 基本信息
 */
public class Teamer implements Serializable {

    public String age, sex, name, phone, company, companyName, time;
    public Integer id, status;

    private String TAG = getClass().getSimpleName();

    public Teamer(JSONObject obj) {
        try {
            id = obj.has("id") ? obj.getInt("id") : null;
            status = obj.has("status") ? obj.getInt("status") : null;
            time = obj.has("time") ? obj.getString("time") : null;
            companyName = obj.has("companyName") ? obj.getString("companyName") : null;
            company = obj.has("company") ? obj.getString("company") : null;
            phone = obj.has("phone") ? obj.getString("phone") : null;
            name = obj.has("name") ? obj.getString("name") : null;
            sex = obj.has("sex") ? obj.getString("sex") : null;
            age = obj.has("age") ? obj.getString("age") : null;

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
