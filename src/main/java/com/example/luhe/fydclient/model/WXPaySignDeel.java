/*
 * Copies the seven string parameters of a payment signing reply from JSON, each null when its key
 * is missing. A failed read is logged and leaves that field and the later ones null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

public class WXPaySignDeel {
    public String  prepayid,sign,appid,partnerid,noncestr,pka, timestamp;

    private String TAG = getClass().getSimpleName();

    public WXPaySignDeel(JSONObject obj){
        try {
            appid = obj.has("appid") ? obj.getString("appid") : null;
            noncestr = obj.has("noncestr") ? obj.getString("noncestr") : null;
            // The JSON key "package" is stored in pka because package is a reserved word in Java.
            pka = obj.has("package") ? obj.getString("package") : null;
            partnerid = obj.has("partnerid") ? obj.getString("partnerid") : null;
            prepayid = obj.has("prepayid") ? obj.getString("prepayid") : null;
            sign = obj.has("sign") ? obj.getString("sign") : null;
            timestamp = obj.has("timestamp") ? obj.getString("timestamp") : null;

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
