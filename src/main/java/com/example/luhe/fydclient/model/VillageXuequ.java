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
	
	/**
	 * count is a primitive int, so it stays 0 when "count" is absent or when parsing stops before
	 * it.
	 */
	public VillageXuequ(JSONObject hospital) {
		try {
			quyu = hospital.has("quyu") ? hospital.getString("quyu") : null;
			address = hospital.has("address") ? hospital.getString("address") : null;
			name = hospital.has("name") ? hospital.getString("name") : null;
			type = hospital.has("type") ? hospital.getString("type") : null;
			count = hospital.has("count") ? hospital.getInt("count") : 0;
			searchkey = hospital.has("searchkey") ? hospital.getString("searchkey") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
