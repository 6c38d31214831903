/*
 * Full-screen pager over the image URLs passed in the "strings" extra. Each page is a zoomable
 * view that loads its bitmap from a file in the app cache directory, downloading it there first if
 * it is missing. A row of dots under the pager tracks the current page. A long press offers to
 * save that image to the public Pictures directory once permission is granted. onStart finds the
 * views once, syncs the dots, then builds the adapter once, and onWindowFocusChanged sizes a
 * spacer to the status bar height because the status bar is made translucent.
 */
package com.example.luhe.fydclient.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSZoomImageView;
import com.fyduo.mhouse.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 共享查看大图页面
 */

public class SharedImageShowPageActivity extends AppCompatActivity implements View.OnClickListener {
    private String logTag = getClass().getSimpleName();

    private View statusBarView;
    private ImageView backButton;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private LinearLayout pointContainer;
    /**
     * Null until onStart replaces a missing extra with an empty array, so code after onStart can
     * read its length.
     */
    private String[] imageUrls;
    /**
     * Reassigned on every page instantiation; it always holds getCacheDir().
     */
    private File cacheDir;

    //显示白点
    private void updatePointIndicator() {
        // Brings the dot count to the URL count, then marks the current page. With 0 dots and 3
        // URLs it adds dots 1 to 3; with 5 dots and 3 URLs it removes index 4 and then 3. With an
        // empty array the method does nothing.
        if (imageUrls.length >= 1) {
            if (pointContainer.getChildCount() < imageUrls.length) {
                for (int i = pointContainer.getChildCount(); i < imageUrls.length; i++) {
                    View pointView = new View(SharedImageShowPageActivity.this);
                    pointView.setBackgroundResource(R.drawable.shape_point_adv);
                    // LinearLayout.LayoutParams sizes are raw pixels, so each dot is 18×18 px with
                    // 10 px on each side, whatever the screen density.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(18, 18);
                    layoutParams.setMargins(10, 0, 10, 0);
                    pointView.setLayoutParams(layoutParams);
                    pointContainer.addView(pointView);
                }
            } else if (pointContainer.getChildCount() > imageUrls.length) {
                // Going from the end backward keeps the lower indexes valid while views are
                // removed.
                for (int i = pointContainer.getChildCount() - 1; i >= imageUrls.length; i--) {
                    pointContainer.removeViewAt(i);
                }
            }

            // The dot of the page now shown is selected, the others not.
            for (int i = 0; i < pointContainer.getChildCount(); i++) {
                // On the first onStart the adapter is not yet set, so getCurrentItem is 0 and the
                // first dot is selected.
                pointContainer.getChildAt(i).setSelected(i == viewPager.getCurrentItem());
            }
        }
    }

