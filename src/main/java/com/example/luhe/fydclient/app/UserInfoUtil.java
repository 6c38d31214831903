/*
 * Keeps the user's profile as one JSON text in preferences and reads single fields from it, with
 * each getter parsing the stored text again and falling back to a fixed default when the field or
 * the whole record is absent. updateUserInfo posts to the initialize endpoint and, on code 200,
 * replaces the stored record with the response's data before calling back. updateUserInfoAndTags
 * builds on that refresh. It broadcasts to UpdateInfoBroadReceiver, then, for a logged-in user,
 * may bind the phone number as the push alias and registers push tags taken from the fresh record.
 */
package com.example.luhe.fydclient.app;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地用户信息：PrefKeys.userInfoName 下保存的 JSON（initializeUrl / USER_INFO 返回的 data）
 */
public class UserInfoUtil {
	private static final String TAG = "UserInfoUtil";

	/**
	 * updateUserInfo calls onSuccess only after the new record is saved, so getters called inside
	 * it already read the fresh values.
	 */
	public interface UserInfoCallback {
		void onSuccess();

		void onFailure();
	}

	/**
	 * 读取保存的用户信息，没有或解析失败返回空对象
	 */
	private static JSONObject getInfo(Context context) {
		// Preferences are read and parsed on every call, so no value is cached between getters. A
		// missing record, or text that does not parse as a JSON object, ends in an empty object,
		// and each getter then returns its default.
		try {
			String str = (String) SPUtil.get(context, PrefKeys.userInfoName, "null");
			if (!StringUtil.isEmpty(str)) {
				return new JSONObject(str);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
		}
		return new JSONObject();
	}

	private static String getString(Context context, String key) {
		JSONObject json = getInfo(context);
		// isNull is true both for an absent key and for a JSON null, so both cases return null
		// rather than the empty or "null" text that optString would give.
		return json.isNull(key) ? null : json.optString(key);
	}

	/** 实名认证状态：1 未认证，2/3 已认证，4 被拒绝；缺省按未认证 */
	public static Integer getStatus(Context context) {
		return getInfo(context).optInt("status", 1);
	}

	/** 会员：1 普通，2 VIP；缺省按普通 */
	public static Integer getVip(Context context) {
		return getInfo(context).optInt("vip", 1);
	}

	public static Boolean isVip(Context context) {
		// getVip unboxes here, and a record without vip reads as 1, so it never counts as VIP.
		return getVip(context) == 2;
	}

	public static Integer getVipLevel(Context context) {
		return getInfo(context).optInt("vipLevel", 0);
	}

	public static String getCompany(Context context) {
		return getString(context, "company");
	}

	public static String getComName(Context context) {
		return getString(context, "comName");
	}

	public static String getStoreName(Context context) {
		return getString(context, "storeName");
	}

	/** 剩余试用天数 */
	public static Integer getDays(Context context) {
		return getInfo(context).optInt("days", 0);
	}

	/** 头像相对路径 */
	public static String getIconPath(Context context) {
		return getString(context, "iconpath");
	}

	public static String getName(Context context) {
		return getString(context, "name");
	}

	public static String getTelphone(Context context) {
		return getString(context, "telphone");
	}

	public static Boolean isBind(Context context) {
		return getInfo(context).optBoolean("isbind", false);
	}

	public static Boolean isManager(Context context) {
		return getInfo(context).optBoolean("isManager", false);
	}

	public static Integer getPowerScore(Context context) {
		return getInfo(context).optInt("score", 0);
	}

	public static String getVerId(Context context) {
		return getString(context, "verId");
	}

	public static Integer getUserStatus(Context context) {
		return getInfo(context).optInt("userStatus", 0);
	}

	/** 极光推送标签，没有返回 null */
	public static Set<String> getTags(Context context) {
		// An absent or non-array tags field returns null, while an empty array returns an empty
		// set. setTags skips only the null case. Elements that are not strings are kept in their
		// text form.
		JSONArray array = getInfo(context).optJSONArray("tags");
		if (array == null) {
			return null;
		}
		Set<String> tags = new HashSet<>();
		for (int i = 0; i < array.length(); i++) {
			tags.add(array.optString(i));
		}
		return tags;
	}

	/**
	 * 重新获取用户信息（initializeUrl），成功保存 data 后回调
	 */
	public static void updateUserInfo(final Context context, final UserInfoCallback callback) {
		Map<String, Object> map = new HashMap<>();
		// 只有 Activity 能取设备号
		if (context instanceof Activity) {
			map.put("udid", StringUtil.getUdid((Activity) context));
		}
		HttpUtil.postByXUtil(map, ApiUrls.initializeUrl, new HttpUtil.CallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// getInt throws when code is missing or not numeric, and that lands in the
					// catch. Only an explicit 200 stores data; any other code or a parse error
					// reaches onFailure.
					if (json.getInt("code") == 200) {
						SPUtil.put(context, PrefKeys.userInfoName, json.optJSONObject("data"));
						if (callback != null) callback.onSuccess();
						return;
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
				}
				if (callback != null) callback.onFailure();
			}

			@Override
			public void onFailure(Throwable t) {
				LogUtil.e(TAG, "onFailure:" + t.getMessage() + "/" + t.getCause());
				if (callback != null) callback.onFailure();
			}
		});
	}

	/**
	 * 重新获取用户信息并更新极光推送：flag 为 true 时先绑定别名（手机号）再设标签，否则只设标签。
	 * 标签同 LoginActivity2：userStatus 为 2 且有标签时才设置
	 */
	public static void updateUserInfoAndTags(final Context context, final Boolean flag) {
		updateUserInfo(context, new UserInfoCallback() {
			@Override
			public void onSuccess() {
				// The broadcast goes out before the login check, so listeners hear of every
				// successful refresh. Its extra key is the receiver's simple name, with the value
				// true.
				BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
				if (!AppContext.getLoginState(context)) {
					return;
				}
				// JPush gets the application context, so its callbacks hold no reference to an
				// Activity passed in as context.
				final Context appContext = context.getApplicationContext();
				String phone = getTelphone(context);
				// With flag true and a phone number, tags are set only inside the alias callback
				// after a zero response code, so a failed alias bind leaves the tags unset. In
				// every other case tags go out directly.
				if (flag != null && flag && !StringUtil.isEmpty(phone)) {
					JPushInterface.setAlias(appContext, phone, new TagAliasCallback() {
						@Override
						public void gotResult(int responseCode, String alias, Set<String> tags) {
							LogUtil.i(TAG, "alias result " + responseCode);
							if (responseCode == 0) {
								setTags(appContext);
							}
						}
					});
				} else {
					setTags(appContext);
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	private static void setTags(Context context) {
		Set<String> tags = getTags(context);
		// Tags are registered only when userStatus is 2 and the record has a tags array; an empty
		// array still sends an empty set.
		if (getUserStatus(context) == 2 && tags != null) {
			JPushInterface.setTags(context, tags, new TagAliasCallback() {
				@Override
				public void gotResult(int responseCode, String alias, Set<String> tags) {
					LogUtil.i(TAG, "tags result " + responseCode);
				}
			});
		}
	}
}
