/*
 * Shows strings one per row. The row whose text equals the selectedItemContent given at
 * construction is selected, and the v_line divider is hidden on the last row.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterSimpleMiddleYellowTextWitoutDriver extends BaseCustomerListAdapter
{

    private String mSelectedItemContent;

    public ListAdapterSimpleMiddleYellowTextWitoutDriver (Context context, List objects, String selectedItemContent)
    {
        super(context, objects);
        mSelectedItemContent = selectedItemContent;
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_simple_middle_yellow_text_without_driver;
    }


    @Override
    protected View setView (int position, View convertView, ViewGroup parent)
    {
        String text = (String) mObjects.get(position);

        // Each call inflates a fresh row, so the selected state and divider visibility start from
        // the layout defaults every time.
        View tempView = View.inflate(mContext, mLayoutId, null);

        TextView textView = (TextView) tempView.findViewById(R.id.tv_text);
        View driverView = tempView.findViewById(R.id.v_line);

        // equals is called on the item, so a null entry in the list throws here; a null selection
        // just selects nothing.
        if (text.equals(mSelectedItemContent))
        {
            textView.setSelected(true);
        }
        // Only position size-1 hides its divider. driverView is used without a null check, so the
        // layout must define v_line.
        if (position == (mObjects.size() - 1))
        {
            driverView.setVisibility(View.GONE);
        }
        textView.setText(text);
        return tempView;
    }

}
