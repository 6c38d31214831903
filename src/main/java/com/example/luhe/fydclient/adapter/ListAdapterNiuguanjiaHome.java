/*
 * Binds each NiuguanjiaHomeItem in the base adapter's mObjects to one row of
 * item_list_niuguanjia_home, reusing rows through a ViewHolder stored in the row's tag. Empty
 * texts show as empty strings, and the hot label shows only for a non-zero hot. The image loads
 * from baseUrl plus the item's path, or falls back to a bundled drawable.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.NiuguanjiaHomeItem;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * 牛管家首页贷款分类：图片、标题、描述、条件，hot 非0时显示热门标记
 */
public class ListAdapterNiuguanjiaHome extends BaseCustomerListAdapter {

    public ListAdapterNiuguanjiaHome(Context context, List<NiuguanjiaHomeItem> items) {
        super(context, items);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_niuguanjia_home;
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        // The constructor only accepts a list of NiuguanjiaHomeItem, which is what makes this cast
        // hold.
        NiuguanjiaHomeItem item = (NiuguanjiaHomeItem) mObjects.get(position);

        ViewHolder holder;
        // A fresh row is inflated only when there is no recycled view; recycled rows always carry
        // a ViewHolder because each row made here sets one.
        if (view == null) {
            view = View.inflate(mContext, mLayoutId, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every field is set on every bind, empty ones included, so a recycled row never keeps a
        // previous item's text.
        holder.title.setText(StringUtil.isEmpty(item.title) ? "" : item.title);
        holder.des.setText(StringUtil.isEmpty(item.des) ? "" : item.des);
        holder.condition.setText(StringUtil.isEmpty(item.condition) ? "" : item.condition);
        // Any non-zero value shows the label, e.g. 2 shows it and 0 hides it, and both cases are
        // set so recycled rows stay correct.
        holder.hot.setVisibility(item.hot != 0 ? View.VISIBLE : View.GONE);
        // img 为相对路径；没有图片时用默认图
        if (StringUtil.isEmpty(item.img)) {
            // Setting the default image explicitly also replaces any picture left from a recycled
            // row.
            holder.image.setImageResource(R.drawable.icon_base_house_default_image);
        } else {
            // The path is appended with no separator added, so any slash between host and path
            // must come from img itself.
            HttpUtil.getImg(holder.image, ApiUrls.baseUrl + item.img);
        }
        return view;
    }

    private class ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView des;
        private TextView condition;
        private TextView hot;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_img);
            title = (TextView) view.findViewById(R.id.tv_title);
            des = (TextView) view.findViewById(R.id.tv_des);
            condition = (TextView) view.findViewById(R.id.tv_condition);
            hot = (TextView) view.findViewById(R.id.tv_hot);
        }
    }
}
