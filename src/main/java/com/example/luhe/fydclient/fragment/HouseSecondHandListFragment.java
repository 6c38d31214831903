package com.example.luhe.fydclient.fragment;

import android.os.Bundle;

import com.example.luhe.fydclient.adapter.ListAdapterHouseFangyuanbenHouseSecondHand;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;

/**
 * Loads and opens items exactly like HouseFangyuanbenListFragment. Only the adapter differs, which
 * gets an extra true argument.
 */
public class HouseSecondHandListFragment extends HouseFangyuanbenListFragment {
    public static HouseSecondHandListFragment newInstance(int index, int type) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("type", type);
        HouseSecondHandListFragment fragment = new HouseSecondHandListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseCustomerListAdapter createAdapter() {
        return new ListAdapterHouseFangyuanbenHouseSecondHand(getContext(), dataList, false, true);
    }
}
