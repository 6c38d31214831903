/*
 * Shows the current user's real-name verification details from the server and lets the user start
 * verification again. onAutoRefresh posts an empty parameter map to the user-info URL while loaded
 * is false, and ResponseCallBack passes the JSON reply to handleData. handleData fills the ten
 * TextViews bound in initData and then sets loaded. The right toolbar button clears loaded and
 * opens a list dialog of the two authTypes, and choosed opens the matching verification screen for
 * the picked entry.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

public class SharedAuthenticationInfoRealNameActivity extends BaseActivity implements ResponseCallBack.DataHandler, DialogUtil.DialogListItemChoosedBack {


    private TextView nameView, companyView, addressView, phoneView, storeView, manageNameView, managePhoneView, jobView, stateView, orgCodeView;

    /**
     * 通用常量
     **/
    private String[] authTypes = new String[]{"手动实名认证", "机构码实名认证"};
    /**
     * Gates onAutoRefresh: it stays false until a reply has been fully shown, so each refresh asks
     * again until one succeeds.
     */
    private Boolean loaded = false;

    /**
     * 其实方法重载
     **/
    @Override
    public void choosed(String text) {
        // Text matching neither authTypes entry leaves toClass null, so nothing is opened.
        Class toClass = null;
        if (text.equals(authTypes[0])) {
            toClass = SharedAuthenticationRealNameActivity.class;
        } else if (text.equals(authTypes[1])) {
            toClass = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
        }
        if (toClass != null)
            ActivityUtil.pushNextActivity(SharedAuthenticationInfoRealNameActivity.this, toClass);
    }

    @Override
    public void handleData(JSONObject responseObj) {
        try {
            // A missing key becomes "", so a partial reply still fills the views whose keys are
            // present and blanks the rest.
            String name = responseObj.has("name") ? responseObj.getString("name") : "";
            nameView.setText(StringUtil.isEmpty(name) ? "" : name);
            String company = responseObj.has("company") ? responseObj.getString("company") : "";
            companyView.setText(StringUtil.isEmpty(company) ? "" : company);
            String comName = responseObj.has("comName") ? responseObj.getString("comName") : "";
            storeView.setText(StringUtil.isEmpty(comName) ? "" : comName);
            String managers = responseObj.has("managers") ? responseObj.getString("managers") : "";
            manageNameView.setText(StringUtil.isEmpty(managers) ? "" : managers);
            String manaphone = responseObj.has("manaphone") ? responseObj.getString("manaphone") : "";
            managePhoneView.setText(StringUtil.isEmpty(manaphone) ? "" : manaphone);
            String address = responseObj.has("address") ? responseObj.getString("address") : "";
            addressView.setText(StringUtil.isEmpty(address) ? "" : address);
            String phone = responseObj.has("phone") ? responseObj.getString("phone") : "";
            phoneView.setText(StringUtil.isEmpty(phone) ? "" : phone);
            String job = responseObj.has("job") ? responseObj.getString("job") : "";
            jobView.setText(StringUtil.isEmpty(job) ? "" : job);
            String status = responseObj.has("status") ? responseObj.getString("status") : "";
            stateView.setText(StringUtil.isEmpty(status) ? "" : status);
            String seq = responseObj.has("seq") ? responseObj.getString("seq") : "";
            orgCodeView.setText(StringUtil.isEmpty(seq) ? "" : seq);
            // Set only after all ten views are written; an exception above skips it, so the next
            // onAutoRefresh requests the data again.
            loaded = true;
        } catch (Exception e) {
            // The failure is only logged; views written before the exception keep their new text.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 基类抽象方法重载
     **/
    @Override
    protected void onRightClick() {
        // Clearing the flag makes the next onAutoRefresh call fetch the info again, for example
        // after the user comes back from a verification screen.
        loaded = false;
        // The activity is passed as the item listener, so the picked entry arrives in choosed.
        DialogUtil.showListCenterDialog(SharedAuthenticationInfoRealNameActivity.this, authTypes, null, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_shared_authentication_info_real_name);
    }

    @Override
    protected void onAutoRefresh() {
        if (!loaded) {
            // The data handler argument is this activity, so the reply goes to handleData; null is
            // passed where the submit screen passes its progress bar.
            HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.myInfoUrl,
                    new ResponseCallBack(SharedAuthenticationInfoRealNameActivity.this, null, SharedAuthenticationInfoRealNameActivity.this));
        }

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void initData() {

        setToolbarTitle("实名认证信息");
        setBackButton(null, null);
        // This button triggers onRightClick.
        setRightButton("重新认证", null, true);

        nameView = ((TextView) findViewById(R.id.activity_identification_name));
        companyView = ((TextView) findViewById(R.id.activity_identification_company));
        addressView = ((TextView) findViewById(R.id.activity_identification_address));
        phoneView = ((TextView) findViewById(R.id.activity_identification_phone));
        storeView = ((TextView) findViewById(R.id.activity_identification_store));
        manageNameView = ((TextView) findViewById(R.id.activity_identification_manageName));
        managePhoneView = ((TextView) findViewById(R.id.activity_identification_managePhone));
        jobView = ((TextView) findViewById(R.id.activity_identification_job));
        stateView = ((TextView) findViewById(R.id.activity_identification_state));
        orgCodeView = ((TextView) findViewById(R.id.tv_organization_code));

    }
}
