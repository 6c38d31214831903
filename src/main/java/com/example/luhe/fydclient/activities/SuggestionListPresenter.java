/*
 * Lists feedback posts in a pull-to-refresh list with no paging. onRefresh posts an empty request
 * whose ListResponseCallBack hands the rows to onDataLoaded, which rebuilds suggestions, the list
 * the adapter was built on, and shows the explain view when there are none. Tapping a row opens
 * that post's detail screen.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterSuggestion;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseListController;
import com.example.luhe.fydclient.model.Suggestion;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionListPresenter extends BaseListController implements ListResponseCallBack.ListDataHandler {

    private List<Suggestion> suggestions;

    private ListAdapterSuggestion suggestionAdapter;

    @Override
    protected void initData() {
        suggestions = new ArrayList<>();
        suggestionAdapter = new ListAdapterSuggestion(context, suggestions);

        listView.setAdapter(suggestionAdapter);
        // Paging is switched off, matching the empty onLoadMore.
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void loadData(boolean showProgressDialog) {

    }

    /**
     * Replaces every row with the new array; requestType is not used.
     */
    @Override
    public void onDataLoaded(JSONArray jsonArray, Integer requestType) {
        try {
            // An empty result shows the "no data" toast and the explain view, and clears any rows
            // from an earlier load.
            if (jsonArray.length() == 0) {
                // Clearing here also empties rows kept from an earlier load.
                suggestions.clear();
                ToastUtil.showShort(context, "暂无数据");
                setExplainVisible(true);
            } else {
                setExplainVisible(false);
                suggestions.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject rowObject = jsonArray.optJSONObject(i);
                    Suggestion suggestion = new Suggestion(rowObject);
                    suggestions.add(suggestion);
                }
            }
        } catch (Exception e) {
            // A row that fails to parse is only logged; rows added before it stay in the list.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * The explain view starts hidden and is shown only after an empty reply.
     */
    public SuggestionListPresenter(Context context) {
        super(context);
        setExplainText(R.mipmap.icon_main_mine_note_no_content, "暂无数据");
        setExplainVisible(false);
    }

    @Override
    public void onRefresh() {
        // Sends no parameters; the callback gets the list view, the adapter and this object as
        // handler for the rows.
        HttpUtil.postByXUtil(new HashMap(), ApiUrls.feedbackPostsUrl, new ListResponseCallBack(context, null, listView, suggestionAdapter, this));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Suggestion suggestion = (Suggestion) parent.getItemAtPosition(position);
        if(suggestion != null){
            // Opens the detail screen with the tapped post; a null row does nothing.
            ActivityUtil.pushNextActivity(context, SharedDetailSuggestionActivity.class, suggestion);
        }
    }
}
