/*
 * Handles HTTP responses that carry a single JSON object. It parses the body, branches on its
 * code, passes an object to the handler on 200, then hides the loading view or ends the
 * MFSXListView load and shows any toast. Code 100 opens a re-login dialog guarded by a static
 * flag, 400 toasts and opens login, and 405 toasts the server's message. Unlike the list callback,
 * onFailure also shows a generic failure toast, and JSON parse errors pass through it.
 */
package com.example.luhe.fydclient.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSXListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCallBack implements HttpUtil.CallBack {

    private Context context;
    private View view;
    private MFSXListView listView;
    /**
     * Only the four-argument constructor sets this; otherwise the view is hidden after every
     * response.
     */
    private Boolean keepView = false;
    /**
     * This flag is separate from the list callback's flag, so each class can have its own re-login
     * dialog open.
     */
    private static Boolean relogining = false;

    private String tag = getClass().getSimpleName();
    private DataHandler handler;

    public ResponseCallBack(Context context, View view, DataHandler handler) {
        this.context = context;
        this.view = view;
        this.handler = handler;
    }

    /**
     * With keepView true, a 200 response leaves the view visible for the handler to hide. Any
     * other code, or a failure, still hides it.
     */
    public ResponseCallBack(Context context, View view, DataHandler handler, Boolean keepView) {
        this.context = context;
        this.view = view;
        this.handler = handler;
        this.keepView = keepView;
    }

    public ResponseCallBack(Context context, MFSXListView listView, DataHandler handler) {
        this.context = context;
        this.listView = listView;
        this.handler = handler;
    }

    @Override
    public void onFailure(Throwable throwable) {
        LogUtil.e(tag, "onFailure:" + throwable.getMessage() + "/" + throwable.getCause());
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.onLoad();
        }
        ToastUtil.showShort(context, "请求失败");
    }

    @Override
    public void onSuccess(String response) {
        String toastMsg = null;
        Class next = null;
        LogUtil.e(tag, "onSuccess:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric code throws into the catch, which logs and handles it as a
            // failure.
            Integer code = jsonObject.getInt("code");
            // The message stays null when the key is absent. It is used for the 405 toast and
            // copied into the 200 payload.
            String message = null;
            if (jsonObject.has("message")) {
                message = jsonObject.getString("message");
            }
            if (code == 100) {
                if (!relogining) {
                    LogUtil.e(tag, "异地登陆");
                    relogining = true;
                    DialogUtil.makeDialogShow((Activity) context, "提示", "账号异地登录，被迫下线，是否重新登录", "取消", "登陆",
                            new DialogUtil.AltertDialogTrueChoosedBack() {

                                @Override
                                public void makeTrue() {
                                    ActivityUtil.pushNextActivity(context, LoginActivity.class);
                                    relogining = false;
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
            } else if (code == 405) {
                // An empty or missing message falls back to the generic failure text.
                if (StringUtil.isEmpty(message)) {
                    toastMsg = "请求失败";
                } else {
                    toastMsg = message;
                }
            } else if (code == 200) {
                // 'data' is tried before 'datas'. If neither key is present, or the key holds a
                // non-object, the whole response becomes the payload; for example, {code:200,id:5}
                // is passed on as is.
                JSONObject data = null;
                if (jsonObject.has("data")) {
                    data = jsonObject.optJSONObject("data");
                } else if (jsonObject.has("datas")) {
                    data = jsonObject.optJSONObject("datas");
                }
                if (data == null) {
                    data = jsonObject;
                }
                // The top-level message is added only when the payload lacks its own. If the
                // message is null, the key stays absent.
                if (!data.has("message")) {
                    data.put("message", message);
                }
                if (handler != null) {
                    handler.handleData(data);
                }
            }
            // This runs after handleData, so on a non-kept call the view ends up hidden even if
            // the handler showed it.
            if (view != null && (!keepView || code != 200)) {
                view.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.onLoad();
            }
            if (toastMsg != null) {
                ToastUtil.showShort(context, toastMsg);
            }
            if (next != null) {
                ActivityUtil.pushNextActivity(context, next, (String) null);
            }
        } catch (JSONException e) {
            LogUtil.e(tag, "JSONException:" + e.getMessage() + "/" + e.getCause());
            // Parse errors also get the generic failure toast through onFailure.
            onFailure(e);
        }
    }

    public interface DataHandler {
        void handleData(JSONObject data);
    }
}
