/*
 * Lists TeamMember items with a round picture, name, job, phone and date. setView reuses rows by
 * storing a TeamMemberViewHolder in the view tag. The holder's bind fills every field from the
 * member, so a recycled row shows nothing of its previous item.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.TeamMember;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterTeamMember extends BaseCustomerListAdapter
{
    public ListAdapterTeamMember (Context context, List objects)
    {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_team_member;
    }

    @Override
    protected View setView (int position, View convertView, ViewGroup parent)
    {
        TeamMemberViewHolder viewHolder = null;
        TeamMember teamMember = (TeamMember) mObjects.get(position);
        if (convertView != null)
        {
            viewHolder = (TeamMemberViewHolder) convertView.getTag();
        } else
        {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new TeamMemberViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.bind(teamMember);
        return convertView;
    }

    /**
     * Finds the row's child views once, in its constructor. bind reads the adapter's mContext,
     * which is why this holder is an inner, not static, class.
     */
    public class TeamMemberViewHolder
    {
        private FCITRoundImageView headerImage;
        public TextView nameView;
        public TextView jobView;
        public TextView telView;
        public TextView timeView;

        public TeamMemberViewHolder (View view)
        {
            headerImage = (FCITRoundImageView) view.findViewById(R.id.iv_header_pict);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            jobView = (TextView) view.findViewById(R.id.tv_job);
            telView = (TextView) view.findViewById(R.id.tv_tel);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }

        public void bind (TeamMember teamMember)
        {
            // An empty Iconpath shows the bundled default picture. Otherwise ApiUrls.baseUrl plus
            // the path is loaded as a round image.
            if (StringUtil.isEmpty(teamMember.Iconpath))
            {
                headerImage.setImageBitmap(ImageUtil.imageFromResource(mContext, R.drawable.icon_base_defalut_header_pict));
            } else
            {
                HttpUtil.getRoundImg(headerImage, ApiUrls.baseUrl + teamMember.Iconpath);
            }
            nameView.setText(StringUtil.isEmpty(teamMember.name) ? "" : teamMember.name);
            jobView.setText(StringUtil.isEmpty(teamMember.job) ? "" : teamMember.job);
            // The label is always shown; an empty phone leaves just 联系电话:.
            telView.setText("联系电话:" + (StringUtil.isEmpty(teamMember.phone) ? "" : teamMember.phone));
            // The time is cut the same way as the other dates in these adapters: the first six and
            // last two characters are dropped before formatting as yyyy-MM-dd. A value under eight
            // characters throws.
            timeView.setText(StringUtil.isEmpty(teamMember.time) ? "" : TimeUtil.getStrTime(teamMember.time.substring(6, (teamMember.time.length() - 2)), "yyyy-MM-dd"));
        }
    }
}
