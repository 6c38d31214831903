/*
 * Shares text or a web page through the WeChat open SDK. Each public share method fills a
 * WXMediaMessage and passes it to send, which wraps it in a request for the API instance held in
 * AppContext. That instance must exist before any method here is called.
 */
package com.example.luhe.fydclient.util;

import android.content.Context;

import com.example.luhe.fydclient.app.AppContext;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享工具，scene：0 好友会话，1 朋友圈
 */
public class WXUtil {

    /**
     * 分享文字 desc
     */
    public static void wechatShare(Context context, int scene, String title, String desc) {
        // The text is used both as the shared content and as the message description.
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(desc));
        msg.title = title;
        msg.description = desc;
        send(scene, msg);
    }

    /**
     * 分享网页 url
     */
    public static void wechatShare(Context context, int scene, String url, String title, String desc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        send(scene, msg);
    }

    public static boolean isWebchatAvaliable(Context context) {
        return AppContext.wxapi.isWXAppInstalled();
    }

    private static void send(int scene, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the identifier for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only 1 selects the timeline; every other value, not just 0, goes to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        AppContext.wxapi.sendReq(req);
    }
}
