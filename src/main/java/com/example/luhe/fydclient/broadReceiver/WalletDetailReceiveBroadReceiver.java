/*
 * Calls onWalletDetail on the listener when a broadcast carries true under the runtime class's
 * simple name, WalletDetailReceiveBroadReceiver.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 钱包明细领取广播接收者
 */
public class WalletDetailReceiveBroadReceiver extends BroadcastReceiver {
	private String TAG = this.getClass().getSimpleName();
	private WalletDetailListener listener;

	/**
	 * 接口
	 */
	public interface WalletDetailListener {
		void onWalletDetail();
	}

	public WalletDetailReceiveBroadReceiver(WalletDetailListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		String key = getClass().getSimpleName();
		// A missing key reads as false, so nothing happens. The intent must carry extras, because
		// data is used without a null check.
		Boolean isClicked = data.getBoolean(key);
		if (isClicked) {
			listener.onWalletDetail();
		}
	}
}
