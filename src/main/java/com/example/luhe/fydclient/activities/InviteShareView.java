/*
 * Shows the user's invite code with a QR image of an invite link, and shares that link through
 * WeChat or SMS. initContent binds the widgets and sets this controller as the listener on each
 * entry of the inherited views list. initData then builds the code and the URL. onClick shares
 * inviteUrl, so the share buttons depend on initData having run.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.PhoneUtil;
import com.example.luhe.fydclient.util.WXUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

public class InviteShareView extends BaseViewController
{
    /**
     * QR bitmap size in pixels, passed to ImageUtil.createQRImage.
     */
    private static int QR_WIDTH = 300;  //二维图像宽度
    private static int QR_HEIGHT = 300; //二维图像高度

    private TextView nameText;
    private TextView invitationCodeText;
    private FCITRoundImageView headerImage;
    private ImageView qrCodeImage;

    private String inviteCode;
    private String inviteUrl;

    public InviteShareView(Context context)
    {
        super(context);
    }

    @Override protected void initContent()
    {
        nameText = (TextView) ((Activity) context).findViewById(R.id.tv_name);
        invitationCodeText = (TextView) ((Activity) context).findViewById(R.id.tv_invitation_code);
        headerImage = (FCITRoundImageView) ((Activity) context).findViewById(R.id.iv_header_pict);
        qrCodeImage = (ImageView) ((Activity) context).findViewById(R.id.iv_qr_code_pict);

        for (View v : views)
            v.setOnClickListener(this);
    }

    @Override protected Integer[] getViewIds()
    {
        // The three share buttons handled in onClick.
        return new Integer[] {R.id.tv_share_weixin, R.id.tv_share_circle_of_friends, R.id.tv_share_message};
    }

    @Override protected void initData()
    {
        // The invite code is the value of UserInfoUtil.getTelphone. The link is inviteShareUrl
        // plus "/?code=" plus that code, and the QR image encodes exactly this link.
        inviteCode = UserInfoUtil.getTelphone(context);
        inviteUrl = ApiUrls.inviteShareUrl + "/?code=" + inviteCode;

        qrCodeImage.setImageBitmap(ImageUtil.createQRImage(inviteUrl, QR_WIDTH, QR_HEIGHT));
        invitationCodeText.setText(inviteCode);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_share_weixin:
            // The two WeChat cases differ only in the second argument, 0 here and 1 below; title
            // and description text are identical.
            WXUtil.wechatShare(context, 0, inviteUrl, "示例宜居，房产人赚钱神器！", "智能好用的房源信息软件，合肥30万套房源信息实时更新，示例宜居等你免费下载。");
            break;
        case R.id.tv_share_circle_of_friends:
            WXUtil.wechatShare(context, 1, inviteUrl, "示例宜居，房产人赚钱神器！", "智能好用的房源信息软件，合肥30万套房源信息实时更新，示例宜居等你免费下载。");
            break;
        case R.id.tv_share_message:
            // The SMS is composed only inside the grant callback for permission request code 1.
            PermissionUtil.requestPermission(context, 1, new PermissionUtil.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode)
                {
                    PhoneUtil.sendMessage((Activity) context, "欢迎下载注册示例宜居：" + inviteUrl);
                }
            });
            break;
        }

    }
}
