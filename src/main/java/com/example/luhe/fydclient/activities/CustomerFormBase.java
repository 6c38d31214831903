/*
 * Drives a form for recording a new customer with name, phone, sex, remark and a list of chosen
 * houses, and submits it to the recommend save endpoint. The chosen houses live in the shared
 * DataCache list of HouseFangyuanben. refreshHouseList copies their xiaoqu names into houseNames,
 * which backs the list adapter, and submitWithPhone reads the cache again to build the
 * propertyInfo array. A submit click runs submitCustomer (name check), then submitWithPhone (phone
 * check and request), then handleData on success. getHouseType, 2 here, selects both the house
 * chooser screen and the posted type, and subclasses override it.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.example.luhe.fydclient.adapter.ListAdapterSimpleDeletable;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerFormBase extends BaseViewController implements ResponseCallBack.DataHandler, KeyboardWatcher.KeyboardListener, BaseCustomerListAdapter.ItemChoosedCallBack {


    /**
     * Its visibility doubles as the in-flight flag checked before a request is sent.
     */
    protected ProgressBar progressBar;
    protected EditText nameEdit;
    protected EditText phoneEdit;
    protected SwitchButtonGroup sexSelector;
    protected EditText remarkEdit;
    protected ListView houseListView;
    /**
     * Built in initData from houseListView, which initContent binds.
     */
    public ListAdapterSimpleDeletable adapter;
    /**
     * Mirrors the DataCache house list in the same order; onItemChoosed maps a position in this
     * list back to the cache.
     */
    public List<String> houseNames;

    private ViewGroup houseChooser;
    private Button submitButton;
    private ScrollView scrollView;


    public CustomerFormBase(Context context) {
        super(context);
    }

    /**
     * 设置布局高度
     *
     * @param view   布局控件
     * @param height 布局高度
     */
    private void setViewHeight(View view, Integer height) {
        // Edits the view's existing layout params in place and reapplies them so the new height
        // takes effect.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void initContent() {
        Activity activity = (Activity) context;
        scrollView = (ScrollView) activity.findViewById(R.id.sv_scrollView);
        //姓名
        nameEdit = (EditText) activity.findViewById(R.id.et_name);
        //手机号
        phoneEdit = (EditText) activity.findViewById(R.id.et_tel);
        // Created in code with its two labels rather than looked up from the layout.
        sexSelector = new SwitchButtonGroup(context);
        sexSelector.setLabels("男", "女");
        houseChooser = (ViewGroup) activity.findViewById(R.id.rl_choose_your_hope_house);
        // Clicks on the chooser row and on the submit button both route to onClick.
        houseChooser.setOnClickListener(this);
        remarkEdit = (EditText) activity.findViewById(R.id.et_remark);
        houseListView = (ListView) activity.findViewById(R.id.lv_houses_wanted);
        //提交
        submitButton = (Button) activity.findViewById(R.id.btn_true);
        submitButton.setOnClickListener(this);
        //进度条
        progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);

    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        //滚动区域高度取窗口高度减去标题栏高度
        Integer scrollViewHeight = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context);
        LogUtil.e(className, "keyBoardShow:" + scrollViewHeight);
        Integer scrollViewHeight1 = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context) - DensityUtil.getStatusBarHeight(context);
        LogUtil.e(className, "keyBoardShow1:" + scrollViewHeight1);
        setViewHeight(scrollView, scrollViewHeight);
    }

    @Override
    public void onItemChoosed(ListView listView, Object item) {
        // Only the wanted-houses list removes from the cache. The chosen name's position in
        // houseNames picks the DataCache entry at that same position, so with duplicate xiaoqu
        // names the first match is removed.
        if (listView.getId() == R.id.lv_houses_wanted) {
            Integer index = houseNames.indexOf(item);
            DataCache.removeHouseFangyuanben(DataCache.getHouseFangyuanben().get(index));
        }
    }

    /**
     * 使用手机号提交
     */
    protected void submitWithPhone(Map<String, Object> postMap) {
        try {
            // The phone is only checked for emptiness and is sent as typed.
            String phone = phoneEdit.getText().toString();
            if (!StringUtil.isEmpty(phone)) {
                JSONArray houses = new JSONArray();
                List<HouseFangyuanben> fyben = DataCache.getHouseFangyuanben();
                for (HouseFangyuanben ben : fyben) {
                    JSONObject house = new JSONObject();
                    house.put("id", "" + ben.id);
                    // The name is xiaoqu followed by donghao, with nulls treated as empty; e.g.
                    // xiaoqu "A" with a null donghao gives "A".
                    house.put("name", (ben.xiaoqu == null ? "" : ben.xiaoqu) + (ben.donghao == null ? "" : ben.donghao));
                    houses.put(house);
                }
                postMap.put("phone", phone);
                postMap.put("propertyInfo", houses);
                // The type is posted as a string, "2" here or "3" for the rental form.
                postMap.put("type", "" + getHouseType());
                // If a request is already running, the map is filled but nothing is sent and no
                // message is shown.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    HttpUtil.postByXUtil(postMap,
                            ApiUrls.recommendSaveUrl,
                            new ResponseCallBack(context, progressBar, this));
                }
            } else {
                ToastUtil.showShort(context, "手机号码不能为空");
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        //滚动区域高度取窗口高度减去标题栏高度
        Integer scrollViewHeight = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context);
        LogUtil.e(className, "keyBoardHide:" + scrollViewHeight);
        Integer scrollViewHeight1 = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context) - DensityUtil.getStatusBarHeight(context);
        LogUtil.e(className, "keyBoardShow1:" + scrollViewHeight1);
        setViewHeight(scrollView, scrollViewHeight);
    }

    @Override
    protected Integer[] getViewIds() {
        // No view ids are registered here; views are bound directly in initContent.
        return new Integer[0];
    }

    /**
     * Subclasses override this to change the chooser screen and the posted type together.
     */
    protected Integer getHouseType() {
        return 2;
    }

    @Override
    protected void initData() {
        houseNames = new ArrayList<>();
        adapter = new ListAdapterSimpleDeletable(context, houseNames, houseListView, this);
        houseListView.setAdapter(adapter);
        // Attached after the view fields exist, since its callbacks resize scrollView.
        KeyboardWatcher.setKeyboardListener((Activity) context, this);
    }

    /**
     * 打开选择屋源列表
     */
    protected void openHouseChooser() {
        Integer type = getHouseType();
        Class clazz = null;
        // Type 2 opens the second-hand chooser and type 3 the rental one; any other value leaves
        // clazz null.
        switch (type) {
            case 2:
                clazz = SharedChooseHouseSecondHandActivity.class;
                break;
            case 3:
                clazz = SharedChooseHouseRentActivity.class;
                break;
        }
        ActivityUtil.pushNextActivity(context, clazz);
    }

    @Override
    public void handleData(JSONObject json) {
        // Shows the toast, finishes the hosting activity, then sends a broadcast targeting
        // UpdateInfoBroadReceiver.
        ToastUtil.showShort(context, "提交成功");
        ((BaseActivity) context).finish();
        BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
    }

    /**
     * 清空已选屋源
     */
    public void resetHouses() {
        // DataCache is shared, so chosen houses persist across forms until this runs. houseNames
        // is not refreshed here.
        DataCache.clearHouseFangyuanben();
    }

    /**
     * 提交客户
     */
    protected void submitCustomer() {
        try {
            // The name is checked before the phone, so an empty name is reported even when the
            // phone is also empty.
            String name = nameEdit.getText().toString();
            String msg = null;
            String remark = remarkEdit.getText().toString();
            // The selector's text label is posted as is, not an index.
            String customerSex = sexSelector.getSelectedText();
            if (!StringUtil.isEmpty(name)) {
                Map<String, Object> postMap = new HashMap<>();
                postMap.put("name", name);
                postMap.put("remark", remark);
                postMap.put("sex", customerSex);
                LogUtil.e(className, "customerSex" + customerSex);
                submitWithPhone(postMap);
            } else {
                msg = "姓名不能为空";
            }
            // Only the empty-name case sets msg; the empty-phone message is shown inside
            // submitWithPhone.
            if (!StringUtil.isEmpty(msg)) ToastUtil.showShort(context, msg);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 刷新屋源列表
     */
    public void refreshHouseList() {
        houseNames.clear();
        for (HouseFangyuanben item : DataCache.getHouseFangyuanben()) {
            // Only the xiaoqu is shown, in cache order; onItemChoosed relies on that order.
            houseNames.add(item.xiaoqu);
        }
        adapter.notifyDataSetChanged();
        ListViewUtil.setListViewHeight(houseListView);
    }

    @Override
    public void onClick(View v) {
        Class clazz = null;
        // Submit runs the validation chain, and the chooser row opens the screen for the current
        // house type.
        switch (v.getId()) {
            case R.id.btn_true:
                submitCustomer();
                break;
            case R.id.rl_choose_your_hope_house:
                openHouseChooser();
                break;
        }
        if (clazz != null) ActivityUtil.pushNextActivity(context, clazz);
    }
}
