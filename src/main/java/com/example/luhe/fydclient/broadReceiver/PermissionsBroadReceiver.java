/*
 * Receives a permission request result as a broadcast, with the request code, permission names and
 * grant results stored under the three public keys. It logs all of them and passes the request
 * code and the first grant result to the listener.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

/**
 * 权限请求结果广播接收者
 */
public class PermissionsBroadReceiver extends BroadcastReceiver {
	public static String REQUEST_CODE_KEY = "requestCodeKey";
	public static String PERMISSIONS_KEY = "permissionsKey";
	public static String GRANT_RESULTS_KEY = "grantResultsKey";

	private String TAG = this.getClass().getSimpleName();
	private PermissionResultListener listener;
	private String requestTag;

	/**
	 * 接口
	 */
	public interface PermissionResultListener {
		void onPermissionResult(Integer requestCode, Integer grantResult);
	}

	public PermissionsBroadReceiver(PermissionResultListener listener, String requestTag) {
		this.listener = listener;
		this.requestTag = requestTag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "PermissionsBroadReceiver:=================================");

		Bundle data = intent.getExtras();

		if (data != null) {
			Set<String> keys = data.keySet();
			// A missing request code reads as -1.
			int requestCode = data.getInt(REQUEST_CODE_KEY, -1);
			String[] permissions = data.getStringArray(PERMISSIONS_KEY);
			int[] grantResults = data.getIntArray(GRANT_RESULTS_KEY);

			Log.e(TAG, "PermissionsBroadReceiver:" + REQUEST_CODE_KEY + requestCode);
			// Both arrays are iterated without a null check, so a sender must include both keys.
			for (String permission : permissions) {
				Log.e(TAG, "PermissionsBroadReceiver:" + PERMISSIONS_KEY + "/" + permission);
			}
			for (Integer grantResult : grantResults) {
				Log.e(TAG, "PermissionsBroadReceiver:" + GRANT_RESULTS_KEY + "/" + grantResult);
			}

			// Only the first grant result is reported, so a request for several permissions is
			// judged by its first entry. An empty array reports nothing.
			if (listener != null && grantResults.length > 0) {
				listener.onPermissionResult(requestCode, grantResults[0]);
			}
		}
	}
}
