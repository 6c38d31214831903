/*
 * Checks or requests one runtime permission chosen by request code, and that code is also the
 * index into PERMISSIONS. A permission that is already granted triggers the callback at once.
 * Otherwise the system dialog is raised and PermissionGrant is not called here, so the calling
 * Activity must handle the answer in its own result handler using the same code.
 */
package com.example.luhe.fydclient.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已授权则直接回调，否则向系统申请，结果由各 Activity 的 onRequestPermissionsResult 处理
 */
public class PermissionUtil {

    // 请求码即下标：0 读手机状态，1 短信，2 打电话，3 相机，6 读存储，7 写存储
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            null,
            null,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(Context context, int requestCode, PermissionGrant grant) {
        // requestCode must lie within the array, from 0 to 7.
        String permission = PERMISSIONS[requestCode];
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
    }
}
