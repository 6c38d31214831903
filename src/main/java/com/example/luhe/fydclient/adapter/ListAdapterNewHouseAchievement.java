/*
 * Supplies neither a row layout nor row views: setLayoutId and setView both return null, so the
 * base adapter gets no layout id and no view for any position.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;

import java.util.List;

public class ListAdapterNewHouseAchievement extends BaseCustomerListAdapter {
    public ListAdapterNewHouseAchievement(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Integer setLayoutId() {
        return null;
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        return null;
    }
}
