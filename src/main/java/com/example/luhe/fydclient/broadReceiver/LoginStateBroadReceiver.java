/*
 * Maps the loginState boolean extra of a broadcast to onLogin or onLogout on the listener.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 登录状态广播接收者
 */
public class LoginStateBroadReceiver extends BroadcastReceiver {
	public static String LOGIN_STATE_KEY = "loginState";
	private LoginStateListener listener;

	/**
	 * 接口
	 */
	public interface LoginStateListener {
		void onLogin();

		void onLogout();
	}

	public LoginStateBroadReceiver(LoginStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		Boolean loginState = null;
		if (data != null) {
			// getBoolean gives false for a missing key, and an intent without extras leaves null.
			// Both cases reach onLogout.
			loginState = data.getBoolean(LOGIN_STATE_KEY);
		}

		if (Boolean.TRUE.equals(loginState)) {
			listener.onLogin();
		} else {
			listener.onLogout();
		}
	}
}
