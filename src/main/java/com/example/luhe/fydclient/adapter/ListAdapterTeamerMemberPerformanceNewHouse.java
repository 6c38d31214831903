/*
 * Binds each TeamerPerformanceNewHouse in mObjects to a row of
 * item_list_teamer_member_performance_new_house, showing name, phone, info_one, status and a
 * formatted date. When no recycled row is passed, setView inflates the layout from mLayoutId,
 * which setLayoutId supplies. Otherwise it reuses the row with the holder stored in its tag. Each
 * text field that StringUtil.isEmpty reports empty is shown blank.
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
 * Description：成员业绩-新房列表适配器
 */

public class ListAdapterTeamerMemberPerformanceNewHouse extends BaseCustomerListAdapter {

    public ListAdapterTeamerMemberPerformanceNewHouse(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_teamer_member_performance_new_house;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        TeamerPerformanceNewHouse mTeamerPerformanceNewHouse = (TeamerPerformanceNewHouse) mObjects.get(position);
        TeamerMemberPerformanceNewHouseViewHolder viewHolder;
        if (convertView != null) {
            // The cast holds because every row this adapter inflates gets a holder of this type as
            // its tag.
            viewHolder = (TeamerMemberPerformanceNewHouseViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new TeamerMemberPerformanceNewHouseViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.telText = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.recommendText = (TextView) convertView.findViewById(R.id.tv_recommend);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        }
        viewHolder.nameText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.name) ? "" : mTeamerPerformanceNewHouse.name);
        viewHolder.telText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.phone) ? "" : mTeamerPerformanceNewHouse.phone);
        viewHolder.recommendText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.info_one) ? "" : mTeamerPerformanceNewHouse.info_one);
        viewHolder.statusText.setText(StringUtil.isEmpty(mTeamerPerformanceNewHouse.status) ? "" : mTeamerPerformanceNewHouse.status);

        // Starts blank, so an empty time clears the date TextView on a reused row rather than
        // keeping the old date.
        String time = "";
        if (!StringUtil.isEmpty(mTeamerPerformanceNewHouse.time)) {
            // Cuts six characters from the front and two from the end, so the value needs at least
            // eight. A 20-character value yields indices 6 to 17, twelve characters, which are
            // then formatted as yyyy-MM-dd.
            time = mTeamerPerformanceNewHouse.time.substring(6, mTeamerPerformanceNewHouse.time.length() - 2);
            time = TimeUtil.getStrTime(time, "yyyy-MM-dd");
        }
        viewHolder.timeText.setText(time);
        return convertView;
    }

    /**
     * Holds the five TextViews found once per inflated row.
     */
    private class TeamerMemberPerformanceNewHouseViewHolder {
        public TextView nameText;
        public TextView telText;
        public TextView recommendText;
        public TextView statusText;
        public TextView timeText;
    }
}
