/*
 * Builds one item from a JSON object, copying the keys that are present and defaulting the absent
 * ones. A getter that throws stops the copy, and the error is only logged.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/*牛管家首页运营位数据模型;
* */

public class NiuguanjiaHomeItem {
    private String TAG = this.getClass().getSimpleName();
    public Integer id;
    /**
     * hot is a primitive int, so a missing key gives 0 rather than null.
     */
    public int hot;
    public String img;
    public String title;
    public String des;
    public String condition;
    public JSONArray zid;

    public NiuguanjiaHomeItem() {
    }

    public NiuguanjiaHomeItem(JSONObject jsonNiuguanjiaHomeItem) {
        try {
            id = jsonNiuguanjiaHomeItem.has("id") ? jsonNiuguanjiaHomeItem.getInt("id") : null;
            hot = jsonNiuguanjiaHomeItem.has("hot") ? jsonNiuguanjiaHomeItem.getInt("hot") : 0;
            img = jsonNiuguanjiaHomeItem.has("img") ? jsonNiuguanjiaHomeItem.getString("img") : null;
            title = jsonNiuguanjiaHomeItem.has("title") ? jsonNiuguanjiaHomeItem.getString("title") : null;
            des = jsonNiuguanjiaHomeItem.has("des") ? jsonNiuguanjiaHomeItem.getString("des") : null;
            condition = jsonNiuguanjiaHomeItem.has("condition") ? jsonNiuguanjiaHomeItem.getString("condition") : null;
            // getJSONArray throws when zid is present but not an array, for example a JSON null,
            // and zid then stays null. It is the last read, so no other field is lost.
            zid = jsonNiuguanjiaHomeItem.has("zid") ? jsonNiuguanjiaHomeItem.getJSONArray("zid") : null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
