/*
 * Binds each NiuguanjiaMycommission to a row, reusing rows through a ViewHolder in the tag. Texts
 * fall back to empty strings. The "/Date(ms)/" time is cut down to its digits and formatted as a
 * day. The numeric status is looked up in STATUS_NAMES, with anything out of range shown as empty.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.NiuguanjiaMycommission;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * 我的金融客户：姓名、性别、电话、贷款金额、产品、推荐时间、状态
 */
public class ListAdapterNiuguanjiaMycommission extends BaseCustomerListAdapter {
    /**
     * 状态名，下标即 status（与 NiuguanjiaCommissionPage 的标签页顺序一致）
     */
    private static final String[] STATUS_NAMES = {"", "确认中", "收单中", "已面签",
            "初审中", "已终审", "已放款", "可提现", "已完成", "未通过"};

    public ListAdapterNiuguanjiaMycommission(Context context, List<NiuguanjiaMycommission> items) {
        super(context, items);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_niuguanjia_mycommission;
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        NiuguanjiaMycommission item = (NiuguanjiaMycommission) mObjects.get(position);

        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, mLayoutId, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each text is set on every bind, so recycled rows never keep stale values.
        holder.name.setText(StringUtil.isEmpty(item.cName) ? "" : item.cName);
        holder.sex.setText(StringUtil.isEmpty(item.cSex) ? "" : item.cSex);
        holder.phone.setText(StringUtil.isEmpty(item.cPhone) ? "" : item.cPhone);
        // The label prefix is kept even when the value is empty, so the row still shows "贷款金额："
        // with nothing after it.
        holder.loan.setText("贷款金额：" + (StringUtil.isEmpty(item.loan) ? "" : item.loan));
        holder.proName.setText("贷款产品：" + (StringUtil.isEmpty(item.proName) ? "" : item.proName));
        // createtime 形如 "/Date(ms)/"
        String time = "";
        // Traced: "/Date(123)/" has length 11, and substring(6, 9) drops "/Date(" and ")/" to
        // leave "123" for TimeUtil; the length test over 8 ensures at least one character remains,
        // so shorter strings show no time.
        if (!StringUtil.isEmpty(item.createtime) && item.createtime.length() > 8) {
            time = TimeUtil.getStrTime(item.createtime.substring(6, item.createtime.length() - 2), "yyyy-MM-dd");
        }
        holder.createtime.setText(time);
        // A null status counts as 0, which shows nothing.
        int status = item.status == null ? 0 : item.status;
        // Only 1 to 9 have names, e.g. 6 shows "已放款"; 0, negatives and 10 or more show an empty
        // text instead of indexing out of range.
        holder.status.setText(status > 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
        return view;
    }

    private class ViewHolder {
        private TextView name;
        private TextView sex;
        private TextView phone;
        private TextView loan;
        private TextView proName;
        private TextView createtime;
        private TextView status;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_name);
            sex = (TextView) view.findViewById(R.id.tv_sex);
            phone = (TextView) view.findViewById(R.id.tv_phone);
            loan = (TextView) view.findViewById(R.id.tv_loan);
            proName = (TextView) view.findViewById(R.id.tv_pro_name);
            createtime = (TextView) view.findViewById(R.id.tv_createtime);
            status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
