package com.example.luhe.fydclient.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.activities.SharedDetailCustomerHouseSecondHandActivity;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.util.ActivityUtil;

/**
 * Customer list for list type 2 that opens the second-hand detail screen. Loading, deletion and
 * the receiver are inherited from CustomerListFragment.
 */
public class SecondHandCustomerListFragment extends CustomerListFragment implements AdapterView.OnItemLongClickListener, UpdateInfoBroadReceiver.UpdateInfoListener {
    public static SecondHandCustomerListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        SecondHandCustomerListFragment fragment = new SecondHandCustomerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Integer getListType() {
        // Sent as the "type" request parameter.
        return 2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Customer customer = (Customer) parent.getItemAtPosition(position);
        if (customer != null) {
            ActivityUtil.pushNextActivity(getContext(), SharedDetailCustomerHouseSecondHandActivity.class, customer);
        }
    }
}
