/*
 * Verifies a team leader's identity: it requests a verification code for the leader's phone and
 * posts back the code the user types. The Teamer comes from the "team" intent extra in onCreate.
 * Both onAutoRefresh and the resend button call sendCode, and only for an 11-character phone.
 * sendCode starts a one-second countdown on the resend button through countdownHandler and
 * countdownTask, and onRelease cancels it. After a successful submit, handleData returns to the
 * previous screen and broadcasts an update.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.Teamer;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工作征信通过队长ID--实名认证
 */

public class SharedAuthenticationTeamerIdActivity extends BaseActivity implements View.OnClickListener, ResponseCallBack.DataHandler {

    private EditText codeInput;
    private Button resendButton;
    private Button submitButton;
    private ProgressBar loadingBar;

    private Teamer teamer;

    private Handler countdownHandler = new Handler();
    /**
     * Seconds left on the resend button. 20 is both the start value and the value that
     * resetCountdown restores.
     */
    private Integer countdown = 20;
    /**
     * Runs once at once and then every second. From 20, the first run shows 19 and the twentieth
     * shows 0; the next run finds 0, restores 20, enables the button and posts nothing more, so
     * the button stays disabled for about 20 seconds.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) {
                resetCountdown();
                countdownHandler.removeCallbacks(this, 1 * 1000);
            } else {
                tickCountdown();
                countdownHandler.postDelayed(this, (1 * 1000));
            }
        }
    };

    private void resetCountdown() {
        countdown = 20;
        // The selected state marks a running countdown, so the button is enabled or disabled once
        // per countdown rather than on every tick.
        if (resendButton.isSelected()) {
            resendButton.setSelected(false);
            resendButton.setEnabled(true);
        }
        resendButton.setText("重新获取(" + countdown.toString() + ")");
    }

    private void tickCountdown() {
        countdown--;
        if (!resendButton.isSelected()) {
            resendButton.setSelected(true);
            resendButton.setEnabled(false);
        }
        resendButton.setText("重新获取(" + countdown.toString() + ")");
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        // The countdown starts whether or not the send succeeds; a failure or the server's
        // refusal is toasted.
        Map<String, Object> map = new HashMap<>();
        map.put("telphone", teamer.phone);
        map.put("udid", StringUtil.getUdid(this));
        HttpUtil.postByXUtil(map, ApiUrls.forgetUrl, new ResponseCallBack(this, null, null));
        // Queues the first tick on the handler right after the request is sent.
        countdownHandler.post(countdownTask);
    }

    private void submitCode() {
        String code = codeInput.getText().toString();
        // An empty code is ignored silently, with no toast.
        if (!StringUtil.isEmpty(code)) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            // A visible bar marks a request in flight and blocks a duplicate submit.
            if (loadingBar.getVisibility() != View.VISIBLE) {
                loadingBar.setVisibility(View.VISIBLE);
                HttpUtil.postByXUtil(map, ApiUrls.addTeamUrl, new ResponseCallBack(this, loadingBar, this));
            }
        }
    }

    @Override
    public void handleData(JSONObject res) {
        ToastUtil.showShort(this, "认证完成");
        // Pops back and broadcasts, so screens that listen through UpdateInfoBroadReceiver refresh
        // their info.
        ActivityUtil.popPreviousActivity(this);
        BroadCastUtil.sendBroadcast(this, UpdateInfoBroadReceiver.class, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_verification_code:
                submitCode();
                break;
            case R.id.btn_get_verification_code_again:
                // Only an 11-character phone gets a code. Anything else, empty included, shows
                // "号码错误".
                if (!StringUtil.isEmpty(teamer.phone) && teamer.phone.length() == 11)
                    sendCode();
                else
                    ToastUtil.showShort(this, "号码错误");
                break;
        }
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_authentication_teamer_id);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // teamer stays null when the intent has no extras, yet onAutoRefresh and the resend
            // button both read teamer.phone.
            teamer = (Teamer) bundle.get("team");
        }
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("身份验证");
        codeInput = (EditText) findViewById(R.id.et_input_verification_code);
        resendButton = (Button) findViewById(R.id.btn_get_verification_code_again);
        resendButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit_verification_code);
        submitButton.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progress);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    protected void onAutoRefresh() {
        // Sends the first code automatically when the phone is valid. An invalid phone sends
        // nothing and shows no message here.
        if (!StringUtil.isEmpty(teamer.phone) && teamer.phone.length() == 11) {
            sendCode();
        }
    }

    @Override
    protected void onRelease() {
        // Removing the queued task stops ticks that would otherwise keep updating the button after
        // release.
        if (countdownHandler != null) {
            if (countdownTask != null)
                countdownHandler.removeCallbacks(countdownTask);
            countdownHandler = null;
        }
    }
}
