/*
 * Shows strings one per row in R.layout.item_list_simple_middle1, optionally coloured with a
 * colour resource set through setTextColorId.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterSimpleMiddle extends BaseCustomerListAdapter
{

    private Integer mTextColorId;

    private String mSelectedItemContent;

    public ListAdapterSimpleMiddle (Context context, List objects)
    {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_simple_middle1;
    }

    public void setSelectedItemContent (String selectedItemContent)
    {
        mSelectedItemContent = selectedItemContent;
    }

    /**
     * Takes a colour resource id, not a colour value. It applies to rows drawn after the call.
     */
    public void setTextColorId (Integer textColorId)
    {
        mTextColorId = textColorId;
    }

    @Override
    protected View setView (int position, View view, ViewGroup parent)
    {
        String text = (String) mObjects.get(position);

        View tempView = View.inflate(mContext, mLayoutId, null);

        TextView textView = (TextView) tempView.findViewById(R.id.tv_text);

        textView.setText(text);
        // A null mTextColorId keeps the colour defined in the layout. Otherwise the id is resolved
        // through the context's resources on every bind.
        if (mTextColorId != null)
        {
            textView.setTextColor(mContext.getResources().getColor(mTextColorId));
        }

        return tempView;
    }
}
