/*
 * Lists the user's reported customers and lets any row be shared to WeChat as a text report after
 * a confirm dialog. The mode in mTag chooses the status names and the report: 0 gives the
 * new-house report with the project and related customers, and 1 gives the report with a loan
 * amount. setView binds each row through a holder kept in the view's tag. bind stores the item on
 * the share button, and onClick reads it back once the dialog is confirmed, so the shared text
 * comes from the row last bound to that button.
 */
package com.example.luhe.fydclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.BottomMyCustomer;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.WXUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterBottomMyCustomer extends BaseCustomerListAdapter {

    private String TAG = getClass().getSimpleName();
    /**
     * Mode value read at bind time and at share time. The values 0 and 1 pick the two status lists
     * and reports, and any other value leaves the status text and the share text empty. It is
     * compared unboxed with ==, so it must not be null.
     */
    private Integer mTag;

    public ListAdapterBottomMyCustomer(Context context, List objects, Integer tag) {
        super(context, objects);
        this.mTag = tag;
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_bottom_my_customer;
    }

    /**
     * A new mode reaches a row only when that row is next bound, and it applies to shares made
     * after the change. Rows already on screen keep their status text until they are redrawn.
     */
    public void setTag(Integer tag) {
        this.mTag = tag;
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding, such as a status outside the range of the name arrays, is
        // caught and logged. The view is still returned as far as it was bound.
        try {
            BottomMyCustomerHolder holder;
            // A recycled view already carries its holder in its tag, so the view lookups and the
            // share click listener are set up once per inflated view.
            if (convertView != null) {
                holder = (BottomMyCustomerHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, mLayoutId, null);
                holder = new BottomMyCustomerHolder(convertView);
                convertView.setTag(holder);
            }
            BottomMyCustomer item = (BottomMyCustomer) mObjects.get(position);
            if (item != null){
                holder.bind(item);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
        return convertView;
    }

    private class BottomMyCustomerHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView phoneView;
        private TextView projectView;
        private TextView statusView;
        private TextView shareView;

        /**
         * Indexed directly by the item's status in mode 0, so a status of 2 shows the third entry.
         * The order of the array must match the status codes.
         */
        private String[] statusNames = {"全部", "确认中", "有效", "有意向", "已到访", "已认筹", "已认购", "已签约", "已结佣", "已带看", "无意向", "无效", "失效"};
        /**
         * Used the same way in mode 1. It has seven entries, so the valid statuses there are 0 to
         * 6.
         */
        private String[] otherStatusNames = {"全部", "已推荐", "等待办理", "办理中", "可提现", "已完成", "未通过"};

        public BottomMyCustomerHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            phoneView = (TextView) convertView.findViewById(R.id.tv_tel);
            projectView = (TextView) convertView.findViewById(R.id.tv_project);
            statusView = (TextView) convertView.findViewById(R.id.tv_status);

            shareView = (TextView) convertView.findViewById(R.id.tv_share);
            shareView.setOnClickListener(this);
        }

        /**
         * Reads the item that bind stored on the share button. A button with no tag shares
         * nothing.
         */
        private void shareToWechat(View v) {
            BottomMyCustomer item = (BottomMyCustomer) v.getTag();
            if (item == null) {
                return;
            }

            String shareTitle = "";
            String describe = "";
            if (mTag == 0) {

                StringBuffer buffer = new StringBuffer();
                if (item.misn.size() >= 1) {
                    for (int i = 0; i < item.misn.size(); i++) {
                        CustomerRelated customerRelated = item.misn.get(i);
                        String name;
                        String phone;
                        // Each related customer in misn adds one name line and one phone line.
                        // Values that StringUtil reports as empty become empty strings.
                        if (StringUtil.isEmpty(customerRelated.name)) {
                            name = "";
                        } else {
                            name = customerRelated.name;
                        }
                        if (StringUtil.isEmpty(customerRelated.phone)) {
                            phone = "";
                        } else {
                            phone = customerRelated.phone;
                        }
                        // 隐藏手机号中间四位
                        if (!phone.contains("****")) {
                            // A number of exactly 11 characters keeps its first three and last
                            // four characters, so 12345678901 becomes 123****8901. Numbers that
                            // already contain the mask, or have another length, pass through
                            // unchanged.
                            if (phone.length() == 11) {
                                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                            }
                        }
                        buffer.append("\n关联客户姓名：" + name).append("\n关联客户号码:" + phone);
                    }
                }
                // The customer's own phone is masked the same way. A null phone becomes an empty
                // string first, so contains and length can run on it.
                String tel = item.phone == null ? "" : item.phone;
                if (!tel.contains("****")) {
                    if (tel.length() == 11) {
                        tel = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                    }
                }
                shareTitle = "示例房产新房客户报备";
                // The report holds the channel, the store from UserInfoUtil, the project, the name
                // with an honorific picked from the sex field, the masked phone, the
                // related-customer lines and cometime. Each empty value becomes an empty string.
                describe = "渠道：示例房产"
                        + "\n报备门店:" + (StringUtil.isEmpty(UserInfoUtil.getCompany(mContext)) ? "" : UserInfoUtil.getCompany(mContext))
                        + "\n报备项目：" + (StringUtil.isEmpty(item.proName) ? "" : item.proName)
                        + "\n客户姓名：" + (StringUtil.isEmpty(item.name) ? "" : item.name) + (StringUtil.isEmpty(item.sex) ? "" : (item.sex.contains("男") ? "先生" : (item.sex.contains("女") ? "女士" : "")))
                        + "\n客户电话：" + (StringUtil.isEmpty(tel) ? "" : tel)
                        + buffer.toString()
                        + "\n" + (StringUtil.isEmpty(item.cometime) ? "" : item.cometime)
                        + "\n下载软件及报备流程:http://app-download.example/app/bb";

            } else if (mTag == 1) {
                // Mode 1 masks the phone the same way. Its report carries the loan amount from
                // remark in place of the project and the related customers.
                String tel = item.phone == null ? "" : item.phone;
                if (!tel.contains("****")) {
                    if (tel.length() == 11) {
                        tel = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                    }
                }
                shareTitle = "示例房产金融客户报备";
                describe = "渠道：示例房产"
                        + "\n报备门店：" + (StringUtil.isEmpty(UserInfoUtil.getCompany(mContext)) ? "" : UserInfoUtil.getCompany(mContext))
                        + "\n客户姓名：" + (StringUtil.isEmpty(item.name) ? "" : item.name) + (StringUtil.isEmpty(item.sex) ? "" : (item.sex.contains("男") ? "先生" : (item.sex.contains("女") ? "女士" : "")))
                        + "\n客户电话：" + (StringUtil.isEmpty(tel) ? "" : tel)
                        + "\n贷款金额：" + (StringUtil.isEmpty(item.remark) ? "" : item.remark)
                        + "\n下载软件及报备流程:http://app-download.example/app/jr";
            }
            // Sends whatever title and text were built. With a mode other than 0 or 1, both are
            // still empty strings.
            WXUtil.wechatShare(mContext, 0, shareTitle, describe);
        }

        public void bind(BottomMyCustomer data) {
            nameView.setText(StringUtil.isEmpty(data.name) ? "" : data.name);
            phoneView.setText(StringUtil.isEmpty(data.phone) ? "" : data.phone);
            projectView.setText(StringUtil.isEmpty(data.proName) ? "" : data.proName);

            // A null status clears the status text instead of indexing the name arrays.
            Integer status = data.status;
            if (status != null) {
                statusView.setText(mTag == 0 ? statusNames[status] : (mTag == 1 ? otherStatusNames[status] : ""));
            } else {
                statusView.setText("");
            }
            // shareToWechat later reads the item stored here, so a recycled row's share button is
            // pointed at the item that row now shows.
            shareView.setTag(data);
        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.tv_share) {
                // The cast requires the adapter's context to be an Activity. The share runs only
                // from makeTrue, and cancel does nothing.
                DialogUtil.makeDialogShow((Activity) mContext, "提示", "是否确定分享到微信", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
                    @Override
                    public void makeTrue() {
                        shareToWechat(v);
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        }
    }
}
