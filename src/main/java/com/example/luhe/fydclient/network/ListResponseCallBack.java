/*
 * Handles HTTP responses that carry a JSON array. It parses the body, branches on its numeric
 * code, passes the array to the handler on 200, and then ends whichever loading indicators it was
 * built with. Code 100 opens a re-login dialog guarded by a static flag shared by all instances,
 * and 400 toasts and opens the login screen. JSON errors are routed to onFailure, which only logs
 * and ends the indicators, so a failure produces no handler call and no toast.
 */
package com.example.luhe.fydclient.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取数组类型数据的HttpCallBack
 * 注意：包含了ListDataHandler接口，以便于定义获取到的数据的处理操作，使其比较易于实现回调操作
 * 在构造方法中添加了一定位数组类型数据的id（listId）的参数
 * 内部接口ListDataHandler的onDataLoaded回调函数一般定义为在将获取的数据使用适配器或其他方法实际显示到视图中
 */
public class ListResponseCallBack implements HttpUtil.CallBack {

    private Context context;
    private BaseCustomerListAdapter adapter;
    private ListDataHandler handler;
    private Integer listId;
    private ListView listView;
    private MFSXListView mfsxListView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Static, so while one re-login dialog is open, further 100 responses from any instance are
     * ignored until the user presses either button.
     */
    private static Boolean relogining = false;
    private View loadingView;

    private String tag = getClass().getSimpleName();

    /**
     * With no list id or indicator, this form only feeds the handler and refreshes the adapter,
     * and listId reaches the handler as null.
     */
    public ListResponseCallBack(Context context, BaseCustomerListAdapter adapter, ListDataHandler handler) {
        this.context = context;
        this.adapter = adapter;
        this.handler = handler;
    }

    /**
     * The loading view is stored as a plain View and hidden after both success and failure.
     */
    public ListResponseCallBack(Context context, Integer listId, ViewGroup loadingView, BaseCustomerListAdapter adapter, ListDataHandler handler) {
        this.context = context;
        this.listId = listId;
        this.loadingView = loadingView;
        this.adapter = adapter;
        this.handler = handler;
    }

    /**
     * This list view is resized to fit its rows after each 200 response.
     */
    public ListResponseCallBack(Context context, Integer listId, ListView listView, BaseCustomerListAdapter adapter, ListDataHandler handler) {
        this.context = context;
        this.listId = listId;
        this.listView = listView;
        this.adapter = adapter;
        this.handler = handler;
    }

    /**
     * The MFSXListView gets onLoad after every parsed response and every failure, which ends its
     * load state.
     */
    public ListResponseCallBack(Context context, Integer listId, MFSXListView listView, BaseCustomerListAdapter adapter, ListDataHandler handler) {
        this.context = context;
        this.listId = listId;
        this.mfsxListView = listView;
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void onFailure(Throwable throwable) {
        LogUtil.e(tag, "onFailure:" + throwable.getMessage() + "/" + throwable.getCause() + "   " + listId);
        if (mfsxListView != null) {
            mfsxListView.onLoad();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.e(tag, "onSuccess:" + response + "   " + listId);
        String toastMsg = null;
        Class next = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric code throws into the catch, which logs and ends the
            // indicators.
            Integer code = jsonObject.getInt("code");
            // Codes other than 100, 400 and 200 skip the handler and the toast, but still reach
            // the indicator cleanup below.
            if (code == 100) {
                if (!relogining) {
                    relogining = true;
                    LogUtil.e(tag, "异地登陆");
                    // The cast requires the context to be an Activity; any other context throws
                    // ClassCastException here.
                    DialogUtil.makeDialogShow((Activity) context, "提示", "账号异地登录，被迫下线，是否重新登录", "取消", "登陆",
                            new DialogUtil.AltertDialogTrueChoosedBack() {

                                @Override
                                public void makeTrue() {
                                    relogining = false;
                                    ActivityUtil.pushNextActivity(context, LoginActivity.class);
                                }

                                @Override
                                public void cancel() {
                                    relogining = false;
                                }
                            });
                }
            } else if (code == 400) {
                toastMsg = "账号下线，请重新登录";
                next = LoginActivity.class;
            } else if (code == 200) {
                // 'data' is checked before 'datas'. If the chosen key holds something other than
                // an array, optJSONArray returns null and the handler is skipped.
                JSONArray data = null;
                if (jsonObject.has("data")) {
                    data = jsonObject.optJSONArray("data");
                } else if (jsonObject.has("datas")) {
                    data = jsonObject.optJSONArray("datas");
                }
                if (handler != null && data != null) {
                    handler.onDataLoaded(data, listId);
                }
                if (adapter != null) {
                    // The adapter is notified even when no array arrived, so the list redraws
                    // whatever the handler last left in it.
                    adapter.notifyDataSetChanged();
                }
                if (listView != null) {//对于嵌套横着的listview的listview，需要让其高度刚好合适
                    ListViewUtil.setListViewHeight(listView);
                }
            }
            // These steps run for every parsed code, after the branch above has chosen the toast
            // and the next screen.
            if (toastMsg != null) {
                ToastUtil.showShort(context, toastMsg);
            }
            if (next != null) {
                ActivityUtil.pushNextActivity(context, next, (String) null);
            }
            if (mfsxListView != null) {
                mfsxListView.onLoad();
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete();
            }
        } catch (JSONException e) {
            LogUtil.e(tag, "JSONException:" + e.getMessage() + "/" + e.getCause() + "   " + listId);
            // Sending parse errors to onFailure makes sure the indicators end here too.
            onFailure(e);
        }
    }

    public interface ListDataHandler {
        /**
         * listId echoes the constructor's value, so one handler can tell several lists apart.
         */
        void onDataLoaded(JSONArray data, Integer listId);
    }
}
