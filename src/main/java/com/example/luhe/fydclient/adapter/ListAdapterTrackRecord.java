/*
 * Binds each TrackRecord in mObjects to a row of item_list_house_detail_track_record, showing the
 * description, the person, a role icon and a formatted date, and clearing the company text.
 * setView reuses a recycled row through the holder in its tag, or inflates mLayoutId, the id from
 * setLayoutId. All binding runs inside one try block. An exception is logged under TAG, and the
 * row is returned as far as it was bound.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.TrackRecord;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * Description：该适配器是用来处理房源详情跟踪记录列表的
 */
public class ListAdapterTrackRecord extends BaseCustomerListAdapter {
    /**
     * Tag for log output, taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();

    public ListAdapterTrackRecord(Context context, List objects) {
        super(context, objects);
    }
    /**
     * 定义跟踪记录单表布局资源ID为设置布局ID
     *
     * @return the integer
     */
    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_house_detail_track_record;
    }

    /**
     * 将单表绑定到设置布局ID并进行初始化
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the view
     */
    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        // Shown as the person name when mFromPerson is null.
        String unknownPerson="未知";
        TrackRecordViewHolder viewHolder = null;
        TrackRecord mTrackRecord = (TrackRecord) mObjects.get(position);
        try {
            if (convertView != null) {
                viewHolder = (TrackRecordViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, mLayoutId, null);
                viewHolder = new TrackRecordViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.tv_house_detail_description);
                viewHolder.companyText = (TextView) convertView.findViewById(R.id.tv_house_detail_track_from_company);
                viewHolder.personText = (TextView) convertView.findViewById(R.id.tv_house_detail_track_from_person);
                viewHolder.roleImage = (ImageView) convertView.findViewById(R.id.iv_role);

                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_house_detail_track_date);
            }
            viewHolder.descriptionText.setText(mTrackRecord.mDescription != null ? mTrackRecord.mDescription : "");
            // The company line is always cleared, whatever the record holds.
            viewHolder.companyText.setText("");
            viewHolder.personText.setText(mTrackRecord.mFromPerson != null ? mTrackRecord.mFromPerson : unknownPerson);
            // An empty role hides the icon. A role starting with 管理 shows the administrator icon,
            // and one starting with 回访 shows the visit icon.
            if (StringUtil.isEmpty(mTrackRecord.mRole)) {
                viewHolder.roleImage.setVisibility(View.GONE);
            }else if (mTrackRecord.mRole.startsWith("管理")) {
                viewHolder.roleImage.setVisibility(View.VISIBLE);
                viewHolder.roleImage.setImageBitmap(ImageUtil.imageFromResource(mContext, R.drawable.icon_base_administrators));
            } else if (mTrackRecord.mRole.startsWith("回访")){
                viewHolder.roleImage.setVisibility(View.VISIBLE);
                viewHolder.roleImage.setImageBitmap(ImageUtil.imageFromResource(mContext, R.drawable.icon_base_staff_visit));
            }
            // The date needs at least eight characters, because six are dropped from the front and
            // two from the end before formatting as yyyy-MM-dd. A shorter value throws inside the
            // try and is only logged.
            viewHolder.dateText.setText(StringUtil.isEmpty(mTrackRecord.mDate) ? "" :
                    TimeUtil.getStrTime(mTrackRecord.mDate.substring(6, mTrackRecord.mDate.length() - 2), "yyyy-MM-dd"));
        } catch (Exception ex) {
            // Logs both message and cause. The exception is not rethrown, so the list keeps
            // drawing.
            LogUtil.e(TAG, ex.getMessage() + "/" + ex.getCause());
        }
        return convertView;
    }

    /**
     * 单表视图容器
     */
    private class TrackRecordViewHolder {
        /**
         * 跟踪内容
         */
        public TextView descriptionText;
        /**
         * 跟踪经纪所在公司名称
         */
        public TextView companyText;
        /**
         * 跟踪经纪人名称
         */
        public TextView personText;
        /**
         * 跟踪经纪人角色图标
         */
        public ImageView roleImage;
        /**
         * 跟踪日期
         */
        public TextView dateText;
    }
}
