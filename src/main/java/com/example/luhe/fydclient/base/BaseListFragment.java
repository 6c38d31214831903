/*
 * Gives paged list fragments their common wiring. initData reads the "index" argument into type,
 * wires lv_list to this fragment, creates dataList and binds the adapter built by createAdapter.
 * Refresh clears the adapter and calls loadData(true), and load-more calls loadData(false).
 * onDataLoaded steps the page back when a later page comes back empty.
 */
package com.example.luhe.fydclient.base;

import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class BaseListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener,
        ListResponseCallBack.ListDataHandler,
        MFSXListView.ListViewListener {
    /**
     * Pages start at 1; subclasses advance it, and onDataLoaded moves it back one on an empty
     * later page.
     */
    protected Integer page = 1;
    protected MFSXListView listView;
    protected BaseCustomerListAdapter adapter;
    protected List dataList;
    protected int type;

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_only_list;
    }

    protected abstract void loadData(final Boolean isRefresh);

    @Override
    protected void refreshIfEmpty() {
        // Acts only when the fragment is visible and dataList is empty; dataList exists only after
        // initData.
        if (isVisible() && this.dataList.size() < 1){
            this.listView.setRefreshing();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * 没有更多数据时回退页码并提示
     */
    @Override
    public void onDataLoaded(JSONArray array,Integer listId){
        if(this.isVisible()){
            // For example, if page 3 returns an empty array, page goes back to 2 and a toast is
            // shown. An empty first page changes nothing.
            if (array.length() == 0 && this.page > 1){
                this.page = this.page - 1;
                ToastUtil.showShort(getContext(),"数据加载完全");
            }
        }
    }
    @Override
    protected void initData() {
        // Requires arguments containing "index"; getArguments returns null if none were set.
        this.type = getArguments().getInt("index");
        this.listView = (MFSXListView) getRootView().findViewById(R.id.lv_list);
        this.listView.setPullLoadEnable(true);
        this.listView.setOnItemClickListener(this);
        this.listView.setXListViewListener(this);

        // Created before createAdapter so adapters built from dataList share the same list.
        this.dataList = new ArrayList();

        this.adapter = createAdapter();
        this.listView.setAdapter(this.adapter);
    }

    protected abstract BaseCustomerListAdapter createAdapter();

    @Override
    public void onRefresh() {
        // Empties the adapter before reloading so refreshed rows are not appended to old ones.
        adapter.clear();
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }
}
