/*
 * Verifies the stored gesture before changing the gesture setting, with the action picked by mode.
 * initData loads the saved pattern from preferences into the lock view as its answer. On a
 * successful verify, mode 1 deletes the stored pattern, closes every activity in the shared
 * gesture stack and broadcasts success. Mode 0 instead opens the setup screen so a new gesture can
 * be drawn. A failed verify only shows a retry toast.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.GestureSwitchBroadReceiver;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSGestureLockViewGroup;
import com.fyduo.mhouse.R;

import org.json.JSONArray;

public class GestureSwitchPresenter extends BaseViewController implements MFSGestureLockViewGroup.OnGestureLockViewListener{

    /**
     * Must be set through setMode before a successful verify, because it is unboxed when compared
     * with 0 and 1.
     */
    private Integer mode;
    private MFSGestureLockViewGroup gestureLockView;
    private TextView guideDescription;

    public GestureSwitchPresenter(Context context) {
        super(context);
    }

    private void sendResultBroadcast(Boolean verified){
        BroadCastUtil.sendBroadcast(context, GestureSwitchBroadReceiver.class, verified, GestureSwitchBroadReceiver.GESTURE_KEY);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    /**
     * 初始化UI：获取手势View并绑定结果监听器，隐藏手势提示文案
     */
    @Override
    protected void initContent() {
        gestureLockView = (MFSGestureLockViewGroup)((Activity)context).findViewById(R.id.gv_gestureLockViewGroup);
        gestureLockView.setOnGestureLockViewListener(this);
        guideDescription = (TextView)((Activity)context).findViewById(R.id.tv_guide_description);
        // Unlike the setup screen, the guide text is hidden here.
        guideDescription.setVisibility(View.GONE);
    }

    /**
     * 初始化数据：从缓存中获取是否设置了手势密码，如果设置读取出手势密码
     */
    @Override
    protected void initData() {
        try{
            // With nothing stored, the default "null" is not a JSON array, so the constructor
            // throws, the exception is logged and no answer is set.
            String gestureJson = (String)SPUtil.get(context, PrefKeys.businessGestureName, "null");
            JSONArray gesture = new JSONArray(gestureJson);
            // Relies on gestureLockView from initContent; a stored string such as [0,4,8] becomes
            // the answer 0, 4, 8.
            int[] gestureArray = new int[gesture.length()];
            for (int i = 0; i < gesture.length(); i++) {
                gestureArray[i] = gesture.getInt(i);
            }
            gestureLockView.setAnswer(gestureArray);
        } catch(Exception e){
            LogUtil.e(className,e.getMessage()+"/"+e.getCause());
        }
    }

    @Override
    public void onMaxTriesReached() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPointSelected(int position) {

    }

    public void setMode(Integer mode){
        this.mode = mode;
    }

    /**
     * 用户划完后的验证成功或者失败，用户可以根据是否验证成功来处理后面的逻辑。
     */
    @Override
    public void onVerifyResult(boolean result) {
        String msg = "";
        if(result){
            if(mode == 1) {
                // 清除手势密码
                SPUtil.remove(context, PrefKeys.businessGestureName);
                // 关闭所有手势设置相关页面
                for(Activity activity: SharedGestureSwitchActivity.activityStack){
                    activity.finish();
                }
                sendResultBroadcast(true);
                msg = "关闭手势成功！";

            } else if(mode == 0){
                msg = "请重新设置手势！";
                ActivityUtil.pushNextActivity(context, SharedGestureSwitchSettingActivity.class, true);
            }
        } else {
            msg = "手势错误，请重试！";
        }
        // msg stays empty for modes other than 0 and 1, so no toast is shown.
        if(!StringUtil.isEmpty(msg)){
            ToastUtil.showShort(context, msg);
        }
    }
}
