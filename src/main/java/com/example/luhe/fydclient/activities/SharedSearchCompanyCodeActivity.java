/*
 * Looks up a company code by a number typed into the toolbar input and lists the single match. The
 * toolbar's search button calls searchCompanyCode, which posts to a URL built from the input.
 * ResponseCallBack passes the reply JSON back to handleData, which replaces the list content with
 * one CompanyCode and refreshes the adapter. The list and adapter are created in onAutoRefresh,
 * and pull-to-refresh and load-more are switched off because the list only ever holds the latest
 * result.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.adapter.ListAdapterCompanyCode;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.CompanyCode;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SharedSearchCompanyCodeActivity extends BaseActivity implements ResponseCallBack.DataHandler {

    private String tag = getClass().getSimpleName();

    private MFSXListView listView;

    private List<CompanyCode> companies;
    private ListAdapterCompanyCode adapter;

    /**
     * Formats the typed text into ApiUrls.seqUrl and posts with an empty parameter map, so the
     * input travels only in the URL; blank input sends nothing.
     */
    private void searchCompanyCode() {
        String seqNum = getInputEdit().getText().toString();
        if (!StringUtil.isEmpty(seqNum)) {
            Map<String, String> params = new HashMap<>();
            HttpUtil.postByXUtil(params, String.format(ApiUrls.seqUrl, seqNum),
                    new ResponseCallBack(this, null, this));
        }
    }

    @Override
    public void handleData(JSONObject json) {
        try {
            // The list is cleared before parsing, so a reply that fails to parse leaves it empty
            // and the error only in the log.
            companies.clear();
            CompanyCode code = new CompanyCode(json);
            companies.add(code);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void onRightClick() {
        searchCompanyCode();
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setInputHint("输入经理手机号码和机构码");
        setRightButton("搜索", null, true);
        setRightTextColor(R.color.colorWhiter);

        listView = (MFSXListView) findViewById(R.id.lv_list);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setPullRefreshing(false);
    }

    @Override
    protected void onAutoRefresh() {

        // handleData writes into this list, so the list and adapter must exist before a search
        // reply arrives.
        companies = new ArrayList<>();
        adapter = new ListAdapterCompanyCode(this, companies);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_only_list);
    }
}
