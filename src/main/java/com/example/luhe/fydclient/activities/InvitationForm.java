/*
 * Drives an invitation form with a name, a phone and three mutually exclusive job options, and
 * posts it to the invite endpoint. initContent binds the views and registers one click handler for
 * all of them. initData then clicks the left option so a job starts selected. onClick either moves
 * the selection or calls submitInvite, which checks the fields, hides the keyboard and sends the
 * request; handleData shows a toast and returns to the previous screen.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class InvitationForm extends BaseViewController implements ResponseCallBack.DataHandler {

    private TextView optionLeft;
    private TextView optionMiddle;
    private TextView optionRight;
    private Button submitButton;
    private EditText nameInput;
    private EditText phoneInput;
    private ProgressBar progressBar;
    /**
     * Holds the options in left, middle, right order, which is the order getSelectedJobIndex
     * numbers them.
     */
    private List<TextView> optionViews;

    public InvitationForm(Context context) {
        super(context);
    }

    /**
     * 提交邀请
     */
    private void submitInvite() {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        int job = getSelectedJobIndex();
        // Each empty field is reported with its own hint text as the message, the name first.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showShort(context, nameInput.getHint().toString());
        } else if (StringUtil.isEmpty(phone)) {
            ToastUtil.showShort(context, phoneInput.getHint().toString());
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("name", name);
            paramsMap.put("phone", phone);
            // The job is 1-based; e.g. the right option sends 3.
            paramsMap.put("job", job);
            KeyboardUtil.closeKeybord(context, submitButton);
            progressBar.setVisibility(View.VISIBLE);
            HttpUtil.postByXUtil(paramsMap,
                    ApiUrls.inviteUrl,
                    new ResponseCallBack(context, progressBar, this));
        }
    }

    /**
     * 获取选中的身份序号
     *
     * @return 选中项的位置加1, 无选中项时为1
     */
    private int getSelectedJobIndex() {
        // Scans in list order and returns on the first selected view. Because onClick keeps a
        // single selection, that is the only one.
        for (int i=0;i<optionViews.size();i++){
            if (optionViews.get(i).isSelected()){
                return i+1;
            }
        }
        return 1;
    }

    @Override
    protected void initContent() {
        optionViews = new ArrayList<>();
        nameInput = (EditText) ((Activity) context).findViewById(R.id.et_name);
        phoneInput = (EditText) ((Activity) context).findViewById(R.id.et_tel);
        optionLeft = (TextView) ((Activity) context).findViewById(R.id.tv_option_left);
        optionViews.add(optionLeft);
        optionMiddle = (TextView) ((Activity) context).findViewById(R.id.tv_option_middle);
        optionViews.add(optionMiddle);
        optionRight = (TextView) ((Activity) context).findViewById(R.id.tv_option_right);
        optionViews.add(optionRight);
        submitButton = (Button) ((Activity) context).findViewById(R.id.btn_submit);
        progressBar = (ProgressBar) ((Activity) context).findViewById(R.id.pb_progress);

        optionLeft.setOnClickListener(this);
        optionMiddle.setOnClickListener(this);
        optionRight.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // Goes through onClick, so the left option starts selected and job 1 is sent unless
        // another is picked.
        optionLeft.performClick();
    }

    @Override
    public void handleData(JSONObject json) {
        ToastUtil.showShort(context, "邀请成功");
        ActivityUtil.popPreviousActivity(context);
    }

    @Override
    public void onClick(View v) {
        // Clearing all three before selecting the clicked one keeps exactly one option selected.
        if (optionViews.contains(v)) {
            for (TextView textView : optionViews) {
                textView.setSelected(false);
            }
            v.setSelected(true);
        } else if (v.getId() == R.id.btn_submit) {
            submitInvite();
        }
    }
}
