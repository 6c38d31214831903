/*
 * Parses the full detail record of one new-house project from a JSON object. Scalar values go into
 * public fields, and three nested lists are kept as raw JSONArray objects for the caller to walk.
 * Every field is null when its key is absent. Reads run in declaration order inside one try block,
 * so the first getter that throws stops the rest and leaves them null; the failure is printed as a
 * stack trace rather than logged through LogUtil. Unlike NewHouse, ID is read as a number here, so
 * the same listing's ID has a different type in the two classes.
 */
package com.example.luhe.fydclient.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewHouseDetail {
    private String TAG = this.getClass().getSimpleName();

    public Integer ID;
    public String city;
    public String name;
    public String address;
    public String dname;
    public String imageUrl;
    public String price;
    public Integer refereeSum;
    public String priceRemark;
    public String estateNames;
    public String startTime;
    public String endTime;
    public String openTime;
    public String houseResources;
    public String loginpoint;
    public String latipoint;
    public String isTop;
    public String oneTages;
    public String twoTages;
    public String thrTages;
    public String isTui;
    public String isBaobei;
    public String rewardPolicy;
    public String sellingPoint;
    public String ask;
    public String isDongtai;
    public String isXiangqing;
    public String storephone;
    public JSONArray propertyonsite;
    public JSONArray propertyImageLines;
    public JSONArray houseimageLines;

    /**
     * A null argument makes the first has call throw. That exception is caught and printed,
     * leaving every field null.
     */
    public NewHouseDetail(JSONObject jsonNewHouse) {
        try {
            // getInt throws for a JSON null or a non-numeric ID, which leaves every later field
            // null. refereeSum below carries the same risk.
            ID = jsonNewHouse.has("ID") ? jsonNewHouse.getInt("ID") : null;
            city = jsonNewHouse.has("city") ? jsonNewHouse.getString("city") : null;
            name = jsonNewHouse.has("name") ? jsonNewHouse.getString("name") : null;
            address = jsonNewHouse.has("address") ? jsonNewHouse.getString("address") : null;
            dname = jsonNewHouse.has("dname") ? jsonNewHouse.getString("dname") : null;
            imageUrl = jsonNewHouse.has("imageUrl") ? jsonNewHouse.getString("imageUrl") : null;
            price = jsonNewHouse.has("price") ? jsonNewHouse.getString("price") : null;
            refereeSum = jsonNewHouse.has("refereeSum") ? jsonNewHouse.getInt("refereeSum") : null;
            priceRemark = jsonNewHouse.has("priceRemark") ? jsonNewHouse.getString("priceRemark") : null;
            estateNames = jsonNewHouse.has("estateNames") ? jsonNewHouse.getString("estateNames") : null;
            startTime = jsonNewHouse.has("startTime") ? jsonNewHouse.getString("startTime") : null;
            endTime = jsonNewHouse.has("endTime") ? jsonNewHouse.getString("endTime") : null;
            openTime = jsonNewHouse.has("openTime") ? jsonNewHouse.getString("openTime") : null;
            houseResources = jsonNewHouse.has("houseResources") ? jsonNewHouse.getString("houseResources") : null;
            loginpoint = jsonNewHouse.has("loginpoint") ? jsonNewHouse.getString("loginpoint") : null;
            latipoint = jsonNewHouse.has("latipoint") ? jsonNewHouse.getString("latipoint") : null;
            isTop = jsonNewHouse.has("isTop") ? jsonNewHouse.getString("isTop") : null;
            oneTages = jsonNewHouse.has("oneTages") ? jsonNewHouse.getString("oneTages") : null;
            twoTages = jsonNewHouse.has("twoTages") ? jsonNewHouse.getString("twoTages") : null;
            thrTages = jsonNewHouse.has("thrTages") ? jsonNewHouse.getString("thrTages") : null;
            isTui = jsonNewHouse.has("isTui") ? jsonNewHouse.getString("isTui") : null;
            isBaobei = jsonNewHouse.has("isBaobei") ? jsonNewHouse.getString("isBaobei") : null;
            rewardPolicy = jsonNewHouse.has("rewardPolicy") ? jsonNewHouse.getString("rewardPolicy") : null;
            sellingPoint = jsonNewHouse.has("sellingPoint") ? jsonNewHouse.getString("sellingPoint") : null;
            ask = jsonNewHouse.has("ask") ? jsonNewHouse.getString("ask") : null;
            isDongtai = jsonNewHouse.has("isDongtai") ? jsonNewHouse.getString("isDongtai") : null;
            isXiangqing = jsonNewHouse.has("isXiangqing") ? jsonNewHouse.getString("isXiangqing") : null;
            storephone = jsonNewHouse.has("storephone") ? jsonNewHouse.getString("storephone") : null;
            // optJSONArray returns null instead of throwing when the value is not an array. A JSON
            // null or a string here therefore yields null without stopping the parse.
            propertyonsite = jsonNewHouse.has("propertyonsite") ? jsonNewHouse.optJSONArray("propertyonsite") : null;
            propertyImageLines = jsonNewHouse.has("propertyImageLines") ? jsonNewHouse.optJSONArray("propertyImageLines") : null;
            // houseimageLines is read last, so it is lost whenever any earlier getter fails.
            houseimageLines = jsonNewHouse.has("houseimageLines") ? jsonNewHouse.optJSONArray("houseimageLines") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
