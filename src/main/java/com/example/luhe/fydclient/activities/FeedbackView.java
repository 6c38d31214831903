/*
 * Controls a feedback form made of a text box with a live length counter capped at 150 characters,
 * a submit action that posts the text, and a row that opens the list of past feedback. initData
 * registers this object as the text watcher. The same object is the response handler for a
 * submission, clearing the box and showing a toast on success. The constructor's noRead count sets
 * the unread hint on the list row; it writes that hint after super(context) returns, so the view
 * must already be found by then.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseOnlyListViewActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackView extends BaseViewController
        implements TextWatcher, ResponseCallBack.DataHandler {

    private String tag = getClass().getSimpleName();
    private EditText suggestionInput;
    private TextView wordCountView;
    private TextView explainView;
    private RelativeLayout lookSuggestionsLayout;
    private TextView lookSuggestionsView;
    private ProgressBar progressBar;

    public FeedbackView(Context context, Integer noRead) {
        super(context);
        // A null or zero count clears the hint; any positive count shows the unread text.
        if (noRead != null && noRead > 0) {
            lookSuggestionsView.setText("有阅读消息");
        } else {
            lookSuggestionsView.setText("");
        }
    }

    @Override
    protected void initContent() {
        BaseActivity activity = (BaseActivity) context;
        suggestionInput = (EditText) activity.findViewById(R.id.et_input_suggestion);
        wordCountView = (TextView) activity.findViewById(R.id.tv_remaining_number_of_words);
        explainView = (TextView) activity.findViewById(R.id.tv_explain);
        lookSuggestionsLayout = (RelativeLayout) activity.findViewById(R.id.rl_look_for_suggestions);
        lookSuggestionsLayout.setOnClickListener(this);
        lookSuggestionsView = (TextView) activity.findViewById(R.id.tv_look_for_suggestions);
        progressBar = (ProgressBar) activity.findViewById(R.id.pb_progress);
        // Hidden until submitSuggestion starts a request.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.e(tag, "beforeTextChanged:" + s.toString() + "/" + start + "/" + count + "/" + after);
    }

    @Override
    protected void initData() {
        suggestionInput.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void submitSuggestion() {
        String suggestion = suggestionInput.getText().toString();
        // Empty input sends nothing and gives the user no message.
        if (!StringUtil.isEmpty(suggestion)) {
            Map<String, Object> params = new HashMap<>();
            params.put("content", suggestion);
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar is passed into ResponseCallBack along with this object as the data
            // handler.
            HttpUtil.postByXUtil(params, ApiUrls.commentsUrl,
                    new ResponseCallBack(context, progressBar, this));
        }
    }

    @Override
    public void handleData(JSONObject data) {
        ToastUtil.showShort(context, "提交成功");
        // Clearing the box also fires onTextChanged, which resets the counter to 0/150.
        suggestionInput.setText("");
    }

    @Override
    public void onClick(View v) {
        Class nextClass = null;
        String title = null;
        switch (v.getId()) {

            case R.id.rl_look_for_suggestions: {
                // Opening the list clears the unread hint right away.
                lookSuggestionsView.setText("");
                title = "意见反馈";
                nextClass = BaseOnlyListViewActivity.class;
                break;
            }
            default: {
                nextClass = null;
                break;
            }
        }
        if (nextClass != null) {
            ActivityUtil.pushNextActivity(context, nextClass, title);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole current text instead of using the callback's arguments.
        String suggestion = suggestionInput.getText().toString();
        Integer size = suggestion.length();
        wordCountView.setText(size + "/150");
        // Example: a 151st character shows 151/150, then the text is cut to 150 and setText fires
        // this method again, which shows 150/150 and stops because the length is no longer over
        // the cap.
        if (size > 150) {
            suggestion = suggestion.substring(0, 150);
            suggestionInput.setText(suggestion);
        }
    }
}
