/*
 * Drives a house listing form, used both to add a listing and to edit one, with a community-name
 * search dropdown and a team visibility picker. initContent binds the views from the hosting
 * Activity's layout and wires listeners, and initData creates the search lists and fetches the
 * team options from bookTargetUrl. Typing a community name posts a search whose results come back
 * through onDataLoaded and fill the dropdown. setHouseDetail fills the form from an existing
 * listing. submitForm validates every field in order, builds a parameter map and hands it to
 * postHouse. The server reply is handled in onSuccess and onFailure, which also clear the progress
 * bar that submitForm uses to block repeated submits.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterSimple;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.HouseDetail;
import com.example.luhe.fydclient.model.HouseFangyuanbenType;
import com.example.luhe.fydclient.model.Village;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSContentLoadingProgressBar;
import com.example.luhe.fydclient.view.MFSStaticListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own text watcher for the community field, the data handler for the community search,
 * the keyboard listener, the confirm callback of the "exist" dialog and the HTTP callback for the
 * save request.
 */
public class HouseEditPage extends BaseViewController
        implements TextWatcher,
        ListResponseCallBack.ListDataHandler,
        KeyboardWatcher.KeyboardListener,
        DialogUtil.AltertDialogTrueChoosedBack,
        HttpUtil.CallBack {
    private Boolean publicMode = false;
    /**
     * Runs the scroll tasks. release() sets it to null after removing their pending posts.
     */
    private Handler handler = new Handler();
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    };
    /**
     * Posted rather than run directly, so the scroll happens after the new scroll view height from
     * setScrollHeight has been laid out.
     */
    private Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    };
    /**
     * Index 1 is the shared label that showTeamLabel compares with the team options. Index 0 is
     * the fallback label.
     */
    private String[] visibilityOptions = new String[]{"仅自己看", "共享门店"};
    /**
     * The save button shows index 0 while the release toggle is unselected and index 1 while it is
     * selected (see onClick).
     */
    private String[] saveOptions = new String[]{"添加到房源本", "发布"};

    /**
     * releaseButton is read right after super(context), so it must already be bound by then. It
     * stays visible only in public mode, and submitForm sends isopen only when the button is
     * visible.
     */
    public HouseEditPage(Context context, Boolean isPublic) {
        super(context);
        publicMode = isPublic;
        if (isPublic) {
            this.releaseButton.setVisibility(View.VISIBLE);
        } else {
            this.releaseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the height in the existing params and sets them back so the view requests a new
     * layout. onKeyboardShown uses it to cap the dropdown list.
     */
    private void setViewHeight(View view, Integer height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Passing true paints the content view light gray, which is used while the dropdown is open.
     * Passing false restores the main background.
     */
    private void setMainBackground(Boolean isMainBackground) {
        ((BaseActivity) this.context).getContentView().
                setBackgroundColor(this.context.getResources().getColor(isMainBackground ? R.color.color_light_gray : R.color.color_main_background));
    }

    /**
     * Always asks for page 1. The name travels as a JSON string, so typing "abc" posts pageindex=1
     * and queryParams={"houseName":"abc"}. Results reach onDataLoaded through the
     * ListResponseCallBack, which also receives villageAdapter.
     */
    private void searchVillages(String houseName) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("pageindex", 1);
            JSONObject obj = new JSONObject();
            obj.put("houseName", houseName);
            map.put("queryParams", obj.toString());
            HttpUtil.postByXUtil(map, ApiUrls.communityPostsUrl, new ListResponseCallBack(this.context, null, null, this.villageAdapter, this));

        } catch (Exception e) {
            LogUtil.e(this.className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Fills each field from the detail, using an empty string or the "请选择" placeholder when a
     * value is empty. A null detail leaves the form unchanged. The views must already be bound by
     * initContent.
     */
    public void setHouseDetail(HouseDetail houseDetail) {
        try {
            this.houseDetail = houseDetail;
            if (this.houseDetail != null) {
                houseNameEdit.setText(StringUtil.isEmpty(this.houseDetail.xiaoqu) ? "" : this.houseDetail.xiaoqu);
                if (!StringUtil.isEmpty(this.houseDetail.donghao)) {
                    String donghao = this.houseDetail.donghao;
                    // donghao holds building and room joined by '#', so "3#502" puts "3" in the
                    // building field and "502" in the room field.
                    int index = donghao.indexOf("#");
                    String dong = donghao.substring(0, index);
                    String fangHao = donghao.substring(index + 1, donghao.length());
                    dongNoEdit.setText(dong);
                    fangNoEdit.setText(fangHao);
                }
                addressEdit.setText(StringUtil.isEmpty(this.houseDetail.Address) ? "" : this.houseDetail.Address);
                areaEdit.setText(StringUtil.isEmpty(this.houseDetail.mianji) ? "" : this.houseDetail.mianji);
                floorInsideEdit.setText(StringUtil.isEmpty(this.houseDetail.loucen) ? "" : this.houseDetail.loucen);
                floorAllEdit.setText(StringUtil.isEmpty(this.houseDetail.zloucen) ? "" : this.houseDetail.zloucen);
                priceEdit.setText(StringUtil.isEmpty(this.houseDetail.price) ? "" : this.houseDetail.price);

                if (!StringUtil.isEmpty(houseDetail.link)) {
                    String owner = null;
                    String tel = null;
                    List<String> linkList = new ArrayList<>();
                    // link is a JSON array in text form, and only its first entry is read. For
                    // [{"name":"A","telphone":["111","222"]}] the contact becomes "A" and the
                    // phone "111".
                    JSONArray linkArray = new JSONArray(houseDetail.link);
                    JSONObject obj = linkArray.optJSONObject(0);
                    if (obj.has("name")) {
                        owner = obj.getString("name");
                    }
                    if (obj.has("telphone")) {
                        JSONArray array = obj.optJSONArray("telphone");
                        tel = array.getString(0);
                    }
                    personNameEdit.setText(StringUtil.isEmpty(owner) ? "" : owner);
                    personTelEdit.setText(StringUtil.isEmpty(tel) ? "" : tel);
                } else {
                    // With no link JSON, the contact comes from the plain owner and tel fields of
                    // the detail.
                    personNameEdit.setText(StringUtil.isEmpty(houseDetail.owner) ? "" : houseDetail.owner);
                    personTelEdit.setText(StringUtil.isEmpty(houseDetail.tel) ? "" : houseDetail.tel);
                }
                remarkEdit.setText(StringUtil.isEmpty(this.houseDetail.remark) ? "" :
                        this.houseDetail.remark);
                // The picker labels fall back to the same placeholder that submitForm treats as
                // "nothing chosen".
                areaText.setText(StringUtil.isEmpty(this.houseDetail.quyu) ? "请选择" : this.houseDetail.quyu);
                typeText.setText(StringUtil.isEmpty(this.houseDetail.type) ? "请选择" : this.houseDetail.type);
                decorationText.setText(StringUtil.isEmpty(this.houseDetail.decoration) ? "请选择" : this.houseDetail.decoration);

                // Needs teamNames from the bookTargetUrl response; if that has not arrived, this
                // throws and is logged, and the response callback calls showTeamLabel again.
                showTeamLabel();
            }
        } catch (Exception e) {
            LogUtil.e(this.className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the scroll view's parent must be a FrameLayout.
     */
    private void setScrollHeight(int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        lp.height = height;
        scrollView.setLayoutParams(lp);
    }

    // for house detail bind data to view
    protected HouseDetail houseDetail;
    // source data
    private ScrollView scrollView;
    /**
     * Dimmed to 0.3 alpha while the dropdown is shown and set back to 1 whenever it closes.
     */
    private ViewGroup communityListContainer;
    private MFSStaticListView communityListView;
    /**
     * villages and villageNames are filled together in onDataLoaded, so a list position indexes
     * both. The item click relies on this.
     */
    private List<Village> villages;
    private List<String> villageNames;
    /**
     * Backed by villageNames. Every clear of that list is followed by notifyDataSetChanged.
     */
    private ListAdapterSimple villageAdapter;
    /**
     * Kept in the same order as teamNames, so an index found in teamNames gives the id to send as
     * teams.
     */
    private List<HouseFangyuanbenType> fangyuanbenTypes;
    /**
     * Stays null until the bookTargetUrl request returns.
     */
    private String[] teamNames;

    // for view
    private EditText houseNameEdit;
    private EditText dongNoEdit;
    private EditText fangNoEdit;
    private EditText addressEdit;
    private EditText areaEdit;
    private EditText floorInsideEdit;
    private EditText floorAllEdit;

    private EditText priceEdit;
    /**
     * Shows the unit returned by getPriceUnit.
     */
    private TextView priceUnitText;
    private TextView areaText;
    private EditText personNameEdit;
    private EditText personTelEdit;
    private TextView typeText;
    private TextView decorationText;
    private EditText remarkEdit;
    protected TextView releaseTextView;
    /**
     * Its selected state is the publish toggle. submitForm reads it.
     */
    protected Button releaseButton;
    /**
     * Also works as a busy flag: submitForm does nothing while it is showing, and each response
     * path hides it.
     */
    protected MFSContentLoadingProgressBar progressBar;
    protected Button saveButton;

    /**
     * When the only team option is the shared label, that option is shown. Otherwise the label
     * comes from houseDetail.teams: 1 gives visibilityOptions[1] and any other value gives
     * visibilityOptions[0]. If the resulting label matches no entry of teamNames, submitForm sends
     * no teams key.
     */
    private void showTeamLabel() {
        if (teamNames.length == 1 && teamNames[0].equals(visibilityOptions[1])) {
            this.releaseTextView.setText(teamNames[0]);
        } else {
            if (houseDetail.teams == 1) {
                this.releaseTextView.setText(visibilityOptions[1]);
            } else {
                this.releaseTextView.setText(visibilityOptions[0]);
            }
        }
    }

    /**
     * Reads the trimmed fields and checks them in form order. The first empty field shows its
     * toast and returns before any request, so the user gets one message at a time.
     */
    private void submitForm() {
        try {
            if (!progressBar.isShowing()) {
                Map<String, Object> map = new HashMap<>();
                String houseName = houseNameEdit.getText().toString().trim();
                String dongNo = dongNoEdit.getText().toString().trim();
                String fangNo = fangNoEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                String area = areaEdit.getText().toString().trim();
                String floorInside = floorInsideEdit.getText().toString().trim();
                String floorAll = floorAllEdit.getText().toString().trim();
                String price = priceEdit.getText().toString().trim();
                String personName = personNameEdit.getText().toString().trim();
                String personTel = personTelEdit.getText().toString().trim();
                String remark = remarkEdit.getText().toString().trim();
                String quyu = areaText.getText().toString().trim();
                String type = typeText.getText().toString().trim();
                String decoration = decorationText.getText().toString().trim();

                if (StringUtil.isEmpty(houseName)){
                    ToastUtil.showShort(this.context,"请填写小区名称");
                    return;
                }
                map.put("houseName", houseName);
                if (StringUtil.isEmpty(dongNo)){
                    ToastUtil.showShort(this.context,"请填写房源栋号");
                    return;
                }
                map.put("dongNo", dongNo);
                if (StringUtil.isEmpty(fangNo)){
                    ToastUtil.showShort(this.context,"请填写房源房号");
                    return;
                }
                map.put("fangNo", fangNo);
                if (StringUtil.isEmpty(address)){
                    ToastUtil.showShort(this.context,"请填写房源地址");
                    return;
                }
                map.put("address", address);
                if (StringUtil.isEmpty(area)){
                    ToastUtil.showShort(this.context,"请填写房源面积");
                    return;
                }
                map.put("mianji", area);
                if (StringUtil.isEmpty(floorInside)){
                    ToastUtil.showShort(this.context,"请填写房源所在楼层");
                    return;
                }
                // Floors are sent as integers. Text that does not parse lands in the outer catch
                // and is logged, with no toast and no request.
                map.put("floor", Integer.parseInt(floorInside));
                if (StringUtil.isEmpty(floorAll)){
                    ToastUtil.showShort(this.context,"请填写房源楼层总数");
                    return;
                }
                map.put("allfloor", Integer.parseInt(floorAll));
                if (StringUtil.isEmpty(price)){
                    ToastUtil.showShort(this.context,"请填写房源价格");
                    return;
                }
                map.put("price", price);
                if (StringUtil.isEmpty(personName)){
                    ToastUtil.showShort(this.context,"请填写联系人姓名");
                    return;
                }
                map.put("contact", personName);
                // The phone must be longer than 7 characters, so "1234567" is rejected and
                // "12345678" passes.
                if (StringUtil.isEmpty(personTel)|| personTel.length()<=7){
                    ToastUtil.showShort(this.context,"请填写完整联系人电话");
                    return;
                }
                map.put("tel", personTel);
                // The remark is optional and is sent only when non-empty.
                if (!StringUtil.isEmpty(remark)){
                    map.put("remark", remark);
                }
                // The pickers start with the "请选择" placeholder, so comparing with it detects a
                // picker the user never set.
                if (StringUtil.isEmpty(quyu)||quyu.equals("请选择")){
                    ToastUtil.showShort(this.context,"请选择房源所在区域");
                    return;
                }
                map.put("quyu", quyu);
                if (StringUtil.isEmpty(type)||type.equals("请选择")){
                    ToastUtil.showShort(this.context,"请选择房源房型");
                    return;
                }
                map.put("housetype", type);
                if (StringUtil.isEmpty(decoration)||decoration.equals("请选择")){
                    ToastUtil.showShort(this.context,"请选择房源装修等级");
                    return;
                }
                map.put("decorated", decoration);

                // htype is sent only when editing a loaded detail: 1 for a rental, 0 otherwise.
                if (this.houseDetail != null) {
                    map.put("htype", this.houseDetail.isRent ? 1 : 0);
                }
                // isopen=2 is added only in public mode with the toggle selected. Otherwise the
                // key is absent.
                if (this.releaseButton.getVisibility() == View.VISIBLE &&
                        this.releaseButton.isSelected()) {
                    map.put("isopen", 2);
                }
                // Looks up the shown label in teamNames and sends the id at the same index. The
                // first match wins, and with no match the map has no teams entry.
                for (int i = 0; i < teamNames.length; i++) {
                    if (releaseTextView.getText().toString().equals(teamNames[i])) {
                        map.put("teams", fangyuanbenTypes.get(i).id);
                        break;
                    }
                }
                // The progress is shown before posting, so further taps on save are ignored until
                // a response hides it.
                this.progressBar.showProgress();
                postHouse(map);
            }
        } catch (Exception e) {
            LogUtil.e(this.className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Empty here, so the map built by submitForm reaches the server only through an override. An
     * override can pass this object as the HttpUtil.CallBack so that onSuccess and onFailure
     * handle the reply.
     */
    protected void postHouse(Map<String,Object> map){

    }

    /////--BaseViewController extends abstract override area--/////

    @Override
    protected Integer[] getViewIds() {
        // Returns no ids. The views are looked up one by one in initContent instead.
        return new Integer[0];
    }

    @Override
    protected void initContent() {
        // Each lookup goes through the Activity, so context must be an Activity whose content
        // holds all these ids.
        scrollView = (ScrollView) ((Activity)this.context).findViewById(R.id.sv_scrollView);
        communityListContainer = (ViewGroup) ((Activity)this.context).findViewById(R.id.ll_bg_community_name_list);
        communityListView = (MFSStaticListView) ((Activity)this.context).findViewById(R.id.lv_community_name_list);
        houseNameEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_house_name);
        dongNoEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_house_dongHao);
        fangNoEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_house_fangHao);
        addressEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_house_adress);
        areaEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_house_the_measure_of_area);
        floorInsideEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_floor_inside);
        floorAllEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_floor_all);
        priceEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_house_price);
        personNameEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_person_name);
        personTelEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_person_tel);
        remarkEdit = (EditText) ((Activity)this.context).findViewById(R.id.et_remark);
        priceUnitText = (TextView) ((Activity)this.context).findViewById(R.id.tv_price_measure);
        // Uses the overridable unit from getPriceUnit.
        priceUnitText.setText(getPriceUnit());
        areaText = (TextView) ((Activity)this.context).findViewById(R.id.tv_house_area);
        areaText.setText("请选择");
        typeText = (TextView) ((Activity)this.context).findViewById(R.id.tv_house_type);
        typeText.setText("请选择");
        decorationText = (TextView) ((Activity)this.context).findViewById(R.id.tv_renovation);
        decorationText.setText("请选择");
        releaseButton = (Button) ((Activity)this.context).findViewById(R.id.rb_release_to_public);
        releaseTextView = (TextView) ((Activity)this.context).findViewById(R.id.tv_release_to_public);
        progressBar = ((MFSContentLoadingProgressBar) ((Activity)this.context).findViewById(R.id.progressBar));
        // Hidden at start so the first submitForm call is not treated as busy.
        progressBar.hideProgress();
        saveButton = (Button) ((Activity)this.context).findViewById(R.id.btn_save);

        /////--a set of listener area--/////
        houseNameEdit.addTextChangedListener(this);
        // All pickers, the release toggle, the team label and the save button are handled in
        // onClick.
        areaText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        decorationText.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        releaseTextView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Picking a community fills the name, address and district from the matching Village.
        communityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) parent.getItemAtPosition(position);
                if (!StringUtil.isEmpty(name)) {
                    // Uses the same position in villages, which stays aligned with the names shown
                    // by the adapter.
                    Village village = villages.get(position);
                    // The watcher is removed while the text is set so afterTextChanged does not
                    // start a new search for the picked name, then it is added back.
                    houseNameEdit.removeTextChangedListener(HouseEditPage.this);
                    houseNameEdit.setText(name);
                    houseNameEdit.addTextChangedListener(HouseEditPage.this);
                    // Puts the cursor after the inserted name.
                    houseNameEdit.setSelection(name.length());
                    addressEdit.setText(StringUtil.isEmpty(village.Addrs) ? "" : village.Addrs);
                    areaText.setText(StringUtil.isEmpty(village.quyu) ? "请选择" : village.quyu);
                    // Empties both lists and closes the dropdown, restoring full opacity and the
                    // normal background.
                    villageNames.clear();
                    villages.clear();
                    villageAdapter.notifyDataSetChanged();
                    communityListView.setVisibility(View.GONE);
                    communityListContainer.setAlpha(1F);
                    setMainBackground(false);
                }
            }
        });

        // Keyboard show and hide events reach onKeyboardShown and onKeyboardHidden.
        KeyboardWatcher.setKeyboardListener((Activity) context, this);
    }

    @Override
    protected void initData() {
        // The lists and adapter must exist before any text change, because afterTextChanged and
        // onDataLoaded use them.
        villages = new ArrayList<>();
        villageNames = new ArrayList<> ();
        villageAdapter = new ListAdapterSimple(context, villageNames, "");
        communityListView.setAdapter(villageAdapter);

        fangyuanbenTypes = new ArrayList<>();
        // Sends an empty body. The answer fills fangyuanbenTypes and teamNames and sets the team
        // label.
        HttpUtil.postByXUtil(new HashMap(), ApiUrls.bookTargetUrl, new HttpUtil.CallBack() {
            @Override
            public void onFailure(Throwable throwable) {
                // As with a response without data, no options and an empty teamNames, so a save
                // still posts, without teams.
                teamNames = new String[0];
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.e(className, response);
                try {
                    // A reply such as {"data":[{...},{...}]} yields two types and two names. A
                    // reply without "data" yields none.
                    JSONObject json = new JSONObject(response);
                    JSONArray nameArray;
                    if (json.has("data")) {
                        nameArray = json.optJSONArray("data");
                    } else {
                        nameArray = new JSONArray();
                    }
                    for (int i = 0; i < nameArray.length(); i++) {
                        JSONObject obj = nameArray.optJSONObject(i);
                        HouseFangyuanbenType type = new HouseFangyuanbenType(obj);
                        fangyuanbenTypes.add(type);
                    }
                    // Built only after all types are added, so both arrays have the same length
                    // and order.
                    teamNames = new String[fangyuanbenTypes.size()];
                    for (int j = 0; j < fangyuanbenTypes.size(); j++) {
                        teamNames[j] = fangyuanbenTypes.get(j).text;
                    }
                    // When a detail is loaded, showTeamLabel picks the label; for a new house the
                    // first option is shown.
                    if (houseDetail != null) {
                        showTeamLabel();
                    } else {
                        releaseTextView.setText(teamNames[0]);
                    }
                } catch (Exception e) {
                    LogUtil.e(className, e.getMessage() + "/" + e.getCause());
                }
            }
        });
    }

    /**
     * Nothing to cancel here.
     */
    @Override
    public void cancel() {

    }

    /**
     * The price unit label. It is protected so another form can show a different unit.
     */
    protected String getPriceUnit() {
        return "万";
    }

    /**
     * Removes any pending scroll posts so they do not run after teardown, then drops the handler
     * and clears the cached house detail. A second call skips the handler part and clears the
     * cache again.
     */
    public void release() {
        if (this.handler != null) {
            if (this.scrollToBottomTask != null) {
                this.handler.removeCallbacks(scrollToBottomTask);
            }
            if (this.scrollToTopTask != null) {
                this.handler.removeCallbacks(scrollToTopTask);
            }
            this.handler = null;
        }
        DataCache.clearHouseDetail();
    }

    /////--TextWatcher EditTextChange area--/////

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text closes the dropdown and clears the names. The villages list is left as is
        // until the next results arrive.
        if (StringUtil.isEmpty(editable.toString())) {
            villageNames.clear();
            villageAdapter.notifyDataSetChanged();
            communityListView.setVisibility(View.GONE);
            communityListContainer.setAlpha(1F);
            setMainBackground(false);
        } else {
            if (houseDetail != null) {
                // Skips the search when the text still equals the loaded community name, e.g.
                // right after setHouseDetail.
                if (!this.houseDetail.xiaoqu.equals(editable.toString())) {
                    searchVillages(editable.toString());
                }
            } else {
                searchVillages(editable.toString());
            }
        }
    }

    /**
     * Rebuilds both parallel lists from the returned array, one Village per entry.
     */
    @Override
    public void onDataLoaded(JSONArray array, Integer dataSize) {
        try {
            villageNames.clear();
            villages.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                Village village = new Village(json);
                villageNames.add(village.houseName);
                villages.add(village);
            }
            // The dropdown opens and the page dims only for more than one result. With 3 results
            // the list is shown, the container goes to 0.3 alpha and the background turns gray.
            // With 0 or 1 result the list visibility is not changed here.
            if (array.length() > 1) {
                communityListView.setVisibility(View.VISIBLE);
                communityListContainer.setAlpha(0.3F);
                setMainBackground(true);
            } else {
                communityListContainer.setAlpha(1F);
                setMainBackground(false);
            }
        } catch (Exception e) {
            LogUtil.e(this.className, e.getMessage() + "/" + e.getCause());
        }
    }

    /////--KeyboardWatcher KeyboardListener implement area--/////

    @Override
    public void onKeyboardShown(int height) {
        LogUtil.e(this.className, "keyBoardShow:" + "键盘显示 " + "高度" + height);
        // The scroll view takes the window height minus the action bar height, for example 1920 −
        // 168 = 1752.
        int scrollViewHeight = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context);
        setScrollHeight(scrollViewHeight);
        // While the community field has focus, a dropdown taller than the scroll view is capped to
        // the scroll view height.
        if (houseNameEdit.isFocused()) {
            if (ListViewUtil.getListViewHeight(communityListView) > scrollViewHeight) {
                setViewHeight(communityListView, scrollViewHeight);
            }
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
        // Sets the same height as onKeyboardShown, scrolls back to the top on the next message
        // loop pass and closes any open dropdown.
        LogUtil.e(this.className, "keyBoardShow:" + "键盘隐藏 " + "高度" + height);
        setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
        handler.post(scrollToTopTask);
        if (villageNames.size() > 0) {
            villageNames.clear();
            villageAdapter.notifyDataSetChanged();
            communityListView.setVisibility(View.GONE);
            communityListContainer.setAlpha(1F);
            setMainBackground(false);
        }
    }

    /**
     * Runs when the "exist" dialog is confirmed. It opens the house book screen, then finishes
     * every activity in SharedDetailHouseActivity.activityStack.
     */
    @Override
    public void makeTrue() {
        ActivityUtil.pushNextActivity(context, SharedBusinessCenterFangyuanbenActivity.class, "房源本");
        for (Activity activity : SharedDetailHouseActivity.activityStack) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_release_to_public:
                // Toggles the publish state and relabels the save button to match.
                releaseButton.setSelected(!releaseButton.isSelected());
                if (releaseButton.isSelected()) {
                    saveButton.setText(saveOptions[1]);
                } else {
                    saveButton.setText(saveOptions[0]);
                }
                break;
            case R.id.btn_save:
                submitForm();
                break;
            case R.id.tv_release_to_public:
                // The list dialog writes the chosen team into releaseTextView, where submitForm
                // later matches it against teamNames.
                DialogUtil.showListCenterDialog(context, teamNames, releaseTextView);
                break;
            case R.id.tv_house_area:
                // Each picker stores its prompt as the view's tag before opening the list dialog
                // that writes the choice into that same view.
                areaText.setTag("请选择房源所在区域");
                DialogUtil.showListCenterDialog(this.context, DataCache.districts, areaText, null);
                break;
            case R.id.tv_house_type:
                typeText.setTag("请选择房源房型");
                DialogUtil.showListCenterDialog(this.context, DataCache.houseLayouts, typeText, null);
                break;
            case R.id.tv_renovation:
                decorationText.setTag("请选择房源装修等级");
                DialogUtil.showListCenterDialog(this.context, DataCache.decorations, decorationText, null);
                break;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtil.e(className, "onFailure:" + error.getMessage() + "/" + error.getCause());
        progressBar.hideProgress();
        ToastUtil.showShort(this.context, "请求失败");
    }

    /////--HttpUtil CallBack area--/////

    @Override
    public void onSuccess(String s) {
        LogUtil.e(className, "onSuccess:" + s);
        try {
            JSONObject json = new JSONObject(s);
            // A reply without code or message throws a JSONException, which is caught below and
            // also hides the progress.
            Integer code = json.getInt("code");
            String toast = null;
            Class<LoginActivity> nextClass = null;
            if (code == 100) {
                toast = "账号异地登录，被迫下线";
                nextClass = LoginActivity.class;
            } else if (code == 400) {
                toast = "账号下线，请重新登录";
                nextClass = LoginActivity.class;
            } else {
                String message = json.getString("message");
                if (message.equals("ok")) {
                    toast = "保存成功";
                    ActivityUtil.popPreviousActivity(this.context);
                    if (this.context instanceof SharedEditeHouseSecondHandFangyuanbenActivity ||
                            this.context instanceof SharedEditeHouseRentFangyuanbenActivity ||
                            this.context instanceof SharedEditeHouseSecondHandZhuanjinbiActivity) {
                        // Tells UpdateInfoBroadReceiver to refresh after a successful edit.
                        BroadCastUtil.sendBroadcast(this.context, UpdateInfoBroadReceiver.class, true);
                    }
                }
                if (message.equals("exist")) {
                    // Only the add-to-house-book screen passes this as the confirm callback, so
                    // only there can confirming lead to makeTrue.
                    if (this.context instanceof SharedEditeHouseSecondHandAddToFangyuanbenActivity) {
                        DialogUtil.makeDialogShow((Activity) this.context, "提示", "亲，您现在编辑的这套房源在房源本中已经存在，您需要前往房源本进行修改吗？", "取消", this);
                    } else {
                        DialogUtil.makeDialogShow((Activity) this.context, "提示", "亲，您现在编辑的这套房源在房源本中已经存在", "知道了", null);
                    }
                }
            }
            // Only the 100, 400 and "ok" paths set a toast. Only 100 and 400 also set a next
            // screen.
            if (toast != null) {
                ToastUtil.showShort(this.context, toast);
                if (nextClass != null) {
                    ActivityUtil.pushNextActivity(this.context, nextClass, (String) null);
                }
            }
            // Reached on every parsed reply, so the busy flag in submitForm is always cleared.
            progressBar.hideProgress();
        } catch (JSONException e) {
            LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
            progressBar.hideProgress();
        }
    }
}
