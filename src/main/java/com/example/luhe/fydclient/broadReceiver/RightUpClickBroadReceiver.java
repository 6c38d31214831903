/*
 * Calls onRightUpClick on the listener when a broadcast carries true under this class's simple
 * name, signalling a tap on the top-right toolbar action.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.luhe.fydclient.util.LogUtil;

/**
 * 顶部Toolbar右上角点击事件广播接收者
 */
public class RightUpClickBroadReceiver extends BroadcastReceiver {
	private String TAG = this.getClass().getSimpleName();
	private RightUpClickListener listener;

	/**
	 * 接口
	 */
	public interface RightUpClickListener {
		void onRightUpClick();
	}

	public RightUpClickBroadReceiver(RightUpClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		String key = getClass().getSimpleName();
		// A missing key reads as false and the broadcast is ignored. Extras must be present,
		// because data is used without a null check.
		Boolean isClicked = data.getBoolean(key);
		if (isClicked) {
			listener.onRightUpClick();
			LogUtil.e(TAG, "onReceive");
		}
	}
}
