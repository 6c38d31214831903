/*
 * Drives the house search screen. Typing in the search field requests matching house names, which
 * onDataLoaded puts into keywords for the suggestion list. The keyboard watcher resizes the scroll
 * view and, when the keyboard hides, collapses the suggestions. search builds a SearchRecord from
 * the keyword, AreaFilterPanel and SearchFilterForm, may store it in the local database, and hands
 * it to the result activity through DataCache. Stored records are listed and can be rerun or
 * cleared; setRent must be called before search.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.example.luhe.fydclient.adapter.ListAdapterSeachRecord;
import com.example.luhe.fydclient.adapter.ListAdapterSimple;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.SearchRecord;
import com.example.luhe.fydclient.model.SearchRecordEntity;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.MathUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.DbException;

public class SearchPanel extends BaseViewController implements TextWatcher, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, ListResponseCallBack.ListDataHandler, KeyboardWatcher.KeyboardListener {

    private Boolean isRent;
    private List<SearchRecord> records;
    private ScrollView scrollView;
    private ListView keywordList;
    private EditText searchEdit;
    private Button resetButton;

    private ListView recordList;
    private Button clearAllButton;
    private List<String> keywords;
    private AreaFilterPanel areaPanel;
    private SearchFilterForm conditionPanel;

    private ListAdapterSimple keywordAdapter;
    private ListAdapterSeachRecord recordAdapter;

    /**
     * Window height minus action bar height, recomputed on every keyboard change.
     */
    private Integer windowHeight;

    public SearchPanel(Context context, EditText searchEdit) {
        super(context);
        this.searchEdit = searchEdit;
        this.searchEdit.addTextChangedListener(this);
    }

    @Override
    protected void initContent() {
        Activity activity = (Activity) context;
        keywordList = (ListView) activity.findViewById(R.id.lv_search_keyword);
        keywordList.setOnItemClickListener(this);
        scrollView = (ScrollView) activity.findViewById(R.id.sv_main);
        areaPanel = new AreaFilterPanel(context);
        conditionPanel = new SearchFilterForm(context);
        resetButton = (Button) activity.findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        recordList = (ListView) activity.findViewById(R.id.lv_search_record);
        recordList.setOnItemClickListener(this);
        clearAllButton = (Button) activity.findViewById(R.id.btn_clear_all_of_seach_record);
        clearAllButton.setOnClickListener(this);
        KeyboardWatcher.setKeyboardListener((Activity) context, this);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        records = new ArrayList<>();
        recordAdapter = new ListAdapterSeachRecord(context, records, recordList);
        recordList.setAdapter(recordAdapter);
        keywords = new ArrayList<>();
        keywordAdapter = new ListAdapterSimple(context, keywords, "");
        keywordList.setAdapter(keywordAdapter);
    }
    private void setViewHeight(View view, Integer height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
    //设置搜索界面高度
    @Override
    public void onKeyboardShown(int height) {
        // The scroll view always gets the window height minus the action bar. The suggestion list
        // is capped to that height only while the search field has focus and its content is
        // taller, so a short list keeps its own height.
        windowHeight = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context);
        setViewHeight(scrollView, windowHeight);
        if (searchEdit.isFocused() && ListViewUtil.getListViewHeight(keywordList) > windowHeight) {
            setViewHeight(keywordList, windowHeight);
        }
    }

    /**
     * Besides resizing, the suggestions are emptied only when there are some, which skips a
     * needless adapter refresh.
     */
    @Override
    public void onKeyboardHidden(int height) {
        windowHeight = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context);
        setViewHeight(scrollView, windowHeight);
        if (keywords.size() > 0) {
            keywords.clear();
            //清空联想关键词并隐藏列表
            keywordAdapter.notifyDataSetChanged();
            keywordList.setVisibility(View.GONE);
        }
    }


    public void setRent(Boolean rent) {
        isRent = rent;
    }


    /**
     * With isRent unset, the unboxing throws and the catch only prints the trace, so nothing else
     * happens. Rent searches are saved at once; other searches must first pass
     * conditionPanel.isPhoneValid. Logged-out users are sent to login and the search is dropped.
     */
    public void search(String latestKeyword) {
        KeyboardUtil.closeKeybord(context, searchEdit); // 关闭键盘
        try {
            if (AppContext.getLoginState(context)) {
                if (isRent) {//租房搜索
                    saveSearchRecord(latestKeyword);
                } else {//求租
                    if (conditionPanel.isPhoneValid()) {
                        saveSearchRecord(latestKeyword);
                    } else {
                        ToastUtil.showShort(context, "电话号码11位，请检查是否正确");
                    }
                }
            } else {
                ActivityUtil.pushNextActivity(context,LoginActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveSearchRecord(String latestKeyword) {
        try {
            SearchRecord record = new SearchRecord();
            record.isRent = isRent;
            if (!StringUtil.isEmpty(latestKeyword)) {
                record.mKeyword = latestKeyword;
            }
            // An area counts as chosen if any selected name is non-empty. Once that holds, every
            // selected name goes into the array, empty ones included.
            Boolean areaChoosed = false;
            for (String s : areaPanel.getSelectedAreas()) {
                if (!StringUtil.isEmpty(s)) {
                    areaChoosed = true;
                    break;
                }
            }
            if (areaChoosed) {
                JSONArray arr = new JSONArray();
                for (String s : areaPanel.getSelectedAreas()) {
                    arr.put(s);
                }
                record.mAreaChooseds = arr;
            }
            Boolean conditionChoosed = false;
            // break leaves only the inner loop, so every value list is still visited.
            // collectValues is called afresh for this check, for the key loop and for each key
            // lookup.
            for (List<String> value : conditionPanel.collectValues().values()) {
                for (String s : value) {
                    if (!StringUtil.isEmpty(s)) {
                        conditionChoosed = true;
                        break;
                    }
                }
            }
            if (conditionChoosed) {
                JSONObject obj = new JSONObject();
                for (String key : conditionPanel.collectValues().keySet()) {
                    JSONArray arr = new JSONArray();
                    for (String s : conditionPanel.collectValues().get(key)) {
                        arr.put(s);
                    }
                    // Keys whose lists are empty are left out of the stored conditions.
                    if (arr.length() > 0) {
                        obj.put(key, arr);
                    }
                }
                record.mConditions = obj;
            }
            // A search with no keyword, area or condition is not stored, but it is still placed in
            // DataCache and opened below. Storage is also skipped when AppContext.db is null.
            if (areaChoosed || conditionChoosed || !StringUtil.isEmpty(record.mKeyword)) {
                Integer id = null;
                if (AppContext.db != null) {
                    // 生成数据库中尚未使用的随机id
                    while (id == null) {
                        // Draws candidates until findById returns no row for one; that unused id
                        // becomes the record's key.
                        Integer nextInt = MathUtil.getRandomNumber(100000000, 10000);
                        if (AppContext.db.findById(SearchRecordEntity.class, nextInt) == null) {
                            id = nextInt;
                        }
                    }
                    record.id = id;
                    SearchRecordEntity entity = new SearchRecordEntity(record);
                    AppContext.db.save(entity);
                }
            }
            DataCache.setSearchRecord(record);
            ActivityUtil.pushNextActivity(context, SharedSearchHouseResultActivity.class);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }
    // 搜索记录
    private void loadSearchRecords() {
        // records is replaced only when the table has rows, so an empty table leaves the list as
        // it was. Only DbException is caught here.
        try {
            List<SearchRecordEntity> entities = AppContext.db.findAll(SearchRecordEntity.class);
            if (entities.size()>0) {
                records.clear();
                for (SearchRecordEntity entity : entities) {
                    SearchRecord record = new SearchRecord(entity);
                    records.add(record);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored record, then empties the shown list. If the delete fails, the error is
     * logged and the list stays unchanged.
     */
    private void clearSearchRecords() {
        try {
            AppContext.db.delete(SearchRecordEntity.class);
            records.clear();
            recordAdapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeight(recordList);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * The finally block clears the area panel and the condition form even when context is not a
     * SharedSearchHouseActivity and the cast fails.
     */
    private void resetSearch() {
        try {
            ((SharedSearchHouseActivity) context).getInputEdit().setText("");
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        } finally {
            areaPanel.clearSelection();
            conditionPanel.clearInputs();
        }
    }

    /**
     * Reloads from the database, then notifies the adapter and passes recordList to the list
     * height helper.
     */
    public void refreshRecords() {
        loadSearchRecords();
        recordAdapter.notifyDataSetChanged();
        ListViewUtil.setListViewHeight(recordList);
    }

    public void clearCurrentRecord() {
        if (DataCache.getSearchRecord() != null) {
            DataCache.setSearchRecord(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                resetSearch();
                break;
            case R.id.btn_clear_all_of_seach_record:
                clearSearchRecords();
                break;
            default:
                break;
        }
    }

    /**
     * Only loss of focus acts; gaining focus leaves the suggestions as they are.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            keywords.clear();
            //清空联想关键词并隐藏列表
            keywordAdapter.notifyDataSetChanged();
            keywordList.setVisibility(View.GONE);
        }
    }

    //输入框监听

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Empty text sends no request, so clearing the field leaves the last suggestions in place.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!StringUtil.isEmpty(s.toString())) {
            requestKeywords(s.toString());
        }
    }
    /**
     * Requests page 1 with queryParams as a JSON string such as {"houseName":"abc"}. The list is
     * made visible before the reply arrives. ListResponseCallBack receives keywordAdapter and this
     * panel, and the names come back through onDataLoaded.
     */
    public void requestKeywords(String input) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("pageindex", 1);
            JSONObject obj = new JSONObject();
            obj.put("houseName", input);
            params.put("queryParams", obj.toString());
            keywordList.setVisibility(View.VISIBLE);
            HttpUtil.postByXUtil(params, ApiUrls.communityPostsUrl, new ListResponseCallBack(context, null, null, keywordAdapter, this));
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }
    // 列表项点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both lists share this listener and are told apart by view id. A record row reruns that
        // stored search through DataCache. A suggestion row fills the activity's input field,
        // hides the list, closes the keyboard and empties the suggestions.
        switch (adapterView.getId()) {
            case R.id.lv_search_record:// 搜索记录
                SearchRecord record = (SearchRecord) adapterView.getItemAtPosition(position);
                if (record != null) {
                    DataCache.setSearchRecord(record);
                    ActivityUtil.pushNextActivity(context, SharedSearchHouseResultActivity.class);
                }
                break;
            case R.id.lv_search_keyword:// 当搜索关键字
                String item = (String) adapterView.getItemAtPosition(position);
                ((SharedSearchHouseActivity) context).getInputEdit().setText(item);
                keywordList.setVisibility(View.GONE);
                KeyboardUtil.closeKeybord(context, keywordList);
                keywords.clear();
                keywordAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    //请求服务器数据完成
    @Override
    public void onDataLoaded(JSONArray array, Integer totalCount) {
        // Replaces keywords with each entry's houseName but does not notify keywordAdapter itself.
        // An entry without houseName throws and ends the loop, keeping the names read before it.
        try {
            keywords.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                keywords.add(obj.getString("houseName"));
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }
}
