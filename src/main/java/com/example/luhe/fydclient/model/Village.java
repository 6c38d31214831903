/*
 * Reads a village record from JSON into strings for names, address, schools and house count,
 * Doubles for the two coordinates, and a Boolean concern flag that is false when its key is
 * absent.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.StringUtil;

import org.json.JSONObject;

/**
 * 小区
 *
 */
public class Village {

	public String id, quyu, houseName, Addrs, m_school, s_school, housecount;
	public Double latipoint, loginpoint;
	public Boolean concern;
	
	public Village(JSONObject village) {
		try {
			id = village.has("id") ? village.getString("id") : null;
			quyu = village.has("quyu") ? village.getString("quyu") : null;
			houseName = village.has("houseName") ? village.getString("houseName") : null;
			// Empty coordinate text becomes null instead of a parse error; otherwise "120.15"
			// becomes 120.15. Text that Double.parseDouble rejects throws here. The catch then
			// leaves the fields after it null, including concern, which is then null rather than
			// false.
			loginpoint = village.has("loginpoint") ? (StringUtil.isEmpty(village.getString("loginpoint")) ? null : Double.parseDouble(village.getString("loginpoint"))) : null;
			latipoint = village.has("latipoint") ? (StringUtil.isEmpty(village.getString("latipoint")) ? null : Double.parseDouble(village.getString("latipoint"))) : null;
			Addrs = village.has("Addrs") ? village.getString("Addrs") : null;
			m_school = village.has("m_school") ? village.getString("m_school") : null;
			s_school = village.has("s_school") ? village.getString("s_school") : null;
			housecount = village.has("housecount") ? village.getString("housecount") : null;
			concern = village.has("concern") ? village.getBoolean("concern") : false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
