/*
 * Runs a two-step request chain. A 200 response at step 0 posts the device udid to the initialize
 * URL, using a new callback at step 1. That callback's 200 response saves the returned data object
 * to preferences, reports success, toasts and sends an update broadcast. A transport error, a
 * non-200 code or bad JSON hides the progress bar and reports false to the listener.
 */
package com.example.luhe.fydclient.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息并更新到本地
 */
public class UserInfoUpdateCallBack implements HttpUtil.CallBack {

    /**
     * 0 for the first response and 1 for the follow-up; the public constructors always start at 0.
     */
    private Integer step;
    private Context context;
    private ProgressBar progressBar;
    private UpdateResultListener listener;

    public UserInfoUpdateCallBack(Context context, ProgressBar bar) {
        this.context = context;
        step = 0;
        this.progressBar = bar;
    }

    public UserInfoUpdateCallBack(Context context, ProgressBar bar, UpdateResultListener listener) {
        this.context = context;
        step = 0;
        this.progressBar = bar;
        this.listener = listener;
    }

    /**
     * Used only to build the step-1 callback, passing the same bar and listener forward.
     */
    private UserInfoUpdateCallBack(Context context, Integer step, ProgressBar bar, UpdateResultListener listener) {
        this.context = context;
        this.step = step;
        this.progressBar = bar;
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        ToastUtil.showShort(context, "请求失败");
        if (listener != null) {
            listener.onResult(false);
        }
        LogUtil.e("UserInfoUpdateHttpCallBack", "onFailure:" + throwable.getMessage() + "/" + throwable.getCause());
    }

    @Override
    public void onSuccess(String response) {
        String toastMsg = null;
        try {
            JSONObject json = new JSONObject(response);
            Integer code = json.getInt("code");
            if (code == 200) {
                // At step 0 nothing past the code is read, and the bar stays visible while the
                // second request runs.
                if (step == 0) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The cast requires the context to be an Activity.
                    String udid = StringUtil.getUdid((Activity) context);
                    map.put("udid", udid);
                    HttpUtil.postByXUtil(map, ApiUrls.initializeUrl, new UserInfoUpdateCallBack(context, 1, progressBar, listener));
                } else if (step == 1) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    JSONObject data = json.optJSONObject("data");
                    // If 'data' is missing or not an object, optJSONObject returns null, and that
                    // null is what gets passed to SPUtil.put.
                    SPUtil.put(context, PrefKeys.userInfoName, data);
                    if (listener != null) {
                        listener.onResult(true);
                    }
                    toastMsg = "更改成功";
                    BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
                }
            } else {
                // A non-200 code in either step toasts, hides the bar and tells the listener.
                toastMsg = "请求失败";
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onResult(false);
                }
            }
            // After a step-0 success toastMsg stays null, so no toast appears until step 1
            // finishes.
            if (!StringUtil.isEmpty(toastMsg)) {
                ToastUtil.showShort(context, toastMsg);
            }
        } catch (JSONException e) {
            LogUtil.e("UserInfoUpdateHttpCallBack", e.getMessage() + "/" + e.getCause());
            // A parse error hides the bar and tells the listener.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    public interface UpdateResultListener {
        void onResult(Boolean result);
    }
}
