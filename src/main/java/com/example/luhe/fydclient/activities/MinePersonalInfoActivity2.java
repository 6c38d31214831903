/*
 * Controls a personal-info screen inside a host BaseActivity, showing the avatar, phone, name and
 * sex read as JSON from shared preferences and a gesture switch driven by a stored gesture value.
 * Its rows open name, password, real-name authentication and strength-score screens. Tapping the
 * avatar offers gallery or camera and requests permissions before starting either. Choosing a sex
 * starts a two-step request chain through SexUpdateCallback: post the new sex, then re-fetch the
 * user record and save it to preferences. lastSex and progressBar are shared between loadUserInfo
 * and those callbacks, and the spinner is shown when work starts and hidden when it ends.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.example.luhe.fydclient.view.MFSSwitchView;
import com.fyduo.mhouse.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明   个人信息
 */

public class MinePersonalInfoActivity2 extends BaseViewController implements UpdateInfoBroadReceiver.UpdateInfoListener, DialogUtil.AltertDialogTrueChoosedBack,DialogUtil.DialogListItemChoosedBack, MFSSwitchView.OnSwitchChangedListener{
    /**
     * Used as the log tag by every log call in this class.
     */
    private String tag = getClass().getSimpleName();

    private FCITRoundImageView headerImage;
    private TextView accountNumberText;
    private TextView userNameText;
    private TextView sexText;
    private MFSSwitchView gestureSwitch;
    /**
     * Labels offered in the sex dialog, and the chosen label string itself is what choosed posts
     * as sex.
     */
    private String[] sexOptions = {"男", "女"};
    /**
     * Set by loadUserInfo and by a successful sex update. Every failed sex update puts the label back to this value.
     */
    private String lastSex;
    
    /**
     * Directory and file name passed to ImageUtil.getCameraHighPic when a camera picture is taken.
     */
    private String imageDir = AppContext.DbName + "/img";
    private String imageFileName = "headerImg.png";

    /**
     * Holds the file returned by getCameraHighPic, so it stays null until a camera picture has
     * been started with both permissions granted.
     */
    protected File imageFile;

    protected ProgressBar progressBar;

    /**
     * Order matters, because the dialog callbacks in onClick send index 0 to the manual real-name
     * screen and index 1 to the organization-code screen.
     */
    private String[] authTypes = {"手动实名认证","机构码实名认证"};

    public MinePersonalInfoActivity2(Context context) {
        super(context);
    }    
 
    @Override
    protected void initContent() {
        // The context must be a BaseActivity or this cast throws, and all views come from that
        // activity's layout.
        BaseActivity activity = (BaseActivity) context;
        headerImage = (FCITRoundImageView) activity.findViewById(R.id.ri_header_img);
        headerImage.setOnClickListener(this);
        accountNumberText = (TextView) activity.findViewById(R.id.tv_account_number);
        userNameText = (TextView) activity.findViewById(R.id.tv_user_name);
        sexText = (TextView) activity.findViewById(R.id.tv_sex);
        sexText.setTag("请选择性别");
        gestureSwitch = (MFSSwitchView) activity.findViewById(R.id.sv_gesture_switch);
        gestureSwitch.setOnSwitchChangedListener(this);
        // This object becomes the click listener, and onClick handles the row ids listed in
        // getViewIds plus the avatar.
        for (View v : views) {
            v.setOnClickListener(this);
        }
        progressBar = (ProgressBar) activity.findViewById(R.id.pb_progress);
        // The spinner starts visible, and loadUserInfo's finally block is what hides it, so
        // loadUserInfo is expected to run after initContent.
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[]{R.id.rl_user_name, R.id.rl_sex, R.id.rl_update_password, R.id.rl_real_name_authentication, R.id.rl_my_strength_score};
    }

    @Override
    protected void initData() {

    }

    //6为存储权限,3为相机权限
    @Override
    protected void onRequestResult(int requestCode, int result) {
        // Only a denial is handled here. Grants are acted on by the PermissionGrant callbacks
        // passed in chooseAvatarSource.
        if(requestCode==6){
            if(result != PackageManager.PERMISSION_GRANTED){
                ToastUtil.showShort(context,"存储权限受限，无法获取图片,继续操作请打开此权限");
            }
        }else if(requestCode==3){
            if(result != PackageManager.PERMISSION_GRANTED){
                ToastUtil.showShort(context,"相机权限受限，无法获取相机图片,继续操作请打开此权限");
            }
        }
    }

    /**
     * Public so code outside this controller can replace the avatar bitmap directly.
     */
    public void setHeaderImage(Bitmap bitmap){
        this.headerImage.setImageBitmap(bitmap);
    }

