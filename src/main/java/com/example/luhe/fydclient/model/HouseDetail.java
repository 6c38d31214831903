/*
 * Detailed listing parsed from a JSON object plus a caller-supplied rent flag. Values are read in
 * field order with no catch, so the first present but unreadable value throws JSONException out of
 * the constructor and no object is produced. Absent keys mostly map to null, while the block read
 * after the rent flag falls back to "" for strings and 0 for teams.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetail implements Serializable {

        public String id;
        public String xiaoqu;
        public String donghao;
        public String quyu;
        public String tag;
        public String type;
        public String price;
        public String danjia;
        public String chanquan;
        public String lflx;
        public String Address;
        public String ways;
        public String mianji;
        public String photourl;

        public String loucen;
        public String zloucen;
        public String remark;
        public String decoration;
        public String datetime;

        public String link;
        public String owner;
        public String tel;
        /**
         * Nullable Boolean: null when the key is absent, otherwise getBoolean's result. getBoolean
         * throws for a value it can't read as a boolean.
         */
        public Boolean like;

        public Boolean isRent;

        public String comid;
        public String note;
        public String mper;
        public String s_school;
        public String updatetime;
        public String m_school;
        public Integer teams;

        public Integer isopen;

    public HouseDetail(JSONObject json, Boolean isRent) throws JSONException {
        super();
        // Example: {"id":"5","like":true} yields id "5", like true, note "" and teams 0, with null
        // for the other early string fields such as price and owner.
        this.id = json.has("id") ? json.getString("id") : null;
        this.xiaoqu = json.has("xiaoqu") ? json.getString("xiaoqu") : null;
        this.donghao = json.has("donghao") ? json.getString("donghao") : null;
        this.quyu = json.has("quyu") ? json.getString("quyu") : null;
        this.tag = json.has("tag") ? json.getString("tag") : null;
        this.type = json.has("type") ? json.getString("type") : null;
        this.price = json.has("price") ? json.getString("price") : null;
        this.danjia = json.has("danjia") ? json.getString("danjia") : null;
        this.chanquan = json.has("chanquan") ? json.getString("chanquan") : null;
        this.lflx = json.has("lflx") ? json.getString("lflx") : null;
        this.Address = json.has("Address") ? json.getString("Address") : null;
        this.ways = json.has("ways") ? json.getString("ways") : null;
        this.mianji = json.has("mianji") ? json.getString("mianji") : null;
        this.photourl = json.has("photourl") ? json.getString("photourl") : null;

        this.loucen = json.has("loucen") ? json.getString("loucen") : null;
        this.zloucen = json.has("zloucen") ? json.getString("zloucen") : null;
        this.remark = json.has("remark") ? json.getString("remark") : null;
        this.decoration = json.has("decoration") ? json.getString("decoration") : null;
        this.datetime = json.has("datetime") ? json.getString("datetime") : null;

        this.link = json.has("link") ? json.getString("link") : null;
        this.owner = json.has("owner") ? json.getString("owner") : null;
        this.tel = json.has("tel") ? json.getString("tel") : null;
        this.like = json.has("like") ? json.getBoolean("like") : null;

        this.isRent = isRent;
        this.comid = json.has("comid") ? json.getString("comid") : null;
        // Here a missing key gives "" instead of null, so note, mper, s_school, updatetime and
        // m_school are never null after construction.
        this.note = json.has("note") ? json.getString("note") : "";
           this.mper = json.has("mper") ? json.getString("mper") : "";
           this.s_school = json.has("s_school") ? json.getString("s_school") : "";
           this.updatetime = json.has("updatetime") ? json.getString("updatetime") : "";
           this.m_school = json.has("m_school") ? json.getString("m_school") : "";
           // A missing teams gives 0, while a non-integer value throws and aborts construction.
           this.teams = json.has("teams") ? json.getInt("teams") : 0;

    }
}
