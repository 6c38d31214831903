/*
 * List adapter that shows each OneImageOneTest item as one row, with its image above its title
 * text.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.example.luhe.fydclient.util.HttpUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * 列表适配器，图在上，文字在下
 */

public class GirlAdapterImgAboveText extends BaseCustomerListAdapter {

    public GirlAdapterImgAboveText(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_girl_img_above_text;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated from mLayoutId on every call and convertView is not reused, so no
        // holder is kept. The element at position is cast to OneImageOneTest, and any other
        // element type throws ClassCastException.
        convertView = View.inflate(mContext, mLayoutId, null);
        OneImageOneTest oneImageOneTest = (OneImageOneTest) mObjects.get(position);

        ImageView imgView = (ImageView) convertView.findViewById(R.id.iv_img);
        TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
        // The image is fetched from the item's URL through HttpUtil into the row's ImageView,
        // while the title is set on the text view directly.
        HttpUtil.getImg(imgView,oneImageOneTest.getImgUrl());
        tvText.setText(oneImageOneTest.getTitle());

        return convertView;
    }
}