    @Override
    public void onSwitchChanged(MFSSwitchView view, int status) {
        try{
            String title = null;
            Class cls = null;
            // Switching on opens the gesture settings with a title. Switching off opens the switch
            // screen through the overload taking true.
            if(status==MFSSwitchView.STATUS_ON){
                title = "手势设置";
                cls = SharedGestureSwitchSettingActivity.class;
            }else if(status==MFSSwitchView.STATUS_OFF){
                ActivityUtil.pushNextActivity(context, SharedGestureSwitchActivity.class, true);
            }
            if(cls!=null){
                ActivityUtil.pushNextActivity(context, cls, title);
            }
        }catch (Exception ex){
            LogUtil.e(tag, ex.getMessage() + "/" + ex.getCause());
        }
    }

    //响应alertdialog确定的回调
    @Override
    public void makeTrue() {
        // Confirming the alert dialog opens the manual real-name authentication screen.
        ActivityUtil.pushNextActivity(context,SharedAuthenticationRealNameActivity.class);
    }

    @Override
    public void onInfoUpdated() {
        // Reloads the profile from preferences each time the update broadcast arrives, so changes saved
        // by other screens show here.
        LogUtil.e(tag, "update");
        loadUserInfo();
    }

    @Override
    public void onClick(View view) {
        // cls and title collect the target of the tapped row, and one pushNextActivity call at the
        // end opens it, so cases that navigate themselves leave cls null.
        Class cls = null;
        String title = null;
        String toastStr = null;
        switch (view.getId()){
            case R.id.ri_header_img:
                chooseAvatarSource();
                break;
            case R.id.rl_user_name:
                cls = MinePersonalInfoUpdateUserNameActivity.class;
                title = "修改姓名";
                break;
            case R.id.rl_sex:
                // The sex label is handed to the dialog, and this object receives the chosen item
                // in choosed, which starts the update chain.
                DialogUtil.showListCenterDialog(context, sexOptions, sexText, this);
                break;
            case R.id.rl_update_password:
                cls = MinePersonalInfoUpdatePasswordActivity.class;
                title = "修改密码";
                break;
            case R.id.rl_real_name_authentication:
                // Status 1 and 4 both offer the two authentication methods and differ only in the
                // dialog title. Status 2 and 3 show a toast and then open the info screen with a
                // null title, and any other status does nothing.
                switch (UserInfoUtil.getStatus(context)){
                    case 1://未认证
                        DialogUtil.showListCenterDialog(context, authTypes, new DialogUtil.DialogListItemChoosedBack() {
                            @Override
                            public void choosed(String item) {
                                Class cls = null;
                                // An item that matches neither label leaves cls null, so nothing
                                // opens.
                                if(item.equals(authTypes[0])){
                                    cls = SharedAuthenticationRealNameActivity.class;
                                }else if(item.equals(authTypes[1])){
                                    cls = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
                                }
                                if(cls!=null){
                                    ActivityUtil.pushNextActivity(context, cls);
                                }
                            }
                        },"选择认证方式" );
                        break;
                    case 2://审核中
                        toastStr = "您的信息正在审核中";
                        cls = SharedAuthenticationInfoRealNameActivity.class;
                        break;
                    case 3://已认证
                        toastStr = "您的信息已通过审核";
                        cls = SharedAuthenticationInfoRealNameActivity.class;
                        break;
                    case 4://审核不通过
                        DialogUtil.showListCenterDialog(context, authTypes, new DialogUtil.DialogListItemChoosedBack() {
                            @Override
                            public void choosed(String item) {
                                Class cls = null;
                                if(item.equals(authTypes[0])){
                                    cls = SharedAuthenticationRealNameActivity.class;
                                }else if(item.equals(authTypes[1])){
                                    cls = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
                                }
                                if(cls!=null){
                                    ActivityUtil.pushNextActivity(context, cls);
                                }
                            }
                        },"认证失败,重新认证" );
                        break;
                }
                break;
            case R.id.rl_my_strength_score:
                // No title is set here, so the strength-score screen is pushed with a null title.
                cls = SharedStrengthScoreActivity.class;
                break;
        }
        if(!StringUtil.isEmpty(toastStr)) ToastUtil.showShort(context, toastStr);
        if(cls != null){
            ActivityUtil.pushNextActivity(context, cls, title);
        }
    }

    private void refreshGestureSwitch(){
        // The switch is on unless StringUtil.isEmpty judges the stored gesture value empty.
        String gesture = (String) SPUtil.get(context, PrefKeys.businessGestureName, "null");
        LogUtil.e(tag, "businessGesture:" + gesture);
        if(StringUtil.isEmpty(gesture)){
            gestureSwitch.setStatus(false);
        }else{
            gestureSwitch.setStatus(true);
        }
    }

