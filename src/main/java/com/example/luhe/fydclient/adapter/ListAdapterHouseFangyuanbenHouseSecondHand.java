/*
 * Fills second-hand listing rows for HouseFangyuanben items, adding tag icons, a status badge and
 * an optional choose button to the parent adapter's row. Flags set at construction steer each row.
 * isChoosable ties the choose button to the shared selection in DataCache, isMakeMoney turns the
 * alreadyLooked view into a status badge, and isTeam shows the owner's name there instead. onClick
 * toggles the house stored in the clicked view's tag in DataCache, then refreshes the list and the
 * confirm label. A publishable house's badge opens a confirm dialog whose request reports back to
 * handleData(JSONObject).
 */
package com.example.luhe.fydclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ListAdapterHouseFangyuanbenHouseSecondHand extends ListAdapterHouseSecondHand implements ResponseCallBack.DataHandler {
    /**
     * Badge labels are indexed by isopen - 1, so isopen values 1 to 4 map to these four entries in
     * order.
     */
    private String[] status = {"可发布", "审核中", "已赚取", "未通过"};
    private Boolean isMakeMoney = false;
    private Boolean isChoosable = false;
    private ListView mListView;
    private TextView tv_goto;
    private Boolean isTeam = false;

    /**
     * A null flag keeps its false default.
     */
    public ListAdapterHouseFangyuanbenHouseSecondHand(Context context, List list, Boolean isMakeMoney) {
        super(context, list);
        if (isMakeMoney != null) {
            this.isMakeMoney = isMakeMoney;
        }
    }

    public ListAdapterHouseFangyuanbenHouseSecondHand(Context context, List list, Boolean isMakeMoney, Boolean isTeam) {
        super(context, list);
        if (isMakeMoney != null) {
            this.isMakeMoney = isMakeMoney;
        }
        if (isTeam != null) {
            this.isTeam = isTeam;
        }

    }

    /**
     * Null arguments keep the defaults. A null gotoView only skips the count label update in
     * onClick.
     */
    public ListAdapterHouseFangyuanbenHouseSecondHand(Context context, List list, Boolean isMakeMoney, Boolean isChoosable, ListView listView, TextView gotoView) {
        super(context, list);
        if (isMakeMoney != null) {
            this.isMakeMoney = isMakeMoney;
        }
        if (isChoosable != null) {
            this.isChoosable = isChoosable;
        }
        if (listView != null) {
            this.mListView = listView;
        }
        if (gotoView != null) {
            this.tv_goto = gotoView;
        }
    }

    @Override
    public void handleData(ListAdapterHouseSecondHand.ViewHolder holder, Integer position) {
        // Items must be HouseFangyuanben, or the cast throws.
        HouseFangyuanben house = (HouseFangyuanben) mObjects.get(position);
        if (StringUtil.isEmpty(house.photourl)) {
            holder.image.setImageBitmap(ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_default_image));
        } else {
            // photourl is appended to ApiUrls.baseUrl as it is.
            HttpUtil.getImg(holder.image, ApiUrls.baseUrl + house.photourl);

        }
        // Rows are recycled, so old icons are cleared before the tag string adds new ones.
        holder.kindLayout.removeAllViews();
        if (!StringUtil.isEmpty(house.tag)) {
            // Each marker character adds one 45x45 pixel icon, always in the order 我, 编, 店, 删. For
            // example, a tag of 删我 still shows the 我 icon first and the 删 icon second.
            if (house.tag.contains("我")) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(ImageUtil.imageFromResource(mContext, R.drawable.icon_house_fangyuanben_wo));
                imageView.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
                holder.kindLayout.addView(imageView);
            }

            if (house.tag.contains("编")) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(ImageUtil.imageFromResource(mContext, R.drawable.icon_house_fangyuanben_edit));
                imageView.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
                holder.kindLayout.addView(imageView);
            }
            if (house.tag.contains("店")) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(ImageUtil.imageFromResource(mContext, R.mipmap.icon_house_fangyuanben_share));
                imageView.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
                holder.kindLayout.addView(imageView);
            }

            if (house.tag.contains("删")) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(ImageUtil.imageFromResource(mContext, R.mipmap.icon_house_fangyuanben_delete));
                imageView.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
                holder.kindLayout.addView(imageView);
            }

        }
        holder.village.setText((house.xiaoqu == null ? "" : house.xiaoqu) + (house.donghao == null ? "" : house.donghao));
        holder.area.setText(StringUtil.isEmpty(house.quyu) ? "" : house.quyu);
        holder.houseType.setText(StringUtil.isEmpty(house.type) ? "" : house.type);
        // Units are added only when a value exists. A mianji of 89 shows 89㎡, and an empty value
        // shows nothing.
        holder.floor.setText(StringUtil.isEmpty(house.loucen) ? "" : (house.loucen + "层"));
        holder.measureArea.setText(StringUtil.isEmpty(house.mianji) ? "" : (house.mianji + "㎡"));
        holder.unitPrice.setText(StringUtil.isEmpty(house.danjia) ? "" : (house.danjia + "元/平"));

        if (isChoosable) {
            holder.chooseButton.setVisibility(View.VISIBLE);
            holder.chooseButton.setTag(house);
            // Reset first, because a recycled button may still be selected for another house.
            // Selection is matched by id, not by object identity.
            holder.chooseButton.setSelected(false);
            for (HouseFangyuanben h : DataCache.getHouseFangyuanben()) {
                if (h.id.equals(house.id)) {
                    holder.chooseButton.setSelected(true);
                    break;
                }
            }
        }
        // Outside make-money mode, team lists show the owner name in brackets and other lists hide
        // the view.
        if (!isMakeMoney) {
            if (isTeam) {
                holder.alreadyLooked.setText("[" + house.name + "]");
                holder.alreadyLooked.setVisibility(View.VISIBLE);
            } else {
                holder.alreadyLooked.setVisibility(View.GONE);
            }
        } else {
            holder.alreadyLooked.setVisibility(View.VISIBLE);

            // isopen must be 1 to 4 here. It picks both the badge background and the label at
            // index isopen - 1; for example, 2 shows 审核中.
            if (house.isopen == 1) {
                holder.alreadyLooked.setBackgroundResource(R.drawable.background_textview_house_fangyuanben_isopen1);
            } else if (house.isopen == 2) {
                holder.alreadyLooked.setBackgroundResource(R.drawable.background_textview_house_fangyuanben_isopen2);

            } else if (house.isopen == 3) {
                holder.alreadyLooked.setBackgroundResource(R.drawable.background_textview_house_fangyuanben_isopen3);

            } else if (house.isopen == 4) {
                holder.alreadyLooked.setBackgroundResource(R.drawable.background_textview_house_fangyuanben_isopen4);

            }
            holder.alreadyLooked.setText(status[house.isopen - 1]);
            holder.alreadyLooked.setTextColor(mContext.getResources().getColor(R.color.colorWhiter));
            // Only status 2 makes the badge clickable. Other rows clear the listener and
            // clickability, since a recycled view may still carry them.
            if (house.status == 2) {
                holder.alreadyLooked.setOnClickListener(new PublishClickListener(house));
            } else {
                holder.alreadyLooked.setOnClickListener(null);
                holder.alreadyLooked.setClickable(false);
            }
        }
        // substring keeps the characters between the first six and the last two. For example,
        // /Date(1500000000000)/ gives 1500000000000, which TimeUtil formats as yyyy-MM-dd. A
        // non-empty value shorter than eight characters throws.
        holder.updateTime.setText("更新时间:" + (StringUtil.isEmpty(house.datetime) ? "" : TimeUtil.getStrTime(house.datetime.substring(6, house.datetime.length() - 2), "yyyy-MM-dd")));
        // isRent picks the unit: sale prices get 万 and rents get 元／月.
        if (!house.isRent) {
            holder.price.setText(StringUtil.isEmpty(house.price) ? "" : (house.price + "万"));
        } else {
            holder.price.setText(StringUtil.isEmpty(house.price) ? "" : (house.price + "元／月"));
        }
    }

    @Override
    public void handleData(JSONObject jsonObject) {
        ToastUtil.showShort(mContext, "发布成功");
        // The list reloads once the publish is done.
        BroadCastUtil.sendBroadcast(mContext, UpdateInfoBroadReceiver.class, true);
    }

    @Override
    public void onClick(View v) {
        try {
            // Expects a view whose tag is a HouseFangyuanben, as handleData sets on the choose
            // button. Any exception is logged and the click is dropped.
            HouseFangyuanben house = (HouseFangyuanben) v.getTag();
            HouseFangyuanben del = null;

            // Membership is decided by id. A house already cached is removed and deselected;
            // otherwise it is added and selected.
            for (HouseFangyuanben h : DataCache.getHouseFangyuanben()) {
                if (h.id.equals(house.id)) {
                    DataCache.removeHouseFangyuanben(h);
                    del = house;
                    break;
                }
            }
            if (del != null) {
                DataCache.removeHouseFangyuanben(del);
                v.setSelected(false);
            } else {
                DataCache.addHouseFangyuanben(house);
                v.setSelected(true);
            }
            // Refreshes so the other rows re-read DataCache, then shows the count, such as 确定(3)
            // when three houses are chosen.
            notifyDataSetChanged();
            if (tv_goto != null) {
                tv_goto.setText("确定(" + DataCache.getHouseFangyuanben().size() + ")");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }

    }

    /**
     * Keeps the row's house so the confirmed request uses that house's id.
     */
    private class PublishClickListener implements View.OnClickListener {
        private HouseFangyuanben house;

        public PublishClickListener(HouseFangyuanben house) {
            this.house = house;
        }

        @Override
        public void onClick(View v) {
            // Only isopen 1 (可发布) opens the confirm dialog; a click on any other badge does
            // nothing.
            if (house.isopen == 1) {
                DialogUtil.makeDialogShow((Activity) mContext, "提示", "确定发布", "取消", "发布", new DialogUtil.AltertDialogTrueChoosedBack() {
                    @Override
                    public void makeTrue() {
                        // On confirm, the house id fills ApiUrls.openBookUrl, and ResponseCallBack
                        // delivers the result to this adapter's handleData(JSONObject).
                        HttpUtil.postByXUtil(new HashMap(), String.format(ApiUrls.openBookUrl, house.id), new ResponseCallBack(mContext, null, ListAdapterHouseFangyuanbenHouseSecondHand.this));
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }
}
