/*
 * Shows a four-row customer summary (second-hand, rent, new house, finance) and opens a matching
 * screen when a row is tapped. initContent finds every view in the host Activity's layout, shows
 * the loading view and registers this class as click listener for the four row containers.
 * loadCustomerStats posts to ApiUrls.customerListUrl, and its handler splits the reply into four
 * sub-objects, each written to its row by bindStatItem. The handler writes to fields that
 * initContent sets, so initContent has to run before a load is started.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerStatsFragment extends BaseViewController {
    private ViewGroup secondHandHouseLayout;
    private ViewGroup rentHouseLayout;
    private ViewGroup newHouseLayout;
    private ViewGroup financeLayout;
    private TextView secondHandHouseNum,
            rentHouseNum,
            newHouseNum,
            financeNum;
    private TextView secondHandHouseText,
            rentHouseText,
            newHouseText,
            financeText;
    private TextView secondHandHouseDate,
            rentHouseDate,
            newHouseDate,
            financeDate;
    /**
     * Made visible in initContent and passed to the ResponseCallBack of each request.
     */
    private ViewGroup loadingProgress;

    @Override
    protected void initContent() {
        // Views are looked up in the host Activity's layout, so context must be an Activity
        // holding all these ids. A missing id gives null, and the calls below then throw.
        secondHandHouseLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_second_hand_house);
        rentHouseLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_rent_house);
        newHouseLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_new_house);
        financeLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_finance);

        secondHandHouseNum = (TextView) ((Activity) context).findViewById(R.id.tv_second_hand_house_num);
        rentHouseNum = (TextView) ((Activity) context).findViewById(R.id.tv_rent_house_num);
        newHouseNum = (TextView) ((Activity) context).findViewById(R.id.tv_new_house_num);
        financeNum = (TextView) ((Activity) context).findViewById(R.id.tv_finance_num);

        secondHandHouseText = (TextView) ((Activity) context).findViewById(R.id.tv_second_hand_house);
        rentHouseText = (TextView) ((Activity) context).findViewById(R.id.tv_rent_house);
        newHouseText = (TextView) ((Activity) context).findViewById(R.id.tv_new_house);
        financeText = (TextView) ((Activity) context).findViewById(R.id.tv_finance);

        secondHandHouseDate = (TextView) ((Activity) context).findViewById(R.id.tv_second_hand_house_date);
        rentHouseDate = (TextView) ((Activity) context).findViewById(R.id.tv_rent_house_date);
        newHouseDate = (TextView) ((Activity) context).findViewById(R.id.tv_new_house_date);
        financeDate = (TextView) ((Activity) context).findViewById(R.id.tv_finance_date);

        loadingProgress = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        secondHandHouseLayout.setOnClickListener(this);
        rentHouseLayout.setOnClickListener(this);
        newHouseLayout.setOnClickListener(this);
        financeLayout.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        // No ids are declared here, because initContent looks up all of its views itself.
        return new Integer[0];
    }

    public CustomerStatsFragment(Context mContext) {
        super(mContext);
    }

    /**
     * Writes obj's "info" to text and its "time" to date, and falls back to placeholder text and a
     * blank date. For example, {"time":"x"} gives text "暂无消息" and date "x", while {} gives the
     * placeholder and an empty date. A null obj throws inside the try, so it is only logged and
     * both views keep their earlier text.
     */
    private void bindStatItem(JSONObject obj, TextView text, TextView date) {
        try {
            String infoStr = obj.has("info") ? obj.getString("info") : "";
            String dateStr = obj.has("time") ? obj.getString("time") : "";
            // The placeholder covers both a missing key and an empty "info" string.
            text.setText(StringUtil.isEmpty(infoStr)?"暂无消息":infoStr);
            date.setText(StringUtil.isEmpty(dateStr)?"":dateStr);

        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void initData() {
    }

    public void refreshData() {
    }

    public void loadCustomerStats() {
        HashMap params = new HashMap();
        // The parameter map is empty, so the request carries no form fields.
        HttpUtil.postByXUtil(params, ApiUrls.customerListUrl,
                new ResponseCallBack(context,
                        loadingProgress,
                        new ResponseCallBack.DataHandler() {
                    @Override
                    public void handleData (JSONObject obj) {
                        JSONObject secondHandObj,
                                rentObj,
                                newObj,
                                financeObj;
                        // If a key is absent, the row is bound to an empty object and shows the
                        // placeholder. If the key is present but its value is not a JSON object,
                        // optJSONObject returns null and bindStatItem logs the exception instead
                        // of updating that row.
                        secondHandObj = obj.has("shh_customer") ? obj.optJSONObject("shh_customer") : new JSONObject();
                        rentObj = obj.has("zu_customer") ? obj.optJSONObject("zu_customer") : new JSONObject();
                        newObj = obj.has("nh_customer") ? obj.optJSONObject("nh_customer") : new JSONObject();
                        financeObj = obj.has("fin_customer") ? obj.optJSONObject("fin_customer") : new JSONObject();
                        bindStatItem(secondHandObj, secondHandHouseText, secondHandHouseDate);
                        bindStatItem(rentObj, rentHouseText, rentHouseDate);
                        bindStatItem(newObj, newHouseText, newHouseDate);
                        bindStatItem(financeObj, financeText, financeDate);
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        Class clazz = null;
        // Only the four containers registered in initContent send clicks here. Any other id leaves
        // clazz null, so nothing is opened.
        switch (view.getId()) {
            case R.id.ll_second_hand_house:
                clazz = SharedCustomerSecondHandHouseActivity.class;
                break;
            case R.id.ll_rent_house:
                clazz = SharedCustomerRentHouseActivity.class;
                break;
            case R.id.ll_new_house:
                clazz = SharedCustomerNewHouseActivity.class;
                break;
            case R.id.ll_finance:
                // The finance row opens the commission screen rather than a customer list.
                clazz = NiuGuanJiaMyCommissionActivity.class;
                break;
        }
        if (clazz != null) {
            ActivityUtil.pushNextActivity(context, clazz);
        }
    }
}
