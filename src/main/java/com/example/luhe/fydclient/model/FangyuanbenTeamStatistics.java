/*
 * Reads a name and a count from a JSON object, defaulting a missing name to "" and a missing count
 * to 0 instead of null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

/**
 *
 * 房源本界面 报备团队信息
 *
 */
public class FangyuanbenTeamStatistics {
    private String TAG = this.getClass().getSimpleName();

    public String name = null;
    public Integer count = null;

    public FangyuanbenTeamStatistics(JSONObject json){
        try{
            this.name = json.has("name") ? json.getString("name"):"";
            // A present but non-integer count throws and keeps the null initializer; for example,
            // {"name":"A","count":"x"} gives name "A" and count null.
            this.count= json.has("count")?json.getInt("count"):0;

        }catch (Exception e){
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
