/*
 * Shows company entries to pick from and hands the chosen one back to the Activity that opened the
 * screen. setView fills each row through a holder cached in the view's tag and stores the row's
 * CompanyCode on its add button. onClick reads that tag, returns it as a result extra named
 * companyCode and finishes the Activity, so mContext must be that Activity.
 */
package com.example.luhe.fydclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.CompanyCode;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * 公司列表的ListView适配器
 */

public class ListAdapterCompanyCode extends BaseCustomerListAdapter implements View.OnClickListener {

    public ListAdapterCompanyCode(Context context, List objects) {
        super(context, objects);
    }


    @Override
    public void onClick(View v) {
        // The tag was set in setView, so it is the CompanyCode of the row whose add button was
        // tapped.
        CompanyCode companyCode = (CompanyCode) v.getTag();
        Intent intent = new Intent();
        intent.putExtra("companyCode", companyCode);
        ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();

    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_company_code;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {

        CompanyCode item = (CompanyCode) mObjects.get(position);
        CompanyCodeHolder holder;
        if (convertView != null) {
            holder = (CompanyCodeHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            holder = new CompanyCodeHolder();
            holder.managerView = (TextView) convertView.findViewById(R.id.item_textView_manageName);
            holder.numView = (TextView) convertView.findViewById(R.id.item_textView_companyNum);
            holder.addressView = (TextView) convertView.findViewById(R.id.item_textView_companyAddress);
            holder.addButton = (Button) convertView.findViewById(R.id.item_button_add);
            // The adapter itself listens to every add button, so a single listener serves all rows
            // and the tag set below tells them apart.
            holder.addButton.setOnClickListener(this);
            convertView.setTag(holder);
        }

        holder.managerView.setText(StringUtil.isEmpty(item.manager) ? "" : item.manager);
        holder.numView.setText(StringUtil.isEmpty(item.seq) ? "" : item.seq);
        holder.addressView.setText(StringUtil.isEmpty(item.company) ? "" : item.company);
        // The button is retagged on every bind, so a recycled button returns the item now shown in
        // its row.
        holder.addButton.setTag(item);
        return convertView;
    }

    private class CompanyCodeHolder {
        public TextView managerView;
        public TextView numView;
        public TextView addressView;
        public Button addButton;
    }
}
