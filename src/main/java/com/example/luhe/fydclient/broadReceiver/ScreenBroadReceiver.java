/*
 * Relays the system screen-on, screen-off and user-present (unlock) actions to the matching
 * listener methods and ignores any other action.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕广播接收者
 */
public class ScreenBroadReceiver extends BroadcastReceiver {
	/**
	 * This must be non-null, since every matching action calls it without a check.
	 */
	private ScreenStateListener listener;

	/**
	 * 接口
	 */
	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	public ScreenBroadReceiver(ScreenStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Android delivers ACTION_SCREEN_ON and ACTION_SCREEN_OFF only to receivers registered at
		// runtime, not to ones declared in the manifest.
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			//亮屏
			listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			//锁屏
			listener.onScreenOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			//解锁
			listener.onUserPresent();
		}
	}
}
