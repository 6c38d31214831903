/*
 * Closes the current screen when the user swipes right quickly across the main view. onTouch feeds
 * every event to a VelocityTracker, records the x position on press, and checks distance and speed
 * on each move. On release it recycles the tracker.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.fyduo.mhouse.R;

public class SwipeBackListener extends BaseViewController implements View.OnTouchListener{

    private ViewGroup container;
    private float downX;
    private float moveX;
    /**
     * Created lazily by trackMovement and released on ACTION_UP, so each gesture starts with a
     * fresh tracker.
     */
    private VelocityTracker velocityTracker;


    public SwipeBackListener(Context context){
        super(context);
    }

    /**
     * 跟踪滑动
     */
    private void trackMovement(MotionEvent event){
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 计算速度
     */
    private int computeSpeed(){
        // The 1000 unit makes the velocity pixels per second. The absolute value drops the
        // direction, which the distance check supplies.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    /**
     * 释放跟踪器
     */
    private void releaseTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    protected void initContent() {
        container = (ViewGroup) ((Activity)context).findViewById(R.id.main_view);
        container.setOnTouchListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        trackMovement(event);
        Integer diff, velocityX;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the distance independent of where the touched view
                // sits.
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                releaseTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                diff = (int) (moveX-downX);
                velocityX = computeSpeed();
                Log.e("move","move:"+"xDown---"+downX+"/xMove---"+moveX
                        +"/distanceX---"+diff+"/xSpeed---"+velocityX);
                // Both limits must be passed. A 300 px rightward drag at 800 px/s pops the screen,
                // while the same drag at 500 px/s does not, and neither does a fast leftward
                // swipe.
                if (diff>240&&velocityX>600){
                    ActivityUtil.popPreviousActivity(context);
                }
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
