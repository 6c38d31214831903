/*
 * Lists the loans of one loan type. onRefresh empties the shared list, marks the view as
 * refreshing and posts to financialDetailListUrl with loanType filled in. The
 * ListResponseCallBack, which holds the list view and adapter, hands the returned array to
 * onDataLoaded, and that rebuilds loanList. Tapping a loan stamps it with the host activity's
 * title text as its kind and opens SharedDetailLoanActivity with it.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterLoan;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseListController;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按贷款类型 展示 贷款列表列表页
 */

public class LoanListPage extends BaseListController implements ListResponseCallBack.ListDataHandler {
    /**
     * Loans of one loan type. Only pull-to-refresh is supported, because the whole list arrives in
     * one request and loadData(boolean) does nothing.
     */
    private ListAdapterLoan loanAdapter;
    /**
     * The adapter wraps this same list instance. It is only assigned in initData and after that
     * changed in place.
     */
    private List<Loan> loanList;
    /**
     * Substituted into financialDetailListUrl by String.format on every refresh.
     */
    private Integer loanType;

    public LoanListPage(Context context, Integer loanType) {
        super(context);
        this.loanType = loanType;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // Paging is off because onRefresh fetches the full list for this type at once.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
    }

    @Override
    protected void initData() {
        loanList = new ArrayList<>();
        loanAdapter = new ListAdapterLoan(context, loanList);
        listView.setAdapter(loanAdapter);
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request removes stale rows while the refresh runs.
        loanList.clear();
        loanAdapter.notifyDataSetChanged();

        listView.setPullRefreshing(true);
        HttpUtil.postByXUtil(new HashMap<String, String>(), String.format(ApiUrls.financialDetailListUrl, loanType),
                new ListResponseCallBack(context, null, listView, loanAdapter, this));
    }

    @Override
    protected void loadData(boolean refresh) {

    }

    @Override
    public void onDataLoaded(JSONArray dataArray, Integer maxPage) {
        // The list is cleared again so that a response replaces the rows instead of appending to
        // them. maxPage is not used, since there is no paging.
        loanList.clear();
        for (int i = 0; i < dataArray.length(); i++) {
            // optJSONObject returns null for an entry that is not an object, and that null is
            // passed to the Loan constructor.
            JSONObject object = dataArray.optJSONObject(i);
            Loan loan = new Loan(object);
            loanList.add(loan);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Loan loan = (Loan) parent.getItemAtPosition(position);
        // The host must be a BaseActivity. The kind comes from its title text, not from the loan
        // data.
        loan.setKind(((BaseActivity) context).getTitleText());
        ActivityUtil.pushNextActivity(context, SharedDetailLoanActivity.class, loan);
    }
}
