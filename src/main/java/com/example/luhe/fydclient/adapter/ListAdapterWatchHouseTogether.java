/*
 * Supplies rows of the watch-house-together list layout. A row is inflated only when no recycled
 * view is given, and its picture, title, applicant count, period and two buttons are kept in a
 * holder stored as the view's tag.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.WatchHouseTogether;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterWatchHouseTogether extends BaseCustomerListAdapter {

    public ListAdapterWatchHouseTogether(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_watch_house_together;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every element of mObjects is a WatchHouseTogether.
        WatchHouseTogether entity = (WatchHouseTogether) mObjects.get(position);
        WatchHouseTogetherViewHolder viewHolder;

        if (convertView != null) {
            // A non-null convertView is taken to be one inflated here, so its tag is this holder
            // type.
            viewHolder = (WatchHouseTogetherViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new WatchHouseTogetherViewHolder();
            viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_pict);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.personNumber = (TextView) convertView.findViewById(R.id.tv_application_person_number);
            viewHolder.period = (TextView) convertView.findViewById(R.id.tv_application_period);
            viewHolder.joinButton = (Button) convertView.findViewById(R.id.btn_join);
            viewHolder.contractButton = (Button) convertView.findViewById(R.id.btn_contract);
            // The holder's fields are private, but the outer adapter can still reach them because
            // the holder is an inner class.
            convertView.setTag(viewHolder);
        }

        return convertView;
    }

    private class WatchHouseTogetherViewHolder {
        private ImageView picture;
        private TextView title;
        private TextView personNumber;
        private TextView period;
        private Button joinButton;
        private Button contractButton;
    }
}
