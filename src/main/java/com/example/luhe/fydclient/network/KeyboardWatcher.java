/*
 * Watches an activity's decor view on every layout pass and compares the window's visible display
 * height with a stored baseline. A drop of more than 200 pixels is reported as the keyboard
 * showing, and a rise of more than 200 pixels as the keyboard hiding. The static helper builds the
 * watcher and then sets the listener. Each pass reads the listener field fresh, so heights
 * measured before a listener is set still move the baseline but are not reported.
 */
package com.example.luhe.fydclient.network;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects the soft keyboard from changes in the decor view's visible frame height. Nothing removes
 * the layout listener.
 */
public class KeyboardWatcher {
    private View rootView;  //activity最外层布局
    /**
     * Zero means the view is not yet measured, so the first layout pass only stores its height and
     * reports nothing.
     */
    int visibleHeight;  //纪录根视图的显示高度
    private KeyboardListener listener;

    public static void setKeyboardListener(Activity activity, KeyboardListener keyboardListener) {
        // The caller keeps no reference, but the watcher stays reachable because the anonymous
        // layout listener registered on the view tree refers to it.
        new KeyboardWatcher(activity).setListener(keyboardListener);
    }

    //通过传入activity创建监听
    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // 获取当前根视图在屏幕上显示的大小
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int nowVisibleHeight = r.height();
                        if (visibleHeight == 0) {
                            visibleHeight = nowVisibleHeight;
                        } else if (visibleHeight != nowVisibleHeight) { //根视图显示高度发生变化时，可以认为是键盘弹出或隐藏
                            // Changes of 200 or less leave visibleHeight alone, so they add up
                            // against the old baseline. For example, 1800 then 1700 reports
                            // nothing, and a later 1000 reports shown with height 800.
                            if (visibleHeight - nowVisibleHeight > 200) {
                                //根视图显示高度变小超过200，可以看作软键盘显示了
                                if (listener != null) {
                                    listener.onKeyboardShown(visibleHeight - nowVisibleHeight);
                                }
                                visibleHeight = nowVisibleHeight;
                            } else if (nowVisibleHeight - visibleHeight > 200) {
                                //根视图显示高度变大超过200，可以看作软键盘隐藏了
                                if (listener != null) {
                                    listener.onKeyboardHidden(nowVisibleHeight - visibleHeight);
                                }
                                visibleHeight = nowVisibleHeight;
                            }
                        }
                    }
                });
    }

    //定义一个键盘事件的接口
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private void setListener(KeyboardListener listener1) {
        listener = listener1;
    }
}
