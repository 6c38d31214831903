/*
 * Binds VillageXuequ entries to rows of the village list layout. A row is inflated only when no
 * recycled view is given, and its children are kept in a holder stored as the view's tag, so
 * recycled rows skip the lookups. Each bind then resets the picture, the texts and the tag icon
 * from the entity.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.VillageXuequ;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterVillageXuequ extends BaseCustomerListAdapter {
    private String TAG = getClass().getSimpleName();

    private ListView mListView;

    /**
     * 初始化
     *
     * @param context 上下文
     * @param objects 数据
     */
    public ListAdapterVillageXuequ(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_village;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every element of mObjects, which BaseCustomerListAdapter supplies along
        // with mContext and mLayoutId, is a VillageXuequ.
        VillageXuequ entity = (VillageXuequ) mObjects.get(position);
        VillageXuequViewHolder viewHolder;
        // A non-null convertView is taken to be one inflated here, so its tag is always a
        // VillageXuequViewHolder.
        if (convertView != null) {
            viewHolder = (VillageXuequViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new VillageXuequViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.learnTag = (ImageView) convertView.findViewById(R.id.iv_tag_learn);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.area = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.schoolDistrict = (TextView) convertView.findViewById(R.id.tv_school_district);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.careButton = (ImageButton) convertView.findViewById(R.id.btn_care);
        }

        try {
            // Every row shows the same default house picture, which is decoded from the resource
            // again on each bind.
            Bitmap bitmap = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_default_image);
            viewHolder.image.setImageBitmap(bitmap);
            // An empty name, area or type is shown as blank text, while an empty address falls
            // back to "暂无" so that field is never blank.
            viewHolder.title.setText(StringUtil.isEmpty(entity.name) ? "" : entity.name);
            viewHolder.area.setText(StringUtil.isEmpty(entity.quyu) ? "" : entity.quyu);
            viewHolder.schoolDistrict.setText(StringUtil.isEmpty(entity.type) ? "" : entity.type);
            // Hidden on every bind, whatever the entity holds.
            viewHolder.learnTag.setVisibility(View.GONE);
            viewHolder.address.setText(StringUtil.isEmpty(entity.address) ? "暂无" : entity.address);
            // The count is printed with 套 appended, so a count of 12 becomes "12套".
            viewHolder.number.setText(entity.count + "套");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }

        return convertView;
    }

    private class VillageXuequViewHolder {
        public ImageView image;
        public ImageView learnTag;
        public TextView title;
        public TextView area;
        public TextView schoolDistrict;
        public TextView address;
        public TextView number;
        public ImageButton careButton;
    }
}
