/*
 * Binds second-hand house records to list rows through the setLayoutId and setView hooks of
 * BaseCustomerListAdapter. setView inflates a row only when no recycled view is given, caches its
 * child views in a ViewHolder stored as the view tag, then passes the holder and position to
 * handleData. handleData reads the House at that position from mObjects and fills the photo, tag
 * icons, text fields and a viewed marker. The update-time prefix is adapter-wide state that
 * setTime can replace.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterHouseSecondHand extends BaseCustomerListAdapter implements View.OnClickListener {
    public String TAG = getClass().getSimpleName();
    /**
     * Prefix written before the formatted date in every row's update-time text; rows bound after
     * setTime use the new value.
     */
    private String mTime = "更新时间";

    /**
     * 构造
     *
     * @param context
     * @param items
     */
    public ListAdapterHouseSecondHand(Context context, List items) {
        super(context, items);
    }

    public void setTime(String time) {
        mTime = time;
    }

    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_second_hand_house;
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // Only a fresh inflation looks up child views and wires the button; recycled views
            // reuse the holder found in their tag.
            view = View.inflate(mContext, mLayoutId, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_house_list_item_image);
            holder.kindLayout = (LinearLayout) view.findViewById(R.id.ll_house_list_item_kind);
            holder.village = (TextView) view.findViewById(R.id.tv_house_list_item_village);
            holder.area = (TextView) view.findViewById(R.id.tv_house_list_item_area);
            holder.houseType = (TextView) view.findViewById(R.id.tv_house_list_item_house_type);
            holder.floor = (TextView) view.findViewById(R.id.tv_house_list_item_floor);
            holder.measureArea = (TextView) view.findViewById(R.id.tv_house_list_item_the_measure_of_area);
            holder.unitPrice = (TextView) view.findViewById(R.id.tv_house_list_item_unit_price);
            holder.alreadyLooked = (TextView) view.findViewById(R.id.tv_already_looked);
            holder.updateTime = (TextView) view.findViewById(R.id.tv_house_list_item_update_time);
            holder.price = (TextView) view.findViewById(R.id.tv_house_list_item_price);
            holder.chooseButton = (ImageButton) view.findViewById(R.id.btn_choose);
            holder.chooseButton.setOnClickListener(this);
            // The choose button is hidden on every row this adapter builds.
            holder.chooseButton.setVisibility(View.GONE);
            view.setTag(holder);
        }

        handleData(holder, position);

        return view;
    }

    @Override
    public void onClick(View view) {

    }

	/**
	 * The position must index mObjects and hold a House, because the lookup and cast run before
	 * the try block, so failures there propagate to the caller.
	 */
	public void handleData(ViewHolder holder, Integer position) {
		// 根据位置拿数据，从而进行数据绑定
		House item = (House) mObjects.get(position);

		try {
			// An empty photo url shows the bundled default image instead of fetching one.
			if (!StringUtil.isEmpty(item.getPhotourl())) {
				HttpUtil.getImg(holder.image, item.photourl);
			} else {
				Bitmap bm = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_default_image);
				holder.image.setImageBitmap(bm);
			}

			// 专属于二手房单独的数据绑定
			{
				// Cleared first because a recycled row still holds icons added for an earlier
				// item; without this, icons would pile up.
				holder.kindLayout.removeAllViews();
				// Each marker character found anywhere in tag adds one icon, in the fixed order
				// checked below: a tag containing both 学 and 钥 shows the learn icon and then the
				// key icon. An empty tag leaves the row with no icons.
				if((!StringUtil.isEmpty(item.tag))){
					if (item.tag.contains("学")) {
						ImageView image = new ImageView(mContext);
						Bitmap bm = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_learn);
						image.setImageBitmap(bm);
						holder.kindLayout.addView(image);
					}
					if (item.tag.contains("免")) {
						ImageView image = new ImageView(mContext);
						Bitmap bm = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_free);
						image.setImageBitmap(bm);
						holder.kindLayout.addView(image);
					}
					if (item.tag.contains("私")) {
						ImageView image = new ImageView(mContext);
						Bitmap bm = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_individual);
						image.setImageBitmap(bm);
						holder.kindLayout.addView(image);
					}
					if (item.tag.contains("钥")) {
						ImageView image = new ImageView(mContext);
						Bitmap bm = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_key);
						image.setImageBitmap(bm);
						holder.kindLayout.addView(image);
					}
					if (item.tag.contains("优")) {
						ImageView image = new ImageView(mContext);
						Bitmap bm = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_excellent);
						image.setImageBitmap(bm);
						holder.kindLayout.addView(image);
					}
				}

				// Estate name and building number are joined with no separator, and either may be
				// empty, so the label can be one part alone or blank.
				String villageName = (StringUtil.isEmpty(item.xiaoqu) ? "" : item.xiaoqu)
						+ (StringUtil.isEmpty(item.donghao) ? "" : item.donghao);
				holder.village.setText((StringUtil.isEmpty(villageName) ? "" : villageName));
				holder.area.setText((StringUtil.isEmpty(item.quyu) ? "" : item.quyu));
				String houseType = StringUtil.isEmpty(item.type) ? "" : item.type;
				holder.houseType.setText(houseType);
				holder.floor.setText((StringUtil.isEmpty(item.loucen) ? "" : item.loucen + "层"));
				holder.measureArea.setText((StringUtil.isEmpty(item.mianji) ? "" : item.mianji + "㎡"));
				// Rentals never show a unit price. Below, a sale price gets the suffix 万 and a
				// rental gets 元/月, so price 120 reads 120万 for a sale and 120元/月 for a rental.
				holder.unitPrice.setText((StringUtil.isEmpty(item.danjia) || item.isRent
						? "" : (item.danjia + "元/平")));
				// The date string loses its first six and last two characters before
				// TimeUtil.getStrTime formats the rest as yyyy-MM-dd; a value shorter than eight
				// characters throws StringIndexOutOfBoundsException, which the catch below logs.
				String updateTime = StringUtil.isEmpty(item.datetime) ? ""
						: TimeUtil.getStrTime(item.datetime.substring(6, item.datetime.length() - 2),
						"yyyy-MM-dd");
				holder.updateTime.setText(mTime + ":" + updateTime);
				String price = StringUtil.isEmpty(item.price) ? "" : item.price + (item.isRent ? "元/月" : "万");
				holder.price.setText(price);
				holder.price.getPaint().setFakeBoldText(true);
			}

			// A House with the same id in the local database marks the row as already viewed; with
			// no database the marker is hidden.
			House house = AppContext.db == null ? null : AppContext.db.findById(House.class, item.id);
			if (house == null) {
				holder.alreadyLooked.setVisibility(View.GONE);
			} else {
				holder.alreadyLooked.setText("已浏览");
				holder.alreadyLooked.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Binding errors are logged with message and cause and not rethrown, so one bad record
			// does not stop the list from drawing.
			LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
		}
	}


	/**
	 * Child views of one inflated row, looked up once in setView and reused through the view tag
	 * on every later bind.
	 */
	public class ViewHolder {

        public TextView village;
        public TextView area;
        public TextView houseType;
        public TextView floor;
        public TextView measureArea;
        public TextView unitPrice;
        public TextView alreadyLooked;
        public TextView updateTime;
        public TextView price;
        public ImageView image;
        public ImageButton chooseButton;
        public LinearLayout kindLayout;
    }
}
