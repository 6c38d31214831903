/*
 * Database row form of a search record for the xUtils table SearchRecordEntity, with the JSON area
 * choices and conditions stored as plain strings. The copy constructor flattens a SearchRecord
 * with toString, and SearchRecord's constructor reads back through the getters. So the two classes
 * convert in both directions, and null JSON stays a null column.
 */
package com.example.luhe.fydclient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SearchRecordEntity", onCreated = "")
public class SearchRecordEntity {

	/**
	 * Primary key column, copied unchanged to and from SearchRecord.id, so a record converted back
	 * and forth keeps the same row id.
	 */
	@Column(name="id", isId=true, property="NOT NULL")
	public Integer id;
	
	@Column(name = "mKeyword")
	public String mKeyword;
	
	@Column(name = "isRent")
	public Boolean isRent;
	
	@Column(name = "mAreaChooseds")
	public String mAreaChooseds;
	
	@Column(name = "mConditions")
	public String mConditions;
	
	public SearchRecordEntity(){
		super();
	}
	
	public SearchRecordEntity(SearchRecord searchRecord) {
		this.id = searchRecord.id;
		this.mKeyword = searchRecord.mKeyword;
		this.isRent = searchRecord.isRent;
		// Skipped when null, so the column stays null instead of the copy failing on toString.
		if(searchRecord.mAreaChooseds!=null){
			this.mAreaChooseds = searchRecord.mAreaChooseds.toString();
		}
		if(searchRecord.mConditions!=null){
			this.mConditions = searchRecord.mConditions.toString();
		}
	}

	public String getAreaChooseds() {
		return mAreaChooseds;
	}

	public String getConditions() {
		return mConditions;
	}

	public Integer getId() {
		return id;
	}

	public String getKeyword() {
		return mKeyword;
	}

	public Boolean getRent() {
		return isRent;
	}

	public void setAreaChooseds(String mAreaChooseds) {
		this.mAreaChooseds = mAreaChooseds;
	}

	public void setConditions(String mConditions) {
		this.mConditions = mConditions;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setKeyword(String mKeyword) {
		this.mKeyword = mKeyword;
	}

	public void setRent(Boolean isRent) {
		this.isRent = isRent;
	}

	@Override
	public String toString() {
		return "SearchRecordEntity{"+
				"id:" + id +
				"mKeyword:" + mKeyword +
				"isRent:" + isRent +
				"mAreaChooseds:" + mAreaChooseds +
				"mConditions:" + mConditions +
				"}"
		;
	}
}
