/*
 * Screen for editing a customer's details, handed the CustomerUser from the "customerUser" extra.
 * CustomerEditView does the editing, and the right toolbar button saves through it. Avatar images
 * arrive through onActivityResult. Code 0 sends a picked image to SharedClipImageActivity and code
 * 1 sends the current avatar file there again. Both clips return under code 3, where the clipped
 * image is scaled, shown, written to a file and kept as the helper's avatarFile.
 */
package com.example.luhe.fydclient.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.CustomerUser;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.FileUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

import java.io.File;

/**
 * 共享获取客户信息页面控制类
 */

public class SharedInfoCustomerActivity extends BaseActivity{

    /**
     * Null when no extras were passed; CustomerEditView gets it as it is.
     */
    private CustomerUser customerUser;
    private CustomerEditView customerInfoHelper;
    /**
     * When set from the extras, the toolbar gets the dark color.
     */
    private Boolean fromNiuguanjia = false;

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRightClick() {
        // Saving is left wholly to the helper.
        customerInfoHelper.saveCustomer();
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        if(fromNiuguanjia){
            setToolbarColor(R.color.color_dark);
        }
        setToolbarTitle("客户信息");
        setRightButton("保存", null, true);
        customerInfoHelper = new CustomerEditView(this, customerUser);
    }

    private void startClipImage(Intent data){
        // Starting the clip with code 3 makes its result come back through the code-3 case below.
        ActivityUtil.pushNextActivityForResult(this,SharedClipImageActivity.class, 3, data.getData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if(resultCode == RESULT_OK){
                    startClipImage(data);
                }
                break;
            case 1:
                if(resultCode == RESULT_OK){
                    // Code 1 only restarts clipping when an avatar file exists; otherwise nothing
                    // happens.
                    reclipAvatar();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    LogUtil.e(className, "REQUEST_CLIP_PHOTO BACK:" + (uri != null ? uri.getPath() : null));
                    if (uri != null) {
                        // The content Uri is turned into a file path so BitmapFactory can decode
                        // the file.
                        String path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // Storing the saved file as avatarFile lets a later code-1 result clip
                        // this same image again.
                        File bmpFile = saveHeaderImage(bitmap);
                        customerInfoHelper.avatarFile = bmpFile;
                    }
                }
                break;
        }
    }

    private void reclipAvatar(){
        if(customerInfoHelper.avatarFile != null && customerInfoHelper.avatarFile.exists()){
            ActivityUtil.pushNextActivityForResult(this, SharedClipImageActivity.class, 3, Uri.fromFile(customerInfoHelper.avatarFile));
        }
    }

    private File saveHeaderImage(Bitmap bitmap) {
        // The scaled bitmap is the one shown and saved; the log line compares the sizes before and
        // after scaling.
        Bitmap bm = ImageUtil.imageZoom(bitmap,100);
        customerInfoHelper.setHeaderBitmap(bm);
        LogUtil.e(className, ImageUtil.calculateImgSize(bitmap) + "/" + ImageUtil.calculateImgSize(bm));
        // A fixed name in the external storage root, so each new avatar overwrites the previous
        // file.
        String savePath = Environment.getExternalStorageDirectory() + "/headerImg.jpg";
        ImageUtil.compressBmpToFile(bm, new File(savePath));
        return new File(savePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_info_customer);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Bundle.get returns null for a missing key, and the cast lets null through.
            customerUser = (CustomerUser)bundle.get("customerUser");
        }
        if(bundle != null){
            // getBoolean returns false when the key is absent.
            fromNiuguanjia = bundle.getBoolean("isFromNiuguanjia");
        }
    }
}
