/*
 * Drives the header and menu rows of the "Mine" screen. initContent looks up the profile views and
 * sends ten menu rows to onClick. bindViews fills those views from the profile stored by
 * UserInfoUtil, and refreshUserInfo fetches a new profile and binds it again on success. onClick
 * maps each row to the next activity, with an optional title, and hands both to ActivityUtil. The
 * view fields are assigned only in initContent, so bindViews and releaseMemory rely on it having
 * run.
 */
package com.example.luhe.fydclient.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.MineMakeSuggestionsActivity;
import com.example.luhe.fydclient.activities.MineMyTermActivity;
import com.example.luhe.fydclient.activities.MineMyTermEmployeeActivity;
import com.example.luhe.fydclient.activities.MineMyTermManagerActivity;
import com.example.luhe.fydclient.activities.MineMyWalletActivity;
import com.example.luhe.fydclient.activities.MinePersonalInfoActivity;
import com.example.luhe.fydclient.activities.SharedApplyVipActivity;
import com.example.luhe.fydclient.activities.SharedCenterNoteActivity;
import com.example.luhe.fydclient.activities.SharedDetailFangyuanduoActivity;
import com.example.luhe.fydclient.activities.SharedInviteColleaguesActivity;
import com.example.luhe.fydclient.activities.SharedStrengthScoreActivity;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

/**
 * "我的"页面：头部显示存储的个人资料，各行打开对应页面（设置在Toolbar右侧按钮，见MainActivity）
 */
public class MineHeaderHolder extends BaseViewController {
    // 以下控件在initContent（父类构造中）赋值，不能带初始值
    private FCITRoundImageView headerImage;
    private TextView nameText, telText, companyText, vipTagText;

    public MineHeaderHolder(View view) {
        super(view);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initContent() {
        headerImage = (FCITRoundImageView) rootView.findViewById(R.id.iv_mine_header_pict);
        nameText = (TextView) rootView.findViewById(R.id.tv_mine_name);
        telText = (TextView) rootView.findViewById(R.id.tv_mine_tel);
        companyText = (TextView) rootView.findViewById(R.id.tv_mine_company);
        vipTagText = (TextView) rootView.findViewById(R.id.tv_mine_vip_tag);
        Integer[] clickIds = {R.id.ll_mine_header, R.id.tv_mine_note, R.id.tv_mine_wallet, R.id.tv_mine_apply_vip,
                R.id.tv_mine_strength_score, R.id.tv_mine_team, R.id.tv_mine_teamer, R.id.tv_mine_invite,
                R.id.tv_mine_suggestion, R.id.tv_mine_about};
        // Every id in clickIds must exist in the layout, or findViewById returns null and this
        // line throws. A new row needs an id here and a case in onClick.
        for (Integer id : clickIds) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    //从服务器更新个人资料，成功后重新显示
    public void refreshUserInfo() {
        // A logged-out user sends no request and keeps what the views already show; a failed
        // request also leaves them unchanged.
        if (AppContext.getLoginState(context)) {
            UserInfoUtil.updateUserInfo(context, new UserInfoUtil.UserInfoCallback() {
                @Override
                public void onSuccess() {
                    bindViews();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    //显示存储的个人资料
    public void bindViews() {
        String iconPath = UserInfoUtil.getIconPath(context);
        // The stored icon path is relative and is appended to ApiUrls.baseUrl. With no path, the
        // bundled default picture is shown.
        if (StringUtil.isEmpty(iconPath)) {
            headerImage.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_defalut_header_pict));
        } else {
            HttpUtil.getRoundImg(headerImage, ApiUrls.baseUrl + iconPath);
        }
        String name = UserInfoUtil.getName(context);
        // Missing values become blank text, so text from an earlier bind is always replaced.
        nameText.setText(StringUtil.isEmpty(name) ? "" : name);
        String tel = UserInfoUtil.getTelphone(context);
        telText.setText(StringUtil.isEmpty(tel) ? "" : tel);
        // vip 2 = VIP
        vipTagText.setVisibility(UserInfoUtil.getVip(context) == 2 ? View.VISIBLE : View.GONE);
        // 实名认证状态，文字同业务中心
        String company = UserInfoUtil.getCompany(context);
        // With no default branch, a status outside 1 to 4 leaves the company text as it was. Only
        // status 3 shows the company name, blank when missing, and a record without a status reads
        // as 1.
        switch (UserInfoUtil.getStatus(context)) {
            case 1:
                companyText.setText("未认证");
                break;
            case 2:
                companyText.setText("审核中");
                break;
            case 3:
                companyText.setText(StringUtil.isEmpty(company) ? "" : company);
                break;
            case 4:
                companyText.setText("被拒绝(重新认证)");
                break;
        }
    }

    public void releaseMemory() {
        // Drops the avatar drawable so its bitmap can be collected; bindViews sets it again.
        headerImage.setImageDrawable(null);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case leave nextActivity null, so nothing opens. title stays null except
        // for the three rows that set it.
        Class nextActivity = null;
        String title = null;
        switch (v.getId()) {
            case R.id.ll_mine_header:
                nextActivity = MinePersonalInfoActivity.class;
                break;
            case R.id.tv_mine_note:
                nextActivity = SharedCenterNoteActivity.class;
                break;
            case R.id.tv_mine_wallet:
                nextActivity = MineMyWalletActivity.class;
                break;
            case R.id.tv_mine_apply_vip:
                nextActivity = SharedApplyVipActivity.class;
                break;
            case R.id.tv_mine_strength_score:
                nextActivity = SharedStrengthScoreActivity.class;
                break;
            // isManager is read from the stored record at click time, so after a refresh the
            // target changes without binding again.
            case R.id.tv_mine_team:
                // 管理员看团队业绩，其他人看所在团队（同消息类型11）
                nextActivity = UserInfoUtil.isManager(context) ? MineMyTermManagerActivity.class : MineMyTermEmployeeActivity.class;
                break;
            case R.id.tv_mine_teamer:
                // MineMyTermActivity不设标题
                nextActivity = MineMyTermActivity.class;
                title = "我的队员";
                break;
            case R.id.tv_mine_invite:
                nextActivity = SharedInviteColleaguesActivity.class;
                title = "邀请同事";
                break;
            case R.id.tv_mine_suggestion:
                nextActivity = MineMakeSuggestionsActivity.class;
                title = "提建议";
                break;
            case R.id.tv_mine_about:
                nextActivity = SharedDetailFangyuanduoActivity.class;
                break;
        }
        if (nextActivity != null) {
            ActivityUtil.pushNextActivity(context, nextActivity, title);
        }
    }
}
