/*
 * Listing record parsed from a JSON object, with an Integer id plus status, isopen and string
 * fields; House's copy constructor converts it. The one-argument constructor skips name and forces
 * isRent to false. The two-argument one also reads name and takes isRent from the caller. Both
 * print any exception and leave the failing field and all later ones null.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

import org.json.JSONObject;

public class HouseFangyuanben implements Serializable {
	public Integer id;
	public String xiaoqu;
	public String donghao;
	public String quyu;
	public String name;
	public String tag;
	public String type;
	public String price;
	public String danjia;
	public String mianji;
	public String photourl;
	public String datetime;
	public String loucen;

    public Integer status;
    public Integer isopen;

	public Boolean isRent;

    public HouseFangyuanben(JSONObject json) {
        super();
        try{
            // status and isopen are read first, so they survive a later failure such as a
            // non-integer id.
            this.status = json.has("status") ? json.getInt("status") : null;
            this.isopen = json.has("isopen") ? json.getInt("isopen") : null;

            this.id = json.has("id") ? json.getInt("id") : null;
            this.xiaoqu = json.has("xiaoqu") ? json.getString("xiaoqu") : null;
            this.donghao = json.has("donghao") ? json.getString("donghao") : null;
            this.quyu = json.has("quyu") ? json.getString("quyu") : null;
            this.tag = json.has("tag") ? json.getString("tag") : null;

            this.type = json.has("type") ? json.getString("type") : null;
            this.price = json.has("price") ? json.getString("price") : null;
            this.danjia = json.has("danjia") ? json.getString("danjia") : null;
            this.mianji = json.has("mianji") ? json.getString("mianji") : null;
            this.photourl = json.has("photourl") ? json.getString("photourl") : null;

            this.datetime = json.has("datetime") ? json.getString("datetime") : null;
            this.loucen = json.has("loucen") ? json.getString("loucen") : null;
            // Set last, so if any read above throws, isRent stays null instead of false.
            this.isRent = false;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Example: {"id":"abc","status":1} sets status to 1, then getInt throws on id. Name, xiaoqu
     * and the rest, isRent included, stay null.
     */
    public HouseFangyuanben(JSONObject json, Boolean isRent) {
        super();
        try{
            this.status = json.has("status") ? json.getInt("status") : null;
            this.isopen = json.has("isopen") ? json.getInt("isopen") : null;
            this.id = json.has("id") ? json.getInt("id") : null;
            this.name = json.has("name") ? json.getString("name") : null;
            this.xiaoqu = json.has("xiaoqu") ? json.getString("xiaoqu") : null;
            this.donghao = json.has("donghao") ? json.getString("donghao") : null;
            this.quyu =json.has("quyu") ? json.getString("quyu") : null;
            this.tag =json.has("tag") ? json.getString("tag") : null;

            this.type = json.has("type") ? json.getString("type") : null;
            this.price = json.has("price") ? json.getString("price") : null;
            this.danjia = json.has("danjia") ? json.getString("danjia") : null;
            this.mianji = json.has("mianji") ? json.getString("mianji") : null;
            this.photourl = json.has("photourl") ? json.getString("photourl") : null;

            this.datetime = json.has("datetime") ? json.getString("datetime") : null;
            this.loucen = json.has("loucen") ? json.getString("loucen") : null;

            this.isRent = isRent;
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
