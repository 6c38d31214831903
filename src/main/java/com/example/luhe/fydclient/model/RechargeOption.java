package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

/**
 * Reads one recharge option from JSON: an Integer id plus price, actualPayPrice,
 * productDescription, title and des kept as strings. A missing key gives null. The first value
 * that fails to convert, for example a non-numeric id, ends the constructor, logs the error and
 * leaves that field and all later ones null.
 */
public class RechargeOption {


    private String TAG = getClass().getSimpleName();

    public Integer id;
    public String price, actualPayPrice, productDescription, title, des;

    public RechargeOption(JSONObject recOp) {
        try {
            id = recOp.has("id") ? recOp.getInt("id") : null;
            price = recOp.has("price") ? recOp.getString("price") : null;
            actualPayPrice = recOp.has("actualPayPrice") ? recOp.getString("actualPayPrice") : null;
            productDescription = recOp.has("productDescription") ? recOp.getString("productDescription") : null;
            title = recOp.has("title") ? recOp.getString("title") : null;
            des = recOp.has("des") ? recOp.getString("des") : null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }


}
