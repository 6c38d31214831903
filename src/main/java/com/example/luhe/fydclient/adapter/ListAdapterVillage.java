/*
 * Binds each Village in mObjects to a row of item_list_village and, in one mode, lets the user
 * toggle following a village through a server request. The constructor chosen sets the mode: by
 * default the number view shows the house count, isReSouXiaoQu switches it to a Top rank, and
 * isSetCaredVillage replaces it with a care button whose selected state mirrors Village.concern. A
 * click flips the button at once, resolves the row through mListView and posts to
 * ApiUrls.concernDetailUrl. VillageCareCallback then either keeps the flip and updates the model
 * through choosedItemCared, or flips it back.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.Village;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：小区列表适配器
 */
public class ListAdapterVillage extends BaseCustomerListAdapter implements View.OnClickListener {
    /**
     * Used to map a clicked button back to its row. Only the four-argument constructor sets it,
     * and onClick and choosedItemCared both need it.
     */
    private ListView mListView;
    /**
     * 判断Item的关注按钮是否可选
     */
    private Boolean isSetCaredVillage = false;
    /**
     * Only consulted when isSetCaredVillage is false.
     */
    private Boolean isReSouXiaoQu=false;
    /**
     * Instantiates a new List adapter village.
     *
     * @param context the context
     * @param objects the objects
     */
    public ListAdapterVillage(Context context, List objects) {
        super(context, objects);
    }

    /**
     * Instantiates a new List adapter village.
     *
     * @param context the context
     * @param objects the objects
     * @param isReSouXiaoQu true to show each row's rank
     */
    public ListAdapterVillage(Context context, List objects,Boolean isReSouXiaoQu) {
        super(context, objects);
        this.isReSouXiaoQu=isReSouXiaoQu;
    }

    /**
     * Instantiates a new List adapter village.
     *
     * @param context           the context
     * @param objects           the objects
     * @param isSetCaredVillage the is set cared village
     * @param mListView         the m list view
     */
    public ListAdapterVillage(Context context, List objects, Boolean isSetCaredVillage, ListView mListView) {
        super(context, objects);
        this.isSetCaredVillage = isSetCaredVillage;
        this.mListView = mListView;
    }

    /**
     * 定义小区单表布局资源ID为设置布局ID
     *
     * @return the integer
     */
    @Override
    protected Integer setLayoutId() {
        return R.layout.item_list_village;
    }

