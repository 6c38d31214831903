/*
 * Reads one performance row from JSON with every field, including id and status, kept as a string.
 * Missing keys give null. A failing read logs the error and leaves that field and the later ones
 * null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

/**
 * 成员业绩信息
 */
public class TeamerPerformance {

	public String name, id, clientele, status, date, cashStatus;

	private String TAG = getClass().getSimpleName();

	public TeamerPerformance(JSONObject obj) {
		try {
			id = obj.has("id") ? obj.getString("id") : null;
			name = obj.has("name") ? obj.getString("name") : null;
			clientele = obj.has("clientele") ? obj.getString("clientele") : null;
			status = obj.has("status") ? obj.getString("status") : null;
			cashStatus = obj.has("cashStatus") ? obj.getString("cashStatus") : null;
			date = obj.has("date") ? obj.getString("date") : null;

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
		}
	}
}
