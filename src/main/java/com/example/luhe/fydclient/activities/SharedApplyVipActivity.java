/*
 * VIP application page built directly on AppCompatActivity with a translucent status bar. onStart
 * looks up its views once and greets the user by stored name. It loads the avatar from the server
 * or uses a bundled default, and shows the apply button unless the logged-in user's VIP level is
 * 2. Tapping apply goes to recharge when logged in, or to login otherwise. Whenever window focus
 * changes, two spacer views are sized to the status bar height so the content clears it.
 */
package com.example.luhe.fydclient.activities;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

public class SharedApplyVipActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton applyButton;
    private View backButton;
    private TextView nameView;
    private FCITRoundImageView headerImage;
    /**
     * Created on the first resume and kept for the rest of the activity's life.
     */
    private SwipeBackListener swipeBackListener;
    private View statusBarView, statusBarSpacer;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                // Logged-in users go to recharge. Others see a toast and are sent to login, and
                // this page is finished so Back does not return to it.
                if (AppContext.getLoginState(this)) {
                    ActivityUtil.pushNextActivity(this, SharedRechargeActivity.class, true);
                } else {
                    ToastUtil.showShort(this, "请先登录");
                    ActivityUtil.pushNextActivity(this, LoginActivity.class);
                    finish();
                }
                break;
            case R.id.iv_back:
                ActivityUtil.popPreviousActivity(SharedApplyVipActivity.this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content view so the window uses a 32-bit RGBA pixel format.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_shared_apply_vip);
        Window window = getWindow();
        //设置透明状态栏,这样才能让 ContentView 向上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag exists only on KitKat and later; earlier versions skip it and keep the
            // default status bar.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (swipeBackListener == null) {
            swipeBackListener = new SwipeBackListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null checks make repeated onStart calls reuse the views already found. The text,
        // image and visibility below are still rebuilt on every start.
        if (statusBarView == null) {
            statusBarView = findViewById(R.id.v_status_bar);
        }
        if (statusBarSpacer == null) {
            statusBarSpacer = findViewById(R.id.v_status_bar1);
        }
        if (backButton == null) {
            backButton = findViewById(R.id.iv_back);
        }
        // The click listener is reattached on every start.
        backButton.setOnClickListener(this);

        if (nameView == null) {
            nameView = (TextView) findViewById(R.id.tv_name);
        }
        if (headerImage == null) {
            headerImage = (FCITRoundImageView) findViewById(R.id.header_pict);
        }
        if (applyButton == null) {
            applyButton = (ImageButton) findViewById(R.id.btn_apply);
        }
        // For example, a stored name 'Li' shows 'Hi,Li', and an empty name shows nothing.
        nameView.setText(StringUtil.isEmpty(UserInfoUtil.getName(this)) ? "" : "Hi," + UserInfoUtil.getName(this));
        // An empty icon path falls back to the bundled default header image. Otherwise the path is
        // appended to ApiUrls.baseUrl and loaded as a round image.
        if (StringUtil.isEmpty(UserInfoUtil.getIconPath(this))) {
            headerImage.setImageBitmap(ImageUtil.imageFromResource(this, R.drawable.icon_base_defalut_header_pict));
        } else {
            HttpUtil.getRoundImg(headerImage, ApiUrls.baseUrl + UserInfoUtil.getIconPath(this));
        }

        // Logged-out users always see the button, which leads to login. Logged-in users see it
        // unless getVip returns 2, so any other level still shows it.
        if (!AppContext.getLoginState(this)) {
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setOnClickListener(this);
        } else {
            if (UserInfoUtil.getVip(this) == 2) {
                applyButton.setVisibility(View.GONE);
            } else {
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus. onStart has already assigned the status bar views
        // by the time the window can take focus.
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = DensityUtil.getStatusBarHeight(this);
        statusBarView.setLayoutParams(lp);
        // Both views are given the same LayoutParams instance, so both take the status bar height.
        statusBarSpacer.setLayoutParams(lp);
    }
}
