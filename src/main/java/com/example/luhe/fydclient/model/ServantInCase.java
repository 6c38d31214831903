/*
 * Reads an Integer id, name, iconpath and phone from JSON, with null for missing keys. A
 * conversion error is printed and leaves that field and the later ones null.
 */
package com.example.luhe.fydclient.model;

import org.json.JSONObject;

/**
 * 案源合作sevant
 */
public class ServantInCase {

    public Integer id;
    public String name, iconpath, phone;

    private String TAG = getClass().getSimpleName();

    public ServantInCase(JSONObject obj) {
        try {
            id = obj.has("id") ? obj.getInt("id") : null;

            name = obj.has("name") ? obj.getString("name") : null;

            iconpath = obj.has("iconpath") ? obj.getString("iconpath") : null;

            phone = obj.has("phone") ? obj.getString("phone") : null;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
