/*
 * Hides loadingView and shows a short toast asking the user to choose WeChat Pay, and no payment
 * request is started.
 */
package com.example.luhe.fydclient.util;

import android.content.Context;
import android.view.View;

import com.example.luhe.fydclient.model.RechargeOption;

/**
 * 支付宝支付：本应用没有支付宝 SDK，不发起支付，账户保持未付费
 */
public class AlipayUtil {

    public static void pay(Context context, RechargeOption option, View loadingView) {
        loadingView.setVisibility(View.GONE);
        ToastUtil.showShort(context, "支付宝支付暂不可用，请选择微信支付");
    }
}
