/*
 * Declares a list adapter on the shared base adapter whose layout hook and row-view hook both
 * return null, so it supplies neither a layout nor a row view of its own.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;

import java.util.List;

public class ListAdapterAgentNews extends BaseCustomerListAdapter {
    public ListAdapterAgentNews(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return null;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
