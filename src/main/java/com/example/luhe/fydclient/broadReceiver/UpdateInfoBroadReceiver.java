/*
 * Reads one extra, keyed by this class's simple name, in two ways: as a non-empty string for the
 * string listener and as a true boolean for the plain listener. Each constructor sets only one of
 * the two listeners, so only one path can call out.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.luhe.fydclient.util.StringUtil;

/**
 * 信息变更广播接收者
 */
public class UpdateInfoBroadReceiver extends BroadcastReceiver {
	private String TAG = this.getClass().getSimpleName();
	private UpdateInfoListener listener;
	private UpdateInfoStringListener stringListener;

	/**
	 * 接口
	 */
	public interface UpdateInfoListener {
		void onInfoUpdated();
	}

	public interface UpdateInfoStringListener {
		void onInfoString(String info);
	}

	public UpdateInfoBroadReceiver(UpdateInfoListener listener) {
		this.listener = listener;
	}

	public UpdateInfoBroadReceiver(UpdateInfoStringListener stringListener) {
		this.stringListener = stringListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();

		// Bundle.getString returns null when the stored value is not a String, so a boolean sender
		// skips this path.
		String infoString = data.getString(getClass().getSimpleName());
		if(!StringUtil.isEmpty(infoString)){
			if(stringListener!=null){
				stringListener.onInfoString(infoString);
			}
		}

		// Likewise, getBoolean gives false for a string value, so a string sender never triggers
		// onInfoUpdated.
		Boolean isUpdate = data.getBoolean(getClass().getSimpleName());
		if (isUpdate) {
			if (listener != null) {
				listener.onInfoUpdated();
			}
		}
	}
}
