/*
 * Lists wallet entries with title, date, amount and a receive button, and handles taps on that
 * button itself. A tap posts the entry id to the dole endpoint, then refreshes the user info, then
 * broadcasts to WalletDetailReceiveBroadReceiver. The button's selected state and its tag, which
 * holds the row's entity, link setView to these callbacks.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.broadReceiver.WalletDetailReceiveBroadReceiver;
import com.example.luhe.fydclient.model.WalletDetail;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAdapterWalletDetail extends BaseCustomerListAdapter implements View.OnClickListener {

    @Override
    public void onClick(final View v) {
        // A selected button counts as already received, so tapping it sends nothing. Selection is
        // set as soon as the request is sent and cleared again if the post or the user-info
        // refresh fails, so taps while a request is pending send nothing.
        if (!v.isSelected()) {
            // The tag is the entity set in setView, so the request uses the row the button shows
            // now.
            final WalletDetail walletDetail = (WalletDetail) v.getTag();
            v.setSelected(true);

            Map<String, Object> params = new HashMap<>();
            params.put("id", walletDetail.id);

            HttpUtil.postByXUtil(params, ApiUrls.doleUrl, new HttpUtil.CallBack() {
                @Override
                public void onFailure(Throwable e) {
                    // The identity check skips the change when the button has been recycled onto
                    // another row while the request ran, so a late callback leaves that other
                    // row's button alone.
                    if (v.getTag() == walletDetail) v.setSelected(false);
                }

                @Override
                public void onSuccess(String data) {
                    UserInfoUtil.updateUserInfo(mContext, new UserInfoUtil.UserInfoCallback() {
                        @Override
                        public void onSuccess() {
                            if (v.getTag() == walletDetail) v.setSelected(true);
                            // Sent only after both the post and the user-info refresh have
                            // succeeded.
                            BroadCastUtil.sendBroadcast(mContext, WalletDetailReceiveBroadReceiver.class, true);
                        }

                        @Override
                        public void onFailure() {
                            if (v.getTag() == walletDetail) v.setSelected(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param objects 数据
     */
    public ListAdapterWalletDetail(Context context, List objects) {
        super(context, objects);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_wallet_detail;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        WalletDetail entity = (WalletDetail) mObjects.get(position);
        WalletDetailViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (WalletDetailViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new WalletDetailViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.income = (TextView) convertView.findViewById(R.id.tv_income);
            viewHolder.receiveButton = (ImageButton) convertView.findViewById(R.id.btn_receive);
            // The adapter is the one listener for every button, so it is attached once at
            // inflation; the per-row data reaches onClick through the tag instead.
            viewHolder.receiveButton.setOnClickListener(this);
        }

        viewHolder.title.setText(StringUtil.isEmpty(entity.name) ? "" : entity.name);
        // Six leading and two trailing characters are cut off before conversion, so "/Date(123)/"
        // gives "123"; a time string shorter than eight characters makes substring throw.
        viewHolder.date.setText(StringUtil.isEmpty(entity.time) ? "" : TimeUtil.getStrTime(entity.time.substring(6, entity.time.length() - 2), null));
        // The amount is shown in its plain string form.
        viewHolder.income.setText(entity.money + "");
        // receive == 0 shows the button as already received. The tag is set for every row, so a
        // recycled button always carries its current entity.
        viewHolder.receiveButton.setTag(entity);
        if (entity.receive == 0) {
            viewHolder.receiveButton.setSelected(true);
        } else {
            viewHolder.receiveButton.setSelected(false);
        }
        return convertView;
    }

    private class WalletDetailViewHolder {
        public TextView title;
        public TextView date;
        public TextView income;
        public ImageButton receiveButton;
    }
}
