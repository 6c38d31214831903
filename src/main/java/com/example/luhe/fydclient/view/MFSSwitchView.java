/*
 * A Switch that reports changes to one listener as STATUS_ON or STATUS_OFF ints, and lets code set
 * the state without firing that listener. Registering a listener also makes this view its own
 * OnCheckedChangeListener, so onCheckedChanged runs only after setOnSwitchChangedListener is
 * called. setStatus raises settingStatus around setChecked, so the resulting callback still
 * updates mSwitchStatus but skips the listener.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * 继承于系统SwitchButton,进行了扩展
 */
public class MFSSwitchView extends Switch implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = MFSSwitchView.class.getSimpleName();
    /**
     * ON is 0 and OFF is 1, the reverse of the usual boolean-to-int mapping.
     */
    public static final int STATUS_ON = 0;
    public static final int STATUS_OFF = 1;
    private int mSwitchStatus = STATUS_OFF;
    private OnSwitchChangedListener mOnSwitchChangedListener = null;
    /**
     * True only while setStatus runs.
     */
    private Boolean settingStatus = false;

    public MFSSwitchView(Context context) {
        this(context, null);
    }

    public MFSSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFSSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mSwitchStatus = isChecked ? STATUS_ON : STATUS_OFF;
        if (mOnSwitchChangedListener != null && !settingStatus) {
            mOnSwitchChangedListener.onSwitchChanged(this, mSwitchStatus);
        }
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
        mOnSwitchChangedListener = onSwitchChangedListener;
        // This replaces any other OnCheckedChangeListener set on this view.
        setOnCheckedChangeListener(this);
    }

    public void setStatus(boolean isChecked) {
        mSwitchStatus = isChecked ? STATUS_ON : STATUS_OFF;
        settingStatus = true;
        // setChecked is called only when the state differs, avoiding a needless callback.
        if (isChecked() != isChecked) {
            setChecked(isChecked);
        }
        settingStatus = false;
    }


    public interface OnSwitchChangedListener {
        void onSwitchChanged(MFSSwitchView view, int status);
    }
}
