/*
 * Collects a business-card photo, a name, an organization code and a job title, then posts them
 * for real-name verification. A camera tap asks for two permissions in turn before starting a
 * capture into cardFile. The capture comes back through onActivityResult with request code 1,
 * where the image is shrunk, turned to landscape and saved again, replacing cardFile. The
 * organization code can be typed, or picked on a search screen that answers with request code 2.
 * submitInfo uploads once every field passes its check; handleData then refreshes the user's info
 * before closing, and the progress bar's visibility serves both methods as an in-flight flag.
 */
package com.example.luhe.fydclient.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.CompanyCode;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.FileUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工作征信通过机构码--实名认证
 */

public class SharedAuthenticationRealNameByOrganizationCodeActivity extends BaseActivity implements View.OnClickListener, ResponseCallBack.DataHandler {
    private ImageView cameraButton;
    private TextView chooseJobView;
    private TextView lookNumView;
    private EditText nameInput;
    private EditText numInput;
    private Button submitButton;
    private ProgressBar loadingProgress;
    /**
     * Order matters: submitInfo maps a title to a server code by its position here, so reordering
     * changes what is sent.
     */
    private String[] jobTitles = {"经纪人", "业务主任", "门店经理"};
    /**
     * Captured photos go into an img folder under AppContext.DbName, and imageFileName is the name
     * the capture is written under.
     */
    private String imageDir = AppContext.DbName + "/img";
    private String imageFileName = "mingPian.png";
    /**
     * The current card photo. It is replaced after each capture and again after each resize, and
     * it is deleted in onRelease.
     */
    private File cardFile = null;

