/*
 * Lists Suggestion items with their content, a reply state and a formatted date, reusing rows
 * through a SuggestionViewHolder kept in the view tag.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.Suggestion;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.view.MFSTextView;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterSuggestion extends BaseCustomerListAdapter
{
    public ListAdapterSuggestion (Context context, List objects)
    {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_suggestion;
    }

    @Override
    protected View setView (int position, View convertView, ViewGroup parent)
    {

        final Suggestion suggestion = (Suggestion) mObjects.get(position);
        SuggestionViewHolder viewHolder = null;
        // Recycled rows keep their holder in the tag. Every field, including the state colour, is
        // set on each bind, so nothing stale remains.
        if (convertView != null)
        {
            viewHolder = (SuggestionViewHolder) convertView.getTag();
        } else
        {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new SuggestionViewHolder();
            viewHolder.descView = (MFSTextView) convertView.findViewById(R.id.tv_suggestion_desc);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_suggestion_state);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_suggestion_date);
            convertView.setTag(viewHolder);
        }
        viewHolder.descView.setText(StringUtil.isEmpty(suggestion.content) ? "" : suggestion.content);

        // status is unboxed with intValue, so a null status throws. A value of 1 is drawn in
        // colorAccent; any other value is drawn in color_red.
        if ((suggestion.status.intValue()) == 1)
        {  // 回复
            viewHolder.stateView.setText("已回复");
            viewHolder.stateView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else
        { //等待回复

            viewHolder.stateView.setText("等待回复");
            viewHolder.stateView.setTextColor(mContext.getResources().getColor(R.color.color_red));
        }
        // addtime loses its first six and last two characters, and the rest goes to
        // TimeUtil.getStrTime with pattern yyyy-MM-dd. A 21-character value passes indexes 6 to
        // 18; a value shorter than eight characters makes substring throw.
        viewHolder.dateView.setText(StringUtil.isEmpty(suggestion.addtime) ? "" : TimeUtil.getStrTime(suggestion.addtime.substring(6, (suggestion.addtime.length() - 2)), "yyyy-MM-dd"));

        return convertView;
    }

    private class SuggestionViewHolder
    {
        public MFSTextView descView;
        public TextView stateView;
        public TextView dateView;
    }
}
