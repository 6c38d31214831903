/*
 * Runs a two-pass gesture setup: the user draws a pattern, draws it again, and if both match it is
 * stored in preferences as a JSON array of point positions. onPointSelected records points into
 * the list for the current step. onVerifyResult advances the step, compares the two lists and
 * saves or resets them. Once a pattern is saved, further input only shows the already-set message.
 * After saving, either the hosting activity or every activity in the shared gesture activity stack
 * is closed, the latter followed by a success broadcast.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.GestureSwitchBroadReceiver;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.view.MFSGestureLockViewGroup;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GestureSetupPresenter extends BaseViewController implements MFSGestureLockViewGroup.OnGestureLockViewListener{

    /**
     * Points of the first and second drawing, in drawing order; both are cleared when they differ.
     */
    private List<Integer> firstPattern = new ArrayList<>();
    private List<Integer> secondPattern = new ArrayList<>();
    /**
     * Non-empty only after a successful match; its size gates both listener callbacks.
     */
    private List<Integer> savedPattern = new ArrayList<>();
    private MFSGestureLockViewGroup gestureLockView;
    private TextView guideDescription;
    /**
     * 0 while collecting the first drawing, 1 while collecting the second.
     */
    private int step = 0;
    /**
     * When true, saving closes every stacked gesture activity and broadcasts success instead of
     * finishing only this one.
     */
    private Boolean closeAllOnSave = false;

    public GestureSetupPresenter(Context context, Boolean closeAllOnSave) {
        super(context);
        this.closeAllOnSave = closeAllOnSave;
    }

    private void sendResultBroadcast(Boolean verified){
        BroadCastUtil.sendBroadcast(context, GestureSwitchBroadReceiver.class, verified, GestureSwitchBroadReceiver.GESTURE_KEY);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    /**
     * 初始化UI：获取手势View并绑定结果监听器，显示手势提示文案
     */
    @Override
    protected void initContent() {
        // context must be an Activity whose layout holds both views.
        gestureLockView = (MFSGestureLockViewGroup)((Activity)context).findViewById(R.id.gv_gestureLockViewGroup);
        gestureLockView.setOnGestureLockViewListener(this);
        guideDescription = (TextView)((Activity)context).findViewById(R.id.tv_guide_description);
        guideDescription.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onMaxTriesReached() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 每当用户的其中一个点选中后回调，记录当前这一次所划的点。
     */
    @Override
    public void onPointSelected(int position) {
        try {
            if (savedPattern.size() == 0) {
                if (step == 0) {
                    firstPattern.add(position);
                } else if (step == 1) {
                    secondPattern.add(position);
                }
            } else {
                guideDescription.setText("手势已经设置成功！");
            }
        } catch(Exception e){
            // Failures are only logged, so the step and lists stay as they were.
            LogUtil.e(className,e.getMessage()+"/"+e.getCause());
        }
    }

    /**
     * 用户划完后的验证成功或者失败，用户可以根据是否验证成功来处理后面的逻辑。
     */
    @Override
    public void onVerifyResult(boolean result) {
        // The result argument is not read; success is decided by comparing the two recorded
        // drawings.
        try {
            if (savedPattern.size() == 0) {
                switch (step) {
                    case 0:
                        guideDescription.setText("请再划一次！");
                        step = 1;
                        break;
                    case 1:
                        // 比较两次手势是否一致
                        boolean patternsMatch = false;
                        // Lists of different lengths never match; equal lengths are compared
                        // position by position, and the first mismatch stops the check.
                        if (secondPattern.size() == firstPattern.size()) {
                            patternsMatch = true;
                            for (int i = 0; i < secondPattern.size(); i++) {
                                if (secondPattern.get(i) != firstPattern.get(i)) {
                                    patternsMatch = false;
                                    break;
                                }
                            }
                        }
                        if (patternsMatch) {
                            savedPattern.addAll(secondPattern);
                            // If both drawings were empty, nothing is saved and the setup stays
                            // open.
                            if (savedPattern.size() > 0) {
                                JSONArray savedPatternJson = new JSONArray();
                                for (Integer point : savedPattern) {
                                    savedPatternJson.put(point);
                                }
                                // For points 0, 4, 8 the stored string is [0,4,8].
                                SPUtil.put(context, PrefKeys.businessGestureName, savedPatternJson.toString());
                                guideDescription.setText("手势设置成功！");
                                // 保存后关闭当前页面，或关闭所有手势设置相关页面
                                if(!closeAllOnSave ) {
                                    ((Activity) context).finish();
                                }else{
                                    for(Activity activity: SharedGestureSwitchActivity.activityStack){
                                        activity.finish();
                                    }
                                    sendResultBroadcast(true);
                                }
                            }
                        } else {
                            guideDescription.setText("验证手势失败，请重新再划！");
                            firstPattern.clear();
                            secondPattern.clear();
                        }
                        // Both the saved and the mismatched case return to the first pass.
                        step = 0;
                        break;
                }
            } else {
                guideDescription.setText("手势已经设置成功！");
            }
        } catch(Exception e){
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }
}
