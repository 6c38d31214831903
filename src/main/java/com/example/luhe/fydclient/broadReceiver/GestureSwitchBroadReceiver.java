/*
 * Turns the openGesture extra of a broadcast into a three-state callback: true or false when the
 * key is present, null when extras exist without the key, and false when the intent carries no
 * extras at all.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 手势密码开关广播接收者
 */
public class GestureSwitchBroadReceiver extends BroadcastReceiver {
	public static String GESTURE_KEY = "openGesture";
	private GestureSwitchListener listener;

	public GestureSwitchBroadReceiver(GestureSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		Boolean openGesture = null;
		if (data != null) {
			if (data.containsKey(GESTURE_KEY)) {
				openGesture = data.getBoolean(GESTURE_KEY);
			} else {
				openGesture = null;
			}
		} else {
			openGesture = false;
		}

		// The listener may be null, in which case the result is dropped.
		if (listener != null) {
			listener.onGestureSwitch(openGesture);
		}
	}

	public interface GestureSwitchListener {
		void onGestureSwitch(Boolean openGesture);
	}
}