    /**
     * Fills the avatar, phone, name and sex from the user record saved under userInfoName. An
     * empty iconpath shows the bundled default picture, otherwise the image is loaded from baseUrl
     * with iconpath appended. A missing key makes getString throw JSONException, which is logged
     * and leaves the later fields and the gesture switch unchanged.
     */
    public void loadUserInfo(){
        try{
            String userInfoStr = (String) SPUtil.get(context, PrefKeys.userInfoName, "null");
            JSONObject jsonObj = new JSONObject(userInfoStr);
            if(StringUtil.isEmpty(jsonObj.getString("iconpath"))){
                this.headerImage.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_defalut_header_pict));
            }else{
                HttpUtil.getRoundImg(this.headerImage, ApiUrls.baseUrl + jsonObj.getString("iconpath"));
            }
            this.accountNumberText.setText(StringUtil.isEmpty(jsonObj.getString("telphone")) ? "" : jsonObj.getString("telphone"));
            this.userNameText.setText(StringUtil.isEmpty(jsonObj.getString("name")) ? "" : jsonObj.getString("name"));
            // Recorded so that a failed sex update can restore the label to the value from
            // preferences.
            this.lastSex = StringUtil.isEmpty(jsonObj.getString("sex")) ? "" : jsonObj.getString("sex");
            this.sexText.setText(lastSex);
            refreshGestureSwitch();
        }catch(JSONException ex){
            LogUtil.e(tag, ex.getMessage() + "/" + ex.getCause());
        }finally {
            // Runs on success and on any exception, so the spinner from initContent or choosed is
            // always cleared.
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void cancel() {

    }

    @Override
    public void choosed(String item) {
        // The spinner stays up across both steps and is cleared by onFailure, by the exception
        // path, or by a successful step 1.
        progressBar.setVisibility(View.VISIBLE);
        Map<String,Object> map = new HashMap<>();
        map.put("sex", item);
        // Step 0 posts only the new sex, and its success callback then starts step 1.
        HttpUtil.postByXUtil(map, ApiUrls.modSexUrl, new SexUpdateCallback(0));
    }

    /**
     * One class serves both requests of the chain, and its behaviour depends on the step passed
     * in.
     */
    private class SexUpdateCallback implements HttpUtil.CallBack{

        //0:修改性别 1:重新获取用户信息
        private Integer step;

        public SexUpdateCallback(Integer step){
            this.step = step;
        }

        @Override
        public void onFailure(Throwable t) {
            // A network failure at either step hides the spinner and restores the previous sex
            // label.
            progressBar.setVisibility(View.GONE);
            ToastUtil.showShort(context, "更改失败");
            sexText.setText(lastSex);
            LogUtil.e(tag,"onFailure:" + t.getMessage() + "/" + t.getCause());
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.e(tag, "onSuccess:" + result);
            try{
                JSONObject jsonObj = new JSONObject(result);
                String msg = null;
                if(jsonObj.getInt("code") == 200){
                    // On step 0 success the fresh user record is requested with the device udid,
                    // the spinner stays visible and no toast is shown yet.
                    if(step == 0){
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("udid", StringUtil.getUdid((Activity) context));
                        HttpUtil.postByXUtil(map, ApiUrls.initializeUrl, new SexUpdateCallback(1));
                    }else if(step==1){
                        // On step 1 success the returned data object is saved as the new user
                        // record, and the label's current text becomes lastSex so later failures
                        // restore to it.
                        progressBar.setVisibility(View.GONE);
                        JSONObject data = jsonObj.optJSONObject("data");
                        SPUtil.put(context, PrefKeys.userInfoName, data);
                        lastSex = sexText.getText().toString();
                        msg = "更改成功";
                    }
                }else{
                    // A code other than 200 at either step restores the old sex label and shows
                    // the failure toast.
                    msg = "更改失败";
                    sexText.setText(lastSex);
                }
                if(!StringUtil.isEmpty(msg)){
                    ToastUtil.showShort(context, msg);
                }
            }catch (Exception ex){
                // Bad JSON, a missing code, or an error inside the step handling all end here, so
                // the label is reset, the spinner hidden and a failure toast shown.
                LogUtil.e(tag, ex.getMessage() + "/" + ex.getCause());
                progressBar.setVisibility(View.GONE);
                sexText.setText(lastSex);
                ToastUtil.showShort(context, "更改失败");
            }
        }
    }

    private void chooseAvatarSource(){
        final String[] items = {"相册","相机"};
        // Passes null where onClick passes the sex label.
        DialogUtil.showListCenterDialog(context, items, null, new DialogUtil.DialogListItemChoosedBack() {
            @Override
            public void choosed(String item) {
                if (item.equals(items[0])) {
                    //从相册选择
                    PermissionUtil.requestPermission(context, 6, new PermissionUtil.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            pickFromGallery();
                        }
                    });

                }else if(item.equals(items[1])){
                    //拍照
                    PermissionUtil.requestPermission(context, 6, new PermissionUtil.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            PermissionUtil.requestPermission(context, 3, new PermissionUtil.PermissionGrant() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    imageFile = ImageUtil.getCameraHighPic(context, imageDir, imageFileName, 1);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void pickFromGallery(){
        // Opens the system picker over external images, and the choice comes back through the
        // activity result with request code 0.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity)context).startActivityForResult(intent, 0);
    }

}
