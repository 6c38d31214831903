/*
 * Drives the about-the-app screen. initContent binds the views, fills the service phone and QQ
 * from values stored through SPUtil, and routes clicks to onClick; initData may offer an update at
 * once. Updating goes through showInstallDialog, which installs from a stored download URL or
 * first requests app info, whose note field handleData turns into that URL. The exclusive-contact
 * row is filled by loadOnlyYouTel and dialled by parsing its own text back. Exiting posts to the
 * quit endpoint with this page as the callback, and both outcomes end in logout.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.PhoneUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.util.VersionUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutAppPage extends BaseViewController implements ResponseCallBack.DataHandler, HttpUtil.CallBack {
    private TextView versionUpdateView, versionNameView, telView, qqView, onlyYouTelView;
    private LinearLayout telLayout, officialWebsiteLayout, onlyYouTelLayout;
    private Button exitButton;
    /**
     * Hidden in initContent and made visible only once the user confirms exit, while the quit
     * request is pending.
     */
    private ProgressBar progressBar;

    public AboutAppPage(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        // The context must be the hosting Activity: every view is looked up on it, and the click
        // handlers cast it back to Activity later.
        Activity activity = (Activity) context;
        versionUpdateView = (TextView) activity.findViewById(R.id.tv_version_update);
        versionUpdateView.setOnClickListener(this);

        versionNameView = (TextView) activity.findViewById(R.id.tv_version_name);
        versionNameView.setText(AppContext.getSelfVersion(context));

        telView = (TextView) activity.findViewById(R.id.tv_tel);
        LogUtil.e(className, (String) SPUtil.get(context, PrefKeys.serviceTelName, "null"));
        // The stored number is shown with the "(点击拨打)" suffix; the ll_tel click dials the stored
        // number itself.
        telView.setText(StringUtil.isEmpty((String) SPUtil.get(context, PrefKeys.serviceTelName, "null")) ? "" : SPUtil.get(context, PrefKeys.serviceTelName, "null") + "(点击拨打)");

        qqView = (TextView) activity.findViewById(R.id.tv_qq);
        LogUtil.e(className, (String) SPUtil.get(context, PrefKeys.serviceQqName, "null"));
        // The QQ number is shown as stored, with no suffix, and tv_qq gets no click listener.
        qqView.setText(StringUtil.isEmpty((String) SPUtil.get(context, PrefKeys.serviceQqName, "null")) ? "" : (String) SPUtil.get(context, PrefKeys.serviceQqName, "null"));

        telLayout = (LinearLayout) activity.findViewById(R.id.ll_tel);
        telLayout.setOnClickListener(this);

        officialWebsiteLayout = (LinearLayout) activity.findViewById(R.id.ll_official_website);
        officialWebsiteLayout.setOnClickListener(this);

        onlyYouTelLayout = (LinearLayout) activity.findViewById(R.id.ll_only_you_tel);
        onlyYouTelLayout.setOnClickListener(this);
        // Stays hidden until loadOnlyYouTel receives a non-empty name and phone.
        onlyYouTelLayout.setVisibility(View.GONE);

        onlyYouTelView = (TextView) activity.findViewById(R.id.tv_only_you_tel);

        exitButton = (Button) activity.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);

        progressBar = (ProgressBar) activity.findViewById(R.id.pb_progress);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected Integer[] getViewIds() {
        // An empty array, because initContent finds and wires each view itself.
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // Shows the install prompt on entry only when the installed version is not the latest one
        // the server reported. Unlike checkUpdate, this path does not check whether that version
        // is empty.
        if (!VersionUtil.isNewestVersion(context, DataCache.latestVersion))
            showInstallDialog();
    }

    /**
     * 获取专属联系人，有则显示
     */
    public void loadOnlyYouTel() {
        // Posts with no parameters. onFailure is empty, so a failed request leaves the row hidden.
        HttpUtil.postByXUtil(new HashMap<String, String>(), ApiUrls.bdUrl, new HttpUtil.CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.e(className, result);
                    JSONObject jsonObject = new JSONObject(result);
                    String name = null, phone = null;
                    if (jsonObject.has("name"))
                        name = jsonObject.getString("name");
                    if (jsonObject.has("phone"))
                        phone = jsonObject.getString("phone");
                    // Both a name and a phone are required, since the row exists to dial the
                    // phone.
                    if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(phone)) {
                        onlyYouTelLayout.setVisibility(View.VISIBLE);
                        onlyYouTelView.setText(name + " " + phone);
                    }
                } catch (Exception e) {
                    // A malformed response is only logged, and the row stays hidden.
                    LogUtil.e(className, e.getMessage() + "/" + e.getCause());
                }
            }

            @Override
            public void onFailure(Throwable ex) {
            }
        });
    }

    /**
     * Handles the app-info response that showInstallDialog requests when no download URL is
     * stored. A non-empty note is joined to ApiUrls.baseUrl: the note "app/x.apk" gives baseUrl +
     * "/app/x.apk". That URL is saved under updateVersionDownloadUrlName, so a later install
     * prompt can skip the request, and it is then installed at once.
     */
    @Override
    public void handleData(JSONObject jsonObject) {
        try {
            String note = null;
            if (jsonObject.has("note"))
                note = jsonObject.getString("note");
            if (!StringUtil.isEmpty(note)) {
                SPUtil.put(context, PrefKeys.updateVersionDownloadUrlName, ApiUrls.baseUrl + "/" + note);
                VersionUtil.install(context, ApiUrls.baseUrl + "/" + note);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void onClick(final View v) {
        Class clazz = null;
        switch (v.getId()) {
            case R.id.tv_version_update:
                checkUpdate();
                break;
            case R.id.ll_tel:
                // The number is read from storage at click time. The call is placed only inside
                // the grant callback, so nothing is dialled until permission is granted.
                final String[] phoneNumber = {(String) SPUtil.get(context, PrefKeys.serviceTelName, "")};
                PermissionUtil.requestPermission(context, 2, new PermissionUtil.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        PhoneUtil.callTel((Activity) context, phoneNumber[0]);
                    }
                });
                break;
            case R.id.ll_official_website:
                HttpUtil.visitWebsite((Activity) context, ApiUrls.webUrl);
                break;
            case R.id.ll_only_you_tel:
                // 文本为 "名字 电话"，取空格之后的电话
                final String[] phoneNumber2 = {onlyYouTelView.getText().toString().substring(onlyYouTelView.getText().toString().indexOf(" ") + 1)};
                LogUtil.e(className, phoneNumber2[0]);
                PermissionUtil.requestPermission(context, 2, new PermissionUtil.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        PhoneUtil.callTel((Activity) context, phoneNumber2[0]);
                    }
                });
                break;
            case R.id.btn_exit:
                // The quit request is sent only from makeTrue. cancel does nothing, so the user
                // stays logged in.
                DialogUtil.makeDialogShow((Activity) context, "提示", "是否确定退出应用程序？", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
                    @Override
                    public void makeTrue() {
                        progressBar.setVisibility(View.VISIBLE);
                        // This page is the HttpUtil callback here, so both onSuccess and onFailure
                        // of the quit request lead to logout.
                        HttpUtil.postByXUtil(new HashMap<String, String>(), ApiUrls.quitUrl, AboutAppPage.this);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }

        if (null != clazz)
            ActivityUtil.pushNextActivity(context, clazz);
    }

    /**
     * Does nothing while the server has not reported a latest version.
     */
    private void checkUpdate() {
        if (!StringUtil.isEmpty(DataCache.latestVersion)) {
            // A current version gets a toast. Any other version gets the same install prompt
            // initData shows on entry.
            if (VersionUtil.isNewestVersion(context, DataCache.latestVersion))
                ToastUtil.showShort(context, "软件已是最新版本");
            else showInstallDialog();
        }
    }

    /**
     * 弹出安装最新版本的提示框
     */
    private void showInstallDialog() {
        try {
            DialogUtil.makeDialogShow((Activity) context, "提示", "检测到最新版本，是否安装最新版本", "取消", "安装", new DialogUtil.AltertDialogTrueChoosedBack() {
                @Override
                public void makeTrue() {
                    // A URL saved by an earlier handleData call is installed directly. Otherwise
                    // the app info is requested with this page as the ResponseCallBack's
                    // DataHandler, and handleData installs from the note field.
                    String url = (String) SPUtil.get(context, PrefKeys.updateVersionDownloadUrlName, "null");
                    if (!StringUtil.isEmpty(url)) {
                        VersionUtil.install(context, url);
                    } else {
                        HttpUtil.postByXUtil(new HashMap<String, String>(), ApiUrls.appInfoUrl, new ResponseCallBack(context, null, AboutAppPage.this));
                    }
                }

                @Override
                public void cancel() {

                }
            });
        } catch (Exception e) {
            // Any exception raised while building the dialog is only logged.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void onSuccess(String result) {
        // The local logout does not wait for a good answer from the server; onFailure logs out
        // too.
        logout();
    }

    @Override
    public void onFailure(Throwable ex) {
        logout();
    }

    /**
     * Removes the stored user info and broadcasts action "loginState" with extra false to any
     * receiver registered for it. It then opens LoginActivity and finally finishes this activity,
     * so the context is still live when the broadcast and the next activity are started.
     */
    private void logout() {
        SPUtil.remove(context, PrefKeys.userInfoName);
        Intent intent = new Intent();
        intent.setAction("loginState");
        intent.putExtra("loginState", false);
        context.sendBroadcast(intent);
        ActivityUtil.pushNextActivity(context, LoginActivity.class);
        ((Activity) context).finish();
    }
}
