/*
 * Holds a saved search in memory with its area choices and conditions as parsed JSON. It converts
 * from the string-column SearchRecordEntity and serializes itself with the JSON parts written as
 * text. writeObject and readObject must keep the same order: default fields, then the areas
 * string, then the conditions string, each possibly null.
 */
package com.example.luhe.fydclient.model;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRecord implements Serializable{

	private String TAG = getClass().getSimpleName();
	
	public String  mKeyword;
	public Boolean isRent;
	public transient JSONArray mAreaChooseds;
	public transient JSONObject mConditions;
	public Integer id;

	public SearchRecord(){
		super();
	}
	public SearchRecord(SearchRecordEntity searchRecordEntity) {
		
		try {
			this.id = searchRecordEntity.getId();
			this.mKeyword = searchRecordEntity.getKeyword();
			this.isRent = searchRecordEntity.getRent();
			if(searchRecordEntity.getAreaChooseds()!=null){
				// A stored string that is not valid JSON throws here. The catch only prints it, so
				// mAreaChooseds stays null and mConditions is never set, while id, keyword and
				// isRent are already filled.
				this.mAreaChooseds = new JSONArray(searchRecordEntity.getAreaChooseds());
			}
			if(searchRecordEntity.getConditions() !=null){
				this.mConditions = new JSONObject(searchRecordEntity.getConditions());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(mAreaChooseds != null ? mAreaChooseds.toString() : null);
		out.writeObject(mConditions != null ? mConditions.toString() : null);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String areas = (String) in.readObject();
		String conditions = (String) in.readObject();
		try {
			mAreaChooseds = areas != null ? new JSONArray(areas) : null;
			mConditions = conditions != null ? new JSONObject(conditions) : null;
		} catch (JSONException e) {
			// Bad JSON in the stream surfaces as InvalidObjectException, the IOException subtype
			// serialization uses for invalid data.
			throw new InvalidObjectException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		return "SearchRecord{"+
				"id:" + id +
				"mKeyword:" + mKeyword +
				"isRent:" + isRent +
				"mAreaChooseds:" + mAreaChooseds +
				"mConditions:" + mConditions +
				"}"
		;
	}

}
