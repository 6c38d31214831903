/*
 * A product application form that collects a name, phone, address and company, lets the user pick
 * one version from a row of buttons, and posts the lot to the store endpoint. loadVersions fetches
 * the version list only while versions is empty. onDataLoaded rebuilds the list and calls
 * showVersions, which labels the buttons and selects the first as the default. A click on a button
 * sets selectedIndex, and submitApplication turns that index into a version id. Keyboard callbacks
 * resize the scroll view, and releaseHandler drops any queued scroll task.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.model.ComputerVersion;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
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

/**
 * Description: 产品申请表单
 */
public class ApplicationForm extends BaseViewController implements
        ResponseCallBack.DataHandler,
        ListResponseCallBack.ListDataHandler,
        KeyboardWatcher.KeyboardListener{
    /**
     * Filled by onDataLoaded in server order, and its positions line up with the views list, so
     * one selectedIndex addresses both.
     */
    private List<ComputerVersion> versions;   // 电脑版本列表
    private LinearLayout optionsLayout;
    /**
     * Stays null until a version button is selected; clicking the third button, for example, sets
     * it to 2.
     */
    private Integer selectedIndex;
    private EditText nameInput;                //姓名输入框
    private EditText telInput;                 //联系电话输入框
    private EditText addressInput;              //企业地址输入框
    private EditText companyInput;              //企业名称输入框
    private Button submitButton;
    private ProgressBar loadingBar;
    /**
     * Runs the scroll tasks on the thread that created this controller; releaseHandler removes
     * them and clears this reference.
     */
    private Handler handler = new Handler();
    private ScrollView scrollView;

    public ApplicationForm(Context context) {
        super(context);
    }

    /**
     * 校验输入并提交申请
     */
    private void submitApplication() {
        // Text is read at submit time, so whatever is in the boxes at the tap is what gets sent.
        String userName = nameInput.getText().toString();
        String telNum = telInput.getText().toString();
        String community = addressInput.getText().toString();
        String enterpriseName = companyInput.getText().toString();

        // 姓名电话号码不能为空
        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(telNum)) {
            ToastUtil.showShort(context, "姓名、电话号码不能为空！");
        } else {
            // Name and phone are always sent, while address and company are added only when
            // non-empty, so blank optional fields are left out of the request.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", userName);
            params.put("telphone", telNum);

            if(!StringUtil.isEmpty(community)) {
                params.put("address", community);
            }

            if(!StringUtil.isEmpty(enterpriseName)) {
                params.put("company", enterpriseName);
            }

            if(selectedIndex != null) {
                // The id comes from the version at the same position as the selected button, so
                // button order and list order must match.
                params.put("version", versions.get(selectedIndex).id);
            }

            // The visible loading bar doubles as an in-flight flag: a second tap while it shows
            // sends nothing, and the bar is handed to ResponseCallBack with the request.
            if (loadingBar.getVisibility() != View.VISIBLE) {
                loadingBar.setVisibility(View.VISIBLE);
                HttpUtil.postByXUtil(params, ApiUrls.storeUrl, new
                        ResponseCallBack(context, loadingBar, this));
            }
        }
    }

    /**
     * 加载页面内容，并绑定事件
     */
    @Override
    protected void initContent() {
        // Every lookup goes through the context cast to Activity, so this controller needs an
        // Activity whose current layout holds these ids.
        scrollView = (ScrollView)((Activity)context).findViewById(R.id.sv_scrollView);
        nameInput = (EditText) ((Activity) context).findViewById(R.id.et_name);
        telInput = (EditText) ((Activity) context).findViewById(R.id.et_tel);
        addressInput = (EditText)((Activity)context).findViewById(R.id.et_address);
        companyInput = (EditText)((Activity)context).findViewById(R.id.et_company_name);

        // Each version button reports to onClick, which turns the click into a selection.
        for (View v : views) {
            v.setOnClickListener(this);
        }

        optionsLayout = (LinearLayout)((Activity)context).findViewById(R.id.ll_options);
        // The options stay hidden until showVersions finds at least as many versions as buttons.
        optionsLayout.setVisibility(View.GONE);
        loadingBar = (ProgressBar) ((Activity) context).findViewById(R.id.loading_progress);
        loadingBar.setVisibility(View.GONE);
        submitButton = (Button) ((Activity) context).findViewById(R.id.btn_application_for_use);
        submitButton.setOnClickListener(this);
        // Registers for keyboard show and hide events so the scroll view can be resized in
        // onKeyboardShown and onKeyboardHidden.
        KeyboardWatcher.setKeyboardListener((Activity) context, this);
    }

    /**
     * 展示电脑版本
     */
    private void showVersions() {
        // Only buttons with a matching version are filled, so fewer versions, or none, is allowed.
        for(int i = 0; i < views.size() && i < versions.size(); i++) {
            Button button = (Button) views.get(i);
            ComputerVersion computerVersion = versions.get(i);
            // A null entry leaves that button's text unchanged, and an empty sItem gives a blank
            // label.
            if(computerVersion != null) {
                button.setText(StringUtil.isEmpty(computerVersion.sItem) ? "" : computerVersion.sItem);
            }
        }

        // With four buttons and three versions the row stays hidden, yet the first version is
        // still selected below and is sent on submit.
        if(versions.size() >= views.size()) {
            optionsLayout.setVisibility(View.VISIBLE);
        }

        // When any version exists, the first button is the default choice, so a version is sent
        // unless the user picks another.
        if(!versions.isEmpty()) {
            selectVersion(views.get(0));
        }
    }


    /**
     * 选择某个版本
     */
    private void selectVersion(View choice) {
        // Leaves exactly the chosen button in the selected state and clears all the others.
        for (View o : views) {
            if (o != choice) {
                o.setSelected(false);
            } else {
                o.setSelected(true);
            }
        }

        selectedIndex = views.indexOf(choice);
    }

    @Override
    protected Integer[] getViewIds() {
        // The order here fixes which version each button stands for: the first id matches the
        // first version, and so on.
        return new Integer[]{
                R.id.btn_elite_month,
                R.id.btn_elite_quarter,
                R.id.btn_shop_quarter,
                R.id.btn_shop_year
        };
    }

    @Override
    protected void initData() {
        // Starts empty, so the first call to loadVersions sends a request.
        versions = new ArrayList<>();
    }

    /**
     * 加载版本,仅仅在未加载时才执行
     */
    public void loadVersions() {
        Map<String, Object> params = new HashMap<>();
        // Once a fetch has filled the list, later calls do nothing; if the server returned an
        // empty array, the next call fetches again.
        if(versions.size() == 0) {
            HttpUtil.postByXUtil(params, ApiUrls.storeListUrl, new ListResponseCallBack(this.context, null,
                    null, null, this));
        }
    }

    /**
     * 执行点击事件
     */
    @Override
    public void onClick(View v) {
        // Version buttons are matched by identity first, and the submit button by its id.
        if (views.contains(v)) {
            selectVersion(v);
        } else if (v.getId() == R.id.btn_application_for_use) {
            submitApplication();
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        LogUtil.e(className, "keyBoardShow:" + "键盘显示 高度" + height);
        // Showing and hiding both set the same height, the window height minus the action bar
        // height.
        setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
    }

    @Override
    public void onKeyboardHidden(int height) {
        LogUtil.e(className, "keyBoardShow:" + "键盘隐藏 高度" + height);
        setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
        // The scroll to the top is posted to the queue rather than run here, so it happens after
        // this callback returns.
        handler.post(scrollUpTask);
    }

    @Override
    public void handleData(JSONObject res) {
        // Only the text boxes are cleared on success; the selected version stays as it was.
        ToastUtil.showShort(context, "提交成功");
        clearInputs();
    }

    @Override
    public void onDataLoaded(JSONArray res, Integer count) {
        // Clearing first makes a reload replace the list instead of appending to it; optJSONObject
        // gives null for an entry that is not an object, and that null goes to the ComputerVersion
        // constructor.
        versions.clear();
        for(int i=0; i< res.length(); i++) {
            JSONObject jsonObject = res.optJSONObject(i);
            ComputerVersion computerVersion = new ComputerVersion(jsonObject);
            versions.add(computerVersion);
        }

        showVersions();
    }

    /**
     * 清除输入框
     */
    private void clearInputs() {
        nameInput.setText("");
        telInput.setText("");
        addressInput.setText("");
        companyInput.setText("");
    }

    private Runnable scrollDownTask = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    private Runnable scrollUpTask = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    };

    /**
     * 设置scrollView高度
     */
    private void setScrollHeight(Integer height) {
        // The cast assumes the scroll view sits inside a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
        layoutParams.height = height;
        scrollView.setLayoutParams(layoutParams);
    }

    /**
     * 移除滚动任务并释放Handler
     */
    public void releaseHandler() {
        // Removes the scroll tasks still waiting in the queue before dropping the handler, so none
        // of them runs after teardown.
        if(handler != null) {
            if(scrollDownTask != null) {
                handler.removeCallbacks(scrollDownTask);
            }

            if(scrollUpTask != null) {
                handler.removeCallbacks(scrollUpTask);
            }
            handler = null;
        }
    }
}
