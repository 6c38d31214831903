/*
 * Holds one tracking entry, filled either directly from four strings or from a JSON object.
 */
package com.example.luhe.fydclient.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟踪记录
 *
 */
public class TrackRecord {

	public String mRole, mDescription, mFromPerson, mDate;
	
	public TrackRecord(String description, String fromPerson, String date,
			String role) {
		this.mDescription = description;
		this.mFromPerson = fromPerson;
		this.mDate = date;
		this.mRole = role;
	}

	/**
	 * JSONException reaches the caller here. The description prefers "contents" to "content". The
	 * date tries "sendtime", then "time", then "addtim", and falls back to an empty string, not
	 * null. So {"content":"x","time":"t"} yields description x and date t.
	 */
	public TrackRecord(JSONObject track) throws JSONException{
		this.mDescription = track.has("contents") ? track.getString("contents") : track.has("content") ? track.getString("content") : null;
		this.mFromPerson = track.has("user") ? track.getString("user") : null;
		this.mDate = track.has("sendtime") ? track.getString("sendtime") : track.has("time") ? track.getString("time") : track.has("addtim") ? track.getString("addtim") : "";
		this.mRole = track.has("role") ? track.getString("role") : null;
	}
}
