/*
 * Parses a score reply: integer score, totalscores and ustatus, the refirst flag, rule and
 * strategy texts, the RI array copied into a list of strings, and the raw "list" array left for
 * the caller. Missing keys give null, except RI, which becomes an empty list.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrengthScoreHttpBack {

    private String TAG = getClass().getSimpleName();

    public Integer score, totalscores, ustatus;
    public String rule, strategy;
    public JSONArray list;
    public Boolean refirst;
    public List<String> RI;

    public StrengthScoreHttpBack(JSONObject obj) {
        try {
            score = obj.has("score") ? obj.getInt("score") : null;
            totalscores = obj.has("totalscores") ? obj.getInt("totalscores") : null;
            refirst = obj.has("refirst") ? obj.getBoolean("refirst") : null;
            ustatus = obj.has("ustatus") ? obj.getInt("ustatus") : null;
            rule = obj.has("rule") ? obj.getString("rule") : null;

            JSONArray jarr = obj.has("RI") ? obj.optJSONArray("RI") : null;
            // RI is created only after the earlier fields succeed. If "score" holds text that
            // getInt can't convert, the catch is reached first and RI stays null. A failing
            // element stops the loop but keeps the items already added.
            RI = new ArrayList<>();
            if (jarr != null) {
                for (int i = 0; i < jarr.length(); i++) {
                    RI.add(jarr.getString(i));
                }
            }
            strategy = obj.has("strategy") ? obj.getString("strategy") : null;
            list = obj.has("list") ? obj.optJSONArray("list") : null;

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
