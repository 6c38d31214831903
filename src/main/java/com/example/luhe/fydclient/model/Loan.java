/*
 * Holds one loan product parsed from a JSON object: the constructor copies each known key into a
 * public field and leaves absent keys null, while kind is never read from JSON and changes only
 * through setKind. Fields are filled in declaration order inside one try block, so the first
 * getter that throws stops the copying there and leaves every later field null. The error is only
 * logged under the class's simple name, and the caller still gets an object back. The class is
 * Serializable, so whole instances can go wherever Java serialization is used.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Loan implements Serializable {
    private String TAG = this.getClass().getSimpleName();
    public Integer id;
    public String hot;
    public String name;
    public String des;
    public String nmaxedu;
    public String nmonthLixi;
    public String nfastfangdai;
    public String mfuwufei;
    public String fuwufei;
    public String changhuanway;
    public String yongjin;
    public String vyongjin;
    public String youshi;
    public String credentials;
    public String material;
    public String addtime;
    /**
     * Not filled by the JSON constructor; it stays null until setKind is called.
     */
    private String kind;
    public String daikuandate;

    public Loan() {
    }

    public Loan(JSONObject jsonLoan) {
        try {
            // id is the only numeric field. If its key holds a JSON null or text that is not a
            // number, getInt throws and every field below stays null.
            id = jsonLoan.has("id") ? jsonLoan.getInt("id") : null;
            hot = jsonLoan.has("hot") ? jsonLoan.getString("hot") : null;
            name = jsonLoan.has("name") ? jsonLoan.getString("name") : null;
            des = jsonLoan.has("des") ? jsonLoan.getString("des") : null;
            nmaxedu = jsonLoan.has("nmaxedu") ? jsonLoan.getString("nmaxedu") : null;
            nmonthLixi = jsonLoan.has("nmonthLixi") ? jsonLoan.getString("nmonthLixi") : null;
            nfastfangdai = jsonLoan.has("nfastfangdai") ? jsonLoan.getString("nfastfangdai") : null;
            mfuwufei = jsonLoan.has("mfuwufei") ? jsonLoan.getString("mfuwufei") : null;
            fuwufei = jsonLoan.has("fuwufei") ? jsonLoan.getString("fuwufei") : null;
            changhuanway = jsonLoan.has("changhuanway") ? jsonLoan.getString("changhuanway") : null;
            yongjin = jsonLoan.has("yongjin") ? jsonLoan.getString("yongjin") : null;
            vyongjin = jsonLoan.has("vyongjin") ? jsonLoan.getString("vyongjin") : null;
            youshi = jsonLoan.has("youshi") ? jsonLoan.getString("youshi") : null;
            credentials = jsonLoan.has("credentials") ? jsonLoan.getString("credentials") : null;
            material = jsonLoan.has("material") ? jsonLoan.getString("material") : null;
            addtime = jsonLoan.has("addtime") ? jsonLoan.getString("addtime") : null;
            daikuandate = jsonLoan.has("daikuandate") ? jsonLoan.getString("daikuandate") : null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
