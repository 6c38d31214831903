/*
 * Parses the detailed view of one loan product from a JSON object into public fields, each null
 * when its key is absent. Reads happen in declaration order within a single try block. The first
 * getter that throws ends parsing, keeps the fields already set and leaves the rest null, and the
 * exception is only logged, so callers still get an object. Several keys drop the leading letter
 * that Loan uses, such as maxedu, monthLixi and fastfangdai, so the same product data reads
 * through different keys in the two classes.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONObject;

/**
 * Unlike Loan, this class does not implement Serializable.
 */
public class LoanDetail {
    private String TAG = this.getClass().getSimpleName();
    public String ask;
    public Integer id;
    public Integer pid;
    public String name;
    public String des;
    public String maxedu;
    public String monthLixi;
    public String fastfangdai;
    public String mfuwufei;
    public String fuwufei;
    public String changhuanway;
    public String yongjin;
    public String vyongjin;
    public String daikuandate;
    public String youshi;
    public String credentials;
    public String material;
    public String service;
    public String addtime;
    public Integer delFlag;
    public String process;

    public LoanDetail(JSONObject jsonLoanDetail) {
        try {
            ask = jsonLoanDetail.has("ask") ? jsonLoanDetail.getString("ask") : null;
            // id, pid and delFlag are read with getInt, so a JSON null or non-numeric text in any
            // of them throws and aborts the rest. ask, read above as a string, is already set by
            // then.
            id = jsonLoanDetail.has("id") ? jsonLoanDetail.getInt("id") : null;
            pid = jsonLoanDetail.has("pid") ? jsonLoanDetail.getInt("pid") : null;
            name = jsonLoanDetail.has("name") ? jsonLoanDetail.getString("name") : null;
            des = jsonLoanDetail.has("des") ? jsonLoanDetail.getString("des") : null;
            maxedu = jsonLoanDetail.has("maxedu") ? jsonLoanDetail.getString("maxedu") : null;
            monthLixi = jsonLoanDetail.has("monthLixi") ? jsonLoanDetail.getString("monthLixi") : null;
            fastfangdai = jsonLoanDetail.has("fastfangdai") ? jsonLoanDetail.getString("fastfangdai") : null;
            mfuwufei = jsonLoanDetail.has("mfuwufei") ? jsonLoanDetail.getString("mfuwufei") : null;
            fuwufei = jsonLoanDetail.has("fuwufei") ? jsonLoanDetail.getString("fuwufei") : null;
            changhuanway = jsonLoanDetail.has("changhuanway") ? jsonLoanDetail.getString("changhuanway") : null;
            yongjin = jsonLoanDetail.has("yongjin") ? jsonLoanDetail.getString("yongjin") : null;
            vyongjin = jsonLoanDetail.has("vyongjin") ? jsonLoanDetail.getString("vyongjin") : null;
            daikuandate = jsonLoanDetail.has("daikuandate") ? jsonLoanDetail.getString("daikuandate") : null;
            youshi = jsonLoanDetail.has("youshi") ? jsonLoanDetail.getString("youshi") : null;
            credentials = jsonLoanDetail.has("credentials") ? jsonLoanDetail.getString("credentials") : null;
            material = jsonLoanDetail.has("material") ? jsonLoanDetail.getString("material") : null;
            service = jsonLoanDetail.has("service") ? jsonLoanDetail.getString("service") : null;
            addtime = jsonLoanDetail.has("addtime") ? jsonLoanDetail.getString("addtime") : null;
            // delFlag is the last numeric read, so a failure here leaves only delFlag and process
            // null.
            delFlag = jsonLoanDetail.has("delFlag") ? jsonLoanDetail.getInt("delFlag") : null;
            process = jsonLoanDetail.has("process") ? jsonLoanDetail.getString("process") : null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
