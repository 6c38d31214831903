/*
 * Reads one finance performance row from JSON: name, phone, agent, job, info_one, status and time,
 * all as strings. A missing key gives null. Because the catch is shared, the first failed read
 * logs the error and leaves that field and all later ones null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

/**
 * 成员业绩金融信息
 */
public class TeamerPerformanceFinance {

	public String time, agent, job, phone, status, info_one, name;

	private String TAG = getClass().getSimpleName();

	public TeamerPerformanceFinance(JSONObject obj) {
		try {
			name = obj.has("name") ? obj.getString("name") : null;
			phone = obj.has("phone") ? obj.getString("phone") : null;
			agent = obj.has("agent") ? obj.getString("agent") : null;
			job = obj.has("job") ? obj.getString("job") : null;
			info_one = obj.has("info_one") ? obj.getString("info_one") : null;
			status = obj.has("status") ? obj.getString("status") : null;
			time = obj.has("time") ? obj.getString("time") : null;

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
		}
	}
}
