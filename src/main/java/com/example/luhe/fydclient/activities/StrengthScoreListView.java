/*
 * Shows a strength score ranking list whose JSON comes either from the constructor or from a POST
 * to ApiUrls.scoreUrl. onRefresh picks the source. A server reply reaches handleData, which stores
 * the list as a JSON string and takes the same loadFromJson path. loadFromJson rebuilds the items
 * list that initData shared with the adapter, moving one set-aside entry to the top.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterStrengthScoreName;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseListController;
import com.example.luhe.fydclient.model.StrengthScoreHttpBack;
import com.example.luhe.fydclient.model.StrengthScoreNameListItem;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评分排名列表页面控制类
 */

public class StrengthScoreListView extends BaseListController implements ResponseCallBack.DataHandler
{
    private List<StrengthScoreNameListItem> items;
    private String jsonData;
    private ListAdapterStrengthScoreName adapter;

    public StrengthScoreListView(Context context, String jsonData)
    {
        super(context);
        this.jsonData = jsonData;
    }

    private void loadFromJson()
    {
        try
        {
            JSONArray jsArray = new JSONArray(jsonData);
            StrengthScoreNameListItem userItem = null;

            // items is the same list instance the adapter holds, so it is cleared and refilled
            // rather than replaced.
            items.clear();
            if (jsArray != null)
            {
                for (int i = 0; i < jsArray.length(); i++)
                {
                    JSONObject item = jsArray.optJSONObject(i);
                    // Example: ten items tagged top, with rankings 1 to 10 at positions 0 to 9,
                    // all stay. An eleventh top item with ranking 57 at position 10 fails 57 == 11
                    // and becomes userItem. If several items fail, the last one is kept.
                    StrengthScoreNameListItem currentItem = new StrengthScoreNameListItem(item);

                    //标记为top且名次与所在位置不符的项不放入列表
                    if (!currentItem.tag.equals("top") || currentItem.ranking == i + 1) items.add(currentItem);
                    //记录单独取出的项
                    else userItem = currentItem;
                }
            }
            // userItem is the entry set aside in the loop, or null if none was.
            items.add(0, userItem); //将用户排名放到第一行
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            // A parse error or a missing tag lands here and is only logged. The list keeps
            // whatever was added before the failure, without an adapter notification.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    private void requestList()
    {
        listView.setPullRefreshing(true);
        // An empty parameter map is posted, and this controller is passed as the data handler that
        // receives the reply in handleData.
        HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.scoreUrl, new ResponseCallBack(context, listView, this));
    }

    @Override
    protected void loadData(boolean reset)
    {
    }

    @Override
    protected void initData()
    {
        // Pull-to-refresh and load-more gestures are both turned off.
        listView.setPullRefreshing(false);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        items = new ArrayList<>();
        adapter = new ListAdapterStrengthScoreName(context, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh()
    {
        if (!StringUtil.isEmpty(jsonData)) loadFromJson();
        else requestList();
    }

    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void handleData(JSONObject jsData)
    {
        StrengthScoreHttpBack back = new StrengthScoreHttpBack(jsData);
        if (back != null)
        {
            jsonData = back.list.toString();
            loadFromJson();
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
    }
}
