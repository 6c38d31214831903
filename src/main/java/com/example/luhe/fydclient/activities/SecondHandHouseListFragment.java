/*
 * Lists House rows read from the local xUtils database in AppContext.db, filtered by their isRent
 * flag and sorted with HouseSorter before they are shown. initContent has to run before initData,
 * because initData attaches the adapter to the list view that initContent finds. initData loads
 * sale houses first, and setRentFilter later reloads either the sale or the rent set. Tapping a
 * row opens the detail screen for that House.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterHouseSecondHand;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

public class SecondHandHouseListFragment extends BaseViewController  implements AdapterView.OnItemClickListener, MFSXListView.ListViewListener {
    private MFSXListView listView;
    private List<House> houses;
    private ListAdapterHouseSecondHand houseAdapter;

    public SecondHandHouseListFragment(Context mContext) {
        super(mContext);
    }

    /**
     * Queries the rows whose isRent column equals the given flag and copies them into the shared
     * houses list. The list is cleared only after the query returns, so if the query throws, the
     * previous contents stay and the error is logged.
     */
    private void loadHouses(Boolean isRent) {
        try {
            WhereBuilder wb = WhereBuilder.b();
            wb.and("isRent", "=", isRent);
            List<House> tempHouses = AppContext.db.selector(House.class).where(wb).findAll();
            houses.clear();
            for (House house : tempHouses) {
                houses.add(house);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void initContent() {
        listView = (MFSXListView) ((Activity) context).findViewById(R.id.lv_house_list);
        listView.onLoad();
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    /**
     * A null type does nothing, 0 loads sale houses and 1 loads rent houses. Any other value keeps
     * the current rows but still re-sorts them and refreshes the list. It needs houseAdapter, so
     * it can only be used after initData.
     */
    public void setRentFilter (Integer type) {
        if (type != null) {
            switch (type) {
                case 0:
                    loadHouses(false);
                    break;
                case 1:
                    loadHouses(true);
                    break;
            }
            //to sort houses
            HouseSorter.sortByOrder(houses, true);
            houseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        houses = new ArrayList<>();
        houseAdapter = new ListAdapterHouseSecondHand(context, houses);
        listView.setAdapter(houseAdapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // Without a database the list stays empty, and only the adapter setup above takes effect.
        if (AppContext.db != null) {
            loadHouses(false);
            //to sort houses
            HouseSorter.sortByOrder(houses, true);
            houseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check skips positions that return no item.
        House info = (House) parent.getItemAtPosition(position);
        if (info != null) {
            ActivityUtil.pushNextActivity(context, SharedDetailHouseActivity.class, info);
        }
    }
}