    /**
     * Checks run in the order photo, name, code, job. The first one that fails shows a toast and
     * returns without sending anything.
     */
    private void submitInfo() {
        Map<String, Object> map = new HashMap<>();
        if (cardFile != null && cardFile.exists()) {
            map.put("cardpath", cardFile);
        } else {
            ToastUtil.showShort(this, "请录入名片照片");
            return;
        }

        if (StringUtil.isEmpty(nameInput.getText().toString())) {
            ToastUtil.showShort(this, "姓名不能为空");
            return;
        } else {
            map.put("name", nameInput.getText().toString());
        }

        if (StringUtil.isEmpty(numInput.getText().toString())) {
            ToastUtil.showShort(this, "机构码不能为空");
            return;
        } else {
            map.put("seq", numInput.getText().toString());
        }

        // The text "请选择" is treated as the unchosen state of the job view; any other text counts
        // as a choice.
        if (!(chooseJobView.getText().equals("请选择"))) {
            String job = chooseJobView.getText().toString().trim();
            // Example: "经纪人" sends 1 and "业务主任" sends 3, while "门店经理", or any other text, sends 2.
            map.put("job", job.equals(jobTitles[0]) ? 1 : (job.equals(jobTitles[1]) ? 3 : 2));
        } else {
            ToastUtil.showShort(this, "请选择您的职位");
            return;
        }

        // A visible progress bar means a request is already running, so a second tap sends no
        // duplicate. The callbacks in handleData hide the bar again.
        if (loadingProgress.getVisibility() != View.VISIBLE) {
            loadingProgress.setVisibility(View.VISIBLE);
            HttpUtil.postByXUtil(map, ApiUrls.postIdentityUrl, new ResponseCallBack(this, loadingProgress, this, true));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_NumIdentification_camera:
                // Permission request 3 must be granted before request 7 is asked, and the camera
                // opens only after both are granted.
                PermissionUtil.requestPermission(this, 3, new PermissionUtil.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        PermissionUtil.requestPermission(SharedAuthenticationRealNameByOrganizationCodeActivity.this, 7, new PermissionUtil.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                // The old photo is removed first, so the new capture starts with
                                // no file left at the same path.
                                if (cardFile != null && cardFile.exists()) {
                                    FileUtil.deleteFile(cardFile);
                                }
                                // Request code 1 is how onActivityResult recognises this capture.
                                cardFile = ImageUtil.getCameraHighPic(SharedAuthenticationRealNameByOrganizationCodeActivity.this, imageDir, imageFileName, 1);
                            }
                        });
                    }
                });
                break;
            case R.id.activity_NumIdentification_Ichoose:// 点击展开列表选择工作
                // The dialog writes the chosen title straight into chooseJobView, and submitInfo
                // reads it back from there.
                DialogUtil.showListCenterDialog(this, jobTitles, chooseJobView);
                break;
            case R.id.activity_NumIdentification_lookatNum:
                // Request code 2 sends the picked company code back through onActivityResult.
                ActivityUtil.pushNextActivityForResult(this, SharedSearchCompanyCodeActivity.class, 2);
                break;
            case R.id.activity_NumIdentification_submit:// 点击提交新用户信息
                submitInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setToolbarTitle("实名认证");
        setBackButton(null, null);
        cameraButton = (ImageView) findViewById(R.id.activity_NumIdentification_camera);
        chooseJobView = (TextView) findViewById(R.id.activity_NumIdentification_Ichoose);
        lookNumView = (TextView) findViewById(R.id.activity_NumIdentification_lookatNum);
        nameInput = (EditText) findViewById(R.id.activity_NumIdentification_InputName);
        numInput = (EditText) findViewById(R.id.activity_NumIdentification_InputNum);
        submitButton = (Button) findViewById(R.id.activity_NumIdentification_submit);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);

        // Hidden at start so that the first submit passes the in-flight check in submitInfo.
        loadingProgress.setVisibility(View.GONE);
        //监听点击事件
        cameraButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        chooseJobView.setOnClickListener(this);
        lookNumView.setOnClickListener(this);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {
        // Removes the last saved card photo when the screen is released.
        FileUtil.deleteFile(cardFile);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled capture, skip all of the handling
        // below.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (cardFile != null && cardFile.exists()) {
                    // The capture is decoded into memory. An unreadable file gives a null bitmap,
                    // and cardFile is then left as it was.
                    Bitmap btp = BitmapFactory.decodeFile(cardFile.getPath());
                    if (btp != null) {
                        FileUtil.deleteFile(cardFile);
                        // 压缩
                        btp = ImageUtil.imageZoom(btp, 100);
                        // 旋转
                        if (btp.getWidth() < btp.getHeight()) {
                            // A bitmap taller than it is wide, such as 600 by 800, is rotated 90
                            // degrees so that the card is stored landscape.
                            btp = ImageUtil.rotateImage(btp, 90);
                        }
                        //删除之前的文件
                        FileUtil.deleteFile(cardFile);
                        // The preview shows the processed bitmap. The file from saveImgTOFile then
                        // becomes cardFile, so submitInfo uploads the processed image and not the
                        // raw capture.
                        cameraButton.setImageBitmap(btp);
                        //保存本次文件
                        cardFile = ImageUtil.saveImgTOFile(btp);
                    }
                }
            } else if (requestCode == 2) {
                // The search screen returns its choice as a CompanyCode under the "companyCode"
                // extra. An empty seq clears the code field.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CompanyCode companyCode = (CompanyCode) bundle.get("companyCode");
                    numInput.setText(StringUtil.isEmpty(companyCode.seq) ? "" : companyCode.seq);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_authentication_real_name_by_organization_code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 6 and 3 are handled. When the first requested permission is denied, a toast
        // explains why the photo step cannot go on.
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShort(this, "存储权限受限，无法获取图片,继续操作请打开此权限");
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShort(this, "相机权限受限，无法打开相机,继续操作请打开此权限");
            }
        }
    }

    @Override
    public void handleData(JSONObject res) {
        // The server reply itself is not read; the user sees success only after the user-info
        // refresh completes.
        UserInfoUtil.updateUserInfo(this, new UserInfoUtil.UserInfoCallback() {
            @Override
            public void onSuccess() {
                loadingProgress.setVisibility(View.GONE);
                ToastUtil.showShort(SharedAuthenticationRealNameByOrganizationCodeActivity.this, "提交成功,等待审核");
                // Broadcasts to UpdateInfoBroadReceiver so that other screens can reload the
                // user's state before this one finishes.
                BroadCastUtil.sendBroadcast(SharedAuthenticationRealNameByOrganizationCodeActivity.this, UpdateInfoBroadReceiver.class, true);
                finish();
            }

            @Override
            public void onFailure() {
                // Hiding the bar on failure lifts the in-flight guard, so the user can submit
                // again.
                loadingProgress.setVisibility(View.GONE);
                ToastUtil.showShort(SharedAuthenticationRealNameByOrganizationCodeActivity.this, "认证失败，请重试");
            }
        });
    }
}
