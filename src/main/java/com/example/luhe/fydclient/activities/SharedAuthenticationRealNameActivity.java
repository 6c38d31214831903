/*
 * Collects a photo of a business card plus name, company, store, manager name, manager phone and
 * job, and posts them as a real-name verification request. Tapping the image asks for permission
 * and then starts a camera capture with request code 1. onActivityResult scales the photo, turns a
 * portrait shot to landscape, previews it and saves it back into file. submitInfo uploads file
 * together with the form fields. The progress bar's visibility serves as the in-flight flag.
 * handleData deletes the photo, refreshes the stored user info and closes the screen on success,
 * while the keyboard callbacks resize the scroll view so the form fits above the keyboard.
 */
package com.example.luhe.fydclient.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.FileUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SharedAuthenticationRealNameActivity extends BaseActivity implements View.OnClickListener, ResponseCallBack.DataHandler, KeyboardWatcher.KeyboardListener {

    /**
     * 变量及常量
     **/
    private ScrollView scrollView;
    /**
     * Previews the processed card photo; tapping it starts a new capture.
     */
    private ImageView imageView;
    /**
     * Order matters: submitInfo sends 1 for the first entry, 3 for the second and 2 for any other
     * chosen text.
     */
    private String[] jobs = new String[]{"经纪人", "业务主任", "门店经理"};
    private EditText inputName, inputCompany, inputStore, inputManageName, inputManagePhone;
    private Button submit;
    /**
     * Directory under AppContext.DbName handed to getCameraHighPic, with filePath as the file
     * name.
     */
    private String imgPath = AppContext.DbName + "/img";
    private String filePath = "mingPian.png";
    /**
     * Current card image: null until a capture starts, replaced by the processed image in
     * onActivityResult, and deleted in handleData and onRelease.
     */
    private File file = null;
    private TextView ichoose;
    /**
     * Set to null in onRelease, which is why that method null-checks it.
     */
    private Handler scrollHandler = new Handler();
    private ProgressBar progressBar;

    /**
     * 自定义方法
     **/
    private Runnable scroll = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };//自动滚动到最底方法

    private Runnable toTop = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    };//自动滚动到最顶方法

    private void setScrollHeight(Integer height) {
        // The cast requires the scroll view's parent to be a FrameLayout; any other parent type
        // throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        params.height = height;
        scrollView.setLayoutParams(params);
    }//调节scrollview 高度

    private void submitInfo() {
        Map<String, Object> map = new HashMap<>();
        // Checks run in order: photo, name, company, store, manager name, manager phone, then job.
        // The first failure shows its toast and nothing is sent, so the partly filled map is
        // simply dropped.
        if (null != file && file.exists()) {
            map.put("cardpath", file);
            if (StringUtil.isEmpty(inputName.getText().toString())) {
                ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "姓名不能为空");
            } else {
                map.put("name", inputName.getText().toString());
                if (StringUtil.isEmpty(inputCompany.getText().toString())) {
                    ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "公司名称不能为空");
                } else {
                    map.put("company", inputCompany.getText().toString());
                    if (StringUtil.isEmpty(inputStore.getText().toString())) {
                        ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "门店名称不能为空");
                    } else {
                        map.put("comName", inputStore.getText().toString());
                        if (StringUtil.isEmpty(inputManageName.getText().toString())) {
                            ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "经理姓名不能为空");
                        } else {
                            map.put("managers", inputManageName.getText().toString());
                            if (StringUtil.isEmpty(inputManagePhone.getText().toString())) {
                                ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "经理电话不能为空");
                            } else {
                                map.put("manaphone", inputManagePhone.getText().toString());
                                // "请选择" is the placeholder text; until a job is picked the request
                                // is refused.
                                if (!ichoose.getText().equals("请选择")) {
                                    String jobStr = ichoose.getText().toString().trim();
                                    // For example, "业务主任" maps to 3 and "门店经理" to 2; any other
                                    // text that is not the placeholder also maps to 2.
                                    int job = jobStr.equals(jobs[0]) ? 1 : jobStr.equals(jobs[1]) ? 3 : 2;
                                    map.put("job", job);
                                    // While the bar is visible a request is in flight, so a second
                                    // tap on submit sends nothing; the bar is hidden again in
                                    // handleData's callbacks.
                                    if (progressBar.getVisibility() != View.VISIBLE) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        HttpUtil.postByXUtil(map, ApiUrls.postIdentityUrl, new ResponseCallBack(SharedAuthenticationRealNameActivity.this, progressBar, SharedAuthenticationRealNameActivity.this, true));
                                    }
                                } else {
                                    ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "请选择相应职位选项");
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "请录入名片照片");
        }
    }

    /**
     * 抽象类重载
     **/
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_shared_authentication_real_name);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        LogUtil.e(className, "keyBoardShow:键盘显示 高度" + keyboardHeight);
        // Shown sets window height minus action bar height minus keyboard height, so the shorter
        // scroll view keeps the focused field in view.
        setScrollHeight(DensityUtil.getWindowHeight(this) - DensityUtil.getActionBarHeight(this) - keyboardHeight);
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        LogUtil.e(className, "keyBoardShow:键盘隐藏 高度" + keyboardHeight);
        // Restores the full height (window minus action bar). Posting toTop queues the scroll to
        // run after this callback returns, once the new height has been set.
        setScrollHeight(DensityUtil.getWindowHeight(this) - DensityUtil.getActionBarHeight(this));
        scrollHandler.post(toTop);
    }

    @Override
    public void handleData(JSONObject responseObj) {
        // The photo is deleted as soon as any reply arrives, so after a failed refresh submitInfo
        // refuses until a new photo is taken.
        FileUtil.deleteFile(file);
        // onSuccess hides the bar, notifies the user, broadcasts the update and finishes;
        // onFailure only hides the bar and shows a retry message, leaving the form open.
        UserInfoUtil.updateUserInfo(SharedAuthenticationRealNameActivity.this, new UserInfoUtil.UserInfoCallback() {
            @Override
            public void onSuccess() {
                //隐藏进度条
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "提交成功，等待审核");
                //发送广播，更新userInfo
                BroadCastUtil.sendBroadcast(SharedAuthenticationRealNameActivity.this, UpdateInfoBroadReceiver.class, true);
                finish();
            }

            @Override
            public void onFailure() {
                //隐藏进度条
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(SharedAuthenticationRealNameActivity.this, "认证失败，请重试");
            }
        });
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("实名认证");
        scrollView = (ScrollView) findViewById(R.id.sv_scrollView);
        imageView = (ImageView) findViewById(R.id.activity_reidentification_camera);
        inputName = (EditText) findViewById(R.id.activity_reIdentification_InputName);
        inputCompany = (EditText) findViewById(R.id.activity_reIdentification_InputCompany);
        inputStore = (EditText) findViewById(R.id.activity_reIdentification_InputStore);
        inputManageName = (EditText) findViewById(R.id.activity_reIdentification_InputManageName);
        inputManagePhone = (EditText) findViewById(R.id.activity_reIdentification_InputManagePhone);
        ichoose = (TextView) findViewById(R.id.activity_ReIdentification_Ichoose);
        submit = (Button) findViewById(R.id.activity_reIdentification_submit);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        // Starts hidden because its visibility is the guard submitInfo checks before posting.
        progressBar.setVisibility(View.GONE);
        imageView.setOnClickListener(this);
        ichoose.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Registers onKeyboardShown and onKeyboardHidden so the scroll view height follows the
        // keyboard.
        KeyboardWatcher.setKeyboardListener(SharedAuthenticationRealNameActivity.this, this);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {
        // Because the handler is nulled below, a second onRelease call skips this block.
        if (null != scrollHandler) {
            if (null != scroll)
                scrollHandler.removeCallbacks(scroll);
            if (null != toTop)
                scrollHandler.removeCallbacks(toTop);
            scrollHandler = null;
        }
        // Removes the card image file when the screen is released.
        FileUtil.deleteFile(file);//关闭界面时，删除存储为file的图片文件
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request code 1 matches the one passed to getCameraHighPic in onClick; a
                // cancelled capture, or no file at the path, leaves the preview unchanged.
                if (resultCode == RESULT_OK && null != file && file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (null != bitmap) {
                        // The raw camera file is removed once decoded; only the processed bitmap
                        // is kept.
                        FileUtil.deleteFile(file);
                        bitmap = ImageUtil.imageZoom(bitmap, 100.0);
                        // A bitmap whose width is less than its height is rotated by 90 degrees,
                        // so a portrait shot of the card is stored in landscape form.
                        if (bitmap.getWidth() < bitmap.getHeight()) {//横向为长图
                            bitmap = ImageUtil.rotateImage(bitmap, 90);
                        }
                        FileUtil.deleteFile(file);
                        imageView.setImageBitmap(bitmap);
                        // file now points to the processed image, and that file is what submitInfo
                        // uploads.
                        file = ImageUtil.saveImgTOFile(bitmap);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Class cla = null;
        switch (v.getId()) {
            case R.id.activity_reidentification_camera:
                // On grant, any earlier photo is deleted first, and file is set to the new capture
                // target before the camera result comes back in onActivityResult.
                PermissionUtil.requestPermission(SharedAuthenticationRealNameActivity.this, 3, new PermissionUtil.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int permissionCode) {
                        if (null != file && file.exists()) {
                            FileUtil.deleteFile(file);
                        }
                        file = ImageUtil.getCameraHighPic(SharedAuthenticationRealNameActivity.this, imgPath, filePath, 1);
                    }
                });
                break;
            case R.id.activity_ReIdentification_Ichoose:
                // ichoose is passed to the dialog; submitInfo later reads the chosen job from
                // ichoose's text.
                DialogUtil.showListCenterDialog(SharedAuthenticationRealNameActivity.this, jobs, ichoose);
                break;
            case R.id.activity_reIdentification_submit:
                submitInfo();
                break;
        }
        if (cla != null) {
            ActivityUtil.pushNextActivity(SharedAuthenticationRealNameActivity.this, cla, (String) null);
        }
    }

}
