/*
 * A two-button switch in which every click flips both buttons, so after any click exactly one is
 * selected. initData starts with the left one selected. selectByText selects a button by comparing
 * against the right button's label, and getSelectedText reports the selected label.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.example.luhe.fydclient.base.BaseViewController;
import com.fyduo.mhouse.R;

/**
 * Description: 切换按钮组
 */
public class SwitchButtonGroup extends BaseViewController implements View.OnClickListener {
    public Button leftButton;
    public Button rightButton;

    public SwitchButtonGroup(Context context) {
        super(context);
    }



    @Override
    protected void initContent() {
        leftButton = (Button) ((Activity) context).findViewById(R.id.btn_swith_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) ((Activity) context).findViewById(R.id.btn_swith_right);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // Dereferences both buttons, so initContent must already have bound them when this runs.
        leftButton.setSelected(true);
        rightButton.setSelected(false);
    }

    /**
     * 设置左右按钮的标签
     */
    public void setLabels(String left, String right) {
        this.leftButton.setText(left);
        this.rightButton.setText(right);
    }

    /**
     * 根据按钮文本切换按钮
     */
    public void selectByText(String text) {
        // Only a match with the right label selects the right button; any other text, including an
        // unknown one, selects the left.
        String btnText = rightButton.getText().toString();
        if(text.equals(btnText)) {
            // performClick goes through onClick, which toggles the pair, so only a button not yet
            // selected is clicked.
            if(!rightButton.isSelected()) rightButton.performClick();
        } else {
            if(!leftButton.isSelected()) leftButton.performClick();
        }
    }


    /**
     * 获取被选中的文本
     */
    public String getSelectedText() {
        // Returns null when neither button is selected.
        String text = null;
        if(leftButton.isSelected()) {
            text = leftButton.getText().toString();
        } else if(rightButton.isSelected()) {
            text = rightButton.getText().toString();
        }

        return text;
    }

    @Override
    public void onClick(View v) {
        // Left flips and right is set to its opposite, so the two always differ; clicking the
        // already selected left button moves the selection to the right one.
        leftButton.setSelected(!leftButton.isSelected());
        rightButton.setSelected(!leftButton.isSelected());
    }
}
