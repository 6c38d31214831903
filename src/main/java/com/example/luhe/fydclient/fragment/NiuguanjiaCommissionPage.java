/*
 * Shows the user's commission records in a pull-to-refresh list split into ten status tabs, each
 * backed by its own cached list indexed by tab position 0 to 9. Selecting a tab copies its cache
 * into currentList, the list the adapter draws, or, when that cache is empty, clears the view and
 * posts a request whose URL carries the position. ListResponseCallBack returns the array to
 * onDataLoaded with the same position. initData uses the views found in initContent, so
 * initContent has to run first, and the two receivers registered in initData stay registered until
 * unregisterReceivers is called.
 */
package com.example.luhe.fydclient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.activities.SharedAddCustomerLoanActivity;
import com.example.luhe.fydclient.activities.SharedDetailCustomerMyCommissionActivity;
import com.example.luhe.fydclient.adapter.ListAdapterNiuguanjiaMycommission;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.RightUpClickBroadReceiver;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.NiuguanjiaMycommission;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;


public class NiuguanjiaCommissionPage extends BaseViewController
        implements TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener,
        ListResponseCallBack.ListDataHandler, RightUpClickBroadReceiver.RightUpClickListener,
        UpdateInfoBroadReceiver.UpdateInfoListener, MFSXListView.ListViewListener{
    private TabLayout tabLayout;
    private MFSXListView listView;
    /**
     * Tab labels in position order; the index of each label is the number used by every switch in
     * this class and by the request URL.
     */
    private String[] tabTitles;

    /**
     * Per-status caches, one per tab position from 0 (all) to 9 (failed). An empty cache is the
     * signal for onTabSelected to fetch from the server rather than show it, so a tab whose reply
     * held no records is fetched again on every selection.
     */
    private List<NiuguanjiaMycommission> allList;
    private List<NiuguanjiaMycommission> confirmingList;
    private List<NiuguanjiaMycommission> collectingList;
    private List<NiuguanjiaMycommission> signedList;
    private List<NiuguanjiaMycommission> firstAuditList;
    private List<NiuguanjiaMycommission> finalAuditList;
    private List<NiuguanjiaMycommission> loanedList;
    private List<NiuguanjiaMycommission> withdrawableList;
    private List<NiuguanjiaMycommission> completedList;
    private List<NiuguanjiaMycommission> failedList;
    // list shown by the adapter, filled from the cache of the selected tab
    private List<NiuguanjiaMycommission> currentList;

    /**
     * Built over currentList itself, so changes to currentList appear only after
     * notifyDataSetChanged is called on it.
     */
    private ListAdapterNiuguanjiaMycommission adapter;
    /**
     * Both receivers are registered on the context in initData and must be released through
     * unregisterReceivers, which the hosting fragment calls in onDestroy.
     */
    private RightUpClickBroadReceiver rightUpReceiver;
    private UpdateInfoBroadReceiver updateReceiver;

    public NiuguanjiaCommissionPage(Context context) {
        super(context);
    }

    /**
     * Shows a tab from its cache without any network call; the notify is needed because filterList
     * only changes the list the adapter reads.
     */
    private void showTab(Integer position) {
        filterList(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the visible list and notifies the adapter first, so the previous tab's rows do not
     * stay on screen while the request runs. The parameter map is empty: the tab position is the
     * only input, formatted into financialQueryUrl, and the same position is given to
     * ListResponseCallBack so the reply lands in the matching cache.
     */
    private void loadTab(Integer position) {
        currentList.clear();
        adapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<>();
        HttpUtil.postByXUtil(map, String.format(ApiUrls.financialQueryUrl, position),
                new ListResponseCallBack(context, position, listView, adapter, NiuguanjiaCommissionPage.this));
    }

    /**
     * Replaces currentList with a copy of the cache for position; clearing first keeps entries
     * from piling up across tab switches. For example, with 4 records in signedList, position 3
     * leaves currentList holding those 4, while a position outside 0 to 9 leaves it empty. It does
     * not notify the adapter itself.
     */
    private void filterList(Integer position) {
        currentList.clear();
        switch (position) {
            case 0: {
                for (NiuguanjiaMycommission mycommission : allList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 1: {
                for (NiuguanjiaMycommission mycommission : confirmingList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 2: {
                for (NiuguanjiaMycommission mycommission : collectingList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 3: {
                for (
                        NiuguanjiaMycommission mycommission : signedList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 4: {
                for (
                        NiuguanjiaMycommission mycommission : firstAuditList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 5: {
                for (
                        NiuguanjiaMycommission mycommission : finalAuditList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 6: {
                for (
                        NiuguanjiaMycommission mycommission : loanedList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 7: {
                for (
                        NiuguanjiaMycommission mycommission : withdrawableList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 8: {
                for (
                        NiuguanjiaMycommission mycommission : completedList) {
                    currentList.add(mycommission);
                }
                break;
            }
            case 9: {
                for (
                        NiuguanjiaMycommission mycommission : failedList) {
                    currentList.add(mycommission);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initContent() {
        // Both views are looked up in the hosting activity's layout, so context must be an
        // Activity; the tab listener is attached here, before initData adds any tab.
        tabLayout = (TabLayout) ((Activity) context).findViewById(R.id.tl_options);
        tabLayout.addOnTabSelectedListener(this);
        listView = (MFSXListView) ((Activity) context).findViewById(R.id.lv_list);

        // Paging is switched off and pull-to-refresh on; a pull reaches onRefresh through the
        // listener set below, and onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each case applies the same rule to its own cache: empty means loadTab, otherwise
        // showTab. For example, the first time tab 2 is chosen collectingList is empty and a
        // request goes out; once onDataLoaded has filled it, choosing tab 2 again shows the cached
        // rows with no request.
        Integer position = tab.getPosition();
        LogUtil.e(className, "" + position);
        switch (position) {
            case 0: {
                if (allList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 1: {
                if (confirmingList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 2: {
                if (collectingList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 3: {
                if (signedList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 4: {
                if (firstAuditList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 5: {
                if (finalAuditList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 6: {
                if (loanedList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 7: {
                if (withdrawableList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 8: {
                if (completedList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
            case 9: {
                if (failedList.size() == 0) {
                    loadTab(position);
                } else {
                    showTab(position);
                }
                break;
            }
        }
    }

    /**
     * Opens the add-customer screen, passing mobile along, only while the host activity's
     * right-hand header text equals the literal checked here; the header is shared with other
     * pages, so a right-click broadcast received while it shows different text is ignored.
     */
    public void onAddCustomer(String mobile) {
        LogUtil.e(className, "rightUpClick:" + ((BaseActivity) context).getRightTextView().getText().toString());
        if (((BaseActivity) context).getRightTextView().getText().toString().equals("添加")) {
            ActivityUtil.pushNextActivity(context, SharedAddCustomerLoanActivity.class, "添加客户", mobile);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab does nothing; only pull-to-refresh reloads it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Refills the cache for number, then copies it into currentList only if that tab is still
     * the selected one when the reply arrives.
     */
    @Override
    public void onDataLoaded(JSONArray array, Integer number) {
        switch (number) {
            case 0: {
                allList.clear();
                // Each array element becomes one record in server order; optJSONObject gives null
                // for an element that is not an object, and that null goes straight to the
                // NiuguanjiaMycommission constructor.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    allList.add(mycommission);
                }
                break;
            }
            case 1: {
                confirmingList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    confirmingList.add(mycommission);
                }
                break;
            }
            case 2: {
                collectingList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    collectingList.add(mycommission);
                }
                break;
            }
            case 3: {
                signedList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    signedList.add(mycommission);
                }
                break;
            }
            case 4: {
                firstAuditList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    firstAuditList.add(mycommission);
                }
                break;
            }
            case 5: {
                finalAuditList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    finalAuditList.add(mycommission);
                }
                break;
            }
            case 6: {
                loanedList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    loanedList.add(mycommission);
                }
                break;
            }
            case 7: {
                withdrawableList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    withdrawableList.add(mycommission);
                }
                break;
            }
            case 8: {
                completedList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    completedList.add(mycommission);
                }
                break;
            }
            case 9: {
                failedList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NiuguanjiaMycommission mycommission = new NiuguanjiaMycommission(jsonObject);
                    failedList.add(mycommission);
                }
                break;
            }
        }
        // The cache is refilled even when the user has moved to another tab, so selecting that tab
        // later shows these rows without a new request; only the visible list is guarded by this
        // check.
        if (number == tabLayout.getSelectedTabPosition()) filterList(number);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    /**
     * Order matters: the adapter and all ten caches are created before any tab is added, because
     * adding the first tab to an empty TabLayout selects it and calls onTabSelected(0), which
     * reads allList and starts the first load.
     */
    @Override
    protected void initData() {
        currentList = new ArrayList<>();
        adapter = new ListAdapterNiuguanjiaMycommission(context, currentList);
        listView.setAdapter(adapter);

        allList = new ArrayList<>();
        confirmingList = new ArrayList<>();
        collectingList = new ArrayList<>();
        signedList = new ArrayList<>();
        firstAuditList = new ArrayList<>();
        finalAuditList = new ArrayList<>();
        loanedList = new ArrayList<>();
        withdrawableList = new ArrayList<>();
        completedList = new ArrayList<>();
        failedList = new ArrayList<>();

        tabTitles = new String[]{"全部", "确认中", "收单中", "已面签",
                "初审中", "已终审", "已放款", "可提现", "已完成", "未通过"};
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tabItem = tabLayout.newTab();
            tabItem.setText(tabTitles[i]);
            tabLayout.addTab(tabItem);
        }

        tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.color_niuguanjia_yellow));
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.color_dark_gray),
                context.getResources().getColor(R.color.color_niuguanjia_yellow));

        // Each receiver is registered for an action equal to its class's simple name, so it only
        // hears broadcasts sent with that exact action string.
        rightUpReceiver = new RightUpClickBroadReceiver(this);
        IntentFilter filter = new IntentFilter(RightUpClickBroadReceiver.class.getSimpleName());
        context.registerReceiver(rightUpReceiver, filter);
        updateReceiver = new UpdateInfoBroadReceiver(this);
        IntentFilter updateFilter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        context.registerReceiver(updateReceiver, updateFilter);
    }

    @Override
    public void onRefresh() {
        // Reloads the selected tab even when its cache is full, clearing the visible list until
        // the reply arrives.
        loadTab(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRightUpClick() {
        // A right-click broadcast passes an empty mobile to the add-customer screen.
        onAddCustomer("");
    }

    /**
     * Must be called once after initData; Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so a second call fails.
     */
    public void unregisterReceivers() {
        context.unregisterReceiver(rightUpReceiver);
        context.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onInfoUpdated() {
        listView.setRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked record is read back through the adapter view and passed whole to the detail
        // screen.
        NiuguanjiaMycommission mycommission = (NiuguanjiaMycommission) adapterView.getItemAtPosition(i);
        ActivityUtil.pushNextActivity(context, SharedDetailCustomerMyCommissionActivity.class, mycommission);
    }
}
