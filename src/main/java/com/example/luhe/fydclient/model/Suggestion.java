/*
 * Reads a suggestion and its reply from JSON into a Serializable object, with Integer status and
 * adopted and the other fields as strings. Missing keys give null. A conversion failure is printed
 * and leaves that field and the later ones null.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Suggestion implements Serializable {

    public String content, addtime, replycontent, prize, replytime;
    public Integer status, adopted;

    public Suggestion(JSONObject obj) {
        try {
            content = obj.has("content") ? obj.getString("content") : null;
            addtime = obj.has("addtime") ? obj.getString("addtime") : null;
            status = obj.has("status") ? obj.getInt("status") : null;
            replycontent = obj.has("replycontent") ? obj.getString("replycontent") : null;
            replytime = obj.has("replytime") ? obj.getString("replytime") : null;
            prize = obj.has("prize") ? obj.getString("prize") : null;
            adopted = obj.has("adopted") ? obj.getInt("adopted") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
