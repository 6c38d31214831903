/*
 * Collects a related contact's name, phone, gender and relation to the customer, then returns them
 * to the calling screen as a CustomerRelated with RESULT_OK. The 'bool' extra picks the phone
 * entry mode. True shows one plain input; otherwise seven single-character boxes are shown, and
 * their watchers move focus forward as each box is filled. On submit the phone is built from
 * whichever entry view is visible and must be 11 characters long before the result is sent back.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

public class SharedAddCusterOtherTelActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameInput;
    private EditText telInput;
    private ViewGroup telLayout;
    private TextView relationView;
    private SwitchButtonGroup genderPicker;
    private Button submitButton;
    /**
     * Relation choices shown in the centered list dialog. The picked text lands in relationView
     * and is read back on submit.
     */
    private String[] relationOptions = {"父亲", "母亲", "夫妻", "子女", "朋友"};
    /**
     * Holds the seven boxes in display order. The watcher at index i moves focus to index i+1, and
     * submit reads indices 0 to 6. The list stays empty in single-input mode.
     */
    private List<EditText> telInputs; // 多列电话输入
    /**
     * Set from the 'bool' extra and false by default. True selects the single telInput.
     */
    private Boolean isOtherTel = false;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("其他号码");
        nameInput = (EditText) findViewById(R.id.et_name);
        telInput = (EditText) findViewById(R.id.et_tel);
        telLayout = (ViewGroup) findViewById(R.id.ll_tel);
        // Exactly one of the two phone entry views ends up visible. Later code tests visibility,
        // not isOtherTel, to decide which one to read.
        if (isOtherTel) {
            telInput.setVisibility(View.VISIBLE);
            telLayout.setVisibility(View.GONE);
        } else {
            telInput.setVisibility(View.GONE);
            telLayout.setVisibility(View.VISIBLE);
        }
        telInputs = new ArrayList<>();
        // The boxes are looked up and watched only when the box layout is visible. So telInputs is
        // empty in single-input mode, and submit never indexes it there.
        if (telLayout.getVisibility() == View.VISIBLE) {
            Integer[] telInputIds = {R.id.new_house_recommend_phoneNum1, R.id.new_house_recommend_phoneNum2, R.id.new_house_recommend_phoneNum3,
                    R.id.new_house_recommend_phoneNum4, R.id.new_house_recommend_phoneNum5, R.id.new_house_recommend_phoneNum6, R.id.new_house_recommend_phoneNum7};
            for (int index = 0; index < telInputIds.length; index++) {
                EditText editText = (EditText) findViewById(telInputIds[index]);
                // Each watcher gets its own position so it can find its box and the next one.
                editText.addTextChangedListener(new PhoneInputWatcher(index));
                telInputs.add(editText);
            }
        }
        relationView = (TextView) findViewById(R.id.tv_the_relationship_with_customer);
        relationView.setOnClickListener(this);
        // Gender comes from a two-label switch group, whose getSelectedText is read on submit.
        genderPicker = new SwitchButtonGroup(this);
        genderPicker.setLabels("男", "女");
        submitButton = (Button) findViewById(R.id.btn_true);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_add_custer_related);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing or false 'bool' keeps the seven-box mode.
            isOtherTel = extras.getBoolean("bool", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_the_relationship_with_customer:
                DialogUtil.showListCenterDialog(this, relationOptions, relationView, null);
                break;
            case R.id.btn_true:
                CustomerRelated customerRelated = new CustomerRelated();
                String name = nameInput.getText().toString();
                String tel = null;
                if (telLayout.getVisibility() == View.VISIBLE) {
                    StringBuffer sb = new StringBuffer();
                    // Joins three leading boxes, four literal asterisks and four trailing boxes.
                    // With one character per box, entering 1,3,8 and then 1,2,3,4 gives
                    // '138****1234'. Its length is 11, so it passes the check below, and the
                    // middle of the number is stored as asterisks.
                    sb.append(telInputs.get(0).getText().toString() +
                            telInputs.get(1).getText().toString() +
                            telInputs.get(2).getText().toString() +
                            "****" +
                            telInputs.get(3).getText().toString() +
                            telInputs.get(4).getText().toString() +
                            telInputs.get(5).getText().toString() +
                            telInputs.get(6).getText().toString());
                    tel = sb.toString();
                } else if (telInput.getVisibility() == View.VISIBLE) {
                    tel = telInput.getText().toString();
                }

                String gender = genderPicker.getSelectedText();
                String misnamed = relationView.getText().toString();
                // Submit stops here if the name, phone or gender is empty, or if the phone is not
                // exactly 11 characters long.
                if (StringUtil.isEmpty(name) || StringUtil.isEmpty(tel) || tel.length() != 11 || StringUtil.isEmpty(gender)) {
                    // A bad phone gets an explanatory dialog, and nothing is returned to the
                    // caller.
                    if (StringUtil.isEmpty(tel) || tel.length() != 11) {
                        DialogUtil.makeDialogShow(this, "提示", "请按照要求正确填写手机号码", "知道了", null);
                        return;
                    } else {
                        // The phone is valid but the name or gender is missing: the submit returns
                        // with no message.
                        return;
                    }
                }
                customerRelated.name = name;
                // In box mode this phone string contains the asterisk mask.
                customerRelated.phone = tel;
                customerRelated.sex = gender;
                customerRelated.misnamed = misnamed;
                if (customerRelated != null) {
                    // Passes customerRelated and RESULT_OK to ActivityUtil.popPreviousActivity to
                    // go back to the calling screen.
                    ActivityUtil.popPreviousActivity(this, customerRelated, RESULT_OK);
                }
                break;
        }
    }

    /**
     * Per-box watcher that advances focus once its box holds exactly one character.
     */
    private class PhoneInputWatcher implements TextWatcher {
        private Integer index;
        public PhoneInputWatcher(Integer index) {
            this.index = index;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only a length of exactly 1 advances. Deleting back to empty, or a box reaching two
            // characters, leaves focus where it is.
            if (editable.length() == 1) {
                EditText currentInput = telInputs.get(index);
                currentInput.clearFocus();
                // Boxes 0 to 5 pass focus to the next box. The last box, index 6, has no next box,
                // so it closes the keyboard instead.
                if (index < (telInputs.size() - 1)) {
                    telInputs.get(index + 1).requestFocus();
                } else {
                    KeyboardUtil.closeKeybord(currentInput, SharedAddCusterOtherTelActivity.this);
                }
            }
        }
    }
}
