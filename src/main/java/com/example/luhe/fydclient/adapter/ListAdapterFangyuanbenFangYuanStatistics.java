/*
 * Shows a ranked list of names with counts and marks the first three rows with rank icons. setView
 * creates a holder once per inflated view and rebinds it with the item and its position. The
 * position alone decides which icon is shown.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.FangyuanbenTeamStatistics;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterFangyuanbenFangYuanStatistics extends BaseCustomerListAdapter {

    public ListAdapterFangyuanbenFangYuanStatistics(Context context, List objects){
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_fyb_statistics;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = View.inflate(mContext, mLayoutId, null);
            StatisticsHolder statisticsHolder = new StatisticsHolder(convertView);
            convertView.setTag(statisticsHolder);
        }

        StatisticsHolder holder = (StatisticsHolder) convertView.getTag();
        holder.bind((FangyuanbenTeamStatistics) mObjects.get(position), position);

        return convertView;
    }

    private class StatisticsHolder{

        private ImageView rankView;
        private TextView nameView;
        private TextView countView;

        public StatisticsHolder(View convertView){
            rankView = (ImageView) convertView.findViewById(R.id.iv_tag);
            rankView.setVisibility(View.GONE);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            countView = (TextView) convertView.findViewById(R.id.tv_count);
        }

        public void bind(FangyuanbenTeamStatistics data, int position){
            // 前三名显示排名图标
            if (position < 3){
                rankView.setVisibility(View.VISIBLE);
            } else {
                rankView.setVisibility(View.GONE);
            }
            // Only positions 0, 1 and 2 load an image, and ImageUtil decodes the resource again on
            // each bind. Later positions keep whatever bitmap the view had, which stays hidden.
            switch (position){
                case 0:
                    rankView.setImageBitmap(ImageUtil.imageFromResource(mContext, R.mipmap.icon_fyb_statistics_rank1));
                    break;
                case 1:
                    rankView.setImageBitmap(ImageUtil.imageFromResource(mContext, R.mipmap.icon_fyb_statistics_rank2));
                    break;
                case 2:
                    rankView.setImageBitmap(ImageUtil.imageFromResource(mContext, R.mipmap.icon_fyb_statistics_rank3));
                    break;
            }

            nameView.setText(!StringUtil.isEmpty(data.name) ? data.name : "");
            // The count is followed by the 套 unit, so a count of 12 shows as 12套.
            countView.setText(data.count + "套");
        }

    }
}
