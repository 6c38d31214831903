/*
 * Listing record that xUtils persists as table "House", with each field mapped to a same-named
 * column. It is built empty, copied from a HouseFangyuanben, or parsed from JSON plus a rent flag.
 * The JSON path lets JSONException escape to the caller. The getter and setter pairs read and
 * write the public fields directly.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 库存现有房源表
 *
 */
@Table(name = "House", onCreated = "")
public class House implements Serializable {
	/**
	 * Primary key with autoGen false and NOT NULL, so id must be assigned before the object is
	 * saved.
	 */
	@Column(autoGen = false, isId = true, property = "NOT NULL", name = "id")
	public String id;
	@Column(name = "xiaoqu")
	public String xiaoqu;
	@Column(name = "donghao")
	public String donghao;
	@Column(name = "quyu")
	public String quyu;
	@Column(name = "tag")
	public String tag; 
	@Column(name = "type")
	public String type;
	@Column(name = "price")
	public String price;
	@Column(name = "danjia")
	public String danjia;
	@Column(name = "mianji")
	public String mianji;
	@Column(name = "photourl")
	public String photourl;
	@Column(name = "datetime")
	public String datetime;
	@Column(name = "loucen")
	public String loucen;
	/**
	 * No constructor sets order or readed, so both stay null until a setter or direct assignment
	 * fills them.
	 */
	@Column(name = "order")
	public Integer order;
	@Column(name = "readed")
	public Boolean readed;
	
	@Column(name = "isRent")
	public Boolean isRent;
	/**
	 * Every constructor sets this to false; only setGrab or a direct write changes it.
	 */
	@Column(name = "isGrab")
	public Boolean isGrab;

	public House() {
		super();
		this.isGrab = false;
	}
	/**
	 * Copies the listing fields but not the source's name, status or isopen.
	 */
	public House(HouseFangyuanben houseFangyuanben) {
		super();
		this.isGrab = false;
		// Concatenation turns the Integer id into text: 42 becomes "42", and a null id becomes the
		// string "null".
		this.id = "" + houseFangyuanben.id;
		this.xiaoqu = houseFangyuanben.xiaoqu;
		this.donghao = houseFangyuanben.donghao;
		this.quyu =houseFangyuanben.quyu;
		this.tag =houseFangyuanben.tag;
		this.type = houseFangyuanben.type;
		this.price = houseFangyuanben.price;
		this.danjia = houseFangyuanben.danjia;
		this.mianji = houseFangyuanben.mianji;
		this.photourl = houseFangyuanben.photourl;
		this.datetime = houseFangyuanben.datetime;
		this.loucen = houseFangyuanben.loucen;
		this.isRent = houseFangyuanben.isRent;
	}

	/**
	 * A present but unreadable value throws JSONException out of the constructor, so no House is
	 * returned. Absent keys give null fields.
	 */
	public House(JSONObject json, Boolean isRent) throws JSONException {
		super();
		this.isGrab = false;
		this.id = json.has("id") ? json.getString("id") : null;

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
		// Any datetime that StringUtil.isEmpty flags is replaced with the fixed string "/Date(0)/"
		// before the remaining fields are read.
		if (StringUtil.isEmpty(datetime) ){
			this.datetime = "/Date(0)/";
		}
		this.loucen = json.has("loucen") ? json.getString("loucen") : null;
		// The rent flag comes from the caller rather than the JSON, and it may be null because the
		// parameter is a Boolean.
		this.isRent = isRent;
	}


	public String getId() {
		return this.id;
	}

	public void setId(String newId) {
		this.id = newId;
	}
	
	public String getXiaoqu() {
		return this.xiaoqu;
	}

	public void setXiaoqu(String newXiaoqu) {
		this.xiaoqu = newXiaoqu;
	}
	
	public String getDonghao() {
		return this.donghao;
	}

	public void setDonghao(String newDonghao) {
		this.donghao = newDonghao;
	}
	
	public String getQuyu() {
		return this.quyu;
	}

	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}
	
	public String getTag() {
		return this.tag;
	}

	public void setTag(String newTag) {
		this.tag = newTag;
	}
	
	public String getType() {
		return this.type;
	}

	public void setType(String newType) {
		this.type = newType;
	}
	
	public String getPrice() {
		return this.price;
	}

	public void setPrice(String newPrice) {
		this.price = newPrice;
	}
	
	public String getDanjia() {
		return this.danjia;
	}

	public void setDanjia(String newDanjia) {
		this.danjia = newDanjia;
	}
	
	public String getMianji() {
		return this.mianji;
	}

	public void setMianji(String mianji) {
		this.mianji = mianji;
	}
	
	public String getPhotourl() {
		return this.photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	
	public String getDatetime() {
		return this.datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	
	public String getLoucen() {
		return this.loucen;
	}

	public void setLoucen(String loucen) {
		this.loucen = loucen;
	}

	public Integer  getOrder() {
		return this.order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
	
	public Boolean getReaded() {
		return this.readed;
	}

	public void setReaded(Boolean newReaded) {
		this.readed = newReaded;
	}

	public Boolean getRent() {
		return this.isRent;
	}

	public void setRent(Boolean isRent) {
		this.isRent = isRent;
	}
	public Boolean getGrab() {
		return this.isGrab;
	}

	public void setGrab(Boolean isGrab) {
		this.isGrab = isGrab;
	}
	@Override
	public String toString() {
		// Fields are joined with no separators, and an unset order prints as "null". For example,
		// id "7", xiaoqu "A", quyu "B" and price "100" give
		// "house{id7xiaoquAquyuBprice100ordernull}".
		return "house{id" + this.id + "xiaoqu" + this.xiaoqu + "quyu" + this.quyu
				 +"price" + this.price + "order" + this.order + "}";
	}
}
