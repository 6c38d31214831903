/*
 * Starts the system dialer and messaging screens through implicit intents built from a "tel:" or
 * "smsto:" URI.
 */
package com.example.luhe.fydclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话、短信工具
 */
public class PhoneUtil {

    public static void callTel(Activity activity, String tel) {
        // ACTION_CALL dials at once with no confirmation screen, and it needs the CALL_PHONE
        // permission to be granted beforehand.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
    }

    public static void sendMessageToSomebody(Activity activity, String tel) {
        // Opens the message composer already addressed to tel.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel)));
    }

    /**
     * 打开短信编辑，正文为 body，收件人由用户选
     */
    public static void sendMessage(Activity activity, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }
}
