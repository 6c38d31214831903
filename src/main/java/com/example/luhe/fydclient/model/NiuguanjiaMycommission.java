/*
 * Parses one commission record from a JSON object into public fields. The customer name, age,
 * product and time fields fall back to a second key name when the first is absent. Reads go in
 * declaration order within one try block, and the first getter that throws ends parsing, with the
 * error logged.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NiuguanjiaMycommission implements Serializable {
    private String TAG = this.getClass().getSimpleName();

    public Integer id;
    public Integer cid;
    public String cName;
    public String cAge;
    public String proName;
    public String createtime;
    public Integer status;
    public String loan;
    public String cPhone;
    public String cSex;

    public NiuguanjiaMycommission(JSONObject jsonMycommission) {
        try {
            id = jsonMycommission.has("id") ? jsonMycommission.getInt("id") : null;
            // The JSON key is cID with a capital ID, while the field is named cid.
            cid = jsonMycommission.has("cID") ? jsonMycommission.getInt("cID") : null;
            // The first key wins when both exist. Example: {"name":"A"} alone gives cName "A",
            // while {"cName":"B","name":"A"} gives "B".
            cName = jsonMycommission.has("cName") ? jsonMycommission.getString("cName") : jsonMycommission.has("name") ? jsonMycommission.getString("name") : null;
            cAge = jsonMycommission.has("cAge") ? jsonMycommission.getString("cAge") : jsonMycommission.has("age") ? jsonMycommission.getString("age") : null;
            proName = jsonMycommission.has("proName") ? jsonMycommission.getString("proName") : jsonMycommission.has("products") ? jsonMycommission.getString("products") : null;
            createtime = jsonMycommission.has("createtime") ? jsonMycommission.getString("createtime") : jsonMycommission.has("lasttime") ? jsonMycommission.getString("lasttime") : null;
            // status defaults to 0, not null, when the key is missing. A parse failure before this
            // line still leaves it null.
            status = jsonMycommission.has("status") ? jsonMycommission.getInt("status") : 0;
            loan = jsonMycommission.has("loan") ? jsonMycommission.getString("loan") : null;
            cPhone = jsonMycommission.has("cPhone") ? jsonMycommission.getString("cPhone") : null;
            cSex = jsonMycommission.has("cSex") ? jsonMycommission.getString("cSex") : null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
