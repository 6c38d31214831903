/*
 * Lists performance records for a cash-withdrawal request and lets the user tick rows, keeping the
 * ids of ticked records in mIds. setView stores each row's id on its check image and restores the
 * image's selected state from mIds. onClick flips that state and adds or removes the id to match.
 * getIds returns the list object itself, so callers see later ticks and can change it.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.TeamerPerformance;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请提现
 */
public class ListAdapterDrawMoneyIncome extends BaseCustomerListAdapter implements View.OnClickListener {

    /**
     * Holds each ticked id at most once, because onClick adds an id only when it is absent.
     */
    private List<Integer> mIds;

    public ListAdapterDrawMoneyIncome(Context context, List objects) {
        super(context, objects);
        mIds = new ArrayList<>();
    }

    public List<Integer> getIds() {
        return mIds;
    }

    @Override
    public void onClick(View v) {

        // The selected state is flipped first, so the checks below compare the list against the
        // new state.
        v.setSelected(!v.isSelected());

        Integer tag = (Integer) v.getTag();
        boolean exist = false;
        for (Integer id : mIds) {
            if (id.equals(tag)) {
                exist = true;
                break;
            }
        }
        if (exist && !v.isSelected()) {
            // tag is an Integer, so this calls remove(Object) and drops the id by value. An int
            // argument would be taken as a list index.
            mIds.remove(tag);
        }
        if (!exist && v.isSelected()) {
            mIds.add(tag);
        }

    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_teamer_performance_draw_money;
    }

    public class DrawMoneyIncomeHolder {
        public TextView nameView;
        public TextView cashStatusView;
        public TextView customerNameView;
        public TextView statusView;
        public ImageView checkView;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {

        DrawMoneyIncomeHolder holder;
        if (convertView != null) {
            holder = (DrawMoneyIncomeHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            holder = new DrawMoneyIncomeHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cashStatusView = (TextView) convertView.findViewById(R.id.tv_cash_status);
            holder.customerNameView = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
            holder.checkView.setOnClickListener(this);
            convertView.setTag(holder);
        }

        TeamerPerformance item = (TeamerPerformance) mObjects.get(position);

        holder.nameView.setText(StringUtil.isEmpty(item.name) ? "" : item.name);
        holder.cashStatusView.setText(StringUtil.isEmpty(item.cashStatus) ? "" : item.cashStatus);
        holder.customerNameView.setText(StringUtil.isEmpty(item.clientele) ? "" : item.clientele);
        holder.statusView.setText(StringUtil.isEmpty(item.status) ? "" : item.status);
        holder.checkView.setTag(Integer.valueOf(item.id));
        // Views are recycled, so the state must be restored from mIds. Without this, a reused
        // check image would keep the selection of the row it showed before.
        holder.checkView.setSelected(mIds.contains(Integer.valueOf(item.id)));

        return convertView;
    }
}
