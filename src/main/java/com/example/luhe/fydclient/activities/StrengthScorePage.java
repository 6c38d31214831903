/*
 * Drives a score page with a dial whose pointer rotates in proportion to the user's score, a
 * number that counts up to that score with a matching grade label, and four task rows with status
 * text and click-through screens. adjustLayoutSize has to run after layout, because it measures
 * the dial background to work out totalAngle and to size the pointer and the views around it.
 * refreshTaskStatus reads the stored user info, sets currentScore and posts the two animation
 * runnables; loadScoreData requests server data, which arrives in handleData. handleData reads
 * currentScore and all four taskDone entries, so refreshTaskStatus must run before the response
 * comes in. makeTrue sets needRefresh so that the next loadScoreData fetches again, and
 * stopAnimations ends all posting.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseOnlyListViewActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.StrengthScoreHttpBack;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 实力分页面
 */
public class StrengthScorePage extends BaseViewController implements ResponseCallBack.DataHandler, DialogUtil.AltertDialogTrueChoosedBack {

    //表盘背景
    private ImageView backgroundImage;
    //指针标志点
    private ViewGroup pointLayout;
    //5个标志点
    private ViewGroup pointContainer;
    //底部掩饰视图
    private View belowView;
    //分数等级描述
    private TextView gradeText;
    //实力分数描述
    private TextView scoreText;
    //更新的时间描述
    private TextView updateTimeText;
    //实力分规则描述按钮
    private TextView ruleText;
    //我的奖励描述按钮
    private TextView myRewardText;
    //上周奖励名单描述按钮
    private TextView rewardListText;
    //实名认证前往描述视图
    private TextView realNameGotoText;
    //头像上传前往描述视图
    private TextView headerGotoText;
    //充值前往描述视图
    private TextView rechargeGotoText;
    //实名认证、头像上传、充值、VIP按钮
    private RelativeLayout realNameLayout, headerLayout, rechargeLayout, vipLayout;
    /**
     * vipGotoText shows the VIP task status; finishedTaskText shows the count of finished tasks
     * out of four.
     */
    private TextView vipGotoText, finishedTaskText;

    private TextView strategyText;
    private TextView rightOneText;
    private TextView rightTwoText;


