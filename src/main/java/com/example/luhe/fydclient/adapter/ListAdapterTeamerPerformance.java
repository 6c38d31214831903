/*
 * Binds each TeamerPerformance in mObjects to a row of item_list_teamer_performance, showing name
 * as the title, clientele, both status fields and a formatted date. setView inflates mLayoutId,
 * the id from setLayoutId, only when no recycled row is passed. Otherwise it reuses the row and
 * the holder in its tag. Empty fields are displayed blank.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.TeamerPerformance;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * Description：经纪人信息-业绩列表适配器
 */

public class ListAdapterTeamerPerformance extends BaseCustomerListAdapter {
    public ListAdapterTeamerPerformance(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_teamer_performance;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        TeamerPerformance mTeamerPerformance = (TeamerPerformance) mObjects.get(position);
        TeamerPerformanceViewHolder viewHolder;
        if (convertView != null) {
            // Recycled rows keep their holder in the tag, set when the row was first inflated.
            viewHolder = (TeamerPerformanceViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new TeamerPerformanceViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.enchashmentStateText = (TextView) convertView.findViewById(R.id.tv_enchashment_state);
            viewHolder.customerText = (TextView) convertView.findViewById(R.id.tv_customer);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
        }
        viewHolder.titleText.setText(StringUtil.isEmpty(mTeamerPerformance.name) ? "" : mTeamerPerformance.name);
        viewHolder.customerText.setText(StringUtil.isEmpty(mTeamerPerformance.clientele) ? "" : mTeamerPerformance.clientele);
        // status fills the view held as enchashmentStateText, and cashStatus fills stateText.
        viewHolder.enchashmentStateText.setText(StringUtil.isEmpty(mTeamerPerformance.status) ? "" : mTeamerPerformance.status);
        viewHolder.stateText.setText(StringUtil.isEmpty(mTeamerPerformance.cashStatus) ? "" : mTeamerPerformance.cashStatus);

        // An empty date leaves this blank. Otherwise six leading and two trailing characters are
        // removed, so the value needs at least eight characters, and the remainder is formatted as
        // yyyy-MM-dd. For example, a 21-character value passes thirteen characters to
        // TimeUtil.getStrTime.
        String date = "";
        if (!StringUtil.isEmpty(mTeamerPerformance.date)) {
            date = mTeamerPerformance.date.substring(6, mTeamerPerformance.date.length() - 2);
            date = TimeUtil.getStrTime(date, "yyyy-MM-dd");
        }
        viewHolder.dateText.setText(date);
        return convertView;
    }

    /**
     * Caches the five views looked up once per inflated row.
     */
    private class TeamerPerformanceViewHolder {
        public TextView titleText;
        public TextView enchashmentStateText;
        public TextView customerText;
        public TextView stateText;
        public TextView dateText;
    }
}
