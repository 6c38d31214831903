/*
 * Holds an id and display text, both read as strings from a JSON object and null when absent.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

/*
*
* 小区本界面 房源类型信息
*
* */
public class HouseFangyuanbenType {
    private String TAG = this.getClass().getSimpleName();

    public String id = null;
    public String text = null;

    public HouseFangyuanbenType(JSONObject json){
        try{
            this.id = json.has("id") ? json.getString("id"):null;
            this.text= json.has("text")?json.getString("text"):null;
        }catch (Exception e){
            // A null json also ends here, leaving both fields null.
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
