/*
 * Serializable customer record filled from a JSON object, with one nullable field per optional
 * key; all are read as strings except the integer id and reid. Unlike the LogUtil-based models, it
 * reports parse failures through printStackTrace. Fields after the failing key stay null.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Customer implements Serializable {
    public Integer id;
    public Integer reid;
    public String remark;
    public String name;
    public String phone;
    public String refereetime;
    public String newtime;
    public String lasttime;
    public String stepname;
    public String newstepname;
    public String housename;

    /**
     * JSON keys are case-sensitive, so "HouseName" and "housename" are read into separate fields,
     * and either may be null independently.
     */
    public String HouseName;
    public String statues;
    public String comtime;

    public String company;

    public Customer(JSONObject json) {
        super();
        try {
            // If id or reid is present but not readable as an int, getInt throws, and every field
            // from that point on remains null.
            this.id = json.has("id") ? json.getInt("id") : null;
            this.reid = json.has("reid") ? json.getInt("reid") : null;
            this.remark = json.has("remark") ? json.getString("remark") : null;
            this.name = json.has("name") ? json.getString("name") : null;
            this.phone = json.has("phone") ? json.getString("phone") : null;
            this.refereetime = json.has("refereetime") ? json.getString("refereetime") : null;
            this.newtime = json.has("newtime") ? json.getString("newtime") : null;
            this.lasttime = json.has("lasttime") ? json.getString("lasttime") : null;
            this.stepname = json.has("stepname") ? json.getString("stepname") : null;
            this.newstepname = json.has("newstepname") ? json.getString("newstepname") : null;
            this.housename = json.has("housename") ? json.getString("housename") : null;
            this.HouseName = json.has("HouseName") ? json.getString("HouseName") : null;
            this.statues = json.has("statues") ? json.getString("statues") : null;
            this.comtime = json.has("comtime") ? json.getString("comtime") : null;
            this.company = json.has("company") ? json.getString("company") : null;

        } catch (Exception e) {
            // Also reached when json is null, as happens when CustomerNewHouseDetail passes the
            // result of optJSONObject for a non-object "recommend" value.
            e.printStackTrace();
        }
    }
}
