/*
 * Groups a member's detail reply: the "guerrillas" object parsed into a Teamer, and the "newhouse"
 * and "finrecom" arrays kept as raw JSONArray. If "guerrillas" is present but not an object,
 * Teamer receives null and catches its own error, giving a Teamer with every field null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成员基本信息
 */
public class TeamerDetail {

    public Teamer guerrillas;
    public JSONArray newhouse, finrecom;

    private String TAG = getClass().getSimpleName();

    public TeamerDetail(JSONObject obj) {
        try {
            guerrillas = obj.has("guerrillas") ? new Teamer(obj.optJSONObject("guerrillas")) : null;
            newhouse = obj.has("newhouse") ? obj.optJSONArray("newhouse") : null;
            finrecom = obj.has("finrecom") ? obj.optJSONArray("finrecom") : null;

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