    /**
     * 将单表绑定到设置布局ID并进行初始化
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the view
     */
    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        Village mVillage = (Village) mObjects.get(position);
        VillageViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (VillageViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mLayoutId, null);
            viewHolder = new VillageViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.learnTagImage = (ImageView) convertView.findViewById(R.id.iv_tag_learn);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.areaText = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.schoolDistrictText = (TextView) convertView.findViewById(R.id.tv_school_district);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.careButton = (ImageButton) convertView.findViewById(R.id.btn_care);
            // The adapter itself handles every care button click. The listener is attached once
            // per inflated row and stays in place when the row is recycled.
            viewHolder.careButton.setOnClickListener(this);
        }
        // Every bind resets the image to the default drawable, so a recycled row never shows
        // another village's picture.
        Bitmap defImage = ImageUtil.imageFromResource(mContext, R.drawable.icon_base_house_default_image);
        viewHolder.image.setImageBitmap(defImage);
        viewHolder.titleText.setText(StringUtil.isEmpty(mVillage.houseName) ? "" : mVillage.houseName);
        viewHolder.areaText.setText(StringUtil.isEmpty(mVillage.quyu) ? "" : mVillage.quyu);
        String schoolName = StringUtil.isEmpty(mVillage.m_school) ? "" : mVillage.m_school;
        String primarySchoolName = StringUtil.isEmpty(mVillage.s_school) ? "" : mVillage.s_school;
        // The two names are joined with no separator, so m_school X and s_school Y give XY. When
        // both are empty, the text reads 暂无 and the school tag icon is hidden.
        String schoolDistrictName = schoolName + primarySchoolName;
        viewHolder.schoolDistrictText.setText(StringUtil.isEmpty(schoolDistrictName) ? "暂无" : schoolDistrictName);
        viewHolder.learnTagImage.setVisibility(StringUtil.isEmpty(schoolDistrictName) ? View.GONE : View.VISIBLE);
        viewHolder.addressText.setText(StringUtil.isEmpty(mVillage.Addrs) ? "" : mVillage.Addrs);

        // Both branches set the visibility of both views, so every row shows exactly one of them.
        if (!isSetCaredVillage) {
            viewHolder.careButton.setVisibility(View.GONE);
            viewHolder.numberText.setVisibility(View.VISIBLE);
            if(!isReSouXiaoQu) {
                // A housecount of 12 displays as 12套, and an empty one leaves the text blank.
                viewHolder.numberText.setText(StringUtil.isEmpty(mVillage.housecount) ? "" : mVillage.housecount + "套");
            }else{
                // Rank is one-based: position 0 shows Top1 and position 4 shows Top5.
                viewHolder.numberText.setText("Top"+(position+1));
            }
            // Bold is applied through the paint in both number formats.
            viewHolder.numberText.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.numberText.setVisibility(View.GONE);
            // Selection reflects the stored concern flag, so the button shows the follow state the
            // model holds.
            viewHolder.careButton.setSelected(mVillage.concern);
            viewHolder.careButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The selection flips before the request so the button responds immediately.
        // VillageCareCallback undoes the flip when the request does not succeed.
        v.setSelected(!v.isSelected());
        // The button's grandparent is taken as the row view whose position the ListView reports.
        // That position indexes mObjects directly.
        Integer position = this.mListView.getPositionForView((View) v.getParent().getParent());
        Village village = (Village) mObjects.get(position);
        HashMap params = new HashMap();
        // The request carries an empty parameter map, and the village id is inserted into the URL
        // template with String.format.
        String url = String.format(ApiUrls.concernDetailUrl, village.id);
        HttpUtil.postByXUtil(params, url, new VillageCareCallback(v));
    }

    /**
     * Looks up the row through the button's direct parent, takes the item from the ListView and
     * stores the new concern value. It then redraws all rows so the care button follows the model,
     * and asks UserInfoUtil to refresh the user's info and tags.
     */
    private void choosedItemCared(View v, Boolean bool) {
        Integer position = mListView.getPositionForView((View) v.getParent());
        Village mVillage = (Village) mListView.getItemAtPosition(position);
        mVillage.concern = bool;
        notifyDataSetChanged();
        UserInfoUtil.updateUserInfoAndTags(mContext, true);
    }

    /**
     * 单表视图容器
     */
    private class VillageViewHolder {
        /**
         * 小区图片
         */
        public ImageView image;
        /**
         * 学区
         */
        public ImageView learnTagImage;
        /**
         * 名称
         */
        public TextView titleText;
        /**
         * 区域
         */
        public TextView areaText;
        /**
         * 学区名称
         */
        public TextView schoolDistrictText;
        /**
         * 地址
         */
        public TextView addressText;
        /**
         * 房源数量或排名
         */
        public TextView numberText;
        /**
         * 关注按钮
         */
        public ImageButton careButton;
    }

    /**
     * 关注小区后回调
     */
    private class VillageCareCallback implements HttpUtil.CallBack {
        /**
         * The care button whose selection this callback confirms or flips back.
         */
        private View view;

        /**
         * Instantiates a new Village care callback.
         *
         * @param view the view
         */
        public VillageCareCallback(View view) {
            this.view = view;
        }

        /**
         * On success.
         *
         * @param result the result
         */
        @Override
        public void onSuccess(String result) {
            // toastStr starts null and stays null only on code 200, so a success shows no toast.
            String toastStr = null;
            Class<LoginActivity> loginPage = null;
            try {
                // Only code 200 keeps the new selection. Any other code reverts it. Codes 100 and
                // 400 show their re-login text and open LoginActivity; the rest show the failure text.
                JSONObject resultObj = new JSONObject(result);
                Integer code = resultObj.getInt("code");
                if (code == 100) {
                    toastStr = "账号异地登录，被迫下线";
                    loginPage = LoginActivity.class;
                } else if (code == 400) {
                    toastStr = "账号下线，请重新登录";
                    loginPage = LoginActivity.class;
                }
                if (code == 200) {
                    // The button was already flipped in onClick, so its current selected state is
                    // the new concern value stored in the model.
                    choosedItemCared(view, view.isSelected());
                } else {
                    view.setSelected(!view.isSelected());
                    if (toastStr == null) {
                        toastStr = "操作失败";
                    }
                }
            } catch (Exception ex) {
                // If the result cannot be parsed or has no integer code, the toggled selection is
                // reverted and the failure text is shown.
                ex.printStackTrace();
                view.setSelected(!view.isSelected());
                toastStr = "操作失败";
            }
            // The toast is shown before any navigation to LoginActivity.
            if (!StringUtil.isEmpty(toastStr)) {
                ToastUtil.showShort(mContext, toastStr);
            }
            if (loginPage != null) {
                ActivityUtil.pushNextActivity(mContext, loginPage);
            }
        }

        /**
         * On failure.
         *
         * @param t the t
         */
        @Override
        public void onFailure(Throwable t) {
            // A request failure also undoes the flip from onClick and shows the generic failure
            // text.
            view.setSelected(!view.isSelected());
            ToastUtil.showShort(mContext, "操作失败");
        }
    }
}
