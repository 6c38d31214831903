/*
 * Parses one new-house listing from a JSON object into public string fields plus the allnum flag.
 * The JSON constructor copies each key when it is present and leaves the field null otherwise. Any
 * thrown exception is logged and ends the copying, so later fields keep their defaults. The
 * no-argument constructor leaves every string null and allnum false.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 经纪人获得的新房源信息;
 */

public class NewHouse implements Serializable {

    public String ID;
    public String name;
    public String dname;
    public String thrTages;
    public String price;
    public String priceRemark;
    public String estateNames;
    public String startTime;
    public String endTime;
    public String twoTages;
    public String loginpoint;
    public String latipoint;
    public String imageUrl;
    public String isTui;
    /**
     * Starts as false, so it stays false when the key is missing, is null, or when parsing fails
     * before reaching it.
     */
    public Boolean allnum = false;
    private String TAG = this.getClass().getSimpleName();

    public NewHouse() {
    }

    public NewHouse(JSONObject jsonNewHouse) {
        try {
            ID = jsonNewHouse.has("ID") ? jsonNewHouse.getString("ID") : null;
            name = jsonNewHouse.has("name") ? jsonNewHouse.getString("name") : null;
            dname = jsonNewHouse.has("dname") ? jsonNewHouse.getString("dname") : null;
            thrTages = jsonNewHouse.has("thrTages") ? jsonNewHouse.getString("thrTages") : null;
            price = jsonNewHouse.has("price") ? jsonNewHouse.getString("price") : null;
            priceRemark = jsonNewHouse.has("priceRemark") ? jsonNewHouse.getString("priceRemark") : null;
            estateNames = jsonNewHouse.has("estateNames") ? jsonNewHouse.getString("estateNames") : null;
            startTime = jsonNewHouse.has("startTime") ? jsonNewHouse.getString("startTime") : null;
            endTime = jsonNewHouse.has("endTime") ? jsonNewHouse.getString("endTime") : null;
            twoTages = jsonNewHouse.has("twoTages") ? jsonNewHouse.getString("twoTages") : null;
            loginpoint = jsonNewHouse.has("loginpoint") ? jsonNewHouse.getString("loginpoint") : null;
            latipoint = jsonNewHouse.has("latipoint") ? jsonNewHouse.getString("latipoint") : null;
            imageUrl = jsonNewHouse.has("imageUrl") ? jsonNewHouse.getString("imageUrl") : null;
            isTui = jsonNewHouse.has("isTui") ? jsonNewHouse.getString("isTui") : null;
            // JSONObject.NULL equals null, so the second test skips a JSON null. getBoolean then
            // accepts a boolean or the text true or false and throws on anything else. Example:
            // {"allnum":null} gives false, and {"allnum":"true"} gives true.
            allnum = jsonNewHouse.has("allnum") && !jsonNewHouse.get("allnum").equals(null) ? jsonNewHouse.getBoolean("allnum") : false;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
