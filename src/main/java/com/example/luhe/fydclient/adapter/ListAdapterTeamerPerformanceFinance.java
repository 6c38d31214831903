/*
 * Binds each TeamerPerformanceFinance in mObjects to a row of
 * item_list_teamer_performance_finance, filling name, phone, info_one, status, a reporter line and
 * a formatted date. setView inflates mLayoutId, supplied by setLayoutId, when no recycled row
 * arrives, and otherwise reuses the row with its cached holder. The reporter line joins agent and
 * job after a fixed prefix, and the time string is trimmed and formatted as yyyy-MM-dd.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.TeamerPerformanceFinance;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * Description：经纪人信息-业绩-本人业绩（金融服务）列表适配器
 */

public class ListAdapterTeamerPerformanceFinance extends BaseCustomerListAdapter {
    public ListAdapterTeamerPerformanceFinance(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_teamer_performance_finance;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        TeamerPerformanceFinance mTeamerPerformanceFinance = (TeamerPerformanceFinance) mObjects.get(position);
        TeamerPerformanceFinanceViewHolder viewHolder;
        if (convertView != null) {
            // Valid because each row inflated below receives this holder type as its tag.
            viewHolder = (TeamerPerformanceFinanceViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new TeamerPerformanceFinanceViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.telText = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.recommendText = (TextView) convertView.findViewById(R.id.tv_recommend);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.agentText = (TextView) convertView.findViewById(R.id.tv_agent);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        }
        viewHolder.nameText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.name) ? "" : mTeamerPerformanceFinance.name);
        viewHolder.telText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.phone) ? "" : mTeamerPerformanceFinance.phone);
        viewHolder.recommendText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.info_one) ? "" : mTeamerPerformanceFinance.info_one);
        viewHolder.statusText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.status) ? "" : mTeamerPerformanceFinance.status);
        String agent = StringUtil.isEmpty(mTeamerPerformanceFinance.agent) ? "" : mTeamerPerformanceFinance.agent;
        // The hyphen appears only when agent is non-empty. Agent A and job B give 报备人：A-B, an
        // empty agent with job B gives 报备人：B, and both empty give the bare prefix.
        String split = StringUtil.isEmpty(agent) ? "" : "-";
        String job = StringUtil.isEmpty(mTeamerPerformanceFinance.job) ? "" : mTeamerPerformanceFinance.job;
        viewHolder.agentText.setText("报备人：" + agent + split + job);

        String time = "";
        if (!StringUtil.isEmpty(mTeamerPerformanceFinance.time)) {
            // Requires at least eight characters, since the first six and last two are dropped. A
            // 21-character value keeps thirteen characters, which TimeUtil.getStrTime formats as
            // yyyy-MM-dd.
            time = mTeamerPerformanceFinance.time.substring(6, mTeamerPerformanceFinance.time.length() - 2);
            time = TimeUtil.getStrTime(time, "yyyy-MM-dd");
        }
        viewHolder.timeText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.time) ? "" : time);
        return convertView;
    }

    /**
     * Holds the six views of one row, including agentText for the reporter line.
     */
    private class TeamerPerformanceFinanceViewHolder {
        public TextView nameText;
        public TextView telText;
        public TextView recommendText;
        public TextView statusText;
        public TextView agentText;
        public TextView timeText;
    }
}
