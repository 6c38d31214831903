/*
 * Shows one team member's profile header and two performance lists, new-house and finance, loaded
 * from guerrillasUrl followed by the member's id. initContent finds the views in the hosting
 * Activity. initData attaches an adapter to each list and registers a broadcast receiver that
 * refetches the detail whenever an update broadcast arrives. onSuccess either sends the user to
 * the login screen or passes the reply to bindDetail, which fills the header and both lists from
 * one TeamerDetail. The owner must call unregisterReceiver to undo the registration made in
 * initData.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterTeamerPerformance;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.Teamer;
import com.example.luhe.fydclient.model.TeamerDetail;
import com.example.luhe.fydclient.model.TeamerPerformance;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：队员详情
 */
public class TeamerDetailFragment extends BaseViewController implements HttpUtil.CallBack {
    /**
     * Hidden after every reply, failure or JSON error.
     */
    private ViewGroup loadingProgress;

    //header
    private TextView nameView;
    private TextView sexView;
    private TextView ageView;
    private TextView companyView;
    private TextView phoneView;
    private TextView statusView;
    private ImageView sendMessageView;
    private ImageView callTelView;

    //performance
    private ListView newHouseList;
    private List<TeamerPerformance> newHousePerformances;
    private ListAdapterTeamerPerformance newHouseAdapter;
    private ListView financeList;
    private List<TeamerPerformance> financePerformances;
    private ListAdapterTeamerPerformance financeAdapter;

    /**
     * Supplies the id used in the request URL, and is passed whole to the authentication screen.
     */
    private Teamer teamer;

    /**
     * Stays null until a reply has been bound; loadData checks this.
     */
    private TeamerDetail detail;

    private UpdateInfoBroadReceiver receiver;

    public TeamerDetailFragment(Context context, Teamer t) {
        super(context);
        this.teamer = t;
    }

    /**
     * Each field falls back to empty text, and age gets the "岁" suffix only when it is present.
     * Status 1 and 2 pick the two labels, and any other value sets null, which a TextView shows as
     * empty. An exception is logged, and the views set before it keep their new values.
     */
    private void bindTeamer(Teamer t) {
        try {
            nameView.setText(StringUtil.isEmpty(t.name) ? "" : t.name);
            phoneView.setText(StringUtil.isEmpty(t.phone) ? "" : t.phone);
            sexView.setText(StringUtil.isEmpty(t.sex) ? "" : t.sex);
            ageView.setText(StringUtil.isEmpty(t.age) ? "" : t.age + "岁");
            companyView.setText(StringUtil.isEmpty(t.company) ? "" : t.company);
            statusView.setText(t.status == 1 ? "等待认证" : (t.status == 2 ? "已完成" : null));
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Refills the finance list in place from array and resizes the ListView. An exception, such as
     * one from a null array, is logged and ends the refill there.
     */
    private void fillFinancePerformance(JSONArray array) {
        try {
            financePerformances.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                TeamerPerformance pf = new TeamerPerformance(object);
                financePerformances.add(pf);
            }
            financeAdapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeight(financeList);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * The header comes from the reply's guerrillas object, not from the teamer passed to the
     * constructor, so a refetch can change what is shown.
     */
    private void bindDetail(JSONObject object) {
        detail = new TeamerDetail(object);
        this.bindTeamer(detail.guerrillas);
        this.fillNewHousePerformance(detail.newhouse);
        this.fillFinancePerformance(detail.finrecom);
    }

    /**
     * Each list is cleared first, so a refetch replaces the rows instead of appending to them.
     */
    private void fillNewHousePerformance(JSONArray array) {
        try {
            newHousePerformances.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                TeamerPerformance pf = new TeamerPerformance(object);
                newHousePerformances.add(pf);
            }
            newHouseAdapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeight(newHouseList);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void initContent() {
        Activity activity = (Activity) context;
        loadingProgress = (ViewGroup) activity.findViewById(R.id.loading_progress);
        nameView = (TextView) activity.findViewById(R.id.tv_name);
        sexView = (TextView) activity.findViewById(R.id.tv_sex);
        ageView = (TextView) activity.findViewById(R.id.tv_old);
        companyView = (TextView) activity.findViewById(R.id.tv_company);
        phoneView = (TextView) activity.findViewById(R.id.tv_tel);
        statusView = (TextView) activity.findViewById(R.id.tv_state);
        // The status text is clickable; onClick decides what a tap does from the text that
        // bindTeamer wrote.
        statusView.setOnClickListener(this);

        sendMessageView = (ImageView) activity.findViewById(R.id.iv_send_message);
        callTelView = (ImageView) activity.findViewById(R.id.iv_call_tel);

        newHouseList = (ListView) activity.findViewById(R.id.lv_new_house_performance);
        financeList = (ListView) activity.findViewById(R.id.lv_finance_performance);

        sendMessageView.setOnClickListener(this);
        callTelView.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        newHousePerformances = new ArrayList<>();
        newHouseAdapter = new ListAdapterTeamerPerformance(context, newHousePerformances);
        newHouseList.setAdapter(newHouseAdapter);

        financePerformances = new ArrayList<>();
        financeAdapter = new ListAdapterTeamerPerformance(context, financePerformances);
        financeList.setAdapter(financeAdapter);

        // The receiver refetches on every update broadcast, even after detail is set, unlike
        // loadData.
        receiver = new UpdateInfoBroadReceiver(new UpdateInfoBroadReceiver.UpdateInfoListener() {
            @Override
            public void onInfoUpdated() {
                HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.guerrillasUrl + teamer.id, TeamerDetailFragment.this);
            }
        });
        // The action string is the receiver class's simple name, so senders must broadcast with
        // that same action.
        IntentFilter filter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        // Registered on context, and must be released through unregisterReceiver. Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Fetches only while no reply has been bound; later refreshes come from the broadcast
     * receiver.
     */
    public void loadData() {
        if (detail == null) {
            HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.guerrillasUrl + teamer.id, this);
        }
    }

    public void unregisterReceiver(){
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_state) {
            // Decides by the text on screen, so it follows the last bound status. Status 1 opens
            // the authentication screen with this teamer; status 2 or anything else shows the
            // completed dialog.
            if (statusView.getText().toString().contains("等待认证")) {
                ActivityUtil.pushNextActivity(context, SharedAuthenticationTeamerIdActivity.class, teamer);
            } else {
                DialogUtil.makeDialogShow((Activity) context, "提示", "验证已完成！", "知道了", null);
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        LogUtil.e(className, "onFailure:" + t.getMessage() + "/" + t.getCause());
        loadingProgress.setVisibility(View.GONE);
        ToastUtil.showShort(context, "队员详情加载失败");
    }

    @Override
    public void onSuccess(String data) {
        LogUtil.e(className, "onSuccess:" + data);
        try {
            JSONObject object = new JSONObject(data);
            Class cls = null;
            String toast = null;
            // getInt throws JSONException when "code" is absent or not numeric; that case hides the
            // spinner and shows the failure toast.
            Integer code = object.getInt("code");
            // Codes 100 and 400 each pick their own toast and send the user to LoginActivity; any
            // other code is treated as member data.
            if (code == 100) {
                toast = "账号异地登录，被迫下线";
                cls = LoginActivity.class;
            } else if (code == 400) {
                toast = "账号下线，请重新登录";
                cls = LoginActivity.class;
            } else {
                this.bindDetail(object);
            }
            // Hidden in both branches, before the toast and the screen change.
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
            ToastUtil.showShort(context, "队员详情加载失败");
        }
    }
}
