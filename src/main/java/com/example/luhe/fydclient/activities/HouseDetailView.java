/*
 * Runs the house detail screen. It fetches a detail, fills the screen's fields from it, then
 * fetches the follow-up records, and it lets the user post a follow-up, toggle a like, delete the
 * house, open the map or open an edit screen. Server replies go through HouseDetailCallback: mode
 * 0 fills the screen through showDetail, and mode 1 reloads the records after a post. The records
 * reach onDataLoaded and go into a list that the record adapter also holds. When fangyuanben is
 * set, records, follow-up posts and saving use different endpoints. A Handler defers scrolling and
 * the recent-views save, and release cancels those tasks.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterHouseDetailContact;
import com.example.luhe.fydclient.adapter.ListAdapterTrackRecord;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.HouseDetail;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.model.MapAddress;
import com.example.luhe.fydclient.model.TrackRecord;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Controller for the house detail screen. A detail is loaded either from a listed house
 * (loadHouse) or from a saved book entry (loadFangyuanben). Both paths show the loading view,
 * fetch the detail, then fetch the follow-up records. initData must run before any load, because
 * onDataLoaded and loadTrackRecords use the track record list and adapter it creates.
 */
public class HouseDetailView extends BaseViewController implements
        ListResponseCallBack.ListDataHandler,
        KeyboardWatcher.KeyboardListener,
        UpdateInfoBroadReceiver.UpdateInfoListener {
    /**
     * Null until showDetail first parses a reply. hasDetail, toggleLike, the map click and the
     * edit click check it, but confirmDelete reads detail.id without a check.
     */
    protected HouseDetail detail;
    public ScrollView scrollView;
    public ViewGroup loadingView;
    private LinearLayout mainContentLayout;
    private LinearLayout scrollContentLayout;
    protected LinearLayout kindLayout;
    private ImageView photoView;
    private TextView communityNameView;
    private TextView addressView;
    private ImageView mapView;
    protected TextView editView;
    private TextView houseKindView;
    private TextView areaView;
    private TextView houseTypeView;
    private TextView measureAreaView;
    private TextView priceView;
    private TextView identifierView;
    private TextView propertyRightView;
    private TextView publisherView;
    private TextView residentialTypeView;
    private TextView floorView;
    private TextView renovationView;
    private ListView contactsList;
    public ListView trackRecordList;
    private TextView remarkView;
    private RelativeLayout rentContactLayout;
    private TextView contactText;
    private TextView seeTelView;
    private TextView seeRuleView;
    private EditText trackEdit;
    private Button followUpButton;
    /**
     * Set on both load paths, since loadFangyuanben builds it from the book entry. Its id, isRent
     * and isGrab choose the endpoints.
     */
    private House house;
    /**
     * Non-null only after loadFangyuanben. While set, records and follow-up posts use book-entry
     * endpoints, isopen comes from the entry, and the house is not saved to recent views.
     */
    private HouseFangyuanben fangyuanben;

    private ListAdapterHouseDetailContact contactAdapter;
    /**
     * initData passes this same list object to trackRecordAdapter. onDataLoaded refills it in
     * place, so the list must not be replaced.
     */
    private ArrayList<TrackRecord> trackRecords;
    private ListAdapterTrackRecord trackRecordAdapter;

    private Map<String, Integer> tagIndexes = new HashMap<>();

    /**
     * release sets this to null. The checks in HouseDetailCallback then skip posting scroll and
     * save tasks.
     */
    private Handler handler = new Handler();
    /**
     * Posted after the keyboard shows. It scrolls to the bottom, where the follow-up editor is,
     * and focuses the editor only if it is not already focused.
     */
    private Runnable scrollDownTask = new Runnable() {
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            // 获取焦点
            if (!trackEdit.isFocused()) {
                trackEdit.requestFocus();
            }
        }
    };
    /**
     * Posted after the keyboard hides or a detail load fails. It returns to the top and drops the
     * editor's focus.
     */
    private Runnable scrollUpTask = new Runnable() {
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            // 去除焦点
            trackEdit.clearFocus();
        }
    };
    /**
     * 0 keeps likeView in sync with the detail. 0, 1 and 2 also pick the screen that the edit
     * button opens.
     */
    private Integer sourceType;
    private TextView likeView;
    /**
     * Keeps a recent-views order per rent kind in the local database, where a higher order means
     * more recently viewed. A new house is added at the top, and a stored house is moved back to
     * the top.
     */
    private Runnable saveHouseTask = new Runnable() {
        public void run() {
            LogUtil.e(className, "saveBefore:" + house.toString());
            try {
                WhereBuilder builder = WhereBuilder.b();
                builder.and("isRent", "=", house.isRent);
                List<House> houses = AppContext.db.selector(House.class).where(builder).findAll();
                // size counts only stored houses with the same isRent as this house.
                Integer size = houses.size();

                House candidate = AppContext.db.findById(House.class, house.id);
                // A new house when the kind is full: every entry drops by one, rows reaching 0 are
                // deleted, and the house takes the top slot. For example, with a limit of 3 and
                // orders 1,2,3, the orders become 0,1,2, the 0 row goes and the house gets 3. If
                // the kind is not full, the house is appended at size + 1.
                if (candidate == null) {
                    if (size >= AppContext.house_readed_size) {
                        for (House temp : houses) {
                            House model = AppContext.db.findById(House.class, temp.id);
                            model.setOrder(temp.getOrder() - 1);
                            AppContext.db.update(model, "order");
                        }

                        WhereBuilder whereBuilder = WhereBuilder.b();
                        whereBuilder.and("order", "=", 0);
                        AppContext.db.delete(House.class, whereBuilder);

                        house.setOrder(AppContext.house_readed_size);
                    } else {
                        house.setOrder(size + 1);
                    }

                    AppContext.db.save(house);
                } else if (candidate.getOrder() != size) {
                    WhereBuilder whereBuilder = WhereBuilder.b();
                    whereBuilder.and("isRent", "=", house.getRent());
                    whereBuilder.and("order", ">", candidate.getOrder());
                    List<House> workers = AppContext.db.selector(House.class).where(whereBuilder).findAll();

                    for (House temp : workers) {
                        temp.setOrder(temp.getOrder() - 1);
                        AppContext.db.update(temp, "order");
                    }

                    candidate.setOrder(size);
                    AppContext.db.update(candidate, "order");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Rule text taken from the first entry of the reply's "note" array. showRule does nothing
     * while this is empty.
     */
    private String noteText = "";
    /**
     * Read only for sale houses in loadHouse, where true selects rentSaleDetailsUrl.
     */
    private Boolean alternateMode = false;

    public HouseDetailView(Context context, Integer sourceType, TextView likeView) {
        super(context);

        this.sourceType = sourceType;
        this.likeView = likeView;
    }

    @Override
    protected void initContent() {
        // context must be an Activity, because views are looked up in its layout.
        Activity activity = (Activity) context;

        loadingView = (ViewGroup) activity.findViewById(R.id.loading_progress);
        // The spinner shows and the content stays hidden, as set at the end of this method, until
        // the first reply swaps them in HouseDetailCallback.
        loadingView.setVisibility(View.VISIBLE);
        scrollView = (ScrollView) activity.findViewById(R.id.sv_house_detail_main);
        mainContentLayout = (LinearLayout) activity.findViewById(R.id.ll_main_content);
        scrollContentLayout = (LinearLayout) activity.findViewById(R.id.ll_scrollview_main);

        //基本信息
        photoView = (ImageView) activity.findViewById(R.id.iv_house_detail_pict);
        communityNameView = (TextView) activity.findViewById(R.id.tv_house_detail_community_name);
        kindLayout = (LinearLayout) activity.findViewById(R.id.ll_house_detail_kind);
        addressView = (TextView) activity.findViewById(R.id.tv_house_detail_address);

        mapView = (ImageView) activity.findViewById(R.id.iv_house_detail_map);
        mapView.setOnClickListener(this);

        editView = (TextView) activity.findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);


        //房屋详情:房屋类别
        houseKindView = (TextView) activity.findViewById(R.id.tv_house_detail_house_kind);
        //房屋详情:所属区域
        areaView = (TextView) activity.findViewById(R.id.tv_house_detail_area);
        //房屋详情:房屋类型
        houseTypeView = (TextView) activity.findViewById(R.id.tv_house_detail_house_type);
        //房屋详情:实测面积
        measureAreaView = (TextView) activity.findViewById(R.id.tv_house_detail_house_the_measure_of_area);
        //房屋详情:满房价
        priceView = (TextView) activity.findViewById(R.id.tv_house_detail_house_price);
        //房屋详情:产证
        identifierView = (TextView) activity.findViewById(R.id.tv_house_detail_house_identifier);
        //房屋详情:产权
        propertyRightView = (TextView) activity.findViewById(R.id.tv_house_detail_house_property_right);
        //房屋详情:发布人
        publisherView = (TextView) activity.findViewById(R.id.tv_house_detail_publisher);
        //房屋详情:住宅类别
        residentialTypeView = (TextView) activity.findViewById(R.id.tv_house_detail_residential_buildings_type);
        //房屋详情:所在楼层
        floorView = (TextView) activity.findViewById(R.id.tv_house_detail_house_floor);
        //房屋详情:装修情况
        renovationView = (TextView) activity.findViewById(R.id.tv_house_detail_renovation);
        //出售房源业主信息
        contactsList = (ListView) activity.findViewById(R.id.lv_house_detail_contacts);
        //跟进记录
        trackRecordList = (ListView) activity.findViewById(R.id.lv_track_record);
        //备注信息
        remarkView = (TextView) activity.findViewById(R.id.tv_house_detail_remark);


        //当前出租房源电话
        rentContactLayout = (RelativeLayout) activity.findViewById(R.id.rl_rent_house_contact);
        // These are looked up inside rentContactLayout, not in the whole activity.
        contactText = (TextView) rentContactLayout.findViewById(R.id.tv_house_detail_contact);
        seeTelView = (TextView) rentContactLayout.findViewById(R.id.tv_see_tel);
        seeRuleView = (TextView) rentContactLayout.findViewById(R.id.tv_see_rule);


        //跟进信息编辑
        trackEdit = (EditText) activity.findViewById(R.id.et_tarck);
        followUpButton = (Button) activity.findViewById(R.id.btn_follow_up);
        seeTelView.setOnClickListener(this);
        seeRuleView.setOnClickListener(this);
        followUpButton.setOnClickListener(this);

        scrollContentLayout.setVisibility(View.GONE);

        // Show and hide events arrive in onKeyboardShown and onKeyboardHidden.
        KeyboardWatcher.setKeyboardListener(activity, this);
    }

    @Override
    public void onKeyboardShown(int height) {
        LogUtil.e(className, "keyBoardShow:键盘显示 高度" + height);
        // Show and hide set the same height and differ only in the task they post. Posting runs
        // the scroll later on the main thread instead of inside this callback.
        setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
        handler.post(scrollDownTask);
    }

    /**
     * The cast assumes the ScrollView's parent is a LinearLayout.
     */
    private void setScrollHeight(Integer height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        params.height = height;
        scrollView.setLayoutParams(params);
    }

    public void loadHouse(House model) {
        try {
            house = model;

            Map<String, Object> params = new HashMap<String, Object>();
            if (!model.isRent) {
                House readedModel = null;
                // Without a database, the house counts as unread.
                if (AppContext.db != null) {
                    readedModel = AppContext.db.findById(House.class, house.id);
                }

                // A sale house not stored locally counts as a new read. The counter is advanced
                // before it is sent as "size" below. Rent houses send no parameters.
                if (readedModel == null) {
                    incrementReadCount();
                }

                params.put("size", AppContext.house_second_hand_record);
            }

            String urlString = "";
            // Rent houses always use rentDetailsUrl, whatever alternateMode is.
            if (model.isRent) {
                urlString = ApiUrls.rentDetailsUrl;
            } else {
                if (alternateMode) {
                    urlString = ApiUrls.rentSaleDetailsUrl;
                } else {
                    urlString = ApiUrls.saleDetailsUrl;
                }
            }
            String url = String.format(urlString, house.id);

            // Hides the old content and shows the spinner, so a reload does not show the previous
            // house while it waits.
            if (scrollContentLayout.getVisibility() != View.GONE) {
                scrollContentLayout.setVisibility(View.GONE);
            }
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            HttpUtil.postByXUtil(params, url, new HouseDetailCallback(0));
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Follows the same flow as loadHouse but for a book entry: it posts no parameters and ignores
     * the read counter and alternateMode. Setting fangyuanben here switches the later steps to
     * book-entry endpoints.
     */
    public void loadFangyuanben(HouseFangyuanben model) {
        fangyuanben = model;
        house = new House(model);

        Map<String, Object> params = new HashMap<String, Object>();

        String url = String.format(ApiUrls.myBookUrl, house.id);

        if (scrollContentLayout.getVisibility() != View.GONE) {
            scrollContentLayout.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        HttpUtil.postByXUtil(params, url, new HouseDetailCallback(0));
    }

    public void setAlternateMode(Boolean mode) {
        alternateMode = mode;
    }

    /**
     * Cycles the counter through 0 to 10: for example, 9 becomes 10, and 10 wraps to 0 instead of
     * 11.
     */
    private void incrementReadCount() {
        //更新阅读次数
        if (AppContext.house_second_hand_record == 10) {
            AppContext.house_second_hand_record = 0;
        } else {
            AppContext.house_second_hand_record++;
        }
    }

    @Override
    public void onDataLoaded(JSONArray data, Integer count) {
        try {
            trackRecords.clear();

            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.getJSONObject(i);
                TrackRecord trackRecord = new TrackRecord(json);
                trackRecords.add(trackRecord);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Fills every field from the response. Missing text values show as an empty string, so a
     * reload never shows stale values from the previous house. Any exception is only printed,
     * which leaves the fields filled up to that point and skips loadTrackRecords.
     */
    public void showDetail(JSONObject data) {
        try {
            // The reply can carry a "like" flag, which HouseDetailCallback copies into data before
            // this runs.
            detail = new HouseDetail(data, house.isRent);

            // A book entry's isopen overrides the value in the reply.
            if (fangyuanben != null) {
                detail.isopen = fangyuanben.isopen;
            }

            if (sourceType == 0) {
                likeView.setSelected(detail.like == null ? false : detail.like);
            }

            // With no photo URL, a bundled image chosen by rent or sale is shown.
            if (StringUtil.isEmpty(detail.photourl)) {
                Bitmap picture;
                if (!detail.isRent) {
                    picture = ImageUtil.imageFromResource(context, R.drawable.icon_base_house_detail_default);
                } else {
                    picture = ImageUtil.imageFromResource(context, R.mipmap.icon_base_house_detail_rent_default);
                }
                photoView.setImageBitmap(picture);
            } else {
                HttpUtil.getImg(photoView, detail.photourl);
            }

            // Joins xiaoqu and donghao with no separator. Missing parts are skipped, so if both
            // are missing the name is empty.
            String communityName = "";
            if (!StringUtil.isEmpty(detail.xiaoqu)) {
                communityName += detail.xiaoqu;
            }
            if (!StringUtil.isEmpty(detail.donghao)) {
                communityName += detail.donghao;
            }
            communityNameView.setText(communityName);

            // Clearing first stops a reload from stacking icons. Each marker character in the tag
            // adds one 40 by 40 pixel icon, always in the order below, whatever order the tag has.
            kindLayout.removeAllViews();
            if (!StringUtil.isEmpty(detail.tag)) {
                if (detail.tag.contains("学")) {
                    ImageView kind = new ImageView(context);
                    Bitmap bitmap = ImageUtil.imageFromResource(context, R.drawable.icon_base_house_learn);
                    kind.setImageBitmap(bitmap);
                    kind.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
                    kindLayout.addView(kind);
                }
                if (detail.tag.contains("免")) {
                    ImageView kind = new ImageView(context);
                    Bitmap bitmap = ImageUtil.imageFromResource(context, R.drawable.icon_base_house_free);
                    kind.setImageBitmap(bitmap);
                    kind.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
                    kindLayout.addView(kind);
                }
                if (detail.tag.contains("私")) {
                    ImageView kind = new ImageView(context);
                    Bitmap bitmap = ImageUtil.imageFromResource(context, R.drawable.icon_base_house_individual);
                    kind.setImageBitmap(bitmap);
                    kind.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
                    kindLayout.addView(kind);
                }
                if (detail.tag.contains("钥")) {
                    ImageView kind = new ImageView(context);
                    Bitmap bitmap = ImageUtil.imageFromResource(context, R.drawable.icon_base_house_key);
                    kind.setImageBitmap(bitmap);
                    kind.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
                    kindLayout.addView(kind);
                }
                if (detail.tag.contains("优")) {
                    ImageView kind = new ImageView(context);
                    Bitmap bitmap = ImageUtil.imageFromResource(context, R.drawable.icon_base_house_excellent);
                    kind.setImageBitmap(bitmap);
                    kind.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
                    kindLayout.addView(kind);
                }
            }

            String address = "";
            if (!StringUtil.isEmpty(detail.Address)) {
                address = detail.Address;
            }
            addressView.setText(address);

            // Reads back the name set above. With neither address nor name, the map button is
            // hidden and made unclickable.
            if (StringUtil.isEmpty(detail.Address) && StringUtil.isEmpty(communityNameView.getText().toString())) {
                mapView.setVisibility(View.GONE);
                mapView.setClickable(false);
            }

            houseKindView.setText(detail.isRent ? "出租" : "出售");
            areaView.setText(StringUtil.isEmpty(detail.quyu) ? "" : detail.quyu);
            houseTypeView.setText(StringUtil.isEmpty(detail.type) ? "" : detail.type);
            // Units are added only when a value is present: price "300" shows "300万" for a sale
            // and "300元/月" for a rent.
            measureAreaView.setText(StringUtil.isEmpty(detail.mianji) ? "" : detail.mianji + "㎡");
            priceView.setText(StringUtil.isEmpty(detail.price) ? "" : detail.price + (detail.isRent ? "元/月" : "万"));
            identifierView.setText(StringUtil.isEmpty(detail.id) ? "" : detail.id);
            propertyRightView.setText(StringUtil.isEmpty(detail.chanquan) ? "" : detail.chanquan);
            publisherView.setText(StringUtil.isEmpty(detail.mper) ? "" : detail.mper + "提供");
            // Colors only the publisher name, not the two-character suffix added above. For
            // example, mper "AB" gives "AB提供", and the span covers 0 to 2.
            if (!StringUtil.isEmpty(publisherView.getText().toString())) {
                SpannableStringBuilder builder = new SpannableStringBuilder(publisherView.getText().toString());

                ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.bottom_navigation_text_selected_color));

                builder.setSpan(redSpan, 0, publisherView.getText().toString().length() - 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                publisherView.setText(builder);
            }
            residentialTypeView.setText(StringUtil.isEmpty(detail.lflx) ? "" : detail.lflx);
            // Missing floor values show as 0. For example, loucen "5" with no zloucen shows
            // "5/0层".
            floorView.setText((StringUtil.isEmpty(detail.loucen) ? "0" : detail.loucen) + "/" + (StringUtil.isEmpty(detail.zloucen) ? "0" : detail.zloucen) + "层");
            renovationView.setText(StringUtil.isEmpty(detail.decoration) ? "" : detail.decoration);
            remarkView.setText(Html.fromHtml(StringUtil.isEmpty(detail.remark) ? "" : detail.remark), TextView.BufferType.NORMAL);


            // link must parse as a JSON array of contacts. If it is present, the rent contact row
            // is removed; otherwise the contacts list is removed. This class never re-adds either
            // one.
            if (!StringUtil.isEmpty(detail.link)) {
                mainContentLayout.removeView(rentContactLayout);
                List<JSONObject> items = new ArrayList<JSONObject>();

                JSONArray array = new JSONArray(detail.link);
                for (int i = 0; i < array.length(); i++) {
                    items.add((JSONObject) array.get(i));
                }
                contactAdapter = new ListAdapterHouseDetailContact(context, items);
                contactAdapter.setItemListChoosedCallBack(new BaseCustomerListAdapter.ItemChoosedCallBack() {
                    @Override
                    public void onItemChoosed(ListView listView, Object choosedItemData) {
                        // Picking an empty number shows the rules. Picking a number posts
                        // reportContact, but only for sale houses that are not grab houses.
                        String tel = (String) choosedItemData;

                        if (StringUtil.isEmpty(tel)) {
                            showRule();
                        } else if (house != null && !house.isGrab && !house.isRent) {
                            reportContact();
                        }
                    }
                });
                contactAdapter.setTag(detail.id);
                contactsList.setAdapter(contactAdapter);
                ListViewUtil.setListViewHeight(contactsList);
            } else {
                mainContentLayout.removeView(contactsList);
                if (StringUtil.isEmpty(detail.owner)) {
                    contactText.setText("暂无");
                    contactText.setTextColor(context.getResources().getColor(R.color.color_dark_gray));
                } else {
                    contactText.setText(detail.owner);
                    contactText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
            }

            loadTrackRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records come from the book entry's id when one is set. Otherwise they come by house id: the
     * post-detail records for non-grab houses, or the rent-posts records for grab houses. Results
     * arrive in onDataLoaded.
     */
    private void loadTrackRecords() {
        if (fangyuanben != null) {
            HttpUtil.getByXUtil(String.format(ApiUrls.followBookUrl, fangyuanben.id), new ListResponseCallBack(context, null, trackRecordList, trackRecordAdapter, this));
        } else if (!house.isGrab) {
            HttpUtil.getByXUtil(String.format(ApiUrls.followPostDetailUrl, house.id), new ListResponseCallBack(context, null, trackRecordList, trackRecordAdapter, this));
        } else {
            HttpUtil.getByXUtil(String.format(ApiUrls.followRentPostsUrl, house.id), new ListResponseCallBack(context, null, trackRecordList, trackRecordAdapter, this));
        }
    }

    /**
     * Posts the house id to callinDetailUrl with no parameters and no callback, so no reply is
     * handled here.
     */
    private void reportContact() {
        Map<String, Object> params = new HashMap<String, Object>();

        String url = String.format(ApiUrls.callinDetailUrl, house.id);

        HttpUtil.postByXUtil(params, url, null);
    }

    @Override
    public void onKeyboardHidden(int height) {
        LogUtil.e(className, "keyBoardShow:键盘隐藏 高度" + height);
        setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
        handler.post(scrollUpTask);
    }

    public void setEditVisible(Boolean visible) {
        if (visible) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // trackRecordList must already be set, so this needs initContent to have run.
        trackRecords = new ArrayList<>();

        trackRecordAdapter = new ListAdapterTrackRecord(context, trackRecords);

        trackRecordList.setAdapter(trackRecordAdapter);
    }

    /**
     * mode 0 is a detail load. mode 1 is a follow-up post, and its success reloads the records.
     */
    private class HouseDetailCallback implements HttpUtil.CallBack {
        private Integer mode;

        public HouseDetailCallback(Integer mode) {
            this.mode = mode;
        }

        @Override
        public void onFailure(Throwable error) {
            LogUtil.e(className, "onFailure:" + error.getMessage() + "/" + error.getCause());

            // Only a failed detail load hides the spinner and shows a message. For other modes the
            // failure is only logged.
            if (mode == 0) {
                loadingView.setVisibility(View.GONE);
                ToastUtil.showShort(context, "数据加载数据失败");
                // handler is null after release, so the scroll is skipped once the view is
                // released.
                if (handler != null) {
                    handler.post(scrollUpTask);
                }
            }
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.e(className, "onSuccess:" + result);

            try {
                JSONObject json = new JSONObject(result);
                Integer code = json.getInt("code");

                String info = null;
                Class<?> targetActivity = null;
                // Codes 100 and 400 show a message and open the login screen. Any code other than
                // 200 only swaps the spinner for the content.
                if (code == 100) {
                    info = "账号异地登录，被迫下线";
                    targetActivity = LoginActivity.class;
                } else if (code == 400) {
                    info = "账号下线，请重新登录";
                    targetActivity = LoginActivity.class;
                } else if (code == 200) {
                    if (mode == 0) {
                        JSONObject data = null;
                        // A reply with no "data" builds a detail from an empty object, so the
                        // fields show blank.
                        if (json.has("data")) {
                            data = json.optJSONObject("data");
                        } else {
                            data = new JSONObject();
                        }

                        // "like" sits at the top level of the reply, so it is copied into data for
                        // HouseDetail to read.
                        if (json.has("like")) {
                            data.put("like", json.getBoolean("like"));
                        }

                        // A missing "readed" counts as true. When it is false, showDetail is
                        // skipped, so the fields stay as they were and the daily-limit message is
                        // shown.
                        Boolean readed = json.has("readed") ? json.getBoolean("readed") : true;
                        if (readed) {
                            showDetail(data);
                        } else {
                            info = "今日阅读已达上限";
                        }
                        //加入最近查看房源
                        if (readed && fangyuanben == null && house != null && AppContext.db != null && handler != null) {
                            // Only listed houses that were shown get saved, and only while a
                            // database exists and the handler has not been released.
                            handler.post(saveHouseTask);
                        }

                        if (json.has("note")) {
                            JSONArray array = json.optJSONArray("note");
                            // The first entry of the array replaces noteText. An empty array keeps
                            // the old text.
                            noteText = array.optString(0, noteText);
                        }
                    } else {
                        if (mode == 1) {
                            loadTrackRecords();
                        }
                    }
                }

                // Runs for every parsed reply, error codes and follow-up posts included. Each
                // time, the content is shown and scrolled to the top.
                loadingView.setVisibility(View.GONE);
                scrollContentLayout.setVisibility(View.VISIBLE);
                scrollView.scrollTo(0, 0);

                if (info != null) {
                    ToastUtil.showShort(context, info);
                }

                if (targetActivity != null) {
                    ActivityUtil.pushNextActivity(context, targetActivity, (String) null);
                }
            } catch (JSONException e) {
                LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
                // A parse failure goes through onFailure with the same mode.
                onFailure(e);
            }
        }
    }

    public void confirmDelete() {
        // On confirm, posts a delete for detail.id. On success, it broadcasts to
        // UpdateInfoBroadReceiver and closes the screen.
        DialogUtil.makeDialogShow((Activity) context, "提示", "确定删除该房源", "取消", "删除", new DialogUtil.AltertDialogTrueChoosedBack() {
                    @Override
                    public void makeTrue() {
                        Map<String, Object> params = new HashMap<String, Object>();

                        String urlString = String.format(ApiUrls.deleteBookUrl, detail.id);
                        HttpUtil.postByXUtil(params, urlString, new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
                            @Override
                            public void handleData(JSONObject data) {
                                ToastUtil.showShort(context, "删除成功");
                                BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
                                ActivityUtil.popPreviousActivity(context);
                            }
                        }));
                    }

                    @Override
                    public void cancel() {
                    }
                }
        );
    }

    public void toggleLike() {
        if (detail == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();

        String urlString = ApiUrls.likeUrl + detail.id;
        // On success the like state is flipped locally instead of being read from the reply, and
        // DataCache.isSubmitting is set to true.
        HttpUtil.postByXUtil(params, urlString, new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
            @Override
            public void handleData(JSONObject data) {
                likeView.setSelected(!likeView.isSelected());
                DataCache.isSubmitting = true;
            }
        }));
    }

    public void release() {
        // Cancels pending scroll and save tasks, then nulls handler so that HouseDetailCallback
        // posts none after release.
        if (handler != null) {
            if (scrollDownTask != null) {
                handler.removeCallbacks(scrollDownTask);
            }
            if (scrollUpTask != null) {
                handler.removeCallbacks(scrollUpTask);
            }
            if (saveHouseTask != null) {
                handler.removeCallbacks(saveHouseTask);
            }
            handler = null;
        }

        DataCache.clearHouseDetail();
    }

    public Boolean hasDetail() {
        return detail != null;
    }

    @Override
    public void onInfoUpdated() {
        // Refreshes by reloading the current book entry.
        loadFangyuanben(fangyuanben);
    }

    @Override
    public void onClick(View v) {
        Class<?> targetActivity = null;

        switch (v.getId()) {
            case R.id.btn_follow_up:
                String note = trackEdit.getText().toString();

                // Empty input is ignored. Book entries send content and hID. Other houses send
                // content and a time tag t: non-grab houses post to followPostDetailAltUrl, and
                // grab houses post to followRentPostsUrl with type 2. Mode 1 reloads the records
                // on success.
                if (!StringUtil.isEmpty(note)) {
                    String dateString = TimeUtil.getTimeTag(TimeUtil.getDataTime(null), null);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("content", note);

                    String urlString = "";
                    if (fangyuanben != null) {
                        params.put("hID", fangyuanben.id);
                        urlString = ApiUrls.followBookPostsUrl;

                        HttpUtil.postByXUtil(params, urlString, new HouseDetailCallback(1));
                    } else {
                        params.put("t", dateString);
                        if (!house.isGrab) {
                            urlString = String.format(ApiUrls.followPostDetailAltUrl, house.id);

                            HttpUtil.postByXUtil(params, urlString, new HouseDetailCallback(1));
                        } else {
                            urlString = String.format(ApiUrls.followRentPostsUrl, house.id);
                            params.put("type", 2);

                            HttpUtil.postByXUtil(params, urlString, new HouseDetailCallback(1));
                        }
                    }

                    // Clears the editor and closes the keyboard at once, without waiting for the
                    // post's reply.
                    trackEdit.setText(null);
                    trackEdit.clearFocus();

                    KeyboardUtil.closeKeybord(context, mainContentLayout);
                }
                break;
            case R.id.tv_edit:
                //判断当前用户是否为vip用户 如果是 可以编辑跳转页面 如果不是 则弹出提示提示用户成为vip用户
                if (UserInfoUtil.getVip(context) == 2) {
                    if (detail != null) {
                        switch (sourceType) {
                            case 0: {
                                targetActivity = SharedEditeHouseSecondHandAddToFangyuanbenActivity.class;
                                break;
                            }
                            case 1: { //房源本
                                targetActivity = SharedEditeHouseSecondHandFangyuanbenActivity.class;
                                break;
                            }
                            case 2: { //赚金币
                                targetActivity = SharedEditeHouseSecondHandZhuanjinbiActivity.class;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else {
                    ToastUtil.showShort(context, "该功能只能vip用户使用");
                }
                break;
            case R.id.iv_house_detail_map:
                if (detail == null) {
                    break;
                }
                // Uses the address as displayed, which is empty when the detail has no address.
                MapAddress address = new MapAddress(addressView.getText().toString(), detail.xiaoqu);
                ActivityUtil.pushNextActivity(context, SharedMapSearchActivity.class, address);
                break;
            case R.id.tv_see_tel:
                if (detail != null && !StringUtil.isEmpty(detail.tel)) {
                    // A tel that passes isPhone is offered as a one-item list. Any other tel is
                    // appended to a fixed host and shown as an image, and picking from that dialog
                    // always shows the rules.
                    if (StringUtil.isPhone(detail.tel)) {
                        List<String> tels = new ArrayList<>();
                        tels.add(detail.tel);
                        DialogUtil.seeTelNums(context, tels, new DialogUtil.DialogListItemChoosedBack() {
                            @Override
                            public void choosed(String tel) {
                                if (StringUtil.isEmpty(tel)) {
                                    showRule();
                                } else if (house != null && !house.isGrab && !house.isRent) {
                                    reportContact();
                                }
                            }
                        });
                    } else {
                        String url = "http://hf.ganji.com" + detail.tel;
                        DialogUtil.seeTelNumImg(context, url, new DialogUtil.DialogListItemChoosedBack() {
                            @Override
                            public void choosed(String tel) {
                                showRule();
                            }
                        });
                    }
                }
                break;
            case R.id.tv_see_rule:
                showRule();
                break;
            default:
                break;
        }

        // Only the edit branch sets a target, so only that branch reaches this push.
        if (targetActivity != null) {
            ActivityUtil.pushNextActivity(context, targetActivity, detail);
        }
    }

    private void showRule() {
        try {
            // Shows nothing until a detail reply has filled noteText. Errors from the dialog are
            // only logged.
            if (!StringUtil.isEmpty(noteText)) {
                DialogUtil.seeRule(context, noteText);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }
}
