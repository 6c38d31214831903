/*
 * Assembles the detail of one commission case from a JSON object with four optional sections: a
 * customer user, a raw recommendation list, the loan product and the financing information. Each
 * section is built only when its key is present. The user goes to CustomerUser, the product to
 * Loan, and the financing block to the nested content class, which copies thirty-three keys into
 * public fields. Loan and the content class both catch their own exceptions, so a bad product or
 * financing block leaves that section partly filled instead of ending the outer parse. Sections
 * whose keys are absent stay null.
 */
package com.example.luhe.fydclient.model;

import com.example.luhe.fydclient.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NiuguanjiaMycommissionDetail {
    private String TAG = this.getClass().getSimpleName();

    public CustomerUser user;
    public JSONArray recommendList;
    public Loan product;
    public NiuguanjiaMycommissionDetailContent finInfo;

    public NiuguanjiaMycommissionDetail(JSONObject jsonMycommissionDetail) {
        try {
            if (jsonMycommissionDetail.has("user")) {
                // optJSONObject returns null when the value is not an object, and that null is
                // passed on to CustomerUser as it is.
                user = new CustomerUser(jsonMycommissionDetail.optJSONObject("user"));
            }
            if (jsonMycommissionDetail.has("recommendList")) {
                // The list is kept as a raw array; optJSONArray gives null for a non-array value
                // without throwing.
                recommendList = jsonMycommissionDetail.optJSONArray("recommendList");
            }

            // The non-null check means a JSON null or non-object product leaves product null,
            // instead of producing a Loan whose constructor would fail on its first read.
            if (jsonMycommissionDetail.has("product") && jsonMycommissionDetail.optJSONObject("product") != null) {
                product = new Loan(jsonMycommissionDetail.optJSONObject("product"));
            }
            if (jsonMycommissionDetail.has("finInfo")) {
                // There is no null check here. A non-object finInfo passes null in, the content
                // constructor's first has call throws, and that exception is caught and logged
                // inside it, so finInfo becomes an object with every field null.
                finInfo = new NiuguanjiaMycommissionDetailContent(jsonMycommissionDetail.optJSONObject("finInfo"));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * This is a non-static inner class, so it can only be created through an instance of the outer
     * class, as the outer constructor does implicitly.
     */
    public class NiuguanjiaMycommissionDetailContent {
        /**
         * getSimpleName gives the inner class's own name, which tells its log lines apart from the
         * outer class's.
         */
        private String TAG = this.getClass().getSimpleName();

        public Integer id;

        /**
         * uID is kept as text, although cID below is numeric.
         */
        public String uID;

        public Integer cID;

        public String manager;

        public String uName;

        public String uPhone;

        public Integer uVip;

        public Integer uJob;

        public String Ucompany;

        public String UcomName;

        public String cName;

        public String cPhone;

        public String cSex;

        public String cAge;

        public String proName;

        public String houseInfo;

        public String housearea;

        public String housemonth;

        public String housediya;

        public String carInfo;

        public String buydate;

        public String carprice;

        public String daikdate;

        public String carmonth;

        public String loan;

        public String uses;

        public String arrivedTime;

        public String createtime;

        public String lasttime;

        public Integer extractStatus;

        public Integer status;

        public Integer DelFlag;

        public String sCompany;


        public NiuguanjiaMycommissionDetailContent(JSONObject jsonMycommissionDetailContent) {
            try {
                // Reads go in declaration order. Besides id and cID, the fields uVip, uJob,
                // extractStatus, status and DelFlag also use getInt, so a JSON null in any of them
                // ends parsing there and leaves every later field null.
                id = jsonMycommissionDetailContent.has("id") ? jsonMycommissionDetailContent.getInt("id") : null;
                uID = jsonMycommissionDetailContent.has("uID") ? jsonMycommissionDetailContent.getString("uID") : null;
                cID = jsonMycommissionDetailContent.has("cID") ? jsonMycommissionDetailContent.getInt("cID") : null;
                manager = jsonMycommissionDetailContent.has("manager") ? jsonMycommissionDetailContent.getString("manager") : null;
                uName = jsonMycommissionDetailContent.has("uName") ? jsonMycommissionDetailContent.getString("uName") : null;
                uPhone = jsonMycommissionDetailContent.has("uPhone") ? jsonMycommissionDetailContent.getString("uPhone") : null;
                uVip = jsonMycommissionDetailContent.has("uVip") ? jsonMycommissionDetailContent.getInt("uVip") : null;
                uJob = jsonMycommissionDetailContent.has("uJob") ? jsonMycommissionDetailContent.getInt("uJob") : null;
                Ucompany = jsonMycommissionDetailContent.has("Ucompany") ? jsonMycommissionDetailContent.getString("Ucompany") : null;
                UcomName = jsonMycommissionDetailContent.has("UcomName") ? jsonMycommissionDetailContent.getString("UcomName") : null;
                cName = jsonMycommissionDetailContent.has("cName") ? jsonMycommissionDetailContent.getString("cName") : null;
                cPhone = jsonMycommissionDetailContent.has("cPhone") ? jsonMycommissionDetailContent.getString("cPhone") : null;
                cSex = jsonMycommissionDetailContent.has("cSex") ? jsonMycommissionDetailContent.getString("cSex") : null;
                cAge = jsonMycommissionDetailContent.has("cAge") ? jsonMycommissionDetailContent.getString("cAge") : null;
                proName = jsonMycommissionDetailContent.has("proName") ? jsonMycommissionDetailContent.getString("proName") : null;
                houseInfo = jsonMycommissionDetailContent.has("houseInfo") ? jsonMycommissionDetailContent.getString("houseInfo") : null;
                housearea = jsonMycommissionDetailContent.has("housearea") ? jsonMycommissionDetailContent.getString("housearea") : null;
                housemonth = jsonMycommissionDetailContent.has("housemonth") ? jsonMycommissionDetailContent.getString("housemonth") : null;
                housediya = jsonMycommissionDetailContent.has("housediya") ? jsonMycommissionDetailContent.getString("housediya") : null;
                carInfo = jsonMycommissionDetailContent.has("carInfo") ? jsonMycommissionDetailContent.getString("carInfo") : null;
                buydate = jsonMycommissionDetailContent.has("buydate") ? jsonMycommissionDetailContent.getString("buydate") : null;
                carprice = jsonMycommissionDetailContent.has("carprice") ? jsonMycommissionDetailContent.getString("carprice") : null;
                daikdate = jsonMycommissionDetailContent.has("daikdate") ? jsonMycommissionDetailContent.getString("daikdate") : null;
                carmonth = jsonMycommissionDetailContent.has("carmonth") ? jsonMycommissionDetailContent.getString("carmonth") : null;
                loan = jsonMycommissionDetailContent.has("loan") ? jsonMycommissionDetailContent.getString("loan") : null;
                uses = jsonMycommissionDetailContent.has("uses") ? jsonMycommissionDetailContent.getString("uses") : null;
                arrivedTime = jsonMycommissionDetailContent.has("arrivedTime") ? jsonMycommissionDetailContent.getString("arrivedTime") : null;
                createtime = jsonMycommissionDetailContent.has("createtime") ? jsonMycommissionDetailContent.getString("createtime") : null;
                lasttime = jsonMycommissionDetailContent.has("lasttime") ? jsonMycommissionDetailContent.getString("lasttime") : null;
                extractStatus = jsonMycommissionDetailContent.has("extractStatus") ? jsonMycommissionDetailContent.getInt("extractStatus") : null;
                status = jsonMycommissionDetailContent.has("status") ? jsonMycommissionDetailContent.getInt("status") : null;
                // The key is DelFlag with a capital D, unlike delFlag in LoanDetail.
                DelFlag = jsonMycommissionDetailContent.has("DelFlag") ? jsonMycommissionDetailContent.getInt("DelFlag") : null;
                sCompany = jsonMycommissionDetailContent.has("sCompany") ? jsonMycommissionDetailContent.getString("sCompany") : null;
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
            }
        }
    }
}
