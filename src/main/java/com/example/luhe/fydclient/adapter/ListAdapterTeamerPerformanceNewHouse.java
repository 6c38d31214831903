/*
 * Binds each TeamerPerformanceNewHouse in mObjects to a row of
 * item_list_teamer_performance_new_house with six views: name, phone, info_one, status, a reporter
 * line and a date. When no recycled row is passed, setView inflates mLayoutId, the id setLayoutId
 * returns, caches the views in a holder and stores it as the row's tag. A recycled row reuses that
 * holder. The reporter line combines agent and job behind a fixed prefix, and the time string is
 * trimmed and formatted as yyyy-MM-dd.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.TeamerPerformanceNewHouse;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * Description：经纪人信息-业绩-本人业绩-新房列表适配器
 */

public class ListAdapterTeamerPerformanceNewHouse extends BaseCustomerListAdapter {

    public ListAdapterTeamerPerformanceNewHouse(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_teamer_performance_new_house;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        TeamerPerformanceNewHouse mTeamerPerformanceNewHouse = (TeamerPerformanceNewHouse) mObjects.get(position);
        TeamerPerformanceNewHouseViewHolder viewHolder;
        if (convertView != null) {
            // Every row this adapter inflates stores this holder type as its tag, so the cast
            // holds.
            viewHolder = (TeamerPerformanceNewHouseViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new TeamerPerformanceNewHouseViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.telText = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.recommendText = (TextView) convertView.findViewById(R.id.tv_recommend);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.agentText = (TextView) convertView.findViewById(R.id.tv_agent);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        }
        viewHolder.nameText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.name) ? "" : mTeamerPerformanceNewHouse.name);
        viewHolder.telText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.phone) ? "" : mTeamerPerformanceNewHouse.phone);
        viewHolder.recommendText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.info_one) ? "" : mTeamerPerformanceNewHouse.info_one);
        viewHolder.statusText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.status) ? "" : mTeamerPerformanceNewHouse.status);
        String agent = StringUtil.isEmpty(mTeamerPerformanceNewHouse.agent) ? "" : mTeamerPerformanceNewHouse.agent;
        // A hyphen separates agent and job only when agent has text. X and Y give 报备人：X-Y, and an
        // empty agent with Y gives 报备人：Y.
        String split = StringUtil.isEmpty(agent) ? "" : "-";
        String job = StringUtil.isEmpty(mTeamerPerformanceNewHouse.job) ? "" : mTeamerPerformanceNewHouse.job;
        viewHolder.agentText.setText("报备人：" + agent + split + job);


        // Stays blank when time is empty. Otherwise the value, which needs at least eight
        // characters, loses its first six and last two before TimeUtil.getStrTime formats it; for
        // example, 21 characters become thirteen.
        String time = "";
        if (!StringUtil.isEmpty(mTeamerPerformanceNewHouse.time)) {
            time = mTeamerPerformanceNewHouse.time.substring(6, mTeamerPerformanceNewHouse.time.length() - 2);
            time = TimeUtil.getStrTime(time, "yyyy-MM-dd");
        }
        viewHolder.timeText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.time) ? "" : time);
        return convertView;
    }

    /**
     * One holder per inflated row, reused whenever that row is recycled.
     */
    private class TeamerPerformanceNewHouseViewHolder {
        public TextView nameText;
        public TextView telText;
        public TextView recommendText;
        public TextView statusText;
        public TextView agentText;
        public TextView timeText;
    }
}
