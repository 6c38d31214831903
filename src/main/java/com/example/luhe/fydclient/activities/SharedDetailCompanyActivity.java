/*
 * Shows one bundled company image scaled to fill the screen width while keeping its aspect ratio.
 */
package com.example.luhe.fydclient.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.ImageUtil;
import com.fyduo.mhouse.R;

public class SharedDetailCompanyActivity extends BaseActivity{
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarColor(R.color.color_dark);
        ImageView imageView = (ImageView) this.findViewById(R.id.iv_detail_img);

        Bitmap bitmap = ImageUtil.imageFromResource(this,R.drawable.icon_detail_company);

        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the metrics object in place with the default display's size.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int windowWidth = metrics.widthPixels; // 屏幕宽度（像素）
        // Height is the original height times the width ratio, e.g. a 750x1500 image on a
        // 1080-pixel screen gives 1500 x 1080/750 = 2160; the 1.0 factors force floating-point
        // division so the ratio is not truncated.
        Double newHeightPerWidth = originHeight*( windowWidth * 1.0/originWidth*1.0);
        Bitmap rotated_b = ImageUtil.zoomImage(bitmap, windowWidth, newHeightPerWidth);
        imageView.setImageBitmap(rotated_b);

    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_only_image);
    }
}
