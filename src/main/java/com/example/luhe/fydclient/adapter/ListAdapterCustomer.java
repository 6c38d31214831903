/*
 * Shows each customer as a row with name, phone, a colored status, house and date. setView reuses
 * a holder kept in the view's tag and takes the status from stepname or newstepname. It colors the
 * status by group, falls back between two house-name fields and formats the date from newtime or
 * lasttime. Any exception during binding is caught and logged, and the view is returned as it
 * stands.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * 所有客户的listview所对应的adapter
 */
public class ListAdapterCustomer extends BaseCustomerListAdapter {

    public ListAdapterCustomer(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_customer;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        try {
            CustomerHolder holder;
            // Recycled views keep their holder in the tag, so the view lookups run once per
            // inflated row.
            if (convertView != null) {
                holder = (CustomerHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, mLayoutId, null);
                holder = new CustomerHolder();
                convertView.setTag(holder);

                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.tv_tel);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                holder.addressView = (TextView) convertView.findViewById(R.id.tv_adress);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            }
            Customer customer = (Customer) mObjects.get(position);
            String newtime;

            holder.nameView.setText(StringUtil.isEmpty(customer.name) ? "" : customer.name);
            holder.phoneView.setText(StringUtil.isEmpty(customer.phone) ? "" : customer.phone);


            String newstepname;
            // stepname wins when it is not null. Otherwise newstepname is used, and if both are
            // null the status is an empty string, so the equals checks below never see null.
            if (customer.stepname != null) {
                newstepname = customer.stepname;
            } else {
                newstepname = customer.newstepname != null ? customer.newstepname : "";
            }
            holder.statusView.setText(newstepname != null ? newstepname : "");
            // Statuses fall into four color groups: two pending names, three ended names and two
            // completed names. Every other value, including an empty status, takes the default
            // color.
            if (newstepname.equals("界定中") || newstepname.equals("待添加")) {
                holder.statusView.setTextColor(Color.parseColor("#f6ca43"));
            } else if (newstepname.equals("无意向") || newstepname.equals("无效") || newstepname.equals("失效")) {
                holder.statusView.setTextColor(Color.parseColor("#000000"));
            } else if (newstepname.equals("已签约") || newstepname.equals("已结佣")) {
                holder.statusView.setTextColor(Color.parseColor("#6FDC50"));
            } else {
                holder.statusView.setTextColor(Color.parseColor("#36acec"));
            }
            // housename is tried before HouseName. When both are empty, the row shows fixed
            // placeholder text.
            holder.addressView.setText(!StringUtil.isEmpty(customer.housename) ? customer.housename
                    : (!StringUtil.isEmpty(customer.HouseName) ? customer.HouseName : "等待添加房源"));
            // newtime is used when it is not null, otherwise lasttime.
            if (customer.newtime != null) {
                newtime = customer.newtime;
            } else {
                newtime = customer.lasttime;
            }
            // The time string loses its first six and last two characters, and what is left is the
            // timestamp that TimeUtil formats as yyyy-MM-dd. A non-empty string shorter than eight
            // characters makes substring throw, and the catch logs it.
            holder.dateView.setText("");
            // 截取出时间戳部分再格式化为日期
            holder.dateView.setText(StringUtil.isEmpty(newtime) ?
                    "" : TimeUtil.getStrTime(newtime.substring(6, newtime.length() - 2), "yyyy-MM-dd"));
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }

        return convertView;
    }

    private class CustomerHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView statusView;
        public TextView addressView;
        public TextView dateView;
    }
}
