package com.example.luhe.fydclient.fragment;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseFragment;
import com.example.luhe.fydclient.broadReceiver.NoteNumBroadReceiver;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.VersionUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home page. Views are delegated to HomeFragment2. When logged in, it requests the unread count
 * that drives the NoteNumBroadReceiver badge.
 */
public class HomeFragment extends BaseFragment implements ResponseCallBack.DataHandler {
    private String tag = getClass().getSimpleName();
    private HomeFragment2 homeHelper = null;

    private void promptInstall() {
        // Prompts only when the newest version has already been downloaded.
        if (VersionUtil.getLoadedDownNewestVersion()) {
            DialogUtil.makeDialogShow(getBaseActivity(), "提示", "已下载最新版本，是否安装", "取消", "安装", new DialogUtil.AltertDialogTrueChoosedBack() {
                @Override
                public void cancel() {

                }

                @Override
                public void makeTrue() {
                    VersionUtil.install(getBaseActivity(), null);
                }
            });
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initData() {
        homeHelper = new HomeFragment2(getRootView());
    }

    @Override
    protected void refreshIfEmpty() {
        homeHelper.autoRefresh();
        promptInstall();
        // The unread count is requested only when logged in. The same request runs again in
        // onResume.
        if (AppContext.getLoginState(getContext())) {
            HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.unreadCountUrl, new ResponseCallBack(getContext(), null, this));
        }
    }

    @Override
    public void handleData(JSONObject jsonObject) {
        try {
            LogUtil.e(tag, jsonObject.toString());
            // A response without "data" sends no broadcast at all.
            JSONArray jsonArray = jsonObject.has("data") ? jsonObject.optJSONArray("data") : null;
            if (jsonArray!=null) {
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.optJSONObject(i);

                    // A missing key counts as 0. A non-integer value throws, is logged below, and
                    // skips the remaining entries.
                    Integer union_reply_count = object.has("notice_reply_count") ? object.getInt("notice_reply_count") : 0;
                    LogUtil.e(tag, union_reply_count+"");
                    // One broadcast is sent per array element, so with several elements the last
                    // one sets the final badge state.
                    if (union_reply_count>0) BroadCastUtil.sendBroadcast(getContext(), NoteNumBroadReceiver.class, true);
                    else BroadCastUtil.sendBroadcast(getContext(), NoteNumBroadReceiver.class, false);
                }

            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // homeHelper is created in initData, so this assumes initData has run.
        homeHelper.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppContext.getLoginState(getContext())) {
            HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.unreadCountUrl, new ResponseCallBack(getContext(), null, this));
        }
    }
}