    /**
     * Builds one view per URL up front and gives the same views out by position, so a page is
     * reused rather than rebuilt when the pager returns to it. If anything throws, it logs and
     * returns null, which leaves pagerAdapter null and makes the next onStart try again.
     */
    private PagerAdapter createPagerAdapter() {
        PagerAdapter pagerAdapter = null;
        try {
            //创建PagerAdapter
            final List<MFSZoomImageView> views = new ArrayList<>();
            for (int i = 0; i < imageUrls.length; i++) {
                final MFSZoomImageView imageView = new MFSZoomImageView(this);
                views.add(imageView);
            }

            pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return views.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    try {
                        // Fetches the prebuilt view for this position; the loading below runs
                        // again every time the pager instantiates the page.
                        final MFSZoomImageView imageView = views.get(position);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(params);

                        //给imageView添加数据
                        final String imgUrl = imageUrls[position];
                        // The URL goes on the view as its tag so the shared long-press listener
                        // can read which image was pressed.
                        imageView.setTag(imgUrl);
                        imageView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                final String tag = (String) v.getTag();
                                LogUtil.e(logTag, "onLongClick:" + tag);
                                String title = "提示";
                                String msg = "是否下载该图片";
                                String btn = "取消";
                                DialogUtil.makeDialogShow(SharedImageShowPageActivity.this, title, msg, btn, new DialogUtil.AltertDialogTrueChoosedBack() {
                                    @Override
                                    public void makeTrue() {
                                        // The download only starts inside onPermissionGranted,
                                        // under request code 7.
                                        PermissionUtil.requestPermission(SharedImageShowPageActivity.this, 7, new PermissionUtil.PermissionGrant() {
                                            @Override
                                            public void onPermissionGranted(int requestCode) {
                                                if (!StringUtil.isEmpty(tag)) {
                                                    String fileName = tag.substring(tag.lastIndexOf("/"));
                                                    File absoluteDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                                    File absoluteFilePath = new File(absoluteDirPath + fileName);
                                                    // A file already there with that name is reported as
                                                    // downloaded and not fetched again.
                                                    if (absoluteFilePath.exists()) {
                                                        ToastUtil.showShort(SharedImageShowPageActivity.this, "图片下载到:" + absoluteFilePath.getAbsolutePath());
                                                    } else {
                                                        HttpUtil.downloadByUrl(SharedImageShowPageActivity.this, tag, absoluteDirPath, fileName, new HttpUtil.LoadCallBack() {
                                                            @Override
                                                            public void onFailure(Throwable e) {
                                                                ToastUtil.showShort(SharedImageShowPageActivity.this, "图片下载失败，请重试");
                                                            }

                                                            @Override
                                                            public void onSuccess(File file) {
                                                                ToastUtil.showShort(SharedImageShowPageActivity.this, "图片下载到:" + file.getAbsolutePath());
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                // Returning false leaves the long click unconsumed, as the View
                                // API defines it.
                                return false;
                            }
                        });

                        cacheDir = getCacheDir();
                        String fileName = imgUrl.substring(imgUrl.lastIndexOf("/"));
                        File file = new File(cacheDir + fileName);
                        // A cached file is decoded right away; otherwise the bitmap is decoded in
                        // the download callback. In both cases initLay runs after the bitmap is
                        // set.
                        if (file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            imageView.setImageBitmap(bitmap);
                            imageView.initLay();
                        } else {
                            HttpUtil.downloadByUrl(SharedImageShowPageActivity.this, imgUrl, cacheDir, fileName, new HttpUtil.LoadCallBack() {
                                // A failed download leaves the page without an image, and nothing
                                // is shown to the user.
                                @Override
                                public void onFailure(Throwable e) {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    imageView.setImageBitmap(bitmap);
                                    imageView.initLay();
                                }
                            });
                        }

                        // The view must be added to the container and also returned, because
                        // isViewFromObject matches pages by identity.
                        container.addView(views.get(position));
                    } catch (Exception e) {
                        LogUtil.e(logTag, e.getMessage() + "/" + e.getCause());
                    }
                    // The view is returned even after a caught exception, so the pager still gets
                    // a key for this position.
                    return views.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Only detaches the view; the views list keeps it for the next instantiateItem
                    // at this position.
                    container.removeView(views.get(position));
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    // Identity works because instantiateItem returns the view itself as the page
                    // key.
                    return arg0 == arg1;
                }

            };
            viewPager.setAdapter(pagerAdapter);
            // The dots follow page changes here; getChildAt(pos) relies on there being one dot per
            // page, which updatePointIndicator ensures before the adapter exists.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int pos) {
                    for (int i = 0; i < pointContainer.getChildCount(); i++) {
                        pointContainer.getChildAt(i).setSelected(false);
                    }
                    pointContainer.getChildAt(pos).setSelected(true);
                }
            });
        } catch (Exception e) {
            LogUtil.e(logTag, e.getMessage() + "/" + e.getCause());
        }
        return pagerAdapter;
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click here leaves the
        // screen.
        ActivityUtil.popPreviousActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_image_show_page);

        //设置透明的状态栏
        Window window = getWindow();
        // A translucent status bar needs API 19 (KitKat) or later; the layout's status bar spacer
        // fills the area under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getStringArray gives null for a missing key; onStart turns that into an empty array.
            imageUrls = bundle.getStringArray("strings");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns to the foreground, so each lookup is
        // done only while its field is still null.
        if (statusBarView == null) {
            statusBarView = findViewById(R.id.v_status_bar);
        }
        if (backButton == null) {
            backButton = (ImageView) findViewById(R.id.iv_back);
        }
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.vp_imgs);
        }
        if (pointContainer == null) {
            pointContainer = (LinearLayout) findViewById(R.id.ll_point);
        }
        // Runs on every onStart, before the adapter is created on the first one.
        updatePointIndicator();
        if (pagerAdapter == null) {
            pagerAdapter = createPagerAdapter();
        }
        // Setting the same listener on each onStart replaces it, with no further effect.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // statusBarView is found in onStart, which comes before the window first gains focus; the
        // height is set again on every focus change.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = DensityUtil.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
    }
}
