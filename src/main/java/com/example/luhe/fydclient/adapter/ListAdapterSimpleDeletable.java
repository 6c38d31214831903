/*
 * Lists strings with a delete button on each row. Tapping it reports the item to
 * ItemChoosedCallBack, removes it from mObjects, redraws the list and resizes the ListView through
 * ListViewUtil.setListViewHeight.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterSimpleDeletable extends BaseCustomerListAdapter implements View.OnClickListener
{
    private ListView mListView;
    /**
     * May be null; onClick then skips the report and still deletes the item.
     */
    private ItemChoosedCallBack mItemListChoosedCallBack;

    public ListAdapterSimpleDeletable (Context context, List objects, ListView listView, ItemChoosedCallBack itemListChoosedCallBack)
    {
        super(context, objects);
        this.mListView = listView;
        mItemListChoosedCallBack = itemListChoosedCallBack;
    }

    @Override
    public void onClick (View v)
    {
        // The clicked button's parent is the view passed to getPositionForView. The item is read
        // before removal so the callback receives the content being deleted.
        int position = mListView.getPositionForView((View) v.getParent());
        Object content = getItem(position);
        if (mItemListChoosedCallBack != null)
        {
            mItemListChoosedCallBack.onItemChoosed(mListView, content);
        }
        // Removal is by index, so it must come after getItem and before notifyDataSetChanged,
        // which redraws from the shortened data.
        mObjects.remove(position);
        notifyDataSetChanged();
        ListViewUtil.setListViewHeight(mListView);
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_simple_deletable;
    }

    @Override
    protected View setView (int position, View convertView, ViewGroup parent)
    {
        String text = (String) mObjects.get(position);
        View tempView = convertView;
        if (tempView == null)
        {
            tempView = View.inflate(mContext, mLayoutId, null);
        }
        TextView textView = (TextView) tempView.findViewById(R.id.tv_text);
        ImageView deleteView = (ImageView) tempView.findViewById(R.id.iv_delete);
        // Every bind, including on recycled rows, points the delete button at this adapter,
        // because the position is resolved only at click time.
        deleteView.setOnClickListener(this);
        textView.setText(StringUtil.isEmpty(text) ? "" : text);

        return tempView;
    }
}
