/*
 * Shows one paged list: either followed second-hand houses when noticeType is 0, or notes of one
 * notification type otherwise. onRefresh and onLoadMore post a page request and hand a
 * ListResponseCallBack tagged 0 or 1 to the endpoint. onDataLoaded reads that tag to decide
 * whether to replace or append rows in items, the list the adapter shares. onRightClick clears all
 * notes of the type on the server. Item clicks open a detail screen for the row's Note or House.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterNote;
import com.example.luhe.fydclient.adapter.ListAdapterHouseSecondHand;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseListController;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.Note;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeListPage extends BaseListController implements ListResponseCallBack.ListDataHandler {

    private Integer noticeType;//0 二手房列表，其他为消息类型
    /**
     * Raw list passed by reference to the adapter, so rows added here are the ones it shows. It
     * holds House objects when noticeType is 0 and Note objects otherwise.
     */
    private List items;
    private Integer pageIndex = 1;
    private BaseCustomerListAdapter adapter;

    public NoticeListPage(Context context, Integer noticeType) {
        super(context);
        this.noticeType = noticeType;
        initAdapter();
    }

    /**
     * Runs from the constructor, so listView must already be set once the superclass constructor
     * returns. The adapter type is fixed here and is not switched later.
     */
    private void initAdapter() {
        items = new ArrayList();
        if (noticeType == 0) {
            adapter = new ListAdapterHouseSecondHand(context, items);
        } else {
            adapter = new ListAdapterNote(context, items);
        }

        listView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {
        super.initContent();
        setExplainText(R.mipmap.icon_main_mine_note_no_content, "暂无消息");
        // Stays hidden until a refresh comes back empty.
        setExplainVisible(false);
    }

    @Override
    public void onDataLoaded(JSONArray data, Integer loadType) {
        try {
            if (loadType == 1 && data.length() == 0) {
                ToastUtil.showShort(context, "无更多消息数据");
            } else if (loadType == 0) {
                setExplainVisible(data.length() == 0);
            }
            if (loadType == 0) {
                items.clear();
            }
            for (int i = 0; i < data.length(); i++) {
                JSONObject tempJsonObject = data.optJSONObject(i);
                if (noticeType != 0) {
                    Note note = new Note(tempJsonObject);
                    // Each type-12 note goes to index 0, ahead of every row loaded so far,
                    // including rows from earlier pages. Two such notes in one response end up in
                    // reverse order.
                    if (note.type != null && note.type == 12) {
                        items.add(0, note);
                    } else {
                        items.add(note);
                    }

                } else {
                    House house = new House(tempJsonObject, false);
                    items.add(house);
                }
            }

        } catch (Exception e) {
            LogUtil.e(className, "handleData:" + e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void loadData(boolean reset) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        Map<String, Object> map = new HashMap<>();
        pageIndex = 1;
        map.put("pageindex", pageIndex);
        map.put("pagesize", AppContext.pagesize);
        if (noticeType != 0) {
            // Type 1 is sent as 6 and other types as-is. onLoadMore and onRightClick use the same
            // mapping, so keep all three in step.
            map.put("type", noticeType == 1 ? 6 : noticeType);
        }
        HttpUtil.postByXUtil(map, noticeType != 0 ? ApiUrls.notificationsPostsUrl : ApiUrls.saleMyConcernUrl, new ListResponseCallBack(context, 0, listView, adapter, this));
    }

    @Override
    public void onLoadMore() {
        // A short last page means everything is loaded. For example, with pagesize 10, 20 items
        // gives 20 % 10 == 0, so page 3 is requested. With 25 items the else branch runs instead.
        // With 0 items page 1 is requested.
        if (items.size() % AppContext.pagesize == 0) {
            pageIndex = items.size() / AppContext.pagesize + 1;
            Map<String, Object> map = new HashMap<>();
            map.put("pageindex", pageIndex);
            map.put("pagesize", AppContext.pagesize);
            if (noticeType != 0) {
                map.put("type", noticeType == 1 ? 6 : noticeType);
            }
            HttpUtil.postByXUtil(map, noticeType != 0 ? ApiUrls.notificationsPostsUrl : ApiUrls.saleMyConcernUrl, new ListResponseCallBack(context, 1, listView, adapter, this));
        } else {
            ToastUtil.showShort(context, "数据已加载完全");
            // No request goes out here, so the list is still told onLoad to end its load-more
            // state.
            listView.onLoad();
        }
    }

    @Override
    public void onRightClick() {
        if (this.noticeType != 0) {
            // Only notification lists can be cleared. Local notes are marked read only after the
            // server call reports success through handleData.
            HttpUtil.postByXUtil(new HashMap(), String.format(ApiUrls.notificationClearUrl, this.noticeType == 1 ? 6 : this.noticeType), new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
                @Override
                public void handleData(JSONObject data) {
                    // In this branch items holds only Note objects, which the cast relies on.
                    for (Note n : (List<Note>) items) {
                        if (n.lookstatus != 0) {
                            n.lookstatus = 0;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }));
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (noticeType != 0) {
            Note note = (Note) parent.getItemAtPosition(position);
            if (note != null) {
                // Marks the note read locally before opening it, so the row is already updated
                // when the user returns.
                note.lookstatus = 0;
                adapter.notifyDataSetChanged();
                ActivityUtil.pushNextActivity(context, SharedDetailNoteActivity.class, note);
            }
        } else {
            House house = (House) parent.getItemAtPosition(position);
            if (house != null) {
                ActivityUtil.pushNextActivity(context, SharedDetailHouseActivity.class, house);
            }
        }

    }
}
