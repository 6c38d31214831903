/*
 * Shows two lists of income records, new-house and finance, that the user can pick from to request
 * a cash withdrawal, and sends the ids of the picked records to the server. initContent looks up
 * the views in the hosting Activity. initData then attaches an adapter to each list over its own
 * backing list. loadIncome fetches the records, and onSuccess either sends the user to the login
 * screen or passes the reply through bindDetail into both lists. onClick starts submitIncome, but
 * only while loading_progress is hidden, so a visible spinner blocks a second submit.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.example.luhe.fydclient.adapter.ListAdapterDrawMoneyIncome;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.TeamerDetail;
import com.example.luhe.fydclient.model.TeamerPerformance;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：提现的收入列表
 */
public class DrawMoneyIncomeFragment extends BaseViewController implements ResponseCallBack.DataHandler, HttpUtil.CallBack {
    private ViewGroup loadingProgress;
    private ListView newHouseList;
    /**
     * Backing list of newHouseAdapter; it is cleared and refilled in place, so the adapter keeps
     * the same list object.
     */
    private List<TeamerPerformance> newHouseIncomes;
    private ListAdapterDrawMoneyIncome newHouseAdapter;
    private ListView financeList;
    private List<TeamerPerformance> financeIncomes;
    private ListAdapterDrawMoneyIncome financeAdapter;
    private Button submitButton;
    private TeamerDetail detail;

    public DrawMoneyIncomeFragment(Context context) {
        super(context);
    }

    /**
     * Replaces the finance records with those parsed from array, then resizes the ListView to its
     * rows. An exception, such as one from a null array, is logged here and ends the refill at
     * that point without reaching onSuccess.
     */
    private void fillFinanceIncome(JSONArray array) {
        try {
            financeIncomes.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                TeamerPerformance income = new TeamerPerformance(object);
                financeIncomes.add(income);
            }
            financeAdapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeight(financeList);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * A single reply object builds the TeamerDetail, whose newhouse and finrecom arrays feed the
     * two lists; detail keeps the reply that was bound last.
     */
    private void bindDetail(JSONObject object) {
        detail = new TeamerDetail(object);
        this.fillNewHouseIncome(detail.newhouse);
        this.fillFinanceIncome(detail.finrecom);
    }

    private void fillNewHouseIncome(JSONArray array) {
        try {
            newHouseIncomes.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                TeamerPerformance pf = new TeamerPerformance(object);
                newHouseIncomes.add(pf);
            }
            newHouseAdapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeight(newHouseList);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Joins the ids reported by each adapter into a comma-separated string and posts them as nID
     * (new house) and fID (finance). Example: ids 3 and 7 build "3,7," and the trailing comma is
     * cut to give "3,7"; with no ids the value stays an empty string. The reply goes through a
     * ResponseCallBack that holds loadingProgress and has this object as its DataHandler.
     */
    private void submitIncome() {
        Map<String, Object> map = new HashMap<>();

        String nIncomeIds = "";
        Collection<Integer> newHouseIds = newHouseAdapter.getIds();
        for (Integer i : newHouseIds) {
            nIncomeIds += i + ",";
        }
        // Removes only the one comma added after the last id; an empty string is left untouched.
        if (nIncomeIds.endsWith(",")) {
            nIncomeIds = nIncomeIds.substring(0, nIncomeIds.length() - 1);
        }

        String fIncomeIds = "";
        Collection<Integer> financeIds = financeAdapter.getIds();
        for (Integer i : financeIds) {
            fIncomeIds += i + ",";
        }
        if (fIncomeIds.endsWith(",")) {
            fIncomeIds = fIncomeIds.substring(0, fIncomeIds.length() - 1);
        }

        map.put("nID", nIncomeIds);
        map.put("fID", fIncomeIds);
        HttpUtil.postByXUtil(map, ApiUrls.getCashUrl, new ResponseCallBack(context, loadingProgress, this));
    }

    @Override
    protected void initContent() {
        // Views are looked up through the Activity, so context must be an Activity whose layout
        // contains these ids.
        loadingProgress = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
        newHouseList = (ListView) ((Activity) context).findViewById(R.id.lv_income_new_house);
        financeList = (ListView) ((Activity) context).findViewById(R.id.lv_income_finance);
        submitButton = (Button) ((Activity) context).findViewById(R.id.btn_submit);

        // Taps arrive in this controller's own onClick.
        submitButton.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // initContent must have run first, because the adapters are set on ListViews that are only
        // found there.
        newHouseIncomes = new ArrayList<>();
        newHouseAdapter = new ListAdapterDrawMoneyIncome(context, newHouseIncomes);
        newHouseList.setAdapter(newHouseAdapter);

        financeIncomes = new ArrayList<>();
        financeAdapter = new ListAdapterDrawMoneyIncome(context, financeIncomes);
        financeList.setAdapter(financeAdapter);
    }

    /**
     * Requests income while at least one of the two lists is empty. For example, a filled
     * new-house list with an empty finance list still refetches and rebinds both lists. The reply
     * arrives in this object's onSuccess or onFailure.
     */
    public void loadIncome() {
        if (newHouseIncomes.size() == 0 || financeIncomes.size() == 0) {
            // The spinner is shown before the request, and onSuccess and onFailure hide it again.
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
            HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.getPostUrl, this);
        }
    }

    @Override
    public void handleData(JSONObject data) {
        // Reached only for a submit reply, because the income load passes this object straight to
        // HttpUtil as its CallBack and does not wrap it in a ResponseCallBack.
        ToastUtil.showShort(context, "提交成功");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // A visible spinner means a load or a submit is still running, so taps during that
            // time send nothing.
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                loadingProgress.setVisibility(View.VISIBLE);
                submitIncome();
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        LogUtil.e(className, "onFailure:" + t.getMessage() + "/" + t.getCause());
        loadingProgress.setVisibility(View.GONE);
        ToastUtil.showShort(context, "数据加载失败");
    }

    @Override
    public void onSuccess(String data) {
        LogUtil.e(className, "onSuccess:" + data);
        try {
            JSONObject object = new JSONObject(data);
            Class cls = null;
            String toast = null;
            Integer code = object.getInt("code");
            // Codes 100 and 400 each set their own toast and send the user to LoginActivity; any
            // other code is treated as income data.
            if (code == 100) {
                toast = "账号异地登录，被迫下线";
                cls = LoginActivity.class;
            } else if (code == 400) {
                toast = "账号下线，请重新登录";
                cls = LoginActivity.class;
            } else {
                this.bindDetail(object);
            }
            // Every path that does not throw hides the spinner here, before any toast or screen
            // change.
            loadingProgress.setVisibility(View.GONE);
            if (toast != null) {
                ToastUtil.showShort(context, toast);
            }
            if (cls != null) {
                ActivityUtil.pushNextActivity(context, cls, (String) null);
            }
        } catch (JSONException e) {
            LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
            loadingProgress.setVisibility(View.GONE);
        }
    }
}
