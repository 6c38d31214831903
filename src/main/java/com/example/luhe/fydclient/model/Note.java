/*
 * Parses one note list entry from a JSON object; absent keys stay null. A getter that throws ends
 * parsing, and the only trace is a printed stack trace.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Note implements Serializable {
    public String id;
    public String title;
    public String brief;
    public String adtime;
    public String tag;
    /**
     * lookstatus and type are numeric and read last, so a non-numeric value in them loses only
     * these two fields.
     */
    public Integer lookstatus = null;
    public Integer type = null;

    public Note(JSONObject jsonNote) {
        try {
            id = jsonNote.has("id") ? jsonNote.getString("id") : null;
            title = jsonNote.has("title") ? jsonNote.getString("title") : null;
            brief = jsonNote.has("brief") ? jsonNote.getString("brief") : null;
            adtime = jsonNote.has("adtime") ? jsonNote.getString("adtime") : null;
            tag = jsonNote.has("tag") ? jsonNote.getString("tag") : null;
            lookstatus = jsonNote.has("lookstatus") ? jsonNote.getInt("lookstatus") : null;
            type = jsonNote.has("type") ? jsonNote.getInt("type") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
