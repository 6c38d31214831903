/*
 * Drives the home screen: a pull-to-refresh scroll view holding an auto-rotating banner pager with
 * dot indicators, two fixed side images, a grid of feature entries, a rotating one-line notice and
 * a recommended new-house list. A refresh can come from a pull, a "home" broadcast, a scroll
 * distance over 200 or the one-time autoRefresh. Each refresh fires four POST requests, and each
 * request's ResponseCallback, tagged 0 to 3, parses its JSON into the matching list and notifies
 * that list's adapter. One Handler reposts both the banner and notice rotators every
 * bannerInterval ms until release removes them and unregisters both receivers, while taps on
 * banners, side images, grid items and the notice pass through login checks, a VIP check and
 * handleBannerClick's id-to-screen mapping.
 */
package com.example.luhe.fydclient.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.HomeBusinessCenterActivity;
import com.example.luhe.fydclient.activities.HomeMortgageCalculationActivity;
import com.example.luhe.fydclient.activities.HomeNewHouseActivity;
import com.example.luhe.fydclient.activities.HomeNiuGuanJiaActivity;
import com.example.luhe.fydclient.activities.HomeRentHouseActivity;
import com.example.luhe.fydclient.activities.HomeSaveHouseActivity;
import com.example.luhe.fydclient.activities.HomeSecondHandHouseActivity;
import com.example.luhe.fydclient.activities.HomeTaxCalculationActivity;
import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.activities.MineMakeSuggestionsActivity;
import com.example.luhe.fydclient.activities.MineMyWalletActivity;
import com.example.luhe.fydclient.activities.NiuguanjiaLoanActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerLoanActivity;
import com.example.luhe.fydclient.activities.SharedApplyVipActivity;
import com.example.luhe.fydclient.activities.SharedDetailCompanyActivity;
import com.example.luhe.fydclient.activities.SharedDetailLoanActivity;
import com.example.luhe.fydclient.activities.SharedDetailNewHouseActivity;
import com.example.luhe.fydclient.activities.SharedDetailNoteActivity;
import com.example.luhe.fydclient.activities.SharedGestureSwitchActivity;
import com.example.luhe.fydclient.activities.SharedGestureSwitchSettingActivity;
import com.example.luhe.fydclient.activities.SharedInviteColleaguesActivity;
import com.example.luhe.fydclient.activities.SharedOnSiteTrainingActivity;
import com.example.luhe.fydclient.activities.SharedOpenComputerVersionActivity;
import com.example.luhe.fydclient.activities.SharedRechargeActivity;
import com.example.luhe.fydclient.activities.SharedWebActivity;
import com.example.luhe.fydclient.adapter.GirlAdapterImgAboveText;
import com.example.luhe.fydclient.adapter.ImagePagerAdapter;
import com.example.luhe.fydclient.adapter.ListAdapterNewHouse;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.GestureSwitchBroadReceiver;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.model.NiuguanjiaHomeItem;
import com.example.luhe.fydclient.model.Note;
import com.example.luhe.fydclient.model.OneImage;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.example.luhe.fydclient.network.ViewUpdater;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSScrollView;
import com.fyduo.mhouse.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment2 extends BaseViewController implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, ViewUpdater, MFSScrollView.OnScrollFromTopListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Used as the log tag for every LogUtil call in this class.
     */
    private String tag = this.getClass().getSimpleName();
    // 下拉刷新组件
    private PullToRefreshScrollView refreshLayout;
    // 广告图片Pager
    private ViewPager bannerPager;
    // 滚动广告
    private List<OneImage> banners;
    // 广告图片适配器
    private ImagePagerAdapter bannerAdapter;
    // 功能入口Grid（新房、二手房源、税费计算等）
    private GridView itemGrid;
    /**
     * Filled by parseGridItems in the order of the response's ver31 ids; an id with no matching
     * entry leaves a null element here.
     */
    private List<OneImageOneTest> gridItems;
    private GirlAdapterImgAboveText gridAdapter;
    // 左右两侧入口图片
    private ImageView leftImage, rightImage;
    // 猜你喜欢 list
    private ListView guessList;
    /**
     * Filled by parseNewHouses from the response's "datas" array and shown in guessList.
     */
    private List<NewHouse> newHouses;
    private ListAdapterNewHouse newHouseAdapter;
    // 广告图片点容器
    private LinearLayout pointContainer;
    // 消息文本
    private TextView msgText;
    // 轮播图片下标
    private Integer bannerIndex;
    // 轮播时间间隔
    private Integer bannerInterval;
    // 实现轮播的Handler
    private Handler handler;
    // 轮播线程Runnable
    private Runnable bannerRotator;
    // 消息下标
    private Integer noteIndex = 0;
    // 消息列表
    private List<Note> notes;
    // 消息播放线程
    private Runnable noteRotator;
    // 定义广播接收者
    private RefreshReceiver refreshReceiver;
    // 定义广播接收者
    private GestureSwitchBroadReceiver gestureReceiver;
    // 防止重复自动刷新
    private Boolean refreshed = false;

    /**
     * constructor
     *
     * @param view container view
     */
    public HomeFragment2(View view) {
        // rootView and context, used by the other methods, are not declared in this class and so
        // are inherited from BaseViewController.
        super(view);
    }

    @Override
    protected Integer[] getViewIds() {
        // An empty array, so no view ids are supplied through this hook; every view is looked up
        // by id in initContent instead.
        return new Integer[0];
    }

    /**
     * 初始化视图内容
     */
    @Override
    protected void initContent() {
        // 下拉刷新布局
        refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.sv_home);
        // 下拉刷新模式
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 下拉刷新时显示的提示信息
        refreshLayout.getLoadingLayoutProxy().setRefreshingLabel("正在刷新，请稍后......");
        // Pulls land in onRefresh, which issues all four home-screen requests.
        refreshLayout.setOnRefreshListener(this);
        // 广告图片Pager
        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_adv);
        // 为Pager设置事件监听
        bannerPager.addOnPageChangeListener(this);

        // 轮播图片的点容器
        pointContainer = (LinearLayout) rootView.findViewById(R.id.ll_point);
        // 先把默认的删除，再在代码里添加，避免出现初始化时出现两个点
        pointContainer.removeAllViews();

        // 功能入口Grid
        itemGrid = (GridView) rootView.findViewById(R.id.gv_items);
        // itemGrid and guessList share onItemClick, which tells them apart by the AdapterView's
        // id.
        itemGrid.setOnItemClickListener(this);

        // 左侧入口图片
        leftImage = (ImageView) rootView.findViewById(R.id.iv_left);
        // The side images and the notice text share onClick, which switches on the clicked view's
        // id.
        leftImage.setOnClickListener(this);
        // 右侧入口图片
        rightImage = (ImageView) rootView.findViewById(R.id.iv_right);
        rightImage.setOnClickListener(this);

        // 消息文本
        msgText = (TextView) rootView.findViewById(R.id.tv_msg);
        msgText.setOnClickListener(this);

        // 猜你喜欢 list
        guessList = (ListView) rootView.findViewById(R.id.lv_guess_you_like);
        guessList.setOnItemClickListener(this);

        // 注册广播接收者
        // 创建广播接收者对象
        refreshReceiver = new RefreshReceiver();
        // 创建IntentFilter对象
        IntentFilter filter = new IntentFilter("home");
        // 注册Receiver
        context.registerReceiver(refreshReceiver, filter);

        // 注册广播接收者,监听手势密码开关切换
        gestureReceiver = new GestureSwitchBroadReceiver(new GestureSwitchBroadReceiver.GestureSwitchListener() {
            @Override
            public void onGestureSwitch(Boolean isOn) {
                if(isOn){
                    // Only the switch-on case navigates, straight into the business center; a
                    // switch-off broadcast does nothing here.
                    ActivityUtil.pushNextActivity(context, HomeBusinessCenterActivity.class);
                }
            }
        });
        // 创建IntentFilter对象
        IntentFilter gestureFilter = new IntentFilter(GestureSwitchBroadReceiver.class.getSimpleName());
        // 注册Receiver
        context.registerReceiver(gestureReceiver, gestureFilter);
    }

    /**
     * Uses bannerPager, itemGrid and guessList, so it depends on initContent having already looked
     * them up.
     */
    @Override
    protected void initData() {
        // 轮播图片Adapter
        banners = new ArrayList<OneImage>();
        // This adapter receives the banners list; parseBanners later clears and refills that list
        // and then calls notifyDataSetChanged. Banner taps come back through update(), which
        // checks for the vp_adv id.
        bannerAdapter = new ImagePagerAdapter(context, banners);
        // 注册点击事件接听器
        bannerAdapter.setOnItemClickListener(this);
        // 为轮播图片的Pager设置数据源适配器
        bannerPager.setAdapter(bannerAdapter);

        // 功能入口Grid数据源和适配器
        gridItems = new ArrayList<OneImageOneTest>();
        gridAdapter = new GirlAdapterImgAboveText(context, gridItems);
        itemGrid.setAdapter(gridAdapter);

        // 猜你喜欢 list 数据源和适配器
        newHouses = new ArrayList<NewHouse>();
        newHouseAdapter = new ListAdapterNewHouse(context, newHouses);
        guessList.setAdapter(this.newHouseAdapter);

        // 每三秒钟切换一次，实现轮播效果
        bannerIndex = 0;
        // 3000 ms is shared by both the banner rotator and the notice rotator.
        bannerInterval = 3000;
        // new Handler() binds to the calling thread's Looper, so both rotators run on that thread,
        // where the views are also updated.
        handler = new Handler();
        // Each tick advances to the next page modulo the page count and then reposts itself, so
        // rotation continues until release removes it. With 4 pages the index runs 1, 2, 3, 0, 1
        // and so on. With 0 pages the index stays 0 and the pager is left alone.
        bannerRotator = new Runnable() {
            @Override
            public void run() {
                // The count is read from the pager's adapter on every tick, so it follows the size
                // of banners after each parseBanners.
                Integer count = bannerPager.getAdapter().getCount();
                // 为了避免除0错误,对数量为0的情况进行处理
                if(count != 0){
                    bannerIndex = (bannerIndex + 1) % count;
                }else{
                    bannerIndex = 0;
                }
                if(count != 0){
                    // 指定viewPager当前所要显示的轮播图片下标
                    bannerPager.setCurrentItem(bannerIndex);
                }
                // 循环调用自己
                handler.postDelayed(this, bannerInterval);
            }
        };
        // The first banner change happens one interval, 3 s, after initData.
        handler.postDelayed(bannerRotator, bannerInterval);
        // 调整显示的点数
        updatePointCount(banners);

        // 消息实体list
        notes = new ArrayList<Note>();
        // 消息播放线程
        noteRotator = new Runnable() {
            @Override
            public void run() {
                // Mirrors the banner rotator: the index is incremented first and then reduced
                // modulo the current size, so with 3 notes the first tick shows notes[1]. Because
                // the modulo is taken before get, a list that shrank after parseNotes cannot push
                // the index out of range.
                Integer size = notes.size();
                // 为了避免除0错误,对数量为0的情况进行处理
                if(size != 0){
                    noteIndex = (noteIndex + 1) % size;
                }else{
                    noteIndex = 0;
                }
                Note obj = null;
                if(notes.size() > 0){
                    obj = notes.get(noteIndex);
                }
                if(obj != null){
                    msgText.setText(obj.title);
                    // The id kept in the tag, together with the shown title, is what onClick uses
                    // to find the Note again.
                    msgText.setTag(obj.id);
                }
                // Reposts with the same 3 s interval the banner rotator uses.
                handler.postDelayed(this, bannerInterval);
            }
        };
        handler.postDelayed(noteRotator, bannerInterval);
    }



    /**
     * 回收内存调用
     */
    public void release(){
        // 销毁handler及runnable
        if(handler != null){
            // Both pending rotators are removed before the handler is dropped; otherwise they
            // would keep reposting themselves and updating views. release must follow initContent,
            // because unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered.
            if(bannerRotator != null) handler.removeCallbacks(bannerRotator);
            if(noteRotator != null) handler.removeCallbacks(noteRotator);
            // After this, nothing in the class posts through handler again; autoRefresh builds its
            // own Handler.
            handler = null;
        }
        // 取消监听广播
        context.unregisterReceiver(refreshReceiver);
        // 取消监听广播
        context.unregisterReceiver(gestureReceiver);
    }

    /**
     * 去加载数据
     */
    public void autoRefresh(){
        // 尚未自动刷新过时,延时自动进行刷新
        if(!refreshed){
            // Schedules one refresh after 300 ms. refreshed becomes true only inside the delayed
            // run, so a second call made before it fires also schedules one. Refreshes from a
            // pull, a broadcast or a scroll do not set refreshed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The header is shown first and onRefresh is then called by hand to start the
                    // requests.
                    refreshLayout.setRefreshing();
                    onRefresh(refreshLayout);
                    refreshed = true;
                }
            }, 300);
        }
    }

    /**
     * 视图控件的点击监听回调方法
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // cls is set only when a logged-out user taps a side image that needs login; every other
        // side-image navigation happens inside handleBannerClick.
        Class cls = null;
        switch (view.getId()) {
            // 点击左侧图片
            case R.id.iv_left:
                OneImage obj = (OneImage) leftImage.getTag();
                if (obj != null) {
                    // An entry with id 5, the new-house detail, opens without login. Any other id
                    // first needs login: when logged out, cls becomes LoginActivity and the break
                    // leaves the whole switch.
                    if (obj.id != 5) {
                        // 检查登录状态
                        if (!AppContext.getLoginState(context)) {
                            cls = LoginActivity.class;
                            break;
                        }
                        // 事件处理
                        handleBannerClick(obj);
                    } else {
                        handleBannerClick(obj);
                    }
                }
                break;
            // 点击右侧图片
            case R.id.iv_right:
                // Reuses the obj variable declared in the iv_left case, since both cases share the
                // switch's scope. The same id 5 login exemption applies.
                obj = (OneImage) rightImage.getTag();
                if (obj != null) {
                    if (obj.id != 5) {
                        // 检查登录状态
                        if (!AppContext.getLoginState(context)) {
                            cls = LoginActivity.class;
                            break;
                        }
                        // 事件处理
                        handleBannerClick(obj);
                    } else {
                        handleBannerClick(obj);
                    }
                }
                break;
            // 点击消息
            case R.id.tv_msg:
                if (AppContext.getLoginState(context)) {
                    // 事件处理
                    String id = (String) msgText.getTag();
                    String title = msgText.getText().toString();
                    Note note = null;
                    for (Note o : notes) {
                        if (o.id.equals(id) && o.title.equals(title)) {
                            note = o;
                            break;
                        }
                    }
                    if (note != null) {
                        ActivityUtil.pushNextActivity(context, SharedDetailNoteActivity.class, note);
                    }
                } else {
                    // Logged-out taps show a toast and open login directly; cls stays null, so the
                    // shared jump below is skipped.
                    ToastUtil.showShort(context, "请先登录");
                    ActivityUtil.pushNextActivity(context, LoginActivity.class);
                }
                break;
        }

        // 跳转
        if (cls != null) {
            // Opens the chosen screen with a null String extra.
            ActivityUtil.pushNextActivity(context, cls, (String) null);
        }
    }

    /**
     * 广告图片点击事件处理
     * @param obj banner
     */
    private void handleBannerClick(OneImage obj){
        // Maps a banner or side-image id to a destination. Ids 5, 9 and 10 open at once with a
        // model built from target_url and title. The other handled ids only set cls and sometimes
        // title, and id 3 or any unlisted id opens nothing. For id 0, an empty target_url leaves
        // cls null and nothing opens; a URL with an empty title opens the web screen titled "详情".
        Class cls = null;
        String url = null, title = null, tip = null;
        switch (obj.id) {
            case 0:  //广告
                url = obj.target_url;
                if(!StringUtil.isEmpty(url)) {
                    cls = SharedWebActivity.class;
                    if(StringUtil.isEmpty(obj.title)) {
                        title = "详情";
                    }else{
                        title = obj.title;
                    }
                }
                break;
            case 1:  //开通电脑版
                cls = SharedOpenComputerVersionActivity.class;
                break;
            case 2:  //提建议
                cls = MineMakeSuggestionsActivity.class;
                title = "提建议";
                break;
            case 3:
                break;
            case 4:  //邀请同事
                cls = SharedInviteColleaguesActivity.class;
                title = "邀请同事";
                break;
            case 5:  //新房楼盘
                NewHouse newHouse = new NewHouse();
                // For id 5, target_url carries the new house's ID, and the title becomes its name
                // only when non-empty.
                newHouse.ID = obj.target_url;
                if(!StringUtil.isEmpty(obj.title)) newHouse.name = obj.title;
                if(newHouse != null){
                    ActivityUtil.pushNextActivity(context, SharedDetailNewHouseActivity.class, newHouse);//楼盘信息
                }
                break;
            case 6:   //充值
                cls = SharedRechargeActivity.class;
                title = "充值";
                break;
            case 7:  //牛管家
                cls = HomeNiuGuanJiaActivity.class;
                break;
            case 8:  //申请VIP
                cls = SharedApplyVipActivity.class;
                break;
            case 9:  //贷款详情
                Loan loan = new Loan();
                // For ids 9 and 10, target_url must hold a decimal integer; other text makes
                // Integer.parseInt throw NumberFormatException, which update's try block catches
                // and logs.
                loan.id = Integer.parseInt(obj.target_url);
                if(!StringUtil.isEmpty(obj.title))loan.name = obj.title;
                if(loan != null){
                    ActivityUtil.pushNextActivity(context, SharedDetailLoanActivity.class, loan);
                }
                break;
            case 10: //牛管家贷款列表
                NiuguanjiaHomeItem item = new NiuguanjiaHomeItem();
                item.id = Integer.parseInt(obj.target_url);
                if(!StringUtil.isEmpty(obj.title))item.title = obj.title;
                if(item != null){
                    // Unlike case 9, this passes the title and id as two separate extras instead
                    // of the model object.
                    ActivityUtil.pushNextActivity(context, NiuguanjiaLoanActivity.class, item.title, item.id);
                }
                break;
            case 11: //录入客户信息
                cls = SharedAddCustomerLoanActivity.class;
                break;
            case 12: //上门培训
                cls = SharedOnSiteTrainingActivity.class;
                title = "上门培训";
                break;
            case 13: //我的钱包
                cls = MineMyWalletActivity.class;
                break;
            case 14: //关于我们
                cls = SharedDetailCompanyActivity.class;
                title = "安居通";
                break;
        }
        // tip is never assigned in the switch above, so no toast is shown from here.
        if(!StringUtil.isEmpty(tip))ToastUtil.showShort(context,tip);
        if (cls != null) {
            // Shared exit for every case that set cls; url is non-null only when case 0 found a
            // target.
            ActivityUtil.pushNextActivity(context, cls, title, url);
        }
    }

    /**
     * 调整界面轮播的点的个数
     * @param list banners
     */
    private void updatePointCount(List<OneImage> list){
        // 创建点视图
        if (pointContainer.getChildCount() < list.size()) {
            // Grows the dot row by adding dots until the child count equals the list size, for
            // example 2 dots and 5 banners adds 3. Each new dot is 18×18 with 10 on each side;
            // LinearLayout.LayoutParams takes these values in pixels.
            for (int i = pointContainer.getChildCount(); i < list.size(); i++) {
                View pointView = new View(context);
                pointView.setBackgroundResource(R.drawable.shape_point_adv);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
                params.setMargins(10, 0, 10, 0);
                pointView.setLayoutParams(params);

                // 向点容器中添加一个点视图
                pointContainer.addView(pointView);
            }
        }else if(pointContainer.getChildCount()  >  list.size()){
            // Removes from the last index downward so the indices still to be removed stay valid;
            // 5 dots and 2 banners removes indices 4, 3 and 2.
            for (int i = pointContainer.getChildCount()-1; i >= list.size(); i--) {
                pointContainer.removeViewAt(i);
            }
        }
        // 将当前页对应的点设置为选中状态
        int current = bannerPager.getCurrentItem();
        // Only the dot at the pager's current item is selected. If the current item is not below
        // the dot count, every dot ends up unselected.
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            View view = pointContainer.getChildAt(i);
            view.setSelected(i == current);
        }
    }

    /**
     * 页面跳转
     *
     * @param adapterView listview
     * @param view itemView
     * @param position index
     * @param id id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Class cls = null;
        String title = null;
        try {
            switch (adapterView.getId()) {
                case R.id.gv_items:
                    OneImageOneTest newsObj = (OneImageOneTest) adapterView.getItemAtPosition(position);
                    // Grid entries are routed by their title text. A null entry, which
                    // parseGridItems can produce, throws here and is logged by the catch below.
                    String obj = newsObj.getTitle();
                    if (obj.equals("新房")) {
                        cls = HomeNewHouseActivity.class;
                    } else if (obj.equals("业务中心")) {
                        // 判断登录状态，登录就进入业务中心，否则跳转至登录界面
                        if (AppContext.getLoginState(context)) {
                            // Returns early so that the login redirect further down cannot replace
                            // the business-center flow.
                            openBusinessCenter();
                            return;
                        } else {
                            ActivityUtil.pushNextActivity(context, LoginActivity.class);
                            ToastUtil.showShort(context, "请先登录");
                            return;
                        }
                    } else if (obj.equals("牛管家")) {
                        cls = HomeNiuGuanJiaActivity.class;
                    } else if (obj.equals("房贷计算")) {
                        cls = HomeMortgageCalculationActivity.class;
                        title = "房贷计算";
                    } else if (obj.equals("税费计算")) {
                        cls = HomeTaxCalculationActivity.class;
                        title = "税费计算";
                    } else if ((UserInfoUtil.isVip(context) || UserInfoUtil.getVipLevel(context) >= 1)) {
                        if (obj.equals("二手房源")) {
                            cls = HomeSecondHandHouseActivity.class;
                            title = "二手房源";
                        } else if (obj.equals("出租房源")) {
                            cls = HomeRentHouseActivity.class;
                            title = "出租房源";
                        } else if (obj.equals("收藏")) {
                            cls = HomeSaveHouseActivity.class;
                            title = "收藏";
                        }
                    } else {
                        // 进入/开通 vip
                        cls = MineMyWalletActivity.class;
                    }
                    break;
                case R.id.lv_guess_you_like:
                    // 猜你喜欢 list 列表项，点击跳转楼盘详情
                    NewHouse newHouse = (NewHouse) adapterView.getItemAtPosition(position);
                    if (newHouse != null)
                        ActivityUtil.pushNextActivity(context, SharedDetailNewHouseActivity.class, newHouse);
                    break;
            }

            // 检查登录状态
            if (!AppContext.getLoginState(context)) {
                // 未登录时,除猜你喜欢列表及第0、6、7项外,跳转至登录界面
                if (adapterView.getId() != R.id.lv_guess_you_like && position != 0 && position != 6 && position != 7) {
                    // The exemption goes by grid position, not by title, so it depends on the
                    // order ver31 gives. For example, a logged-out tap at position 2 is sent to
                    // login even if the entry there is titled "房贷计算".
                    cls = LoginActivity.class;
                    ToastUtil.showShort(context, "请先登录");
                }
            }
            // 跳转
            if (cls != null) {
                // title may still be null here, for example for "新房" or "牛管家".
                ActivityUtil.pushNextActivity(context, cls, title);
            }
        } catch (Exception e) {
            // Any exception from a cast, a null entry or a navigation call ends the handler and is
            // only logged.
            LogUtil.e(tag, "onItemClick:" + e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void update(ViewGroup viewGroup, int index) {
        // Handles taps on the banner pager by looking the index up in banners. An out-of-range
        // index throws and is caught and logged below. Login rules match the side images: id 5
        // opens without login, and any other id needs it.
        try {
            LogUtil.e(tag, "" + index);
            switch (viewGroup.getId()) {
                case R.id.vp_adv:
                    OneImage obj = banners.get(index);
                    if (obj != null) {
                        // 检查登录状态
                        if (obj.id != 5) {
                            if (!AppContext.getLoginState(context)) {
                                // A logged-out tap on a banner other than id 5 opens login without
                                // a toast and does not call handleBannerClick.
                                ActivityUtil.pushNextActivity(context, LoginActivity.class);
                                break;
                            } else {
                                // 事件处理
                                handleBannerClick(obj);
                            }
                        } else {
                            handleBannerClick(obj);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }


    /**
     * @Description: 业务中心跳转
     */
    private void openBusinessCenter() {

        try {
            // The stored gesture password is read with "null" as the default. When
            // StringUtil.isEmpty reports no password set, visits are counted and a prompt is shown
            // on the first one only. When a password is stored, the verification screen opens with
            // a false extra instead.
            String gesture = (String) SPUtil.get(context, PrefKeys.GESTURE_PASSWORD, "null");

            // 未设置手势密码
            if (StringUtil.isEmpty(gesture)) {
                Integer count = (Integer) SPUtil.get(context, PrefKeys.BUSINESS_CENTER_COUNT, 0);
                // The count is incremented and saved before the check. A stored 0 becomes 1 and
                // shows the dialog; a stored 1 becomes 2 and enters directly, whichever dialog
                // button was chosen before.
                count += 1;
                SPUtil.put(context, PrefKeys.BUSINESS_CENTER_COUNT, count);
                // 首次进入业务中心,弹框提示
                if (count == 1) {
                    // The cast requires the inherited context to be an Activity; otherwise a
                    // ClassCastException is thrown and caught below.
                    DialogUtil.makeDialogShow((Activity) context, "温馨提示",
                            "业务中心涉及您的私有客户信息，为保障您的信息安全，安居通建议您开启手势密码以保障您的账户安全",
                            null, new DialogUtil.AltertDialogTrueChoosedBack() {
                                @Override
                                public void cancel() { // 取消,进入业务中心
                                    // Cancel still lets the user into the business center.
                                    ActivityUtil.pushNextActivity(context,HomeBusinessCenterActivity.class);
                                }

                                @Override
                                public void makeTrue() { // 跳转去设置手势密码
                                    // Confirm sends the user to gesture setup instead of the
                                    // business center.
                                    ActivityUtil.pushNextActivity(context,SharedGestureSwitchSettingActivity.class);
                                }
                            });
                } else {
                    // 进入业务中心
                    ActivityUtil.pushNextActivity(context, HomeBusinessCenterActivity.class);
                }
            } else {
                // 已设置手势密码,先进行手势密码验证
                ActivityUtil.pushNextActivity(context, SharedGestureSwitchActivity.class, false);
            }
        }catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps bannerIndex equal to the page shown, so after a manual swipe to page 2 the next
     * rotator tick moves on to page 3. All dots are then cleared and the one at position is
     * selected, which depends on updatePointCount keeping one dot per page.
     */
    @Override
    public void onPageSelected(int position) {
        // 同步轮播下标
        bannerIndex = position;
        // 切换点状态
        // 将所有点视图全部取消选中
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            View pointView = pointContainer.getChildAt(i);
            pointView.setSelected(false);
        }
        // 将指定下标的点视图变为选中状态
        pointContainer.getChildAt(position).setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 下拉距离超过200时触发刷新
     *
     * @param distance 距离
     */
    @Override
    public void onScrollFromTop(Integer distance) {
        LogUtil.e(tag, "cha_min:"+distance);
        // Each report over 200 starts a full refresh on its own, independent of the refreshed
        // flag.
        if (distance > 200) {
            refreshLayout.setRefreshing();
            onRefresh(refreshLayout);
        }
    }


    /**
     * 刷新数据
     *
     * @param refreshView 下拉刷新组件
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Sends four POST requests with empty parameters. The requestType given to each
        // ResponseCallback picks the parser: 0 banners, 1 grid entries, 2 recommended houses, 3
        // notices. Every callback path calls finishRefresh, so the header is closed by the first
        // response to finish.
        HttpUtil.postByXUtil(new HashMap(), ApiUrls.HOME_BANNERS, new ResponseCallback(0));//App首页广告
        HttpUtil.postByXUtil(new HashMap(), ApiUrls.HOT_ITEMS, new ResponseCallback(1));  // 功能入口
        // The recommended-house request, type 2, is sent from its own method.
        loadNewHouses();
        HttpUtil.postByXUtil(new HashMap(), ApiUrls.APP_NEWS, new ResponseCallback(3));  // App新闻消息
    }

    /**
     * 请求推荐楼盘
     */
    private void loadNewHouses() {
        // 发送推荐楼盘请求
        HttpUtil.postByXUtil(new HashMap(), ApiUrls.RECOMMENDED_NEW_HOUSES, new ResponseCallback(2));
    }

    /**
     * 无论请求成功还是失败,都要关闭下拉刷新的动画
     */
    private void finishRefresh() {
        // Runs once per response or failure, so up to four times per refresh.
        refreshLayout.onRefreshComplete();
    }

    /**
     * 解析轮播图片信息
     */
    private void parseBanners(JSONObject json) {
        try {
            // Layout of "data": every element except the last two is a banner, the second-to-last
            // is the left image and the last is the right image. With 5 elements, indices 0 to 2
            // become banners, 3 the left image and 4 the right. With fewer than 2 elements no
            // banners are added; optJSONObject then returns null for the negative index, and the
            // getString call throws and is logged.
            banners.clear();
            // 除最后两项外均为轮播图片
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length() - 2; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                OneImage obj = new OneImage(context, jsonObject);
                banners.add(obj);
            }

            // 调整显示的点数
            updatePointCount(banners);
            // 数据装载完毕
            bannerAdapter.notifyDataSetChanged();

            // 倒数第二项：左侧入口图片
            HttpUtil.getImg(leftImage, array.optJSONObject(array.length() - 2).getString("image_url"));
            OneImage leftObj = new OneImage(context, array.optJSONObject(array.length() - 2));
            // Keeps the parsed object on the view so onClick can route the tap by its id.
            leftImage.setTag(leftObj);

            // 最后一项：右侧入口图片
            HttpUtil.getImg(rightImage, array.optJSONObject(array.length() - 1).getString("image_url"));
            OneImage rightObj = new OneImage(context, array.optJSONObject(array.length() - 1));
            rightImage.setTag(rightObj);

        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 解析功能入口数据(按ver31中的id顺序)
     */
    private void parseGridItems(JSONObject json) {
        try {
            gridItems.clear();
            JSONArray items = json.getJSONArray("data");
            // ver31 gives the display order by id, and each id is found in "data" by a linear
            // scan. For example, ver31 [3, 1] with data ids 1, 2 and 3 yields [entry 3, entry 1].
            // An id with no match adds null.
            JSONArray iids = json.getJSONArray("ver31");
            for (int i = 0; i < iids.length(); i++) {
                OneImageOneTest obj = null;
                Integer id = iids.getInt(i);
                for (int j = 0; j < items.length(); j++) {
                    JSONObject jsonObject = items.optJSONObject(j);
                    // id is an Integer and the right side an int, so == unboxes and compares
                    // numerically.
                    if (id == jsonObject.getInt("id")) {
                        obj = new OneImageOneTest(jsonObject.getString("url"), jsonObject.getString("title"));
                        break;
                    }
                }
                gridItems.add(obj);
            }
            // 数据装载完毕
            gridAdapter.notifyDataSetChanged();
            // 计算GridVIew高度
            ListViewUtil.setGridViewHeight(context, itemGrid);
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 解析消息数据源
     */
    private void parseNotes(JSONObject json) {
        try {
            // No adapter is notified here: the notice rotator reads notes on its next tick, so new
            // notices appear within one interval.
            notes.clear();
            // 得到List<app消息>
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                Note obj = new Note(jsonObject);
                notes.add(obj);
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 解析推荐楼盘数据源
     */
    private void parseNewHouses(JSONObject json) {
        try {
            newHouses.clear();
            // 得到List<房源>
            JSONArray array = json.getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                NewHouse obj = new NewHouse(jsonObject);
                newHouses.add(obj);
            }
            // 数据装载完毕
            newHouseAdapter.notifyDataSetChanged();
            // 计算ListVIew高度
            ListViewUtil.setListViewHeight(guessList);
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    // 定义广播接收器类,可以以内部类的形式存在
    private class RefreshReceiver extends BroadcastReceiver {
        /**
         * Any broadcast with the "home" action, registered in initContent, runs a full refresh.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 触发下拉刷新（setRefreshing 只显示头部，不回调监听）
            refreshLayout.setRefreshing();
            onRefresh(refreshLayout);
        }
    }

    /**
     * Carries the request type that decides which parser handles a successful body.
     */
    private class ResponseCallback implements HttpUtil.CallBack{
        private Integer requestType = null;

        public ResponseCallback(Integer requestType){
            this.requestType = requestType;
        }

        @Override
        public void onFailure(Throwable t) {
            finishRefresh();
            LogUtil.e(tag, "onFailure:" + t.getMessage() + "/" + t.getCause()+ "   " + requestType);
        }

        @Override
        public void onSuccess(String data) {
            LogUtil.e(tag, "onSuccess:" + data+ "   " + requestType);
            try {
                JSONObject json = new JSONObject(data);
                // A body without "code" is treated as -1, so it is not parsed, but the refresh
                // still finishes.
                Integer code = json.has("code") ? json.getInt("code") : -1;
                // Only code 200 is parsed. Each parser catches and logs its own exceptions, so a
                // parse error cannot skip the finishRefresh that follows.
                if(code == 200){
                    switch(requestType){
                        case 0:
                            //  App首页推广图片
                            parseBanners(json);
                            break;
                        case 1:
                            // 功能入口
                            parseGridItems(json);
                            break;
                        case 2:
                            // 推荐楼盘
                            parseNewHouses(json);
                            break;
                        case 3:
                            // App新闻消息
                            parseNotes(json);
                            break;
                    }
                }
                // 完成刷新
                finishRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON still closes the refresh header.
                finishRefresh();
            }
        }
    }

}
