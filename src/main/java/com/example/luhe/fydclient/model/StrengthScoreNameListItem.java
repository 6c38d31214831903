/*
 * Reads one entry of a score name list from JSON: string id, tag, name, nIconpath, remark and
 * time, Integer ranking and score, and Boolean b. Missing keys give null. Fields are read in the
 * order shown, so the first conversion failure, such as a non-numeric ranking, logs the error and
 * leaves that field and every later one null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

public class StrengthScoreNameListItem {

    private String TAG = getClass().getSimpleName();

    public String id, tag, name, nIconpath, remark, time;
    public Integer ranking, score;
    public Boolean b;

    public StrengthScoreNameListItem(JSONObject obj) {
        try {
            id = obj.has("id") ? obj.getString("id") : null;
            tag = obj.has("tag") ? obj.getString("tag") : null;
            name = obj.has("name") ? obj.getString("name") : null;
            nIconpath = obj.has("nIconpath") ? obj.getString("nIconpath") : null;
            ranking = obj.has("ranking") ? obj.getInt("ranking") : null;
            score = obj.has("score") ? obj.getInt("score") : null;
            remark = obj.has("remark") ? obj.getString("remark") : null;
            time = obj.has("time") ? obj.getString("time") : null;
            b = obj.has("b") ? obj.getBoolean("b") : null;


        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
