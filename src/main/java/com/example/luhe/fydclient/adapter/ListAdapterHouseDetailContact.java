/*
 * Binds each JSON contact to a row that shows its name and offers two taps: one lists the
 * contact's phone numbers in a dialog, and the other fires the item callback with two nulls. Both
 * taps reach the caller only through the ItemChoosedCallBack given to setItemListChoosedCallBack.
 * When a phone-number string reaches choosed, the adapter asks for a permission, dials once it is
 * granted, and then posts a call count to a URL built from the tag string, so setTag must be
 * called before that happens.
 */
package com.example.luhe.fydclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.PhoneUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAdapterHouseDetailContact extends BaseCustomerListAdapter implements View.OnClickListener, ResponseCallBack.DataHandler, DialogUtil.DialogListItemChoosedBack, HttpUtil.CallBack {
    private String TAG = getClass().getSimpleName();
    /**
     * Receives the row taps; while it is null, taps do nothing. The phone dialog passes the chosen
     * number as the second argument, and the rule view passes null.
     */
    private ItemChoosedCallBack mItemListChoosedCallBack;
    /**
     * Filled into ApiUrls.callinDetailUrl by callCount. It is this adapter's own value, not a View
     * tag.
     */
    private String tag;

    public ListAdapterHouseDetailContact(Context context, List list) {
        super(context, list);
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_house_detail_contact;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    protected View setView(int pos, View convertView, ViewGroup parent) {
        final JSONObject object = (JSONObject) mObjects.get(pos);
        try {
            ViewHolder holder = null;
            if (convertView != null) {
                // Recycled rows already carry their ViewHolder, so the findViewById lookups happen
                // only when a row is inflated.
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, mLayoutId, null);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.nameView = (TextView) convertView.findViewById(R.id.tv_house_deail_contact);
                holder.telView = (TextView) convertView.findViewById(R.id.tv_see_tel);
                holder.ruleView = (TextView) convertView.findViewById(R.id.tv_see_rule);
            }

            // A missing key or an empty name shows the placeholder 暂无.
            holder.nameView.setText((object.has("name") && !StringUtil.isEmpty(object.getString("name"))) ? object.getString("name") : "暂无");
            // The color is chosen from the displayed text, so a real name equal to the placeholder
            // also turns gray.
            if (holder.nameView.getText().toString().equals("暂无")) {
                holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_dark_gray));
            } else {
                holder.nameView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            }
            // A missing or non-array telphone throws here. The catch below logs it, and the row is
            // returned with the name set but its click listeners unchanged. Each element must be a
            // String, or the cast throws in the same way.
            JSONArray array = object.getJSONArray("telphone");
            // Rebuilt on every bind, so each row's dialog lists that row's own numbers.
            final List<String> telephones = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                telephones.add((String) array.get(i));
            }
            holder.telView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This anonymous callback, not the adapter's own choosed, receives the pick,
                    // so the number goes only to mItemListChoosedCallBack.
                    DialogUtil.seeTelNums(mContext, telephones, new DialogUtil.DialogListItemChoosedBack() {
                        @Override
                        public void choosed(String object) {
                            if (mItemListChoosedCallBack != null) {
                                mItemListChoosedCallBack.onItemChoosed(null, object);
                            }
                        }
                    });
                }
            });
            holder.ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListChoosedCallBack != null) {
                        mItemListChoosedCallBack.onItemChoosed(null, null);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }


        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void choosed(String object) {
        // Only strings that StringUtil.isPhone accepts lead to a call. The context must be an
        // Activity or the cast throws, and 2 is the request code handed to PermissionUtil.
        if (StringUtil.isPhone(object)) {
            PermissionUtil.requestPermission((Activity) mContext, 2, new PhoneCallGrant(object));
        }
    }

    public void setItemListChoosedCallBack(ItemChoosedCallBack itemListChoosedCallBack) {
        mItemListChoosedCallBack = itemListChoosedCallBack;
    }

    @Override
    public void onSuccess(String responseInfo) {

    }

    @Override
    public void onFailure(Throwable e) {

    }

    /**
     * Holds the number until the permission result arrives.
     */
    private class PhoneCallGrant implements PermissionUtil.PermissionGrant {
        private String phone;

        public PhoneCallGrant(String phone) {
            this.phone = phone;
        }

        @Override
        public void onPermissionGranted(int type) {
            PhoneUtil.callTel((Activity) mContext, phone);
            // Counting follows the dial and runs only when the permission is granted.
            callCount();
        }
    }

    private void callCount() {
        // An empty body is posted, so the tag in the URL is the only data sent. Passing null means
        // no response handler.
        HashMap params = new HashMap();
        HttpUtil.postByXUtil(params, String.format(ApiUrls.callinDetailUrl, getTag()), null);
    }

    /**
     * Caches the row's three TextViews in the convertView's tag.
     */
    private class ViewHolder {
        public TextView nameView;
        public TextView telView;
        public TextView ruleView;
    }

    @Override
    public void handleData(JSONObject jsonObject) {
    }
}
