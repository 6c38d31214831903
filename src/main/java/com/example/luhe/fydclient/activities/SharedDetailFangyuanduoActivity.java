/*
 * Shows a static introduction page of four bundled images. Each image is decoded from a mipmap
 * resource and rescaled to the display width before it is set on its ImageView. No data is loaded,
 * so refresh, release and right-click do nothing.
 */
package com.example.luhe.fydclient.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

/**
 * 分享的房源多
 */

public class SharedDetailFangyuanduoActivity extends BaseActivity {

    /**
     * 缩放图片至宽度等于手机的宽度
     */
    private Bitmap scaleToScreenWidth(final Bitmap src){

        final int width = src.getWidth();
        final int height = src.getHeight();

        // The display metrics are read again on every call, so each image is scaled against the
        // current screen width.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm) ;

        int screenW = dm.widthPixels;

        // The height is multiplied by the same ratio that takes the width to the screen width,
        // which keeps the aspect ratio; for example, a 540x900 bitmap on a 1080-pixel-wide screen
        // gives 900 * (1080 / 540) = 1800.0.
        Double zoomImg = height * (screenW * 1.0 / width * 1.0);

        LogUtil.e(className, "zoomImg:" + zoomImg);
        // The target width is the full pixel width of the display, so the returned bitmap spans
        // the screen edge to edge.
        return ImageUtil.zoomImage(src, screenW, zoomImg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_fangyuanduo);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("房源多简介");

        final ImageView ivImage1 = findViewById(R.id.iv_img1);
        // Each view is handled the same way: find it by id, decode its resource, scale it to the
        // screen width and set it. Only the id and the resource change between the four blocks.
        ivImage1.setImageBitmap(scaleToScreenWidth(ImageUtil.imageFromResource(this, R.mipmap.icon_detail_fangyuanduo1)));

        final ImageView ivImage2 = findViewById(R.id.iv_img2);
        ivImage2.setImageBitmap(scaleToScreenWidth(ImageUtil.imageFromResource(this, R.mipmap.icon_detail_fangyuanduo2)));

        final ImageView ivImage3 = findViewById(R.id.iv_img3);
        ivImage3.setImageBitmap(scaleToScreenWidth(ImageUtil.imageFromResource(this, R.mipmap.icon_detail_fangyuanduo3)));

        final ImageView ivImage4 = findViewById(R.id.iv_img4);
        ivImage4.setImageBitmap(scaleToScreenWidth(ImageUtil.imageFromResource(this, R.mipmap.icon_detail_fangyuanduo4)));
    }

    @Override
    protected void onRightClick() {

    }
}
