/*
 * Binds each Note to a row, reusing rows through a ViewHolder in the tag. It shows the title, the
 * brief and a time cut from the "/Date(ms)/" text and formatted to the minute, and it shows the
 * unread dot for a non-zero lookstatus.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.Note;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * 消息列表：标题、摘要、时间，lookstatus 非0（未读）时显示红点
 */
public class ListAdapterNote extends BaseCustomerListAdapter {

    public ListAdapterNote(Context context, List<Note> items) {
        super(context, items);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_note;
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        Note note = (Note) mObjects.get(position);

        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, mLayoutId, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Empty values are written as empty strings so a recycled row never shows an earlier
        // note's text.
        holder.title.setText(StringUtil.isEmpty(note.title) ? "" : note.title);
        holder.brief.setText(StringUtil.isEmpty(note.brief) ? "" : note.brief);
        // adtime 形如 "/Date(ms)/"
        String time = "";
        // The same trimming as in the commission list: the first 6 and last 2 characters are
        // dropped, e.g. "/Date(123)/" gives "123", and texts of 8 characters or fewer show no
        // time.
        if (!StringUtil.isEmpty(note.adtime) && note.adtime.length() > 8) {
            time = TimeUtil.getStrTime(note.adtime.substring(6, note.adtime.length() - 2), "yyyy-MM-dd HH:mm");
        }
        holder.time.setText(time);
        // Null and 0 both hide the dot, e.g. 1 shows it; setting both cases keeps recycled rows
        // from keeping an old dot.
        holder.unread.setVisibility(note.lookstatus != null && note.lookstatus != 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private class ViewHolder {
        private TextView title;
        private TextView brief;
        private TextView time;
        private View unread;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
            brief = (TextView) view.findViewById(R.id.tv_brief);
            time = (TextView) view.findViewById(R.id.tv_time);
            unread = view.findViewById(R.id.v_unread);
        }
    }
}
