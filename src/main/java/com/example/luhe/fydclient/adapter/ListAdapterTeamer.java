/*
 * Lists Teamer items with name, phone, status, company and date, reusing rows through a
 * TeamerViewHolder kept in the view tag.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.Teamer;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterTeamer extends BaseCustomerListAdapter
{

    public ListAdapterTeamer (Context context, List objects)
    {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_team;
    }

    @Override
    protected View setView (int position, View convertView, ViewGroup parent)
    {

        Teamer teamer = (Teamer) mObjects.get(position);
        TeamerViewHolder viewHolder = null;
        // Only a newly inflated row looks up its children; a recycled row reads its holder back
        // from the tag.
        if (convertView == null)
        {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new TeamerViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_team_name);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_zhuantai);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (TeamerViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(StringUtil.isEmpty(teamer.name) ? "" : teamer.name);
        viewHolder.phoneView.setText(StringUtil.isEmpty(teamer.phone) ? "" : teamer.phone);
        // A status of 1 shows 等待认证, 2 shows 已完成, and any other value gives blank text.
        viewHolder.statusView.setText(teamer.status == 1 ? "等待认证" : teamer.status == 2 ? "已完成" : "");
        // The company field is written into the view with id tv_address.
        viewHolder.addressView.setText(StringUtil.isEmpty(teamer.company) ? "" : teamer.company);
        // The first six and last two characters of time are dropped before TimeUtil.getStrTime
        // formats the rest as yyyy-MM-dd. For a 21-character value that is indexes 6 to 18.
        viewHolder.timeView.setText(StringUtil.isEmpty(teamer.time) ? "" : TimeUtil.getStrTime(teamer.time.substring(6, (teamer.time.length() - 2)), "yyyy-MM-dd"));
        return convertView;
    }

    public class TeamerViewHolder
    {
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView statusView;
        public TextView timeView;
    }

}
