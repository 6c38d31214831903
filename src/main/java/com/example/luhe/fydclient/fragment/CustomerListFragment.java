package com.example.luhe.fydclient.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.activities.SharedDetailCustomerHouseNewActivity;
import com.example.luhe.fydclient.adapter.ListAdapterCustomer;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Customer list for list type 1. Long-pressing a row offers deletion. An UpdateInfoBroadReceiver
 * is registered in initData and unregistered in onDestroy. Subclasses change only getListType and
 * the detail screen.
 */
public class CustomerListFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, UpdateInfoBroadReceiver.UpdateInfoListener {
    private String tag = getClass().getSimpleName();

    private UpdateInfoBroadReceiver updateReceiver;

    public static CustomerListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        CustomerListFragment fragment = new CustomerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(Boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        LogUtil.e(tag, "loadData");
        Map<String, Object> params = new HashMap<>();
        params.put("type", getListType() + "");
        params.put("pageindex", page);
        // Endpoint suffix: for second-hand and rent, tabs above 1 shift down by one, tab 1 maps to 7;
        // new-house tabs are their status codes as they are
        Integer urlIndex = getListType() == 1 ? type : (type > 1 ? type - 1 : type == 1 ? 7 : type);
        // For example, second-hand type 3 posts to suffix 2 and type 1 to suffix 7, while type 0 is
        // used unchanged.
        HttpUtil.postByXUtil(params, ApiUrls.recommendQueryUrl + urlIndex, new ListResponseCallBack(getContext(), null, listView, adapter, this));
    }

    @Override
    public void onDataLoaded(JSONArray jsonArray, Integer listId) {
        // New rows are appended after super runs, so rows from earlier pages stay in the list.
        super.onDataLoaded(jsonArray, listId);
        for (int i = 0; i < jsonArray.length(); i++) {
            Customer customer = new Customer(jsonArray.optJSONObject(i));
            dataList.add(customer);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        listView.setOnItemLongClickListener(this);
        updateReceiver = new UpdateInfoBroadReceiver(this);
        // The action is the receiver's simple class name, so senders must broadcast with exactly
        // that action.
        IntentFilter intentFilter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        // This registration is paired with the unregister in onDestroy. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        getContext().registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected BaseCustomerListAdapter createAdapter() {
        return new ListAdapterCustomer(getContext(), dataList);
    }

    /**
     * Sent as the "type" request parameter. Subclasses return 2 or 3.
     */
    protected Integer getListType() {
        return 1;
    }

    @Override
    public void onInfoUpdated() {
        // Only the visible page starts a pull-to-refresh, so hidden tabs are not reloaded.
        if (isVisible()) {
            listView.setRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Customer customer = (Customer) parent.getItemAtPosition(position);
        // A row with no Customer behind it opens nothing.
        if (customer != null) {
            ActivityUtil.pushNextActivity(getContext(), SharedDetailCustomerHouseNewActivity.class, customer);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Customer customer = (Customer) parent.getItemAtPosition(position);
        // The cast requires the fragment to be attached to an Activity context.
        DialogUtil.makeDialogShow((Activity) getContext(), "提示", "是否删除该客户", "取消", "删除", new DialogUtil.AltertDialogTrueChoosedBack() {
            @Override
            public void cancel() {

            }

            @Override
            public void makeTrue() {
                Map<String, Object> params = new HashMap<>();
                // delUrl is a format string filled with the customer's id, and no body fields are
                // sent.
                HttpUtil.postByXUtil(params, String.format(ApiUrls.delUrl, customer.id), new HttpUtil.CallBack() {
                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtil.showShort(getContext(), "删除失败");
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The row is removed only after the server reports success. On failure the
                        // list is unchanged and a toast is shown.
                        dataList.remove(customer);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Returning true consumes the long press, so no normal click follows.
        return true;
    }
}
