/*
 * Splash and ad screen shown at launch. onCreate makes the status bar translucent and requests
 * permission 7 to open the database. onStart, when online, posts permissionTask and pings the
 * online URL. The first onResume shows the cached ad image or a bundled one, fetches app info, and
 * starts a one-second countdown. Either countdownTask or a tap on the countdown text moves to
 * MainActivity and finishes this screen, and onDestroy removes pending tasks from the shared
 * handler.
 */
package com.example.luhe.fydclient.activities;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.FileUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.NetUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.util.VersionUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

//开机启动页、广告页
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView countdownText;    //关闭按钮
    private ImageView adImage;    //显示的图片
    private String tag=this.getClass().getSimpleName();
    private Integer adDurationMillis=3*1000;    //广告页面倒计时长（毫秒）
    /**
     * Grows by 1000 on each countdown tick and is compared with adDurationMillis by both
     * countdownTask and onClick.
     */
    private Integer elapsedMillis=0;    //已过去的时长（过去多少时间）
    private Handler handler=new Handler();
    /**
     * First posted one second after onResume. Tick 1 sets elapsed to 1000 and shows 3-1=2, tick 2
     * shows 1, and tick 3 reaches 3000 >= 3000, so it opens MainActivity and finishes.
     */
    private Runnable countdownTask=new Runnable() {
        @Override
        public void run() {
            elapsedMillis+=1000;
            if(elapsedMillis>=adDurationMillis){   //结束了
                ActivityUtil.pushNextActivity(StartActivity.this, MainActivity.class);   //下一步
                finish();
            } else {
                Integer remainingMillis =adDurationMillis/1000 - elapsedMillis/1000;    //剩余时间
                countdownText.setText( remainingMillis+ "  跳过广告");
                handler.postDelayed(this, 1000);    //广告页倒计时，每隔一秒更新
            }
        }
    };
    /**
     * Clears the stored user info, then asks for permission 0. The user info and tags are
     * refreshed either through the grant callback or through case 0 of onRequestPermissionsResult.
     */
    private Runnable permissionTask=new Runnable() {
        @Override
        public void run() {
            SPUtil.remove(StartActivity.this,PrefKeys.userInfoName);
            PermissionUtil.requestPermission(StartActivity.this, 0, new PermissionUtil.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    UserInfoUtil.updateUserInfoAndTags(StartActivity.this,true);
                }
            });
        }
    };
    private View statusBarView;

    /**
     * Downloads only when adUrl is non-empty and differs from the saved URL; with nothing saved,
     * the default "null" string makes any real URL count as new. The file name matches the path
     * onResume reads, so the new image shows on a later launch.
     */
    private void downloadAd(String adUrl){
        String remindRecordUrl = (String) SPUtil.get(StartActivity.this, PrefKeys.startImgUrlName, "null");
        if ((StringUtil.isEmpty(remindRecordUrl) || !remindRecordUrl.equals(adUrl)) && !StringUtil.isEmpty(adUrl)) {
            SPUtil.put(StartActivity.this, PrefKeys.startImgUrlName, adUrl);
            HttpUtil.downloadImagesByUrl(StartActivity.this, adUrl, AppContext.imgFileUpName, AppContext.startImgFileSelfName, null);
        }
    }

    @Override
    public void onClick(View v){
        // Skip works only while the countdown is still running; once countdownTask reaches the
        // duration, it has already pushed MainActivity itself.
        if(elapsedMillis < adDurationMillis) {
            ActivityUtil.pushNextActivity(this, MainActivity.class);   //下一步
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content is drawn under the translucent status bar, so statusBarView is resized in
            // onWindowFocusChanged to fill that space.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_start);
        statusBarView=findViewById(R.id.v_status_bar);
        // Request code 7 matches case 7 in onRequestPermissionsResult, which also initialises the
        // database when the user grants access.
        PermissionUtil.requestPermission(this, 7, new PermissionUtil.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                AppContext.initDb();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing both callbacks stops a pending countdown tick from opening MainActivity after
        // this screen is gone.
        if(handler!=null){
            if(countdownTask!=null){
                handler.removeCallbacks(countdownTask);
            }
            if(permissionTask!=null){
                handler.removeCallbacks(permissionTask);
            }
            handler=null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 7:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppContext.initDb();
                } else {
                    ToastUtil.showShort(this, "存储权限受限，影响浏览记录和搜索历史功能,请谨慎拒绝");
                }
                break;
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UserInfoUtil.updateUserInfoAndTags(this,true);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check runs image setup, the app-info request and the countdown only on the
        // first resume, not on every return to this screen.
        if(adImage==null){
            adImage=(ImageView) findViewById(R.id.iv_img);
            String filePath=getExternalFilesDir(null)+ AppContext.imgFileUpName+AppContext.startImgFileSelfName;
            LogUtil.e(tag,filePath);
            // If the file exists but cannot be decoded, the bitmap is null and the layout's own
            // image is left in place.
            if(FileUtil.isFileExist(filePath)){
                Bitmap bitmap= BitmapFactory.decodeFile(filePath);
                if(bitmap!=null){
                    adImage.setImageBitmap(bitmap);
                }
            }else{
                adImage.setImageBitmap(ImageUtil.imageFromResource(this,R.drawable.icon_base_start));
            }
            // The response carries the latest version, the update package path ("note"), service
            // phone and QQ, and the ad URL; each key that is absent stays null.
            HttpUtil.postByXUtil(new HashMap<String, String>(),ApiUrls.appInfoUrl,new HttpUtil.CallBack(){
                @Override
                public void onSuccess(String result){
                    try{
                        if(!StringUtil.isEmpty(result)){
                            JSONObject jsonObject = new JSONObject(result);
                            String serverVersion=null,downloadUrl=null,servicetel=null,serviceqq=null,adUrl=null;
                            if(jsonObject.has("version")){
                                serverVersion= jsonObject.getString("version");
                            }
                            if(jsonObject.has("note")){
                                downloadUrl= jsonObject.getString("note");
                            }
                            if(jsonObject.has("servicetel")){
                                servicetel = jsonObject.getString("servicetel");
                            }
                            if(jsonObject.has("serviceqq")){
                                serviceqq = jsonObject.getString("serviceqq");
                            }
                            if(jsonObject.has("ad")){
                                adUrl = jsonObject.getString("ad");
                            }
                            if(!StringUtil.isEmpty(serverVersion)){
                                DataCache.latestVersion=serverVersion;
                            }
                            if(!StringUtil.isEmpty(servicetel)){
                                SPUtil.put(StartActivity.this, PrefKeys.serviceTelName,servicetel);
                            }
                            if(!StringUtil.isEmpty(serviceqq)){
                                SPUtil.put(StartActivity.this, PrefKeys.serviceQqName,serviceqq);
                            }
                            LogUtil.e(tag,servicetel);
                            String versionUrl = (String) SPUtil.get(StartActivity.this, PrefKeys.updateVersionDownloadUrlName, "null");
                            // The package path is stored prefixed with baseUrl and "/", matching
                            // the URL passed to downLoadNewestVersion below.
                            if ((StringUtil.isEmpty(versionUrl) || !versionUrl.equals(downloadUrl)) && !StringUtil.isEmpty(downloadUrl)) {
                                //更新安装包下载地址
                                SPUtil.put(StartActivity.this, PrefKeys.updateVersionDownloadUrlName,ApiUrls.baseUrl+ "/" + downloadUrl);
                            }
                            if(!StringUtil.isEmpty(serverVersion)){
                                if (!VersionUtil.isNewestVersion(StartActivity.this,DataCache.latestVersion)) {
                                    // The newer package is downloaded automatically only on Wi-Fi
                                    // and only when the server sent a package path.
                                    if (NetUtil.isWifi(StartActivity.this) && !StringUtil.isEmpty(downloadUrl)) {
                                        VersionUtil.downLoadNewestVersion(StartActivity.this,ApiUrls.baseUrl+"/"+ downloadUrl,false);
                                    }
                                } else {
                                    LogUtil.e(tag,"软件已是最新版本");
                                }
                            }
                            // Runs last, so a JSON error earlier in the block skips the ad
                            // download as well.
                            downloadAd(adUrl);
                        }
                    } catch (Exception e) {
                        LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
                    }
                }
                @Override
                public void onFailure(Throwable ex) {

                }});
        }
        if(countdownText==null){
            countdownText=(TextView)findViewById(R.id.tv_time);
            // The first tick comes one second after the first resume.
            handler.postDelayed(countdownTask, 1000);    //广告页面倒计时
            countdownText.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; when offline, only the toast is shown, so the permission request,
        // the user-info refresh and the online ping are all skipped.
        if (NetUtil.isConnected(this)) {
            handler.post(permissionTask);
            HttpUtil.postByXUtil(new HashMap<String, String>(), ApiUrls.onlineUrl,null);
        } else {
            ToastUtil.showShort(this, "请检查网络连接");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(statusBarView!=null){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            // Sets the spacer to the device's status-bar height, so content begins below the
            // translucent status bar.
            layoutParams.height=DensityUtil.getStatusBarHeight(this);
            statusBarView.setLayoutParams(layoutParams);
        }
    }
}
