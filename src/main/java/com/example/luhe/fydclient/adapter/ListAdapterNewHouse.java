/*
 * Shows new-house rows that, in choosable mode, carry a toggle button marking whether the house is
 * already in DataCache's list. setView inflates a row and caches its views in a ViewHolder in the
 * view tag, then handleData binds the image, tag icons, texts, login-gated commission and toggle
 * state. A click on the toggle finds the row position through the ListView given to the
 * constructor, flips the button and passes the item to the ItemChoosedCallBack. The two-argument
 * constructor leaves the list view and callback unset and keeps the toggle hidden.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterNewHouse extends BaseCustomerListAdapter implements View.OnClickListener {
    /**
     * Never null after construction, because a null argument becomes false.
     */
    private Boolean isChoosable;
    /**
     * Set only by the second constructor; onClick needs it to turn a clicked button into a row
     * position.
     */
    private ListView mListView;
    private ItemChoosedCallBack mItemListChoosedCallBack;

    /**
     * 构造
     *
     * @param context
     * @param items
     */
    public ListAdapterNewHouse(Context context, List items) {
        super(context, items);
        this.isChoosable = false;
    }

    /**
     * 构造
     *
     * @param context
     * @param items
     * @param isChoosable         是否可以选择
     * @param listView            listView
     * @param itemChoosedCallBack 选中回调
     */
    public ListAdapterNewHouse(Context context, List items, Boolean isChoosable, ListView listView,
                               ItemChoosedCallBack itemChoosedCallBack) {
        super(context, items);
        if (isChoosable != null) {
            this.isChoosable = isChoosable;
        } else {
            this.isChoosable = false;
        }

        mListView = listView;
        this.mItemListChoosedCallBack = itemChoosedCallBack;
    }

    /**
     * Drops one trailing ASCII or full-width comma, so "a,b," becomes "a,b" and "a,b,," becomes
     * "a,b,". Null or empty input returns null, which callers avoid by checking isEmpty first.
     */
    private String getRidOfComma(String source) {
        String str = null;
        if (!StringUtil.isEmpty(source)) {
            String lastChar = source.substring(source.length() - 1, source.length());
            if (lastChar.equals(",") || lastChar.equals("，")) {
                str = source.substring(0, source.length() - 1);
            } else {
                str = source;
            }
        }
        return str;
    }

    private void handleData(ViewHolder holder, NewHouse house) {

        // dataBinding
        if (house.imageUrl != null && house.imageUrl.length() > 0) {
            // imageUrl is treated as a path appended to ApiUrls.baseUrl; a null or empty one shows
            // the bundled default image.
            HttpUtil.getImg(holder.image, ApiUrls.baseUrl + house.imageUrl);
        } else {
            Bitmap bm = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_default_image);
            holder.image.setImageBitmap(bm);
        }


        {
            // Cleared first because a recycled row still holds the previous item's icons. twoTages
            // must not be null, since contains is called on it directly.
            holder.kindLayout.removeAllViews();
            if (house.twoTages.contains("精")) {
                ImageView image = new ImageView(mContext);
                // LayoutParams take pixels, so each icon is 36 by 36 pixels on any screen, and
                // FIT_XY stretches the bitmap to fill that box.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(36, 36);

                Bitmap bm = ImageUtil.imageFromResource(mContext, R.mipmap.icon_base_new_house_tag_good);
                image.setImageBitmap(bm);
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.kindLayout.addView(image);
            }
            if (house.twoTages.contains("荐")) {
                ImageView image = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(36, 36);

                Bitmap bm = ImageUtil.imageFromResource(mContext, R.mipmap.icon_base_new_house_tag_recommend);
                image.setImageBitmap(bm);
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.kindLayout.addView(image);
            }
            if (house.twoTages.contains("新")) {
                ImageView image = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(36, 36);
                Bitmap bm = ImageUtil.imageFromResource(mContext, R.mipmap.icon_base_new_house_tag_new);
                image.setImageBitmap(bm);
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.kindLayout.addView(image);
            }
        }

        holder.name.setText((StringUtil.isEmpty(house.name) ? "" : house.name));
        if (house.allnum) {
            holder.allNumTag.setVisibility(View.VISIBLE);
        } else {
            holder.allNumTag.setVisibility(View.GONE);
        }
        // An empty price shows 均价未知; price 12000 shows 均价12000元／平.
        holder.price.setText(StringUtil.isEmpty(house.price) ? "均价未知" : "均价" + house.price + "元／平");
        holder.area.setText((StringUtil.isEmpty(house.dname) ? "" : house.dname));
        // A trailing comma is stripped from the list, so a thrTages of "A,B," shows "A,B".
        holder.houseType.setText(StringUtil.isEmpty(house.thrTages) ? "" : getRidOfComma(house.thrTages));

        holder.houseKind.setText((StringUtil.isEmpty(house.estateNames) ? "" : getRidOfComma(house.estateNames)));

        // priceRemark is shown only when logged in; otherwise the fixed login prompt replaces it,
        // and an empty priceRemark shows nothing.
        String commssion = AppContext.getLoginState(mContext) ? house.priceRemark : "请登录查看";
        commssion = StringUtil.isEmpty(commssion) ? "" : commssion;
        holder.commission.setText(commssion);

        // Reset first so a recycled row does not keep a selection from its previous item.
        holder.chooseButton.setSelected(false);
        if (isChoosable) {
            // A cached entry without ID matches by name containment in either direction, so a
            // cached "Park View" selects a row named "Park View East". An entry with an ID matches
            // only an equal ID. The first match ends the scan, and entries without ID need a
            // non-null name.
            for (NewHouse h : DataCache.getNewHouses()) {
                if (h.ID == null) {
                    if (!StringUtil.isEmpty(house.name)
                            && (h.name.contains(house.name) || house.name.contains(h.name))) {
                        holder.chooseButton.setSelected(true);
                        break;
                    }
                } else if (h.ID.equals(house.ID)) {
                    holder.chooseButton.setSelected(true);
                    break;
                }
            }
        }

        // Set after the selected state; the button is visible only in choosable mode.
        holder.chooseButton.setVisibility(isChoosable ? View.VISIBLE : View.GONE);
    }

    /**
     * The button's parent goes to getPositionForView, and the result is shifted down by one before
     * getItem, so list position 3 reads item 2. The flip here is only visual, because the next
     * bind recomputes the selected state from DataCache.
     */
    @Override
    public void onClick(View view) {
        int index = mListView.getPositionForView((View) view.getParent());
        Object houseObj = getItem(index - 1);
        view.setSelected(!view.isSelected());
        mItemListChoosedCallBack.onItemChoosed(mListView, houseObj);
    }

    /**
     * item控件缓存
     */
    private class ViewHolder {
        public TextView name;
        public TextView price;
        public TextView area;
        public TextView houseType;
        public TextView houseKind;
        public TextView commission;
        public ImageView image;
        public ImageView allNumTag;
        public LinearLayout kindLayout;
        public ImageButton chooseButton;
    }

    /**
     * 给listView每个item配布局
     *
     * @return
     */
    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_new_house;
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {

        // 得到每一个item的数据
        NewHouse house = (NewHouse) mObjects.get(position);
        // A new row gets its holder filled once and its choose button wired to this adapter;
        // recycled rows take the holder from the tag.
        ViewHolder holder = null;
        if (view != null) {
            //convertView可以直接拿来用，用tag就可拿到holder
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(mContext, mLayoutId, null);
            //找到那个位置，赋值，view自己身带着holder属性，所以我要get tag要强转
            holder = new ViewHolder();
            holder.kindLayout = (LinearLayout) view.findViewById(R.id.ll_house_kind);
            holder.image = (ImageView) view.findViewById(R.id.iv_image);
            holder.allNumTag = (ImageView) view.findViewById(R.id.iv_tag_all_num);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.price = (TextView) view.findViewById(R.id.tv_unit_price);
            holder.area = (TextView) view.findViewById(R.id.tv_area);
            holder.houseType = (TextView) view.findViewById(R.id.tv_house_tyle);
            holder.houseKind = (TextView) view.findViewById(R.id.tv_house_kind);
            holder.commission = (TextView) view.findViewById(R.id.tv_commission);
            holder.chooseButton = (ImageButton) view.findViewById(R.id.btn_choose);
            holder.chooseButton.setOnClickListener(this);
            //把holder存入view的tag
            view.setTag(holder);
        }
        handleData(holder, house);
        return view;
    }
}
