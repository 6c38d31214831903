/*
 * Fills loan product rows, choosing what to show from the user's status and vip level read through
 * UserInfoUtil and from the adapter-wide isRecommend flag. setView inflates a row only when none
 * is recycled, building a ViewHolder that finds the child views and fixes the image visibility
 * once. assign then rebinds text, colours and tag visibility on every call.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.List;

/**
 * 贷款产品适配器
 */
public class ListAdapterLoan extends BaseCustomerListAdapter {
    /**
     * Applies to every row and is set only by the three-argument constructor; a null passed there
     * makes the if (isRecommend) tests in assign throw NullPointerException on unboxing.
     */
    private Boolean isRecommend = false;

    public ListAdapterLoan(Context context, List items) {
        super(context, items);
    }

    public ListAdapterLoan(Context context, List items, Boolean recommend) {
        super(context, items);
        isRecommend = recommend;
    }

	@Override
	protected Integer setLayoutId() {
		return R.layout.item_list_loan;
	}

	@Override
	protected View setView(int position, View view, ViewGroup parent) {

        Loan loan = (Loan) mObjects.get(position);

		ViewHolder holder;
		if (view == null) {
			view = View.inflate(mContext, mLayoutId, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		assign(holder, loan);
		return view;
	}

	private void assign(ViewHolder holder, Loan loan) {
		holder.title.setText((StringUtil.isEmpty(loan.name) ? "" : loan.name));
		// Status 1 or 4 shows the fixed label 未认证 in place of any rate. Otherwise vip 1 shows
		// yongjin and vip 2 shows vyongjin, and any other vip value leaves the rate text as it
		// was.
		if (UserInfoUtil.getStatus(mContext) == 1 || UserInfoUtil.getStatus(mContext) == 4) {
			holder.rate.setText("未认证");
		} else {
			if (UserInfoUtil.getVip(mContext) == 1) {
				holder.rate.setText((StringUtil.isEmpty(loan.yongjin) ? "" : loan.yongjin));
			} else if (UserInfoUtil.getVip(mContext) == 2) {
				holder.rate.setText((StringUtil.isEmpty(loan.vyongjin) ? "" : loan.vyongjin));
			}
		}
		// The labels are always written, so an empty field leaves only the label, for example
		// 最快放贷：.
		holder.loanLimit.setText("贷款额度：≦" + (StringUtil.isEmpty(loan.nmaxedu) ? "" : loan.nmaxedu));
		holder.loanFast.setText("最快放贷：" + (StringUtil.isEmpty(loan.nfastfangdai) ? "" : loan.nfastfangdai));
		holder.loanInterest.setText("贷款利息：" + (StringUtil.isEmpty(loan.nmonthLixi) ? "" : loan.nmonthLixi));
		holder.loanTime.setText("贷款时限：" + (StringUtil.isEmpty(loan.daikuandate) ? "" : loan.daikuandate));

		// Recommended mode hides the hot tag on every row; otherwise the tag appears only when
		// loan.hot has text, which becomes its label.
		if (isRecommend) {
			holder.hotTag.setVisibility(View.GONE);
		} else {
			if (StringUtil.isEmpty(loan.hot)) {
				holder.hotTag.setVisibility(View.GONE);
			} else {
				holder.hotTag.setText(loan.hot);
				holder.hotTag.setVisibility(View.VISIBLE);
			}
		}

		// Both branches set visibility or colour, so a recycled row never keeps the recommend tag
		// or title colour of its previous item.
		if (isRecommend) {
			holder.recommendTag.setTextColor(mContext.getResources().getColor(R.color.color_dark));
			holder.recommendTag.setVisibility(View.VISIBLE);
		} else {
			holder.recommendTag.setVisibility(View.GONE);
		}

		if (isRecommend) {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
		} else {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.color_dark));
		}

	}

    /**
     * Inner rather than static because the constructor reads the adapter's mContext.
     */
    public class ViewHolder {
        private ImageView image;

        private TextView recommendTag;
        private TextView title;
        private TextView rate;
        private TextView loanLimit;
        private TextView loanFast;
        private TextView loanInterest;
        private TextView loanTime;
        private TextView hotTag;

        public ViewHolder(View view) {
            recommendTag = (TextView) view.findViewById(R.id.tv_recommend);
            title = (TextView) view.findViewById(R.id.listViewItem_financeDetail_title);
            rate = (TextView) view.findViewById(R.id.listViewItem_financeDetail_rate);
            loanLimit = (TextView) view.findViewById(R.id.listViewItem_financeDetail_loanLimit);
            loanFast = (TextView) view.findViewById(R.id.listViewItem_financeDetail_loanFast);
            loanInterest = (TextView) view.findViewById(R.id.listViewItem_financeDetail_loanInterest);
            loanTime = (TextView) view.findViewById(R.id.listViewItem_financeDetail_loanTime);
            image = (ImageView) view.findViewById(R.id.financeDetail_img);
            hotTag = (TextView) view.findViewById(R.id.textView1);

            // The vip level is read once per inflated row, so a recycled row keeps the image
            // visibility it got when it was created.
            if (UserInfoUtil.getVip(mContext) == 2) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        }


    }

}
