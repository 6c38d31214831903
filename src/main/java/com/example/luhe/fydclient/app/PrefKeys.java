package com.example.luhe.fydclient.app;

/**
 * SharedPreferences 键名（SPUtil 读写）
 */
public class PrefKeys {

	// 用户信息（JSON 文本）；USER_INFO 与 userInfoName 为同一键
	public static final String userInfoName = "userInfo";
	public static final String USER_INFO = userInfoName;

	// 客服电话 / QQ；SERVICE_TEL 与 serviceTelName 为同一键
	public static final String serviceTelName = "serviceTel";
	public static final String SERVICE_TEL = serviceTelName;
	public static final String serviceQqName = "serviceQq";

	// 业务中心手势密码（如 "[0,4,8]"）；GESTURE_PASSWORD 与 businessGestureName 为同一键
	public static final String businessGestureName = "businessGesture";
	public static final String GESTURE_PASSWORD = businessGestureName;
	public static final String BUSINESS_CENTER_COUNT = "businessCenterCount";

	// 启动页 / 版本
	public static final String updateVersionDownloadUrlName = "updateVersionDownloadUrl";
	public static final String startImgUrlName = "startImgUrl";

	// 登录账号、刚注册的手机号
	public static final String ACCOUNT = "account";
	public static final String registerNumName = "registerNum";
	public static final String CLEARED_ON_LOGIN = "clearedOnLogin";
}
