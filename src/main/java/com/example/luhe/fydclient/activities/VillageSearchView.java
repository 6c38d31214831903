/*
 * Controls a community search box with a results panel, a list of followed communities and a
 * push-notification switch. Typing sends a name search, and a click on the trigger view loads the
 * followed communities; both responses come back to onDataLoaded. That method refills the one
 * villages list the adapter wraps, then shows or hides the panel. The constructor uses searchInput
 * straight after super, so the box must already be bound by then.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.luhe.fydclient.adapter.ListAdapterVillage;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.Village;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.view.MFSSwitchView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小区查找视图
 */
public class VillageSearchView extends BaseViewController implements TextWatcher, View.OnFocusChangeListener, ListResponseCallBack.ListDataHandler, MFSSwitchView.OnSwitchChangedListener {

    private LinearLayout contentLayout;
    private EditText searchInput;
    private TextView triggerView;
    private MFSSwitchView switchView;
    private ListView villageList;
    private List<Village> villages;
    private ListAdapterVillage villageAdapter;

    public VillageSearchView(Context context, TextView triggerView) {
        super(context);
        this.triggerView = triggerView;
        if (this.triggerView != null) {
            this.triggerView.setOnClickListener(this);
        }
        searchInput.setOnFocusChangeListener(this);
        // Focus is cleared after the listener is attached; losing focus is ignored, so the panel
        // stays hidden at start.
        searchInput.clearFocus();
        searchInput.addTextChangedListener(this);
    }


    @Override
    protected void initContent() {
        Activity activity = (Activity) context;
        searchInput = (EditText) activity.findViewById(R.id.et_seach_input);
        contentLayout = (LinearLayout) activity.findViewById(R.id.ll_centent);
        // The panel stays hidden until the search box gains focus or results arrive.
        contentLayout.setVisibility(View.GONE);
        switchView = (MFSSwitchView) activity.findViewById(R.id.sw_switch);
        switchView.setOnSwitchChangedListener(this);
        villageList = (ListView)activity.findViewById(R.id.lv_care_community_show);

    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        villages = new ArrayList<>();
        // The adapter wraps this exact list, which onDataLoaded and removeUncaredVillages change
        // in place, so the field must never be reassigned.
        villageAdapter = new ListAdapterVillage(context, villages, true,villageList);
        villageList.setAdapter(villageAdapter);
    }

    /**
     * 重载关注小区
     */
    public void loadVillages(){
        Map<String, Object> postParams = new HashMap<>();
        String postUrl = ApiUrls.communityConcernUrl;
        // Sends an empty parameter map; the result arrives in onDataLoaded.
        HttpUtil.postByXUtil(postParams, postUrl, new ListResponseCallBack(context,villageAdapter,this));
    }

    public Boolean hasVillages(){
        return villages.size()>0?true:false;
    }

    public void removeUncaredVillages(){
        //移除未关注的小区
        Iterator<Village> iterator = villages.iterator();
        while (iterator.hasNext()) {
            // Entries whose concern flag is false are removed, and the panel hides once none
            // remain.
            if (!iterator.next().concern) {
                iterator.remove();
            }
        }
        villageAdapter.notifyDataSetChanged();
        if (villages.size() == 0) {
            contentLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 小区中的监听器
     * @param v
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so the panel stays open until results come back empty.
        if (hasFocus) {
            if (triggerView != null) {
                triggerView.setVisibility(View.VISIBLE);
            }
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only reachable when triggerView is non-null, since the listener is set only in that
        // case.
        triggerView.clearFocus();
        loadVillages();
    }

    @Override
    public void onSwitchChanged(MFSSwitchView view, int status) {
        // Any other switch status leaves the push state unchanged.
        if (status == MFSSwitchView.STATUS_OFF) {
            JPushInterface.stopPush(context.getApplicationContext());
        } else if (status == MFSSwitchView.STATUS_ON) {
            JPushInterface.resumePush(context.getApplicationContext());
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            String queryparam = editable.toString();
            // Emptying the box sends no request, so the last results stay shown.
            if (StringUtil.isEmpty(queryparam)) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // Every search asks for the first page only. The query is sent as a JSON string, for
            // example {"houseName":"abc"}.
            params.put("pageindex", 1);
            JSONObject queryParams = new JSONObject();
            queryParams.put("houseName", queryparam);
            params.put("queryParams", queryParams.toString());
            HttpUtil.postByXUtil(params, ApiUrls.communityPostsUrl, new ListResponseCallBack(context,villageAdapter,this));
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + '/' + e.getCause());
        }
    }

    /**
     * 数据加载完成后跟新界面
     * @param data
     */
    @Override
    public void onDataLoaded(JSONArray data, Integer totals) {
        //清空旧数据
        villages.clear();
        JSONObject sigle;
        // Each response replaces the whole list rather than appending to it.
        for (int i = 0; i < data.length(); i++) {
            sigle = data.optJSONObject(i);
            Village village = new Village(sigle);
            villages.add(village);
        }

        // Any result shows the panel, even if the search box does not have focus.
        if (villages.size() > 0) {
            if (contentLayout.getVisibility() == View.GONE) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
        // Empty results hide the panel only while the search input lacks focus, so a focused
        // search keeps it open.
        if (villages.size() == 0 && !searchInput.isFocused()) {
            contentLayout.setVisibility(View.GONE);
        }
    }
}
