/*
 * Lists saved search records as a type label and a text built by describe from keyword, areas and
 * condition ranges. One click listener serves every delete icon and finds the row through the
 * ListView. It deletes the record by id from AppContext.db when both exist, then removes it from
 * mObjects, refreshes the list and recomputes its height.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.SearchRecord;
import com.example.luhe.fydclient.model.SearchRecordEntity;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 搜索记录：租/售、关键字、区域和条件；点删除图标从数据库和列表中删去该条
 */
public class ListAdapterSeachRecord extends BaseCustomerListAdapter implements View.OnClickListener {
    /**
     * Must be the ListView this adapter is set on, because onClick maps the icon back to a row
     * through it and then resizes it.
     */
    private ListView mListView;

    public ListAdapterSeachRecord(Context context, List<SearchRecord> records, ListView listView) {
        super(context, records);
        mListView = listView;
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_seach_record;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        SearchRecord record = (SearchRecord) mObjects.get(position);
        // There is no holder here, so every bind looks the three views up again, recycled row or
        // not.
        View tempView = convertView;
        if (tempView == null) {
            tempView = View.inflate(mContext, mLayoutId, null);
        }
        TextView typeView = (TextView) tempView.findViewById(R.id.tv_type);
        TextView textView = (TextView) tempView.findViewById(R.id.tv_text);
        ImageView deleteView = (ImageView) tempView.findViewById(R.id.iv_delete);
        // The same listener is set on every row's icon; the row is found at click time, not stored
        // per row.
        deleteView.setOnClickListener(this);
        // A null isRent is treated as a sale record.
        typeView.setText(record.isRent != null && record.isRent ? "租房" : "二手房");
        textView.setText(describe(record));
        return tempView;
    }

    /**
     * 关键字 + 选中的区域 + 条件（如 面积:80-120）
     */
    private String describe(SearchRecord record) {
        // Traced for a sale record: keyword "A", areas ["X", ""] and conditions {"price": ["100",
        // "200"]} give "A X 售价:100-200"; the blank area is skipped and the trailing space is
        // trimmed.
        StringBuilder builder = new StringBuilder();
        if (!StringUtil.isEmpty(record.mKeyword)) {
            builder.append(record.mKeyword).append(" ");
        }
        if (record.mAreaChooseds != null) {
            for (int i = 0; i < record.mAreaChooseds.length(); i++) {
                String area = record.mAreaChooseds.optString(i);
                if (!StringUtil.isEmpty(area)) {
                    builder.append(area).append(" ");
                }
            }
        }
        if (record.mConditions != null) {
            Iterator<String> keys = record.mConditions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A condition whose value is not a JSON array is skipped.
                JSONArray values = record.mConditions.optJSONArray(key);
                if (values == null) {
                    continue;
                }
                StringBuilder range = new StringBuilder();
                for (int i = 0; i < values.length(); i++) {
                    if (i > 0) {
                        range.append("-");
                    }
                    range.append(values.optString(i));
                }
                // A range that is only dashes once built is dropped, e.g. ["", ""] becomes "-" and
                // is left out.
                if (!StringUtil.isEmpty(range.toString().replace("-", ""))) {
                    builder.append(conditionName(key, record.isRent)).append(":").append(range).append(" ");
                }
            }
        }
        return builder.toString().trim();
    }

    private String conditionName(String key, Boolean isRent) {
        switch (key) {
            case "building_num":
                return "栋数";
            case "the_measure_of_area":
                return "面积";
            case "price":
                // Only price has a rent-dependent name; any key not listed is shown as the raw
                // key.
                return isRent != null && isRent ? "租金" : "售价";
            case "unit_price":
                return "单价";
            case "floor_number":
                return "楼层";
            case "tel_number":
                return "电话";
            default:
                return key;
        }
    }

    @Override
    public void onClick(View v) {
        // 一个监听服务所有行，由图标的父视图求出位置
        int position = mListView.getPositionForView((View) v.getParent());
        // getPositionForView gives a negative value for a view not in the list, and the bounds
        // test also covers a list that changed since the row was drawn.
        if (position < 0 || position >= mObjects.size()) {
            return;
        }
        SearchRecord record = (SearchRecord) mObjects.get(position);
        try {
            // Without a database or an id, nothing is deleted from storage but the row is still
            // removed from the list.
            if (AppContext.db != null && record.id != null) {
                AppContext.db.deleteById(SearchRecordEntity.class, record.id);
            }
            // The row is removed only after the delete succeeds; if deleteById throws, the list
            // stays unchanged and the error is logged.
            mObjects.remove(position);
            notifyDataSetChanged();
            // The height is recomputed because the row count has just changed.
            ListViewUtil.setListViewHeight(mListView);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}
