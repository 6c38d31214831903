/*
 * Forwards the unread flag of a broadcast to the listener, reading the boolean stored under the
 * runtime class's simple name.
 */
package com.example.luhe.fydclient.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 笔记数量广播接收者
 */
public class NoteNumBroadReceiver extends BroadcastReceiver {
	private String TAG = this.getClass().getSimpleName();
	private NoteNumListener listener;

	/**
	 * 接口
	 */
	public interface NoteNumListener {
		void onNoteNumChanged(Boolean hasUnread);
	}

	public NoteNumBroadReceiver(NoteNumListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		// Senders must use NoteNumBroadReceiver as the key unless this class is subclassed. An
		// absent key reads as false.
		String key = getClass().getSimpleName();
		Boolean hasUnread = data.getBoolean(key);
		listener.onNoteNumChanged(hasUnread);
	}
}
