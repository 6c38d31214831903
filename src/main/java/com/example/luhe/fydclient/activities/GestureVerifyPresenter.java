/*
 * Verifies the stored gesture, reusing the parent's pattern loading, and either reports success
 * or, in cancel mode, deletes the stored pattern. Both outcomes close the hosting activity.
 * openGestureOptions adds that activity to the shared stack that the setup and switch screens
 * finish on completion.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.broadReceiver.GestureSwitchBroadReceiver;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;

// 仅供验证手势使用
public class GestureVerifyPresenter extends GestureSwitchPresenter {

    /**
     * Set to true only by a successful verify outside cancel mode; it is the value notifyAndFinish
     * broadcasts.
     */
    protected Boolean verified = false;
    private Boolean cancelMode = false;

    public GestureVerifyPresenter(Context context, Boolean cancelMode) {
        super(context);
        this.cancelMode = cancelMode;
    }

    @Override
    public void onPointSelected(int position) {

    }

    /**
     * 用户划完后的验证成功或者失败，用户可以根据是否验证成功来处理后面的逻辑。
     */
    @Override
    public void onVerifyResult(boolean result) {
        String msg = "";
        if(result){
            if(!cancelMode) {
                // 验证成功
                this.verified = true;
                // Broadcasts the verified flag before the activity is finished.
                notifyAndFinish();
                msg = "手势锁打开成功！";
            } else{
                // 清除手势密码
                SPUtil.remove(context, PrefKeys.businessGestureName);
                msg = "取消手势成功！";
            }
            ((Activity) context).finish();
        } else {
            msg = "手势锁打开失败，请重试！";
        }
        if(!StringUtil.isEmpty(msg)){
            ToastUtil.showShort(context, msg);
        }
    }

    protected void notifyAndFinish(){
        // In cancel mode no broadcast is sent; the activity is finished either way.
        if(!cancelMode) {
            BroadCastUtil.sendBroadcast(context, GestureSwitchBroadReceiver.class, this.verified, GestureSwitchBroadReceiver.GESTURE_KEY);
        }
        ((Activity) context).finish();
    }

    @Override
    public void onMaxTriesReached() {

    }

    public void openGestureOptions() {
        // Pushing this activity lets the setup and switch presenters finish it together with the
        // others after a gesture is saved or cleared.
        SharedGestureSwitchActivity.activityStack.add((Activity) context);
        ActivityUtil.pushNextActivity(context, SharedGestureSwitchOptionsListActivity.class, "手势设置");
    }

    @Override
    public void onClick(View v) {

    }

}
