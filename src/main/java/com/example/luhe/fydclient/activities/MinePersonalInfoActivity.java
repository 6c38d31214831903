/*
 * Personal info screen that also changes the user's avatar. Results for request codes 0 (data
 * carries a chosen image URI) and 1 (the helper's saved imageFile) both open
 * SharedClipImageActivity with request code 3. The clipped result comes back to case 3, where it
 * is decoded and passed to uploadHeaderBitmap. That method scales the bitmap, writes it to a cache
 * file, and posts it as "iconpath" to modIconUrl. Permission results and user info loading go to
 * the MinePersonalInfoActivity2 helper.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.network.UserInfoUpdateCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.FileUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MinePersonalInfoActivity extends BaseActivity {

    private MinePersonalInfoActivity2 personalInfo = null;

    private String logTag = getClass().getSimpleName();

    private void uploadHeaderBitmap(Bitmap headerBitmap) {

        // The scaled copy is final so the callback can show exactly the image that was uploaded.
        final Bitmap bitmap = ImageUtil.imageZoom(headerBitmap, 100.0);
        // Logs the computed size before and after scaling.
        LogUtil.e(logTag, ImageUtil.calculateImgSize(headerBitmap) + "/" + ImageUtil.calculateImgSize(bitmap));

        // The file name in the app cache is fixed, so each upload overwrites the previous temp
        // file.
        String filePath = getCacheDir() + "/headerImg.jpg";
        ImageUtil.compressBmpToFile(bitmap, new File(filePath));

        final File imageFile = new File(filePath);

        Map<String, Object> params = new HashMap<>();
        params.put("iconpath", imageFile);

        // A visible bar marks an upload in progress, so a new clip result that arrives meanwhile
        // is not posted. The cache file has already been rewritten by then.
        if (personalInfo.progressBar.getVisibility() != View.VISIBLE) {
            personalInfo.progressBar.setVisibility(View.VISIBLE);

            HttpUtil.postByXUtil(params, ApiUrls.modIconUrl, new UserInfoUpdateCallBack(this, personalInfo.progressBar, new UserInfoUpdateCallBack.UpdateResultListener() {
                @Override
                public void onResult(Boolean isSuccess) {
                    LogUtil.e(logTag, "sendUserHeaderPict:onSuccess");
                    if (isSuccess) {
                        // The header changes only on a successful update, using the scaled bitmap
                        // rather than the decoded original.
                        personalInfo.setHeaderImage(bitmap);
                    }

                    // Both the helper's file and the cache file are deleted after every result,
                    // success or not.
                    FileUtil.deleteFile(personalInfo.imageFile);
                    FileUtil.deleteFile(imageFile);
                }
            }));
        }
    }

    private void startClipImage(Intent data) {
        Uri uri = data.getData();
        // Request code 3 routes the clip result back to case 3 of onActivityResult.
        ActivityUtil.pushNextActivityForResult(this, SharedClipImageActivity.class, 3, uri);
    }

    private void clipSavedImage() {
        // Nothing opens if the helper has no file or the file was never written.
        if (personalInfo.imageFile != null && personalInfo.imageFile.exists()) {
            Uri uri = Uri.fromFile(personalInfo.imageFile);
            ActivityUtil.pushNextActivityForResult(this, SharedClipImageActivity.class, 3, uri);
        }
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("个人信息");

        personalInfo = new MinePersonalInfoActivity2(this);
    }

    @Override
    protected void onAutoRefresh() {
        personalInfo.loadUserInfo();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    startClipImage(data);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    clipSavedImage();
                }
                break;
            // result of the clip screen
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    LogUtil.e(logTag, "REQUEST_CLIP_PHOTO BACK:" + (uri != null ? uri.getPath() : null));
                    if (uri != null) {
                        String imageFilePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, and
                        // that value goes to uploadHeaderBitmap as is.
                        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
                        uploadHeaderBitmap(bitmap);
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_personal_info);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // an interrupted request delivers empty arrays
        if (grantResults.length > 0) {
            // Only the first grant result is passed on, so each request is handled as if it asked
            // for one permission.
            personalInfo.onRequestResult(requestCode, grantResults[0]);
        }
    }
}
