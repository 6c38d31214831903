/*
 * Shows a paged list of new houses that can be filtered by a search text and four dropdown
 * options, and lets houses be picked for a report. initContent finds the filter bar, dropdown and
 * pull-to-refresh list, and initData then builds the adapter. Text edits and dropdown picks both
 * run searchHouses, which turns the shown option labels back into ids and ranges from the cached
 * option arrays, saves them as queryParams and posts page 1; onRefresh and onLoadMore resend
 * queryParams. NewHouseCallback handles each reply by request type: 0 replaces the list, 1 appends
 * a page, 2 fills the option arrays.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterNewHouse;
import com.example.luhe.fydclient.adapter.ListAdapterSimple;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHouseListFragment extends BaseViewController implements TextWatcher,
        AdapterView.OnItemClickListener, FilterOptionsBar.OnOptionSelectedListener, BaseCustomerListAdapter.ItemChoosedCallBack,
        MFSXListView.ListViewListener{

    //数据源列表
    private List<NewHouse> houses;

    /**
     * Built in initContent; its four option views, in optionNames order, hold the labels that
     * searchHouses reads back.
     */
    private FilterOptionsBar filterBar;

    // 下拉选项
    private ListView optionsListView;

    private ViewGroup optionsContainer;

    /**
     * Current dropdown items with "全部" first; emptied when an option view is deselected.
     */
    private List<String> simpleOptions;

    // 选项标题
    private String[] optionNames;

    private ListAdapterNewHouse houseAdapter;

    private ListAdapterSimple simpleOptionAdapter;

    private MFSXListView houseListView;

    /**
     * Set through setConfirmButton; it must be set before onItemChoosed or updateConfirmCount run.
     */
    private TextView confirmButton;

    /**
     * Passed to the adapter; only the two-argument constructor sets it.
     */
    private Boolean forReport;

    /**
     * The last filter built by searchHouses, null until the first search; onRefresh and onLoadMore
     * send it only when it has keys.
     */
    private JSONObject queryParams;

    /**
     * The page last asked for; raised by onLoadMore and lowered again when that request fails.
     */
    private Integer pageIndex = 1;

    /**
     * Filled by the option-data reply and null until then. Each entry has a "name"; districts and
     * estates also an "id", commissions "rnValue", "rxValue" and "uints", prices "pnValue" and
     * "pxValue", as searchHouses reads them.
     */
    private JSONArray districts, estates, prices, commissions;

    /**
     * True only after a reply in which all four arrays were non-empty; while false, each tap on an
     * option asks the server again.
     */
    private Boolean hasOptionData = false;

    /**
     * Handles a reply by requestType: 0 for a search or refresh, 1 for a further page, 2 for
     * option data bound to targetView.
     */
    private class NewHouseCallback implements HttpUtil.CallBack{

        private Integer requestType;

        private TextView targetView;

        public NewHouseCallback(Integer requestType){
            this.requestType = requestType;
        }
        /**
         * Form used for request type 2; targetView is the option view waiting for its dropdown,
         * and onFailure deselects it.
         */
        public NewHouseCallback(Integer requestType, TextView targetView){
            this.requestType = requestType;
            this.targetView = targetView;
        }

        @Override
        public void onFailure(Throwable error) {
            LogUtil.e(className, "onFailure:" + error.getMessage() + "/" + error.getCause() + "   " + requestType);
            // Undoes the increment made in onLoadMore, so the next load asks for the same page
            // again.
            if (requestType == 1) {
                pageIndex--;
            }
            // An option request has no list loading state to end, so only the option view is
            // reset.
            if (requestType == 2) {
                targetView.setSelected(false);
            } else {
                houseListView.onLoad();
            }
            ToastUtil.showShort(context, "房源加载失败，请重新加载");
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.e(className, "onSuccess:" + result + "   " + requestType);

            try {
                JSONObject response = new JSONObject(result);
                // Any code other than 200 is handled as a failure; the list and the option data
                // stay as they were.
                Integer code = response.getInt("code");
                if (code == 200) {
                    if(requestType == 0 || requestType == 1){
                        JSONArray jsonArray = response.optJSONArray("datas");
                        // Type 0 replaces the rows and type 1 appends them; onLoad then ends the
                        // refresh or load indicator.
                        addHouses(jsonArray, requestType);
                        houseAdapter.notifyDataSetChanged();
                        houseListView.onLoad();
                    }else if(requestType == 2){

                        JSONObject options = response.optJSONObject("datas");
                        // getJSONArray throws when a key is missing, which goes to the catch below
                        // and on to onFailure.
                        districts = options.getJSONArray("districts");
                        estates = options.getJSONArray("estates");
                        // The commission options come from the "pr" key.
                        commissions = options.getJSONArray("pr");
                        prices = options.getJSONArray("prices");

                        // One empty array marks the whole set as missing, so the next tap on any
                        // option requests all four again.
                        if (districts.length() == 0 || estates.length() == 0 || prices.length() == 0 || commissions.length() == 0) {
                            hasOptionData = false;
                        } else {
                            hasOptionData = true;
                        }

                        if (hasOptionData) {

                            // The tag is expected to hold the option's title, which picks the
                            // matching array; a tag equal to no title shows nothing and leaves the
                            // view selected.
                            String title = (String) targetView.getTag();
                            if (title.equals(optionNames[0])) {
                                LogUtil.e(className, "area:" + districts.toString());
                                loadOptionsFrom(targetView, districts);
                            } else if (title.equals(optionNames[1])) {
                                LogUtil.e(className, "house_kind:" + estates.toString());
                                loadOptionsFrom(targetView, estates);
                            } else if (title.equals(optionNames[2])) {
                                LogUtil.e(className, "commission:" + commissions.toString());
                                loadOptionsFrom(targetView, commissions);
                            } else if (title.equals(optionNames[3])) {
                                LogUtil.e(className, "prices:" + prices.toString());
                                loadOptionsFrom(targetView, prices);
                            }

                        }else{
                            targetView.setSelected(false);
                        }

                    }

                } else {
                    onFailure(new Exception("code:" + code));
                }
            } catch (JSONException e) {
                LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause() + "   " + requestType);
                // Also reached for a reply without "code", a reply that is not a JSON object, or
                // an entry without "name" in loadOptionsFrom.
                onFailure(e);
            }
        }
    }

    /**
     * forReport is set before initData, which hands it to the adapter; initData also uses
     * houseListView, so initContent must already have run.
     */
    public NewHouseListFragment(Activity activity, boolean forReport){
        super(activity);
        this.forReport = forReport;
        initData();
    }

    /**
     * This form neither sets forReport nor calls initData.
     */
    public NewHouseListFragment(Context context) {
        super(context);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the dropdown items with "全部" at index 0, so each entry moves up one place: three
     * districts give four items, with district entry 0 at position 1. getString throws when an
     * entry has no "name".
     */
    private void loadOptionsFrom(TextView optionView, JSONArray array) throws JSONException {
        simpleOptions = new ArrayList<>();
        simpleOptions.add(0, "全部");
        for (int i = 1; i <= array.length(); i++) {
            JSONObject obj = array.optJSONObject(i - 1);
            simpleOptions.add(obj.getString("name"));
        }
        showOptionList(optionView, simpleOptions);
    }

    private void addHouses(JSONArray jsonArray, Integer requestType) {

        // The toast also comes for an empty further page; on a search the list is still cleared
        // below, so it ends empty.
        if (jsonArray.length() == 0) {
            ToastUtil.showShort(context, "暂无房源数据");
        }

        // refresh
        if (requestType == 0) {
            houses.clear();
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject rowObject = jsonArray.optJSONObject(i);
            NewHouse house = new NewHouse(rowObject);
            houses.add(house);
        }

    }

    /**
     * houses is handed to the adapter, and every later change to it is followed by
     * notifyDataSetChanged in the callback.
     */
    @Override
    protected void initData() {
        houses = new ArrayList<NewHouse>();
        houseAdapter = new ListAdapterNewHouse(context, houses, forReport, houseListView, this);

        houseListView.setAdapter(houseAdapter);
    }

    /**
     * Finds every view by id in the host activity, names the four options and registers this
     * object as item click and pull listener.
     */
    @Override
    protected void initContent() {
        Activity activity = (Activity) context;
        optionsContainer = (ViewGroup) activity.findViewById(R.id.options);
        filterBar = new FilterOptionsBar(optionsContainer, this);
        optionNames = new String[]{"区域", "类型", "佣金", "均价" };
        filterBar.updateTitles(optionNames);
        optionsListView = (ListView) activity.findViewById(R.id.lv_options_list);
        houseListView = (MFSXListView) activity.findViewById(R.id.lv_list);
        houseListView.setPullLoadEnable(true);
        houseListView.setOnItemClickListener(this);
        houseListView.setXListViewListener(this);
    }

    /**
     * Toggles a house in DataCache by ID, so choosing the same house twice removes it; the cached
     * object found by equal ID is removed, not the passed one, as they can be different instances.
     */
    @Override
    public void onItemChoosed(ListView listView, Object model) {
        NewHouse newHouse = (NewHouse) model;
        Boolean hasExited = false;
        NewHouse exitedHouse = null;
        for(NewHouse house: DataCache.getNewHouses()){
            if(newHouse.ID.equals(house.ID)){
                hasExited = true;
                exitedHouse = house;
                break;
            }
        }
        if(hasExited){
            DataCache.removeNewHouse(exitedHouse);
        }else{
            DataCache.addNewHouse(newHouse);
        }

        updateConfirmCount();
    }

    public void setConfirmButton(TextView confirmButton) {
        this.confirmButton = confirmButton;
    }

    /**
     * Fills the dropdown for one option view and registers the handler that applies a picked item.
     */
    public void showOptionList(TextView optionView, List<String> options) {

        String str = optionView.getText().toString();

        String firstOption = options.get(0);

        // 当前显示的是选项标题时，默认选中第一项
        String selectedOption = str;

        // A label that is still an option title means nothing is chosen yet, so the first item is
        // highlighted; otherwise the shown value is.
        for (String option : optionNames) {
            if (str.equals(option)) {
                selectedOption = firstOption;
                break;
            }
        }

        simpleOptionAdapter = new ListAdapterSimple(context, options, selectedOption);
        optionsListView.setAdapter(simpleOptionAdapter);

        //设置option item的点击监听
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String option = (String) parent.getItemAtPosition(position);
                String title = option;
                // Picking "全部" clears the filter by restoring the title from the tag, which
                // searchHouses then treats as no filter.
                if (option.equals("全部")) {
                    title = (String) optionView.getTag();
                }

                // The label is set before searchHouses, which reads it back from the option view.
                optionView.setText(title);
                // Runs the option view's own click handling again before the search starts.
                optionView.performClick();
                try {
                    searchHouses();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    // 输入变化时
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    // 输入变化时
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each finished edit of the watched text starts a new search from page 1.
     */
    @Override
    // 输入变化时
    public void afterTextChanged(Editable s) {
        try {
            searchHouses();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on a tap on an option view; its selected state tells opening from closing.
     */
    @Override
    public void onOptionSelected(Integer type, TextView optionView) {

        // A deselected view empties the dropdown instead of loading it.
        if (!optionView.isSelected()) {

            if(simpleOptions != null && simpleOptions.size() > 0){
                simpleOptions.clear();
                simpleOptionAdapter.notifyDataSetChanged();
            }

            return;
        }

        // 选项数据未加载时先请求
        if (!hasOptionData) {
            // The reply arrives in NewHouseCallback, which fills the dropdown for this same view
            // once the data is there.
            HttpUtil.postByXUtil(new HashMap(), ApiUrls.houseAttributeUrl, new NewHouseCallback(2, optionView));
        }else{
            try {
                // The type index follows optionNames order: 0 district, 1 estate, 2 commission, 3
                // price.
                switch (type) {
                    case 0:
                        LogUtil.e(className, "area:" + districts.toString());
                        loadOptionsFrom(optionView, districts);
                        break;
                    case 1:
                        LogUtil.e(className, "house_kind:" + estates.toString());
                        loadOptionsFrom(optionView, estates);
                        break;
                    case 2:
                        LogUtil.e(className, "commission:" + commissions.toString());
                        loadOptionsFrom(optionView, commissions);
                        break;
                    case 3:
                        LogUtil.e(className, "prices:" + prices.toString());

                        loadOptionsFrom(optionView, prices);
                        break;
                }
            }catch (Exception e){
                // Deselecting the view lets the next tap try again.
                optionView.setSelected(false);
                LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
            }
        }
    }

    /**
     * Builds the filter from the search text and the four option views, then reloads page 1. The
     * search text is read from the host's toolbar.
     */
    private void searchHouses() throws JSONException {
        String houseAdress = ((BaseActivity) context).getInputEdit().
                getText().toString();

        String district = filterBar.getOptions().get(0).getText().toString();
        String estate = filterBar.getOptions().get(1).getText().toString();
        String commission = filterBar.getOptions().get(2).getText().toString();
        String price = filterBar.getOptions().get(3).getText().toString();

        String districtId = null;
        String estateId = null;
        String rnValue = null;
        String rxValue = null;
        String uints = null;
        String pnValue = null;
        String pxValue = null;

        JSONObject queryParams = new JSONObject();

        // 名称为空时 不查
        if (!StringUtil.isEmpty(houseAdress)) {
            queryParams.put("name", houseAdress);
        }

        // A label equal to its title means no filter for that option. Labels are matched by name;
        // when none matches, the id stays null and JSONObject.put with a null value leaves the key
        // out.
        if (!district.equals(optionNames[0])) {
            for (int i = 0; i < districts.length(); i++) {
                JSONObject item = districts.optJSONObject(i);
                if (item.getString("name").equals(district)) {
                    districtId = item.getString("id");
                    break;
                }
            }
            queryParams.put("districtId", districtId);
        }
        if (!estate.equals(optionNames[1])) {
            for (int i = 0; i < estates.length(); i++) {
                JSONObject item = estates.optJSONObject(i);
                if (item.getString("name").equals(estate)) {
                    estateId = item.getString("id");
                    break;
                }
            }
            // The estate id is sent under the key "stateId".
            queryParams.put("stateId", estateId);
        }
        if (!commission.equals(optionNames[2])) {
            for (int i = 0; i < commissions.length(); i++) {
                JSONObject item = commissions.optJSONObject(i);
                if (item.getString("name").equals(commission)) {
                    rnValue = item.getString("rnValue");
                    rxValue = item.getString("rxValue");
                    uints = item.getString("uints");
                    break;
                }
            }

            // All three commission values come from the same matching entry.
            queryParams.put("rnValue", rnValue);
            queryParams.put("rxValue", rxValue);
            queryParams.put("uints", uints);
        }
        if (!price.equals(optionNames[3])) {
            for (int i = 0; i < prices.length(); i++) {
                JSONObject item = prices.optJSONObject(i);
                if (item.getString("name").equals(price)) {
                    pnValue = item.getString("pnValue");
                    pxValue = item.getString("pxValue");
                    break;
                }
            }
            queryParams.put("pnValue", pnValue);
            queryParams.put("pxValue", pxValue);
        }
        // Kept so that onRefresh and onLoadMore repeat the same filter.
        this.queryParams = queryParams;

        // A new search starts again from page 1, so the following onLoadMore asks for page 2.
        pageIndex = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("queryParams", queryParams.toString());
        params.put("pageindex", pageIndex);
        params.put("pagesize", AppContext.pagesize);
        // Shows the refresh state, which the type-0 reply ends through onLoad.
        houseListView.setPullRefreshing(true);
        HttpUtil.postByXUtil(params, ApiUrls.propertyInfosUrl, new NewHouseCallback(0));
    }

    public void openMap() {
        // Replaces the picked houses in DataCache with every loaded house, so the map shows the
        // current list and earlier picks are dropped.
        DataCache.clearNewHouses();
        for(NewHouse newHouse: houses){
            DataCache.addNewHouse(newHouse);
        }
        ActivityUtil.pushNextActivity(context, SharedMapActivity.class, "地图");

    }

    public void updateConfirmCount() {
        // With three houses picked the button reads "确定(3)".
        String confirmTxt = "确定(" + DataCache.getNewHouses().size() + ")";
        confirmButton.setText(confirmTxt);
    }

    public void clearSelection() {
        // Only the cache is cleared; the button text stays until updateConfirmCount runs.
        DataCache.clearNewHouses();
    }

    public void confirmSelection() {
        // Several picked houses must all share the first one's allnum: values "1", "1", "0" stop
        // at the third and show the dialog instead of closing. With zero or one picked the screen
        // closes at once.
        if (DataCache.getNewHouses().size() > 1) {
            Boolean sameKind = true;
            NewHouse newHouse0 = DataCache.getNewHouses().get(0);
            for (NewHouse newHouse : DataCache.getNewHouses()) {
                if (!newHouse0.allnum.equals(newHouse.allnum)) {
                    sameKind = false;
                    break;
                }
            }
            if (sameKind) {
                ActivityUtil.popPreviousActivity(context);
            } else {
                DialogUtil.makeDialogShow((Activity) context, "提示", "全号报备不能和非全号报备一起报备", "知道了", null);

            }
        } else {
            ActivityUtil.popPreviousActivity(context);
        }
    }

    public Boolean hasHouses(){
        return houses.size() > 0 ? true : false ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewHouse newHouse = (NewHouse) parent.getItemAtPosition(position);
        if(newHouse != null){
           ActivityUtil.pushNextActivity(context, SharedDetailNewHouseActivity.class, newHouse);
        }
    }

    @Override
    public void onRefresh() {
        // Reset so that the next onLoadMore after a refresh asks for page 2.
        if (pageIndex != 1) {
            pageIndex = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageindex", 1);
        params.put("pagesize", AppContext.pagesize);
        // Sent only when the last search set a key, so a refresh before any search asks for the
        // unfiltered list.
        if (queryParams != null && queryParams.length() > 0) {
            params.put("queryParams", queryParams);
        }
        HttpUtil.postByXUtil(params, ApiUrls.propertyInfosUrl, new NewHouseCallback(0));
    }

    @Override
    public void onLoadMore() {
        // Only a full last page suggests more data: with a page size of 10, 20 rows after two
        // pages ask for page 3, while 25 rows show the no-more toast.
        if (houses.size() % AppContext.pagesize == 0) {
            if (houses.isEmpty()) {
                // With no rows the index drops to 0 so the increment below asks for page 1.
                pageIndex = 0;
            }
            pageIndex++;
            Map<String, Object> params = new HashMap<>();
            params.put("pageindex", pageIndex);
            params.put("pagesize", AppContext.pagesize);
            if (queryParams != null && queryParams.length() > 0) {
                params.put("queryParams", queryParams);
            }
            HttpUtil.postByXUtil(context, params, ApiUrls.propertyInfosUrl, new NewHouseCallback(1));
        } else {
            ToastUtil.showShort(context, "抱歉，暂无更多数据");
            houseListView.onLoad();
        }
    }
}
