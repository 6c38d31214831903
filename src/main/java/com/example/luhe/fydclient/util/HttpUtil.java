/*
 * Wraps xUtils3 for string POST and GET, file download and image binding. xUtils callbacks are
 * turned into CallBack or LoadCallBack, and a null callback is allowed. StringCallback adapts
 * string responses, and downloads use an inline adapter with the same rules: errors and
 * cancellation are reported as failures, and errors thrown from within onSuccess are not reported.
 */
package com.example.luhe.fydclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求工具（xUtils3，会话靠 xUtils 保存的 cookie，回调在主线程）
 */
public class HttpUtil {

    /**
     * result 为服务器返回的原始文本
     */
    public interface CallBack {
        void onSuccess(String result);

        void onFailure(Throwable t);
    }

    public interface LoadCallBack {
        void onSuccess(File file);

        void onFailure(Throwable t);
    }

    /**
     * 表单 POST：File 值按文件上传（multipart），其余值以 String.valueOf 发送（JSONObject 即其 JSON 文本）；cb 可为 null
     */
    public static void postByXUtil(Map<String, ?> params, String url, CallBack cb) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    // A single File value switches the whole request to multipart, and the other
                    // values in the map become plain form fields.
                    requestParams.setMultipart(true);
                    requestParams.addBodyParameter(entry.getKey(), value);
                } else {
                    // A null value is sent as the text "null".
                    requestParams.addBodyParameter(entry.getKey(), String.valueOf(value));
                }
            }
        }
        x.http().post(requestParams, new StringCallback(cb));
    }

    public static void postByXUtil(Context context, Map<String, ?> params, String url, CallBack cb) {
        postByXUtil(params, url, cb);
    }

    public static void getByXUtil(String url, CallBack cb) {
        x.http().get(new RequestParams(url), new StringCallback(cb));
    }

    public static void getImg(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }

    /**
     * 圆形头像
     */
    public static void getRoundImg(ImageView imageView, String url) {
        ImageOptions options = new ImageOptions.Builder().setCircular(true).build();
        x.image().bind(imageView, url, options);
    }

    /**
     * 下载到 getExternalFilesDir(null) + subDir + fileName，cb 可为 null
     */
    public static void downloadImagesByUrl(Context context, String url, String subDir, String fileName, LoadCallBack cb) {
        // The directory path is built by joining text, so subDir needs its own leading "/", e.g.
        // "/img" gives the external files directory plus "/img".
        downloadByUrl(context, url, new File(context.getExternalFilesDir(null) + subDir), fileName, cb);
    }

    /**
     * 下载到 dir + fileName（fileName 以 "/" 开头），已有文件被覆盖；cb 可为 null
     */
    public static void downloadByUrl(Context context, String url, File dir, String fileName, final LoadCallBack cb) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(dir + fileName);
        // With no resume and no rename, each download starts over and writes to exactly this path,
        // replacing any file already there.
        requestParams.setAutoResume(false);
        requestParams.setAutoRename(false);
        x.http().get(requestParams, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors raised from within onSuccess are not reported a second time as a failure.
                if (cb != null && !isOnCallback) cb.onFailure(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation also goes to onFailure, so callers can tell it from an error only
                // by the exception type.
                if (cb != null) cb.onFailure(cex);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 用浏览器打开网址
     */
    public static void visitWebsite(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Adapts xUtils string callbacks to CallBack, and a null cb makes every event a no-op.
     */
    private static class StringCallback implements Callback.CommonCallback<String> {
        private CallBack cb;

        StringCallback(CallBack cb) {
            this.cb = cb;
        }

        @Override
        public void onSuccess(String result) {
            if (cb != null) cb.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // isOnCallback：异常出自 onSuccess 本身，不再当作请求失败回调
            if (cb != null && !isOnCallback) cb.onFailure(ex);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            // Cancelled requests count as failures, the same as in downloads.
            if (cb != null) cb.onFailure(cex);
        }

        @Override
        public void onFinished() {
        }
    }
}
