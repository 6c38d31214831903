/*
 * Builds a two-part view of a JSON reply: an Info from the "info" object and an Invite from the
 * first element of the "invite" array. Each part is built only when its key is present, so mInfo
 * or mInvite otherwise stays null. The outer constructor and both inner constructors each catch
 * their own exceptions and log them under the outer TAG. So construction never throws, and a field
 * that fails to read leaves the rest of that part unset.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

public class PersonalTeamInfo {
    private String TAG = getClass().getSimpleName();

    public Invite mInvite;
    public Info mInfo;

    public PersonalTeamInfo(JSONObject obj) {
        try {
            if (obj.has("info")) {
                mInfo = new Info(obj.optJSONObject("info"));
            }
            if (obj.has("invite")) {
                // Only element 0 is read. An empty array makes optJSONObject(0) return null;
                // Invite then catches and logs its own NullPointerException, so mInvite is
                // non-null with every field null. A non-array "invite" value makes optJSONArray
                // return null, and the NullPointerException is caught here, leaving mInvite null.
                mInvite = new Invite(obj.optJSONArray("invite").optJSONObject(0));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }

    }

    public class Invite {

        public String id, company, manager;

        public Invite(JSONObject obj) {
            try {
                id = obj.has("id") ? obj.getString("id") : null;
                company = obj.has("company") ? obj.getString("company") : null;
                manager = obj.has("manager") ? obj.getString("manager") : null;
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
            }
        }

        @Override
        public String toString() {
            return "id:" + id
                    + "\ncompany:" + company
                    + "\nmanager:" + manager
                    ;
        }
    }

    public class Info {

        public String id, name, company, address, manager, seq, job, Iconpath, phone, time;
        public Boolean isbind;

        public Info(JSONObject obj) {
            try {
                id = obj.has("id") ? obj.getString("id") : null;
                name = obj.has("name") ? obj.getString("name") : null;
                company = obj.has("company") ? obj.getString("company") : null;
                address = obj.has("address") ? obj.getString("address") : null;
                manager = obj.has("manager") ? obj.getString("manager") : null;
                seq = obj.has("seq") ? obj.getString("seq") : null;
                job = obj.has("job") ? obj.getString("job") : null;
                Iconpath = obj.has("Iconpath") ? obj.getString("Iconpath") : null;
                phone = obj.has("phone") ? obj.getString("phone") : null;
                time = obj.has("time") ? obj.getString("time") : null;
                isbind = obj.has("isbind") ? obj.getBoolean("isbind") : null;

            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
            }
        }
    }
}
