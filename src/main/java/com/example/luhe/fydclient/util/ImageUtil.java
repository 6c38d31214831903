/*
 * Bitmap helpers for decoding resources, camera capture into a chosen file, resizing, rotating,
 * saving as JPEG and drawing QR codes. Resizing and rotating return whatever Bitmap.createBitmap
 * produces, and the file helpers create their external storage directories when needed.
 */
package com.example.luhe.fydclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.luhe.fydclient.app.AppContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    public static Bitmap imageFromResource(Context context, int resId) {
        // BitmapFactory returns null when the resource cannot be decoded.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 调起相机拍原图，保存到外部存储 dir/fileName，结果回到 requestCode；context 须为 Activity
     */
    public static File getCameraHighPic(Context context, String dir, String fileName, int requestCode) {
        // dir is relative to the external storage root, and missing directories are created.
        File dirFile = new File(Environment.getExternalStorageDirectory(), dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirFile, fileName);
        // The capture intent is started from context cast to Activity, so any other context throws
        // ClassCastException. The photo arrives in onActivityResult under requestCode.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        ((Activity) context).startActivityForResult(intent, requestCode);
        // The File is returned at once and holds a picture only after the camera reports success.
        return file;
    }

    /**
     * 按 JPEG 大小缩小到不超过 maxKb
     */
    public static Bitmap imageZoom(Bitmap bitmap, double maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The size is measured by compressing at JPEG quality 100 in memory.
        double kb = baos.toByteArray().length / 1024.0;
        if (kb <= maxKb) {
            return bitmap;
        }
        // JPEG size grows roughly with pixel area, so each side is divided by the square root of
        // the size ratio. For example, 400 KB against a 100 KB limit gives a ratio of 2, and
        // 1000×800 becomes 500×400, a quarter of the pixels. The result is not measured again.
        double ratio = Math.sqrt(kb / maxKb);
        return zoomImage(bitmap, bitmap.getWidth() / ratio, bitmap.getHeight() / ratio);
    }

    /**
     * 位图占用内存（字节）
     */
    public static long calculateImgSize(Bitmap bitmap) {
        // Row bytes include pixel size and padding; e.g. ARGB_8888 at width 100 has 400 row bytes,
        // and a height of 50 gives 20000.
        return (long) bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static void compressBmpToFile(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Saved at quality 90. Write errors are only logged, which can leave the file partial
            // or empty.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            LogUtil.e("ImageUtil", e.getMessage() + "/" + e.getCause());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 去掉 ImageView 对图片的引用，交给回收
     */
    public static void releaseImgMemory(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // Scale factors are the target size over the current size, e.g. 500 wide from 1000 gives
        // 0.5, with filtering on.
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateImage(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        // At 90 or 270 degrees the result's width and height swap.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 存为外部存储 fydClient/img 下的新 JPEG 文件
     */
    public static File saveImgTOFile(Bitmap bitmap) {
        File dirFile = new File(Environment.getExternalStorageDirectory(), AppContext.DbName + "/img");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirFile, System.currentTimeMillis() + ".jpg");
        compressBmpToFile(bitmap, file);
        // Returns null when nothing was written, for example if the stream could not be opened.
        return file.length() > 0 ? file : null;
    }

    /**
     * 二维码图片
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major, so (x, y) is at y*width + x; e.g. x 3, y 1 in a
                    // 200-wide image is index 203. Set modules are black and all others white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogUtil.e("ImageUtil", e.getMessage() + "/" + e.getCause());
            // An encoding failure returns null, so callers must check the result.
            return null;
        }
    }
}
