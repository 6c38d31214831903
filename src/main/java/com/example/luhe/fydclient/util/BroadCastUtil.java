/*
 * Sends a broadcast whose action is the receiver class's simple name, with one extra, so receivers
 * must register an IntentFilter for that same string.
 */
package com.example.luhe.fydclient.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播工具：action 为接收者的类名（getSimpleName），默认的 extra 键也是它
 */
public class BroadCastUtil {

    public static void sendBroadcast(Context context, Class<? extends BroadcastReceiver> receiver, Boolean value) {
        // The Boolean form also defaults the extra key to the simple name, which matches the
        // String overload.
        sendBroadcast(context, receiver, value, receiver.getSimpleName());
    }

    public static void sendBroadcast(Context context, Class<? extends BroadcastReceiver> receiver, String value) {
        Intent intent = new Intent(receiver.getSimpleName());
        intent.putExtra(receiver.getSimpleName(), value);
        context.sendBroadcast(intent);
    }

    /**
     * Two receiver classes with the same simple name in different packages share this action and
     * both receive it.
     */
    public static void sendBroadcast(Context context, Class<? extends BroadcastReceiver> receiver, Boolean value, String key) {
        Intent intent = new Intent(receiver.getSimpleName());
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
