/*
 * Parses the full content of one note from a JSON object into public fields, with a null for each
 * absent key.
 */
package com.example.luhe.fydclient.model;

import org.json.JSONObject;

public class NoteDetail {
    public String title;
    public String content;
    public String adtime;
    public String tag;
    public Integer lookstatus;

    public NoteDetail(JSONObject jsonNoteDetail) {
        try {
            title = jsonNoteDetail.has("title") ? jsonNoteDetail.getString("title") : null;
            content = jsonNoteDetail.has("content") ? jsonNoteDetail.getString("content") : null;
            adtime = jsonNoteDetail.has("adtime") ? jsonNoteDetail.getString("adtime") : null;
            tag = jsonNoteDetail.has("tag") ? jsonNoteDetail.getString("tag") : null;
            // lookstatus is the only numeric read and comes last. If getInt throws, the stack
            // trace is printed and only lookstatus stays null.
            lookstatus = jsonNoteDetail.has("lookstatus") ? jsonNoteDetail.getInt("lookstatus") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
