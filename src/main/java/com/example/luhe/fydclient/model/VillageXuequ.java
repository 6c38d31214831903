/*
 * Reads a school-district entry from JSON into strings plus a primitive count. A missing count is
 * 0, so an absent count and a zero count look the same. A failed read is printed and leaves that
 * field and the later ones at null or 0.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 学区
 *
 */
public class VillageXuequ implements Serializable{

	public String quyu, address, name, type, searchkey;
	public int count;
	
	public VillageXuequ(JSONObject json) {
		try {
			quyu = json.has("quyu") ? json.getString("quyu") : null;
			address = json.has("address") ? json.getString("address") : null;
			name = json.has("name") ? json.getString("name") : null;
			type = json.has("type") ? json.getString("type") : null;
			count = json.has("count") ? json.getInt("count") : 0;
			searchkey = json.has("searchkey") ? json.getString("searchkey") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
