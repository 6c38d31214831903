/*
 * Receives JPush broadcasts, logs every extra, and reads a message type from the JSON in the
 * EXTRA_EXTRA string before branching on the action. When the app is in front and logged in,
 * custom messages and notifications of type 3 or 4 request a permission and, once it is granted,
 * refresh the user's info and tags. A type-4 notification also calls the PushCallback. Opening a
 * notification shows the list screen titled for its type, shows the login screen when the user is
 * logged out, or relaunches the app when none of its activities is on top. Exceptions are caught
 * and logged.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseOnlyListViewActivity;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JPUSH广播接收者
 */
public class JPUSHBroadReceiver extends BroadcastReceiver {
	private String TAG = this.getClass().getSimpleName();
	private PushCallback listener;

	//消息类型
	private Integer messageType = 0;
	/**
	 * This is indexed by message type minus one, so type 1 maps to the first title and type 4 to
	 * the last.
	 */
	private String[] titles = new String[]{"房源提醒", "客户状态提醒","奖励提现","系统提醒"};

	/**
	 * 接口
	 */
	public interface PushCallback {
		/**
		 * This is called only for type-4 notifications that arrive while the app is in front and
		 * logged in.
		 */
		void onPushReceived();
	}

	/**
	 * The listener stays null, so the type-4 callback is skipped.
	 */
	public JPUSHBroadReceiver() {
		super();
	}

	public JPUSHBroadReceiver(PushCallback listener) {
		this.listener = listener;
	}

	/**
	 * 判断应用处于什么状态
	 *
	 * @return true为前台应用，false为后台应用
	 */
	private boolean isAppRunning(Context cxt) {
		// The app counts as in front when the top activity's class name starts with the app's
		// package prefix. packageName is only tested for null.
		boolean isAppOnForeground = false;
		String packageName = cxt.getPackageName();
		String topActivityClassName = getTopActivityName(cxt);

		if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith("com.example.luhe.fydclient")) {
			isAppOnForeground = true;
		}
		return isAppOnForeground;
	}

	/**
	 * 启动应用
	 */
	private void launchApp(Context cxt) {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing launch activity forward and finishes the
		// activities above it, instead of stacking a new copy.
		Intent backgroundIntent = cxt.getPackageManager().getLaunchIntentForPackage(cxt.getPackageName());
		backgroundIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		cxt.startActivity(backgroundIntent);
	}

	public String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// getRunningTasks(1) asks for at most the most recent task, so index 0 is the top one.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

		if (runningTaskInfos != null) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
			LogUtil.e(TAG, topActivityClassName);
		}
		return topActivityClassName;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			// Strings, numbers, booleans (logged as 1 or 0), maps (as a JSONObject) and lists
			// (their string form parsed as a JSONArray) are logged. Other value types are skipped.
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				if (value instanceof String) {
					LogUtil.e(TAG, "" + key + "---" + value);
				} else if (value instanceof Integer) {
					LogUtil.e(TAG, "" + key + "---" + value);
				} else if (value instanceof Boolean) {
					LogUtil.e(TAG, "" + key + "---" + ((boolean) value ? 1 : 0));
				} else if (value instanceof Float) {
					LogUtil.e(TAG, "" + key + "---" + value);
				} else if (value instanceof Long) {
					LogUtil.e(TAG, "" + key + "---" + value);
				} else if (value instanceof Map) {
					Map map = (Map) value;
					JSONObject json = new JSONObject(map);
					LogUtil.e(TAG, "" + key + "---" + json.toString());
				} else if (value instanceof List) {
					JSONArray jsonArray = new JSONArray(String.valueOf(value));
					LogUtil.e(TAG, "" + key + "---" + jsonArray.toString());
				}
			}

			if (bundle != null) {
				// A missing messagetype gives 0, which no switch case below handles.
				JSONObject extras = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				messageType = extras.has("messagetype") ? extras.getInt("messagetype") : 0;
				LogUtil.e(TAG, "type:" + messageType);
			}

			// JPUSH Registration Id 用户注册返回
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				LogUtil.e(TAG, "JPush用户注册成功");
			}
			//JPUSH接收到推送下来的自定义消息
			else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				LogUtil.e(TAG, "接受到推送下来的自定义消息");
				if (messageType != null && isAppRunning(context) && AppContext.getLoginState(context)) {
					// Types 3 and 4 both request permission with request code 0 and refresh the
					// info and tags inside the grant callback. Other types do nothing.
					switch (messageType) {
						case 3:
							PermissionUtil.requestPermission(context, 0, new PermissionUtil.PermissionGrant() {
								@Override
								public void onPermissionGranted(int requestCode) {
									UserInfoUtil.updateUserInfoAndTags(context, false);
								}
							});

							break;
						case 4:
							PermissionUtil.requestPermission(context, 0, new PermissionUtil.PermissionGrant() {
								@Override
								public void onPermissionGranted(int requestCode) {
									UserInfoUtil.updateUserInfoAndTags(context, false);
								}
							});
							break;
					}
				}
			}
			//JPUSH接收到推送下来的通知
			else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				LogUtil.e(TAG, "接受到了推送下来的推送通知");
				if (messageType != null && isAppRunning(context) && AppContext.getLoginState(context)) {
					switch (messageType) {
						case 3:
							PermissionUtil.requestPermission(context, 0, new PermissionUtil.PermissionGrant() {
								@Override
								public void onPermissionGranted(int requestCode) {
									UserInfoUtil.updateUserInfoAndTags(context, false);
								}
							});

							break;
						case 4:
							PermissionUtil.requestPermission(context, 0, new PermissionUtil.PermissionGrant() {
								@Override
								public void onPermissionGranted(int requestCode) {
									UserInfoUtil.updateUserInfoAndTags(context, false);
								}
							});
							// This call sits outside the grant callback, so it does not wait for
							// onPermissionGranted.
							if (listener != null) {
								listener.onPushReceived();
							}
							break;
					}
				}
			}
			//JPUSH用户点击打开了推送通知
			else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				LogUtil.e(TAG, "用户点击打开了推送通知");
				boolean appRunningState = isAppRunning(context);
				if (appRunningState) {
					LogUtil.e(TAG, "应用正在运行");
					// 未登录则跳转到登录界面
					Integer position = messageType - 1;   //消息类型从1开始,数组下标从0开始
					if (AppContext.getLoginState(context)) {
						// This test only decides whether to log; the list screen opens either way.
						if (position != 0 || UserInfoUtil.getVip(context) != 1) {
							LogUtil.e(TAG, "JPUSHBroadReceiver position:"+position);
						}
						ActivityUtil.pushNextActivityFromService(context, BaseOnlyListViewActivity.class, titles[position], position);
					} else {
						ActivityUtil.pushNextActivityFromService(context, LoginActivity.class);
					}
				} else {
					LogUtil.e(TAG, "应用不在运行");
					launchApp(context);
				}
			} else {
				LogUtil.d(TAG, "Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			// Any failure inside, including a missing or non-JSON EXTRA_EXTRA, ends here with only
			// a log entry.
			LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
		}
	}
}
