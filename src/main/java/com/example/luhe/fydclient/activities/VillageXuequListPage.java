/*
 * School-district estate list filtered by district and by initial letter through a
 * FilterOptionsBar with two headers. Tapping a header calls onOptionSelected. This fills a
 * dropdown in lv_options_list from DataCache.districts or the letter table. Choosing an entry
 * writes it into the header, clears the list and calls loadVillages. loadVillages reads both
 * header texts and sends only those that differ from the default titles. Pull-to-refresh reloads
 * with the current filters, load-more is switched off, and tapping a row opens the detail screen.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterSimple;
import com.example.luhe.fydclient.adapter.ListAdapterVillageXuequ;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.VillageXuequ;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VillageXuequListPage extends BaseViewController implements AdapterView.OnItemClickListener, ListResponseCallBack.ListDataHandler, FilterOptionsBar.OnOptionSelectedListener, MFSXListView.ListViewListener {

    public VillageXuequListPage(Context context) {
        super(context);
    }

    private ViewGroup optionsContainer;
    private FilterOptionsBar filterBar;
    private MFSXListView lv_list;
    private List<VillageXuequ> villages;
    private ListAdapterVillageXuequ villageAdapter;
    private ListView lv_options_list;

    /**
     * Refers to the shared DataCache array, not a copy.
     */
    private String districts[] = DataCache.districts;

    /**
     * Element 0 is the all-entry, so showDropdownOptions, which replaces element 0 with that
     * entry, yields 27 items: all plus A to Z.
     */
    private String[] letters = new String[]{
            "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    private List<String> dropdown_items;
    private ListAdapterSimple options_adapter;
    /**
     * Default header titles; loadVillages treats a header still showing one of these as no filter,
     * and the order matches filter index 0 and 1.
     */
    private String[] searchTypes;

    private void showDropdownOptions(TextView tv, String[] data) {
        dropdown_items = new ArrayList<String>();
        // Element 0 of data is always dropped and replaced by the all-entry, so source arrays must
        // keep a placeholder at index 0.
        dropdown_items.add(0, "全部");
        for (int i = 1; i < data.length; i++) {
            String item = data[i];
            dropdown_items.add(item);
        }

        showDropdown(tv, dropdown_items);
    }

    @Override
    protected void initContent() {
        Activity activity = (Activity) context;
        optionsContainer = (ViewGroup) activity.findViewById(R.id.options);
        filterBar = new FilterOptionsBar(optionsContainer, this);
        searchTypes = new String[]{"按区域查询", "按字母查询"};
        filterBar.updateTitles(searchTypes);
        lv_options_list = (ListView) activity.findViewById(R.id.lv_options_list);
        lv_list = (MFSXListView) activity.findViewById(R.id.lv_list);
        lv_list.setPullLoadEnable(false);
        lv_list.setPullRefreshEnable(true);
        lv_list.setXListViewListener(this);
        lv_list.setOnItemClickListener(this);
    }

    public void showDropdown(final TextView tv, List<String> data) {
        // the first entry is marked while the header still shows its default title
        String selected = tv.getText().toString(), tag = selected;
        for (String searchType : searchTypes) {
            if (selected.equals(searchType)) {
                tag = data.get(0);
                break;
            }
        }

        options_adapter = new ListAdapterSimple(context, data, tag);
        lv_options_list.setAdapter(options_adapter);
        lv_options_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = (String) parent.getItemAtPosition(position);
                if (str.equals("全部")) {
                    // Choosing the all-entry puts the header's view tag back as its text; it
                    // clears the filter only if that tag equals the header's default title.
                    str = (String) tv.getTag();
                }
                tv.setText(str);
                // Fires the header's own click handling after its text is updated.
                tv.performClick();

                // The old rows are removed and the adapter notified before loading, so stale
                // results do not show under the new filter.
                lv_list.setPullRefreshing(true);
                villages.clear();
                villageAdapter.notifyDataSetChanged();
                loadVillages();
            }
        });
    }

    @Override
    public void onOptionSelected(Integer index, TextView tv) {
        Boolean selected = tv.isSelected();
        if (selected) {
            try {
                // Index 0 is the district header, 1 the letter header; any other index shows no
                // dropdown.
                switch (index) {
                    case 0:
                        showDropdownOptions(tv, districts);
                        break;
                    case 1:
                        showDropdownOptions(tv, letters);
                        break;
                }
            } catch (Exception e) {
                // Any failure while building the dropdown deselects the header and is logged.
                tv.setSelected(false);

                LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
            }

        } else {
            // Deselecting a header empties the dropdown list to hide its options; options_adapter
            // exists whenever dropdown_items does.
            if (dropdown_items != null && dropdown_items.size() > 0) {
                dropdown_items.clear();
                options_adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDataLoaded(JSONArray data, Integer total) {
        try {
            // Each response replaces the whole list.
            villages.clear();

            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                VillageXuequ village = new VillageXuequ(item);
                villages.add(village);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // villages is null until initData runs, so loadVillages results, hasVillages and the
        // dropdown handler all need initData called first.
        villages = new ArrayList<VillageXuequ>();
        villageAdapter = new ListAdapterVillageXuequ(context, villages);
        lv_list.setAdapter(villageAdapter);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        loadVillages();
    }

    public void loadVillages() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Example: the district header reads a district name, so quyu is sent; it reads 按区域查询, so
        // quyu is omitted. The letter header works the same way with phonetic.
        String quyu = filterBar.getOptions().get(0).getText().toString();
        if (!StringUtil.isEmpty(quyu) && !quyu.equals(searchTypes[0])) {
            params.put("quyu", quyu);
        }

        String letter = filterBar.getOptions().get(1).getText().toString();
        if (!StringUtil.isEmpty(letter) &&  !letter.equals(searchTypes[1])) {
            params.put("phonetic", letter);
        }

        // The callback gets lv_list, which is how the refresh state started by setPullRefreshing
        // is stopped once the response arrives.
        HttpUtil.postByXUtil(params, ApiUrls.schoolUrl, new ListResponseCallBack(context, null, lv_list, villageAdapter, this));
    }

    public boolean hasVillages() {
        if (villages.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VillageXuequ item = (VillageXuequ) parent.getItemAtPosition(position);
        // Passes the tapped VillageXuequ to the detail screen.
        ActivityUtil.pushNextActivity(context, SharedBusinessCenterXuequfangDetailActivity.class, item);
    }

}
