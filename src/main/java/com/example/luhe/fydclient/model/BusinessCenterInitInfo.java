/*
 * Parses a JSON object into nullable Integer counters plus name and company strings, mapping each
 * absent key to null. Reads run in field order inside one try, so an unreadable value is logged,
 * and that field and all later ones stay null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

/*
 * 商务中心头部视图
 */

public class BusinessCenterInitInfo {
    private String TAG = this.getClass().getSimpleName();

    public Integer total = null;
    public String name = null;
    public Integer vip = null;
    public String company = null;
    public Integer totalscores = null;
    public Integer score = null;
    public Integer ranking = null;
    public Integer looked = null;
    public Integer called = null;
    public Integer book = null;
    public Integer follow = null;
    public Integer places = null;
    public Integer status = null;

    public BusinessCenterInitInfo(JSONObject json){
        try {
            // Example: {"total":3,"ranking":"n/a","status":1} sets total to 3, then getInt throws
            // on ranking. Ranking, looked, called, book, follow, places and status therefore all
            // remain null, even though status was present.
            this.total= json.has("total") ? json.getInt("total") : null;
            this.name = json.has("name") ? json.getString("name") : null;
            this.vip = json.has("vip") ? json.getInt("vip") : null;
            this.company = json.has("company") ? json.getString("company") : null;
            this.totalscores = json.has("totalscores") ? json.getInt("totalscores") : null;
            this.score = json.has("score") ? json.getInt("score") : null;
            this.ranking = json.has("ranking") ? json.getInt("ranking") : null;
            this.looked = json.has("looked") ? json.getInt("looked") : null;
            this.called = json.has("called") ? json.getInt("called") : null;
            this.book = json.has("book") ? json.getInt("book") : null;
            this.follow = json.has("follow") ? json.getInt("follow") : null;
            this.places = json.has("places") ? json.getInt("places") : null;
            this.status = json.has("status") ? json.getInt("status") : null;
        } catch (Exception e) {
            // A null json argument also lands here via NullPointerException; the object is still
            // built, with null fields.
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
