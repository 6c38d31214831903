/*
 * Runs the wallet screen: a balance label, a recharge link, two menu rows and a paged list of
 * wallet details. initContent binds the views and listeners, and initData must follow it because
 * it attaches the adapter to detailList and registers a broadcast receiver. Pull-refresh and
 * load-more post page requests to the wallet endpoint, and onDataLoaded fills walletDetails, which
 * the adapter shares. A broadcast updates only the balance. unregister must be called to release
 * the receiver.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterWalletDetail;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.WalletDetailReceiveBroadReceiver;
import com.example.luhe.fydclient.model.WalletDetail;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletPage extends BaseViewController implements AdapterView.OnItemClickListener, ListResponseCallBack.ListDataHandler, WalletDetailReceiveBroadReceiver.WalletDetailListener, MFSXListView.ListViewListener {

    private TextView balanceText;
    private TextView rechargeText;
    private List<WalletDetail> walletDetails;//明细数据
    private MFSXListView detailList;
    private ListAdapterWalletDetail detailAdapter;//明细适配器
    private WalletDetailReceiveBroadReceiver receiver;//刷新界面的广播接收者
    /**
     * Page last requested, recomputed from walletDetails.size() on each load-more.
     */
    private int pageIndex = 1;

    public WalletPage(Context context) {
        super(context);
    }

    /**
     * Reads the balance from UserInfoUtil.getDays, not from the network, so it only changes when
     * that stored value does.
     */
    private void showBalance() {
        Integer money = UserInfoUtil.getDays(context);
        balanceText.setText(money + "");
    }

    @Override
    protected void initContent() {
        // The views are looked up on the hosting Activity, so context must be an Activity.
        balanceText = ((TextView) ((Activity) context).findViewById(R.id.tv_wallet_balance));
        rechargeText = ((TextView) ((Activity) context).findViewById(R.id.tv_recharge));
        rechargeText.setOnClickListener(this);
        // Every entry in views gets the same click listener, and onClick tells them apart by id.
        for (View view : views) {
            view.setOnClickListener(this);
        }
        detailList = ((MFSXListView) ((Activity) context).findViewById(R.id.lv_wallet_detail));
        detailList.setPullRefreshEnable(true);
        detailList.setPullLoadEnable(true);
        detailList.setXListViewListener(this);
        detailList.setOnItemClickListener(this);
    }

    @Override
    public void onDataLoaded(JSONArray data, Integer loadType) {
        try {
            // Unlike NoticeListPage, the toast also shows when a refresh returns nothing.
            if (data.length() == 0) {
                ToastUtil.showShort(context, "无更多明细数据");
            }
            if (loadType == 0) {
                walletDetails.clear();
            }

            for (int i = 0; i < data.length(); i++) {
                JSONObject tempJsonObject = data.optJSONObject(i);
                WalletDetail tempWalletDetail = new WalletDetail(tempJsonObject);
                walletDetails.add(tempWalletDetail);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[]{R.id.rl_invite_colleagues, R.id.rl_computer_version};
    }

    @Override
    protected void initData() {
        walletDetails = new ArrayList<>();
        detailAdapter = new ListAdapterWalletDetail(context, walletDetails);
        detailList.setAdapter(detailAdapter);
        //注册广播接收者
        receiver = new WalletDetailReceiveBroadReceiver(this);
        // The action string is the receiver's simple class name, so a broadcast must use that
        // exact action to reach onWalletDetail.
        IntentFilter filter = new IntentFilter(WalletDetailReceiveBroadReceiver.class.getSimpleName());
        // Each call registers a new receiver, and only the last one is kept for unregister.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onRefresh() {
        try {
            // Logged-out users get no request, and the list is told onLoad so the pull gesture
            // does not hang.
            if (AppContext.getLoginState(context)) {
                if (pageIndex != 1) {
                    pageIndex = 1;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("pageindex", pageIndex);
                map.put("pagesize", AppContext.pagesize);
                HttpUtil.postByXUtil(map, ApiUrls.walletUrl, new ListResponseCallBack(context, 0, detailList, detailAdapter, this));
            } else {
                ToastUtil.showShort(context, "请先登录");
                detailList.onLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Same paging rule as NoticeListPage: with pagesize 10, 30 rows requests page 4, while 27
        // rows means the last page was short and nothing more is fetched.
        if (walletDetails.size() % AppContext.pagesize == 0) {
            pageIndex = walletDetails.size() / AppContext.pagesize + 1;
            Map<String, Object> map = new HashMap<>();
            map.put("pageindex", pageIndex);
            map.put("pagesize", AppContext.pagesize);
            HttpUtil.postByXUtil(map, ApiUrls.walletUrl, new ListResponseCallBack(context, 1, detailList, detailAdapter, this));
        } else {
            ToastUtil.showShort(context, "数据已加载完全");
            detailList.onLoad();
        }
    }

    /**
     * Updates the balance and re-fetches page 1 of the details.
     */
    public void reload() {
        showBalance();
        onRefresh();
    }

    @Override
    public void onWalletDetail() {
        showBalance();
    }

    public void unregister() {
        // Android throws IllegalArgumentException when the receiver is unregistered twice or was
        // never registered, so this belongs after initData and should run only once.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view's id to a target screen and title. Any other id leaves moveToClass
        // null, so nothing opens.
        String title = null;
        Class moveToClass;
        switch (v.getId()) {
            case R.id.tv_recharge:
                moveToClass = SharedRechargeActivity.class;
                title = "充值";
                break;
            case R.id.rl_invite_colleagues:
                moveToClass = SharedInviteColleaguesActivity.class;
                title = "邀请同事";
                break;
            case R.id.rl_computer_version:
                moveToClass = SharedOpenComputerVersionActivity.class;
                title = "开通电脑版";
                break;
            default:
                moveToClass = null;
                break;
        }
        if (moveToClass != null)
            ActivityUtil.pushNextActivity(context, moveToClass, title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
