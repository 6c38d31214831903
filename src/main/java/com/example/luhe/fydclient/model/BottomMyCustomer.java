/*
 * Builds a customer record from one JSON object by copying each optional key into a nullable field
 * and turning the "misn" array into a list of CustomerRelated objects. Keys are read in
 * declaration order inside one try block. If a read fails, it is logged, and every field after it
 * keeps its null default.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomMyCustomer {
    /**
     * Log tag taken from the runtime class name. It is initialized before the constructor body
     * runs, so the catch block can use it.
     */
    private String TAG = this.getClass().getSimpleName();

    public Integer id = null;
    public String name = null;		//姓名
    public String sex = null;
    public String remark = null;	//备注
    public String phone = null;	//电话
    public String proName = null;	//推荐楼盘
    public String company = null;		//公司名称
    public String cometime = null;		//到访时间
    public Integer status = null;

    /**
     * Stays null if parsing stops before the list is created; otherwise it holds an empty or
     * filled list.
     */
    public List<CustomerRelated> misn = null;

    public BottomMyCustomer(JSONObject json){
    try {
        // A missing key yields null. A key whose value getInt can't read as an int throws and
        // aborts the rest; for example, "status":"x" leaves misn null rather than empty.
        this.id = json.has("id") ? json.getInt("id") : null;
        this.name = json.has("name") ? json.getString("name") : null;
        this.sex = json.has("sex") ? json.getString("sex") : null;
        this.remark = json.has("remark") ? json.getString("remark") : null;
        this.phone = json.has("phone") ? json.getString("phone") : null;
        this.proName = json.has("proName") ? json.getString("proName") : null;
        this.company = json.has("company") ? json.getString("company") : null;
        this.cometime = json.has("cometime") ? json.getString("cometime") : null;
        this.status = json.has("status") ? json.getInt("status") : null;

        this.misn = new ArrayList<>();
        // optJSONArray gives null when "misn" holds something other than an array, so the list
        // stays empty.
        JSONArray misn_array = json.has("misn") ? json.optJSONArray("misn") : null;
        if (misn_array != null) {
            this.misn.clear();
            for (int j = 0; j < misn_array.length(); j++) {
                // optJSONObject returns null for a non-object element. The CustomerRelated
                // constructor then fails on null and logs it, and a CustomerRelated with all
                // fields null is still added.
                JSONObject misnJson = misn_array.optJSONObject(j);
                CustomerRelated customerRelated = new CustomerRelated(misnJson);
                this.misn.add(customerRelated);
            }
        }
        } catch (Exception e) {
        // Also catches the NullPointerException raised when json itself is null, which leaves
        // every field null.
        LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
