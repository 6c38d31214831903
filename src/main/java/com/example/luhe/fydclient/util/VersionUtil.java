/*
 * Decides whether an update is needed by comparing dotted version strings, then downloads the
 * package into the app's external files directory under a fixed name and starts the system
 * installer. Both download paths set the static loadedDown flag on success. The flag lives only as
 * long as the process, so after a restart getLoadedDownNewestVersion is false even if the file is
 * still on disk. install(context, null) relies on an earlier download having left that file in
 * place.
 */
package com.example.luhe.fydclient.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 版本更新：比较版本号，下载安装包并调起安装
 */
public class VersionUtil {
    private static final String APK_NAME = "/newest.apk";
    // 本次运行中最新安装包是否已下载完
    private static boolean loadedDown = false;

    /**
     * 本机版本号不低于服务器版本号（按 "." 分段比较数字）即为最新；服务器版本未知时也当作最新
     */
    public static boolean isNewestVersion(Context context, String serverVersion) {
        if (StringUtil.isEmpty(serverVersion)) {
            return true;
        }
        String localVersion = StringUtil.getVersionName(context);
        // An unknown local version counts as "0", so any server version above 0 asks for an
        // update.
        String[] local = (localVersion == null ? "0" : localVersion).split("\\.");
        String[] server = serverVersion.split("\\.");
        // Segments are compared as numbers and missing segments count as 0: local "1.2" against
        // server "1.10" compares 2 with 10 and returns false, while "1.2" against "1.2.0" is equal
        // and returns true.
        for (int i = 0; i < Math.max(local.length, server.length); i++) {
            int l = i < local.length ? toInt(local[i]) : 0;
            int s = i < server.length ? toInt(server[i]) : 0;
            if (l != s) {
                return l > s;
            }
        }
        return true;
    }

    /**
     * 后台下载，完成后 getLoadedDownNewestVersion() 为 true；showProgress 时提示下载开始与结果
     */
    public static void downLoadNewestVersion(final Context context, String apkUrl, final boolean showProgress) {
        if (showProgress) {
            ToastUtil.showShort(context, "正在下载最新版本");
        }
        // The callbacks run later, so callers cannot assume the file exists when this method
        // returns.
        HttpUtil.downloadByUrl(context, apkUrl, context.getExternalFilesDir(null), APK_NAME, new HttpUtil.LoadCallBack() {
            @Override
            public void onSuccess(File file) {
                loadedDown = true;
                if (showProgress) {
                    ToastUtil.showShort(context, "最新版本下载完成");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtil.e("VersionUtil", t.getMessage() + "/" + t.getCause());
                if (showProgress) {
                    ToastUtil.showShort(context, "下载失败，请重试");
                }
            }
        });
    }

    public static boolean getLoadedDownNewestVersion() {
        return loadedDown;
    }

    /**
     * apkUrl 为 null 时安装已下载的安装包，否则先下载再安装
     */
    public static void install(final Context context, String apkUrl) {
        if (apkUrl == null) {
            // No check is made here; the file is assumed to exist from an earlier download.
            installApk(context, new File(context.getExternalFilesDir(null) + APK_NAME));
            return;
        }
        ToastUtil.showShort(context, "正在下载最新版本");
        HttpUtil.downloadByUrl(context, apkUrl, context.getExternalFilesDir(null), APK_NAME, new HttpUtil.LoadCallBack() {
            @Override
            public void onSuccess(File file) {
                loadedDown = true;
                installApk(context, file);
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtil.e("VersionUtil", t.getMessage() + "/" + t.getCause());
                ToastUtil.showShort(context, "下载失败，请重试");
            }
        });
    }

    private static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static int toInt(String part) {
        try {
            // Non-numeric segments such as "beta" count as 0, so "2.beta" compares like "2.0".
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
