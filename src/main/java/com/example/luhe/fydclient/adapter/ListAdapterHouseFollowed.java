/*
 * Shows HouseFollowed records, one row each with the date, the content after a fixed 跟进内容： prefix,
 * and the house name. Each inflated row stores a FollowedHolder in its tag, so recycled rows skip
 * the view lookups.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.HouseFollowed;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterHouseFollowed extends BaseCustomerListAdapter {
    public ListAdapterHouseFollowed(Context context, List list) {
        super(context, list);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_house_followed;
    }

    @Override
    protected View setView(int pos, View convertView, ViewGroup parent) {
        FollowedHolder followHouseHolder = null;
        if (convertView == null) {
            // Inflating with the parent and false applies the layout's params without attaching
            // the row.
            convertView=LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            followHouseHolder=new FollowedHolder(convertView);
            convertView.setTag(followHouseHolder);
        }else{
            followHouseHolder= (FollowedHolder) convertView.getTag();
        }
        HouseFollowed history= (HouseFollowed) mObjects.get(pos);
        // A null item leaves the recycled row's previous texts in place.
        if (history!=null) {
            // addtime loses its first six and last two characters before TimeUtil formats the rest
            // as yyyy-MM-dd, so a non-empty value shorter than eight characters throws.
            followHouseHolder.timeView.setText(StringUtil.isEmpty(history.addtime) ? "" : TimeUtil.getStrTime(history.addtime.substring(6, history.addtime.length() - 2), "yyyy-MM-dd"));
            followHouseHolder.contentView.setText("跟进内容：" + (StringUtil.isEmpty(history.content) ? "" : history.content));
            followHouseHolder.addressView.setText(StringUtil.isEmpty(history.houseName) ? "" : history.houseName);
        }
        return convertView;
    }

    /**
     * Looks up the three TextViews once per inflated row.
     */
    public class FollowedHolder {
        private TextView addressView;
        private TextView contentView;
        private TextView timeView;

        public FollowedHolder(View convertView) {
            addressView = (TextView) convertView.findViewById(R.id.item_followHouse_address);
            timeView = (TextView) convertView.findViewById(R.id.item_followHouse_time);
            contentView = (TextView) convertView.findViewById(R.id.item_followHouse_content);
        }
    }
}
