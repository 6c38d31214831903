/*
 * Binds each TeamerPerformanceFinance in mObjects to a row of the
 * item_list_teamer_member_performance_finance layout, filling five TextViews with name, phone,
 * info_one, status and a date. setLayoutId names the layout that setView inflates through
 * mLayoutId when no recycled row is given. Otherwise setView reuses the row and the view holder
 * kept in its tag. Empty text fields are shown blank, and the time string is trimmed and formatted
 * as yyyy-MM-dd before display.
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
 * Description：经纪人信息-业绩-成员业绩（金融服务）列表适配器
 */

public class ListAdapterTeamerMemberPerformanceFinance extends BaseCustomerListAdapter {
    public ListAdapterTeamerMemberPerformanceFinance(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_teamer_member_performance_finance;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        TeamerPerformanceFinance mTeamerPerformanceFinance = (TeamerPerformanceFinance) mObjects.get(position);
        TeamerMemberPerformanceFinanceViewHolder viewHolder;
        if (convertView != null) {
            // Rows created below always carry this holder as their tag, so a recycled row can skip
            // the findViewById lookups.
            viewHolder = (TeamerMemberPerformanceFinanceViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new TeamerMemberPerformanceFinanceViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.telText = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.recommendText = (TextView) convertView.findViewById(R.id.tv_recommend);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        }
        viewHolder.nameText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.name) ? "" : mTeamerPerformanceFinance.name);
        viewHolder.telText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.phone) ? "" : mTeamerPerformanceFinance.phone);
        viewHolder.recommendText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.info_one) ? "" : mTeamerPerformanceFinance.info_one);
        viewHolder.statusText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.status) ? "" : mTeamerPerformanceFinance.status);

        String time = "";
        // The time value must be at least eight characters long, because substring drops the first
        // six and the last two. A 21-character value keeps the thirteen characters at indices 6 to
        // 18, which TimeUtil.getStrTime then formats with the yyyy-MM-dd pattern.
        if (!StringUtil.isEmpty(mTeamerPerformanceFinance.time)) {
            time = mTeamerPerformanceFinance.time.substring(6, mTeamerPerformanceFinance.time.length() - 2);
            time = TimeUtil.getStrTime(time, "yyyy-MM-dd");
        }
        viewHolder.timeText.setText(StringUtil.isEmpty(mTeamerPerformanceFinance.time) ? "" : time);
        return convertView;
    }

    /**
     * Caches the row's TextViews so rebinding a recycled row only sets their text.
     */
    private class TeamerMemberPerformanceFinanceViewHolder {
        public TextView nameText;
        public TextView telText;
        public TextView recommendText;
        public TextView statusText;
        public TextView timeText;
    }
}
