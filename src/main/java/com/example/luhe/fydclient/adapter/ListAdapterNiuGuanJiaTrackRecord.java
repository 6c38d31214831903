/*
 * Binds track records, each a description and a date, into list rows, recycling views through a
 * ViewHolder kept in the view tag. Every lookup and bind inside setView runs in one try block, so
 * a failure is logged and the view is still returned.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.TrackRecord;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterNiuGuanJiaTrackRecord extends BaseCustomerListAdapter {
    private String TAG = getClass().getSimpleName();
    /**
     * 构造
     *
     * @param context
     * @param items
     */
    public ListAdapterNiuGuanJiaTrackRecord(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_niuguanjia_detail_track_record;
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        TrackRecord record = (TrackRecord) mObjects.get(position);
        try {
            ViewHolder holder = null;
            if (view != null) { //convertView可以直接拿来用，用tag就可拿到holder
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(mContext, mLayoutId, null);
                //找到那个位置，赋值，view自己身带着holder属性，所以我要get tag要强转
                holder = new ViewHolder();
                //把holder存入view的tag
                view.setTag(holder);
                // Setting the tag before these lookups has no effect on the result, since the tag
                // holds the same holder object that the lookups then fill.
                holder.description = (TextView) view.findViewById(R.id.tv_house_detail_description);
                holder.trackDate = (TextView) view.findViewById(R.id.tv_house_detail_track_date);
            }

            holder.description.setText(record.mDescription != null ? record.mDescription : "");
            // The first six and last two characters are stripped and the rest is formatted as
            // yyyy-MM-dd; a date shorter than eight characters throws, and the catch below logs
            // it.
            String date = StringUtil.isEmpty(record.mDate) ? ""
                    : TimeUtil.getStrTime(record.mDate.substring(6, (record.mDate).length() - 2), "yyyy-MM-dd");
            holder.trackDate.setText(date);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
        return view;
    }

    private class ViewHolder {
        public TextView description;
        public TextView trackDate;
    }

}
