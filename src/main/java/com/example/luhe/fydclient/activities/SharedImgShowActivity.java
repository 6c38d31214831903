/*
 * Shows one enlarged image, taken from the bitmap held in DataCache, in a zoomable view. A long
 * press offers to download the image at the URL from the "tag" extra through
 * HttpUtil.downloadImagesByUrl, with AppContext.imgFileUpName and the URL's file name, and shows
 * the saved path or a failure toast. The back button pops the activity. The status bar is made
 * translucent, and a spacer view is given its height when the window gains focus.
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
import android.widget.ImageView;

import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSZoomImageView;
import com.fyduo.mhouse.R;

import java.io.File;

/**
 * 查看大图
 */

public class SharedImgShowActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    private String logTag = getClass().getSimpleName();

    private View statusBarView;
    private ImageView backButton;
    private MFSZoomImageView imageView;
    /**
     * From the "tag" extra; null without extras, a case the long-press download skips through the
     * isEmpty check.
     */
    private String imageUrl;

    @Override
    public void onClick(View v) {
        ActivityUtil.popPreviousActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window's pixel format is set to 32-bit RGBA before the content view is added.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_shared_img_show);
        //设置透明的状态栏
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("tag");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (statusBarView == null) {
            statusBarView = findViewById(R.id.v_status_bar);
        }
        if (backButton == null) {
            backButton = (ImageView) findViewById(R.id.iv_back);
            // The listener is attached only when the view is first found, so repeated onStart
            // calls do not set it again.
            backButton.setOnClickListener(this);
        }
        if (imageView == null) {
            imageView = (MFSZoomImageView) findViewById(R.id.zv_img);
            imageView.setOnLongClickListener(this);
        }
        // The displayed bitmap comes from DataCache, while the download uses imageUrl; with no
        // cached bitmap the view keeps its current image.
        if (DataCache.getBitmap() != null) {
            imageView.setImageBitmap(DataCache.getBitmap());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtil.e(logTag, "onLongClick:" + imageUrl);
        String title = "提示";
        String msg = "是否下载该图片";
        String btn = "取消";
        DialogUtil.makeDialogShow(this, title, msg, btn, new DialogUtil.AltertDialogTrueChoosedBack() {
            @Override
            public void makeTrue() {
                if (!StringUtil.isEmpty(imageUrl)) {
                    String fileName = imageUrl.substring(imageUrl.lastIndexOf("/"));
                    HttpUtil.downloadImagesByUrl(SharedImgShowActivity.this, imageUrl, AppContext.imgFileUpName, fileName, new HttpUtil.LoadCallBack() {
                        @Override
                        public void onFailure(Throwable e) {
                            ToastUtil.showShort(SharedImgShowActivity.this, "图片下载失败，请重试");
                        }

                        @Override
                        public void onSuccess(File file) {
                            ToastUtil.showShort(SharedImgShowActivity.this, "图片下载到:" + file.getAbsolutePath());
                        }
                    });
                }
            }

            @Override
            public void cancel() {

            }
        });
        // False leaves the long click unconsumed, as the View API defines it.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Depends on onStart having found statusBarView before the window first gains focus.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = DensityUtil.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
    }
}
