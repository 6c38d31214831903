/*
 * Shows a list of strings, one per row, in R.layout.item_list_simple or in a layout given to a
 * constructor. The row whose text equals mSelectedItemContent is marked selected, and the divider
 * on the last row is hidden.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterSimple extends BaseCustomerListAdapter
{
    private String TAG = getClass().getSimpleName();
    private String mSelectedItemContent;

    public ListAdapterSimple (Context context, String[] objects, String selectedItemContent)
    {
        super(context, objects);
        mSelectedItemContent = selectedItemContent;
    }



    /**
     * @param layoutId item layout to use instead of R.layout.item_list_simple
     */
    public ListAdapterSimple (Context context, String[] objects, Integer layoutId)
    {
        super(context, objects);
        // Replaces mLayoutId after the superclass constructor has run; setView inflates whatever
        // mLayoutId holds when it is called.
        mLayoutId = layoutId;
    }

    /**
     * usage to highlight choosed content
     */
    public ListAdapterSimple (Context context, List objects, String selectedItemContent)
    {
        super(context, objects);
        mSelectedItemContent = selectedItemContent;
    }

    /**
     * @param layoutId item layout to use instead of R.layout.item_list_simple
     */
    public ListAdapterSimple (Context context, List objects, Integer layoutId)
    {
        super(context, objects);
        mLayoutId = layoutId;
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_simple;
    }

    /**
     * The new value only affects rows drawn afterwards, for example after notifyDataSetChanged.
     */
    public void setSelectedItemContent (String selectedItemContent)
    {
        mSelectedItemContent = selectedItemContent;
    }

    @Override
    protected View setView (int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is ignored. The selected state and
        // the divider's visibility therefore always start from the layout's defaults.
        View templetView = View.inflate(mContext, mLayoutId, null);
        try
        {

            String text = (String) mObjects.get(position);
            TextView textView = (TextView) templetView.findViewById(R.id.tv_text);
            View driverView = templetView.findViewById(R.id.v_line);

            // The match uses equals on the item text. A null mSelectedItemContent selects no row,
            // and duplicate strings equal to it are all selected.
            if (text.equals(mSelectedItemContent))
            {
                textView.setSelected(true);
            }
            // With 3 items, only position 2 loses its divider. The null check allows layouts that
            // have no v_line view.
            if (position == (mObjects.size() - 1) && driverView != null)
            {
                driverView.setVisibility(View.GONE);
            }
            textView.setText(text);
        } catch (Exception ex)
        {
            LogUtil.e(TAG, ex.getMessage() + "/" + ex.getCause());
        }
        return templetView;
    }
}
