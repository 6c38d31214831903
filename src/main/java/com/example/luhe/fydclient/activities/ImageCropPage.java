/*
 * Crop screen controller. cropMode picks which of two clip views is visible: 1 shows the first,
 * any other value the second. The image comes from the launching intent's data Uri. On OK,
 * saveCroppedImage clips the visible view and writes the result as JPEG at quality 90 to a new
 * file in the cache directory. It then returns that file's Uri with RESULT_OK and finishes the
 * activity. Cancel finishes without setting a result, so the caller gets the default
 * RESULT_CANCELED.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.view.MFSClipViewLayout;
import com.fyduo.mhouse.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCropPage extends BaseViewController {

    private TextView cancelButton;
    private TextView okButton;

    private String tag =getClass().getSimpleName();

    /**
     * Defaults to 1 when the constructor receives null; both showClipView and saveCroppedImage
     * branch on the same value.
     */
    private Integer cropMode=1;
    private MFSClipViewLayout firstClipView,secondClipView;

    public ImageCropPage(Context context,Integer cropMode) {
        super(context);

        if (cropMode != null) {
            this.cropMode = cropMode;
        }


        // Uses the clip views found in initContent, so the base constructor must have run
        // initContent first.
        showClipView();
    }
    private void showClipView() {
        if (cropMode == 1) {
            firstClipView.setVisibility(View.VISIBLE);
            secondClipView.setVisibility(View.GONE);
        } else {
            secondClipView.setVisibility(View.VISIBLE);
            firstClipView.setVisibility(View.GONE);
        }

        if (cropMode == 1) {
            // Reads the Uri from the activity's launching intent; the crop source must be passed
            // there as data.
            firstClipView.setImageSrc(((Activity)context).getIntent().getData());
        } else {
            secondClipView.setImageSrc(((Activity)context).getIntent().getData());
        }

    }

    private void saveCroppedImage() {
        Bitmap zoomedCropBitmap = null;

        if (cropMode == 1) {
            zoomedCropBitmap = firstClipView.clip();
        } else {
            zoomedCropBitmap = secondClipView.clip();
        }

        // A failed clip leaves the screen open with nothing returned, so the user can try again or
        // cancel.
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }

        // The file name is cropped_ followed by the current milliseconds, so each save writes a
        // new file instead of overwriting one.
        Uri mSaveUri = Uri.fromFile(new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                // Failing to open the stream is only logged; the code after the finally block
                // still returns this Uri with RESULT_OK.
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                // Closed in finally so the stream is released whether or not compress ran.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            //把裁剪的数据填入里面
            Intent intent = new Intent();
            LogUtil.e(tag, mSaveUri.getPath());
            intent.setData(mSaveUri);

            // 设置结果，并进行传送
            ((Activity)context).setResult(Activity.RESULT_OK, intent);
            ((Activity)context).finish();

        }


    }

    @Override
    protected void initContent() {
        firstClipView = (MFSClipViewLayout) ((Activity) context).findViewById(R.id.clipViewLayout1);
        secondClipView = (MFSClipViewLayout) ((Activity) context).findViewById(R.id.clipViewLayout2);
        cancelButton = (TextView) ((Activity) context).findViewById(R.id.btn_cancel);
        okButton = (TextView) ((Activity) context).findViewById(R.id.bt_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        // No base-managed views; the two buttons are wired directly in initContent instead.
        return new Integer[0];
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
               ((Activity)context).finish();
                break;
            case R.id.bt_ok:
                saveCroppedImage();
                break;
        }
    }

}