    /**
     * The five labels match 800-point bands: below 800, 1600, 2400 and 3200, then anything higher.
     * The runnable and handleData both apply these bands.
     */
    private String[] gradeLabels = {"实力较差", "实力中等", "实力良好", "实力优秀", "实力超强"}; //根据score显示不同grade
    private double totalAngle;//转动的总角度
    /**
     * maxScore starts at 4000 and is replaced by the server total in handleData; it scales the
     * pointer angle. animDuration / tickInterval gives 50 ticks for the count-up.
     */
    private Integer maxScore = 4000, animDuration = 1000, tickInterval = 20, displayedScore = 0;//表盘最大数字，实力分动画时间，步程时间，用户显示的分数
    private Integer currentScore;
    /**
     * Index 0 is real-name, 1 is avatar, 2 is VIP and 3 is recharge. Entries start as null, and
     * the counting loop in handleData unboxes each one, so all four have to be set before it runs.
     */
    private Boolean[] taskDone = new Boolean[4];//注意正确顺序
    /**
     * A Handler created with no arguments posts to the looper of the thread that builds this
     * object.
     */
    private Handler handler = new Handler();
    private Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {
            //实力分显示
            int step = currentScore / (animDuration / tickInterval);
            // Each tick advances by one fiftieth of the score, for example 1200 / 50 = 24 per
            // tick. A score below 50 divides to 0, so the step is forced to 1, or to -1 for a
            // negative score, to keep the count moving.
            if (step == 0) {
                step = currentScore > 0 ? 1 : -1;
            }
            displayedScore = displayedScore + step;
            // Clamp so the last step cannot pass the target: for 1210 the step is 24, and tick 51
            // would give 1224, which is cut back to 1210.
            if (step > 0 ? displayedScore > currentScore : displayedScore < currentScore) {
                displayedScore = currentScore;
            }
            scoreText.setText(displayedScore + "");
            // The runnable reposts itself before the end check; the removeCallbacks below cancels
            // that repost once the target is reached.
            handler.postDelayed(this, tickInterval);
            if (displayedScore < 800) {
                gradeText.setText(gradeLabels[0]);
            } else if (displayedScore < 1600) {
                gradeText.setText(gradeLabels[1]);
            } else if (displayedScore < 2400) {
                gradeText.setText(gradeLabels[2]);
            } else if (displayedScore < 3200) {
                gradeText.setText(gradeLabels[3]);
            } else {
                gradeText.setText(gradeLabels[4]);
            }

            if (displayedScore == currentScore) {
                handler.removeCallbacks(this);
                // The rotation is posted only once, so this just drops it if it is still pending.
                handler.removeCallbacks(rotateRunnable);
            }
        }
    };
    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            //指针旋转动画
            AnimationSet set = new AnimationSet(true);
            // The angle is the score's share of maxScore times the dial sweep, capped at the full
            // sweep. For example, a sweep of 240, a maximum of 4000 and a score of 1000 give 60
            // degrees.
            Double a = currentScore > maxScore ? totalAngle : totalAngle * (currentScore * 1.0 / maxScore * 1.0);
            LogUtil.e(className, "rotateAnimationRunnable:" + a);
            RotateAnimation rotateAnimation =
                    new RotateAnimation(0, a.floatValue(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(animDuration);
            set.addAnimation(rotateAnimation);
            // fillAfter keeps the pointer at its final angle instead of snapping back to 0.
            set.setFillAfter(true);
            pointLayout.startAnimation(set);
        }
    };
    private StrengthScoreHttpBack scoreData;
    private Boolean needRefresh = false;


    /**
     * The selected state mirrors the finished flag, so selector-based styling can tell the two
     * apart.
     */
    private void setStatusText(TextView target, Boolean finished) {
        if (finished) {
            target.setText("已完成");
            target.setSelected(true);
        } else {
            target.setText("未完成");
            target.setSelected(false);
        }
    }

    /**
     * These labels are also matched by text in makeTrue to choose which screen to open.
     */
    private String[] authOptions = {"手动实名认证", "机构码实名认证"};

    @Override
    protected void initContent() {
        backgroundImage = (ImageView) ((Activity) context).findViewById(R.id.iv_point_back_ground);
        pointLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_point);
        pointContainer = (ViewGroup) ((Activity) context).findViewById(R.id.rl_point);
        belowView = ((Activity) context).findViewById(R.id.v_point_below);
        gradeText = (TextView) ((Activity) context).findViewById(R.id.tv_strength_score_grade);
        scoreText = (TextView) ((Activity) context).findViewById(R.id.tv_strength_score);
        updateTimeText = (TextView) ((Activity) context).findViewById(R.id.tv_update_time);
        ruleText = (TextView) ((Activity) context).findViewById(R.id.tv_rule);
        myRewardText = (TextView) ((Activity) context).findViewById(R.id.tv_my_reward);
        rewardListText = (TextView) ((Activity) context).findViewById(R.id.tv_reward_name_list);
        //实名认证按钮
        realNameLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_real_name_authentication);
        //头像上传按钮
        headerLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_header_img_post);
        //充值按钮
        rechargeLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_recharge);
        vipLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_vip);
        finishedTaskText = (TextView) ((Activity) context).findViewById(R.id.tv_finished_task);
        //实名认证前往描述按钮
        realNameGotoText = (TextView) ((Activity) context).findViewById(R.id.tv_real_name_authentication_goto);
        //头像上传前往描述按钮
        headerGotoText = (TextView) ((Activity) context).findViewById(R.id.tv_header_img_post_goto);
        //充值前往描述按钮
        rechargeGotoText = (TextView) ((Activity) context).findViewById(R.id.tv_recharge_goto);
        vipGotoText = (TextView) ((Activity) context).findViewById(R.id.tv_vip_goto);
        strategyText = (TextView) ((Activity) context).findViewById(R.id.tv_way);
        rightOneText = (TextView) ((Activity) context).findViewById(R.id.tv_right1);
        rightTwoText = (TextView) ((Activity) context).findViewById(R.id.tv_right2);
        ruleText.setOnClickListener(this);
        myRewardText.setOnClickListener(this);
        rewardListText.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        // The order of these five marker views matches the grade bands, and handleData selects one
        // by that index.
        return new Integer[]{R.id.tv_poor, R.id.tv_middle, R.id.tv_good, R.id.tv_excellent, R.id.tv_best};
    }

    @Override
    protected void initData() {


    }


    @Override
    public void cancel() {

    }

    @Override
    public void handleData(JSONObject data) {
        scoreData = new StrengthScoreHttpBack(data);
        // The server's first-recharge flag decides the recharge task, index 3.
        if (scoreData.refirst) {
            setStatusText(rechargeGotoText, true);
            taskDone[3] = true;
        } else {
            setStatusText(rechargeGotoText, false);
            taskDone[3] = false;
        }
        // A ustatus of 3 is the approved state, as the click handler's messages show, and marks
        // the real-name task, index 0.
        if (scoreData.ustatus == 3) {
            setStatusText(realNameGotoText, true);
            taskDone[0] = true;
        } else {
            setStatusText(realNameGotoText, false);
            taskDone[0] = false;
        }
        // Unboxing each entry throws on null, and indexes 1 and 2 are only set by
        // refreshTaskStatus.
        Integer finishCount = 0;
        for (int i = 0; i < taskDone.length; i++) {
            if (taskDone[i]) {
                finishCount = finishCount + 1;
            }
        }
        finishedTaskText.setText(finishCount + "/4");
        needRefresh = false;
        // The new maximum only affects rotation runs that start after this.
        maxScore = scoreData.totalscores;
        strategyText.setText(StringUtil.isEmpty(scoreData.strategy) ? "" : scoreData.strategy);
        // The RI list must hold at least two entries, one for each rights line.
        String r = scoreData.RI.get(0);
        rightOneText.setText(StringUtil.isEmpty(r) ? "" : r);
        r = scoreData.RI.get(1);
        rightTwoText.setText(StringUtil.isEmpty(r) ? "" : r);
        //根据实力分决定等级标志点选中位置
        if (currentScore < 800) {
            // currentScore here comes from the stored user info read in refreshTaskStatus, not
            // from this response, and unboxing it throws if it was never set.
            views.get(0).setSelected(true);
        } else if (currentScore < 1600) {
            views.get(1).setSelected(true);
        } else if (currentScore < 2400) {
            views.get(2).setSelected(true);
        } else if (currentScore < 3200) {
            views.get(3).setSelected(true);
        } else {
            views.get(4).setSelected(true);
        }
        //更新日期
        updateTimeText.setText(StringUtil.isEmpty(TimeUtil.getPreDataTime("yyyy-MM-dd")) ? "" : TimeUtil.getPreDataTime("yyyy-MM-dd"));
    }

    public StrengthScorePage(Context context) {
        super(context);
    }

    public void refreshTaskStatus() {
        try {
            //更新界面
            if (UserInfoUtil.getStatus(context) == 3) {
                setStatusText(realNameGotoText, true);
                taskDone[0] = true;
            } else {
                setStatusText(realNameGotoText, false);
                taskDone[0] = false;
            }
            if (!StringUtil.isEmpty(UserInfoUtil.getIconPath(context))) {
                setStatusText(headerGotoText, true);
                taskDone[1] = true;
            } else {
                setStatusText(headerGotoText, false);
                taskDone[1] = false;
            }
            if (UserInfoUtil.getVip(context) == 2) {
                setStatusText(vipGotoText, true);
                taskDone[2] = true;
            } else {
                setStatusText(vipGotoText, false);
                taskDone[2] = false;
            }
            //实力分面板初始化
            currentScore = UserInfoUtil.getPowerScore(context);
            // A score of 0 shows placeholder text in a larger size and starts no animation.
            if (currentScore == 0) {
                scoreText.setText("统计中");
                scoreText.setTextSize(30f);
            } else {
                // Both runnables start after one tick. displayedScore is not reset, so a repeat
                // call counts on from the value last shown.
                handler.postDelayed(scoreRunnable, tickInterval);
                handler.postDelayed(rotateRunnable, tickInterval);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }

    }

    public void stopAnimations() {
        if (handler != null) {
            if (scoreRunnable != null) {
                handler.removeCallbacks(scoreRunnable);
            }
            if (rotateRunnable != null) {
                handler.removeCallbacks(rotateRunnable);
            }
            // After this the handler is null, so a later refreshTaskStatus throws at postDelayed;
            // its catch logs that and no animation starts.
            handler = null;
        }
    }

    public void loadScoreData() {
        // Fetches only when no data has arrived yet or after makeTrue asked for a refresh;
        // handleData clears the flag.
        if (scoreData == null || needRefresh) {
            HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.scoreUrl, new ResponseCallBack(context, null, this));
        }
    }

    //计算出背景层相对于点层的度数
    public void adjustLayoutSize() {
        Rect rect = new Rect();
        // The visible rect is only meaningful once the view has been laid out.
        backgroundImage.getLocalVisibleRect(rect);
        Float backGroundHeight = rect.height() * 1.0f;
        Float backGroundWidth = rect.width() * 1.0f;
        LogUtil.e(className, "rotateAnimationRunnable:height=" + backGroundHeight + "width=" + backGroundWidth);
        // The dial is a circle as wide as the image, cut off at the image height h. (2h - w) / w
        // is the sine of the angle the arc reaches below the horizontal diameter: w=400 and h=300
        // give asin(0.5) = 30 degrees, so the sweep is 2*30 + 180 = 240.
        Double angle_little = Math.toDegrees(Math.asin((backGroundHeight * 2 - backGroundWidth) / backGroundWidth));
        LogUtil.e(className, "rotateAnimationRunnable:angle_little=" + angle_little);
        totalAngle = Math.abs(2.0 * angle_little) + 180;
        LogUtil.e(className, "rotateAnimationRunnable:angle_little =" + angle_little + "/total_angle=" + totalAngle);

        // This is the part of the full circle's height that the image leaves off, for example 400
        // - 300 = 100, and belowView is sized to fill it.
        Float below_value = backGroundWidth - backGroundHeight;

        //调整指针点的位置
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pointLayout.getLayoutParams();
        // A square the dial's width puts the rotation pivot at the circle's centre.
        layoutParams.height = backGroundWidth.intValue();
        layoutParams.width = backGroundWidth.intValue();
        pointLayout.setLayoutParams(layoutParams);

        //调整枢纽点容器位置
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) pointContainer.getLayoutParams();
        linearLayoutParams.height = backGroundHeight.intValue();
        linearLayoutParams.width = backGroundWidth.intValue();
        pointContainer.setLayoutParams(linearLayoutParams);

        //调整下部视图
        linearLayoutParams = (LinearLayout.LayoutParams) belowView.getLayoutParams();
        linearLayoutParams.height = below_value.intValue();
        linearLayoutParams.width = backGroundWidth.intValue();
        belowView.setLayoutParams(linearLayoutParams);
    }

    @Override
    public void makeTrue() {
        //当用户点击是的时候去判断
        DialogUtil.showListCenterDialog(context, authOptions, null, new DialogUtil.DialogListItemChoosedBack() {
            @Override
            public void choosed(String text) {
                Class target = null;
                // The choice is matched by its display text, so these labels must match the
                // strings passed to the dialog.
                if (text.equals(authOptions[0])) {
                    target = SharedAuthenticationRealNameActivity.class;
                } else if (text.equals(authOptions[1])) {
                    target = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
                }
                if (target != null) {
                    ActivityUtil.pushNextActivity(context, target);
                }
            }
        });
        // The flag is set as soon as the dialog opens, whatever is picked, so the next
        // loadScoreData fetches again.
        needRefresh = true;
    }

    @Override
    public void onClick(View v) {

        String text = null;
        Class target = null;
        switch (v.getId()) {
            case R.id.rl_real_name_authentication:
                // The server's status is preferred, with the stored status used until data
                // arrives.
                Integer status = scoreData != null && scoreData.ustatus != null ? scoreData.ustatus : UserInfoUtil.getStatus(context);
                // Statuses 1 and 4 ask for confirmation, and a yes leads to makeTrue; statuses 2
                // and 3 open the info screen with a toast, and any other value does nothing.
                switch (status) {
                    case 1:
                        DialogUtil.makeDialogShow((Activity) context, "温馨提示", "您的信息未认证，是否前去认证？", null, this);
                        break;
                    case 2:
                        text = "您的实名认证正在审核中";
                        target = SharedAuthenticationInfoRealNameActivity.class;
                        break;
                    case 3:
                        text = "您的实名认证已通过审核";
                        target = SharedAuthenticationInfoRealNameActivity.class;
                        break;
                    case 4:
                        DialogUtil.makeDialogShow((Activity) context, "温馨提示", "您的信息认证失败，是否重新认证？", null, this);
                        break;
                }
                break;
            case R.id.tv_rule:
                if (scoreData != null && !StringUtil.isEmpty(scoreData.rule)) {
                    DialogUtil.makeDialogShow((Activity) context, "奖励规则", scoreData.rule, "知道了", null);
                }
                break;
            case R.id.tv_my_reward:
                if (scoreData != null) {
                    // Both reward buttons open the same list screen with the same title and data.
                    ActivityUtil.pushNextActivity(context, BaseOnlyListViewActivity.class, "上周奖励名单", scoreData.list.toString());
                }
                break;
            case R.id.tv_reward_name_list:
                if (scoreData != null) {
                    ActivityUtil.pushNextActivity(context, BaseOnlyListViewActivity.class, "上周奖励名单", scoreData.list.toString());
                }
                break;
            case R.id.rl_header_img_post:
                if (StringUtil.isEmpty(UserInfoUtil.getIconPath(context))) {
                    target = MinePersonalInfoActivity.class;
                } else {
                    text = "您已经上传了头像图片";
                }
                break;
            case R.id.rl_recharge:
                // Before server data arrives, this click does nothing.
                if (scoreData != null) {
                    if (!scoreData.refirst) {
                        target = SharedRechargeActivity.class;
                    } else {
                        text = "您已经完成首次充值";
                    }
                }
                break;
            case R.id.rl_vip:
                // Only VIP status 1 opens recharge, with an extra true flag; any other value shows
                // the already-VIP toast.
                if (UserInfoUtil.getVip(context) == 1) {
                    ActivityUtil.pushNextActivity(context, SharedRechargeActivity.class, true);
                } else {
                    text = "您已经是Vip会员";
                }
                break;
        }
        // The cases set the toast text and the target screen separately; the dialog and
        // direct-push cases leave both null, so nothing more happens here.
        if (!StringUtil.isEmpty(text)) {
            ToastUtil.showShort(context, text);
        }
        if (target != null) {
            ActivityUtil.pushNextActivity(context, target, (String) null);
        }
    }
}
