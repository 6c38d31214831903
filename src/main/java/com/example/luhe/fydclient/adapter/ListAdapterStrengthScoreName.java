/*
 * Shows a ranking of StrengthScoreNameListItem rows: picture, name, a rank-and-reward line, and
 * either a score or a claim button. setView reuses rows through a StrengthScoreNameViewHolder kept
 * in the view tag and calls bindItem with the item and its position. Only position 0 can show the
 * claim button. Tapping it posts the item id to ApiUrls.doleUrl, and a reply with code 200 sets
 * the item's b to false, so later binds draw the button as already claimed. Position 0 also gets a
 * 24-pixel divider; every other row gets 2.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.StrengthScoreNameListItem;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAdapterStrengthScoreName extends BaseCustomerListAdapter
{

    public ListAdapterStrengthScoreName (Context context, List objects)
    {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_strength_score_name_list;
    }

    @Override
    protected View setView (int position, View convertView, ViewGroup parent)
    {

        StrengthScoreNameViewHolder viewHolder = null;
        View tempView = convertView;
        try
        {
            // A non-null convertView was inflated here and already carries its holder in the tag,
            // so only new rows pay for findViewById.
            if (tempView != null)
            {
                viewHolder = (StrengthScoreNameViewHolder) tempView.getTag();

            } else
            {
                tempView = View.inflate(mContext, mLayoutId, null);
                viewHolder = new StrengthScoreNameViewHolder(tempView);
                tempView.setTag(viewHolder);
            }
            // Errors while binding are caught below and logged, and the partly filled row is still
            // returned.
            viewHolder.bindItem((StrengthScoreNameListItem) mObjects.get(position), position);
        } catch (Exception ex)
        {
            LogUtil.e(TAG, ex.getMessage() + "/" + ex.getCause());
        }
        return tempView;
    }


    /**
     * Caches the row's child views and also acts as the claim button's click listener. The item to
     * claim travels in the button's tag, not in the holder.
     */
    private class StrengthScoreNameViewHolder implements View.OnClickListener
    {

        private FCITRoundImageView headerImage;
        private TextView nameView;
        private TextView explainView;
        private TextView scoreView;
        private ImageButton getButton;
        private View driverLine;
        private View itemView;
        private Context context;

        public StrengthScoreNameViewHolder (View itemView)
        {
            this.itemView = itemView;
            // The row view's own context is used when loading the default picture.
            this.context = itemView.getContext();
            initViews();
        }

        private void initViews ()
        {
            headerImage = (FCITRoundImageView) itemView.findViewById(R.id.ri_header_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            explainView = (TextView) itemView.findViewById(R.id.tv_explain);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
            getButton = (ImageButton) itemView.findViewById(R.id.btn_get);
            driverLine = itemView.findViewById(R.id.v_driver);
        }

        public void bindItem (final StrengthScoreNameListItem item, Integer position)
        {


            if (StringUtil.isEmpty(item.nIconpath))
            {
                headerImage.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_defalut_header_pict));
            } else
            {
                HttpUtil.getRoundImg(headerImage, ApiUrls.baseUrl + item.nIconpath);
            }

            nameView.setText(StringUtil.isEmpty(item.name) ? "" : item.name);

            // For example, ranking 3 with remark X gives 第3名，获取'X'一张. A null ranking prints as 0,
            // and an empty remark gives 未获得奖励.
            String s = String.format("第%d名，%s", item.ranking != null ? item.ranking : 0, StringUtil.isEmpty(item.remark) ? "未获得奖励" : "获取'" + item.remark + "'一张");

            // The explanation is blanked whenever the name is empty, even if a rank is known.
            explainView.setText(StringUtil.isEmpty(item.name) ? "" : s);

            if (position != 0)
            {
                // Rows after the first always show the score and hide the button.
                scoreView.setText(item.score + "");
                scoreView.setVisibility(View.VISIBLE);
                getButton.setVisibility(View.GONE);
            } else
            {
                // On the first row, no remark means show the score. With a remark, the button
                // shows instead, selected and disabled when b is false.
                if (StringUtil.isEmpty(item.remark))
                {
                    scoreView.setText(item.score + "");
                    scoreView.setVisibility(View.VISIBLE);
                    getButton.setVisibility(View.GONE);

                } else
                {
                    // Both branches set selected, enabled and visibility explicitly, because a
                    // recycled first row may carry state from an earlier bind.
                    if (!item.b)
                    {
                        getButton.setSelected(true);
                        getButton.setEnabled(false);
                        scoreView.setVisibility(View.GONE);
                        getButton.setVisibility(View.VISIBLE);
                    } else
                    {
                        getButton.setSelected(false);
                        getButton.setEnabled(true);
                        scoreView.setVisibility(View.GONE);
                        getButton.setVisibility(View.VISIBLE);
                    }
                }
                // The listener and the item tag are set only while the button is visible. The
                // holder is tagged on the row view, so using the button's own tag does not disturb
                // it.
                if (getButton.getVisibility() == View.VISIBLE)
                {
                    getButton.setOnClickListener(this);
                    getButton.setTag(item);
                }
            }

            // The cast requires the divider's parent to be a LinearLayout; otherwise a
            // ClassCastException is caught in setView. The heights are raw pixels.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) driverLine.getLayoutParams();

            if (position == 0)
            {
                lp.height = 24;
            } else
            {
                lp.height = 2;
            }
            driverLine.setLayoutParams(lp);
        }

        @Override
        public void onClick (final View view)
        {
            // Only an unselected button sends a request. The item comes from the tag set in
            // bindItem.
            if (!view.isSelected())
            {
                final StrengthScoreNameListItem item = (StrengthScoreNameListItem) view.getTag();

                Map<String, Object> params = new HashMap<>();
                params.put("id", item.id);
                HttpUtil.postByXUtil(params, ApiUrls.doleUrl, new HttpUtil.CallBack()
                {
                    @Override
                    public void onSuccess (String result)
                    {
                        // Only an accepted claim marks the reward taken, so a rebind keeps the
                        // button selected.
                        try
                        {
                            if (new JSONObject(result).optInt("code") == 200) item.b = false;
                        } catch (JSONException ex)
                        {
                            LogUtil.e(TAG, ex.getMessage() + "/" + ex.getCause());
                        }
                        // The button becomes selected after any successful HTTP reply, while
                        // item.b changes only when the code is 200.
                        view.setSelected(true);
                    }

                    @Override
                    public void onFailure (Throwable t)
                    {
                        // A failed request leaves the button unselected, so it can be tapped
                        // again.
                        view.setSelected(false);
                    }
                });
            }
        }
    }

}
