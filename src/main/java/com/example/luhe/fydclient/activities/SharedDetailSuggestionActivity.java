/*
 * Shows one submitted suggestion, passed in under the "suggestion" extra, with its content and
 * date. A reply section appears only when status is 1; it shows an adoption line that depends on
 * adopted, then the reply content and reply date. All fields are filled from the stored object in
 * onAutoRefresh, and nothing is fetched.
 */
package com.example.luhe.fydclient.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Suggestion;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

/**
 * 意见反馈详情
 */
public class SharedDetailSuggestionActivity extends BaseActivity {

    // x ui
    private TextView suggestionContentView;
    private TextView dateView;
    private LinearLayout replyLayout;
    private TextView adoptView;
    private TextView replyContentView;
    private TextView replyDateView;
    // x 数据
    private Suggestion suggestion;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // x controller
        setToolbarTitle("意见详情");
        setBackButton(null, null);
        // x view
        suggestionContentView = (TextView) findViewById(R.id.tv_suggestion_desc);
        dateView = (TextView) findViewById(R.id.tv_suggestion_date);
        replyLayout = (LinearLayout) findViewById(R.id.ll_reply);
        // Hidden from the start so a suggestion without a reply never shows the section;
        // onAutoRefresh sets its visibility again on every refresh.
        replyLayout.setVisibility(View.GONE);
        adoptView = (TextView) findViewById(R.id.tv_adopt);
        replyContentView = (TextView) findViewById(R.id.tv_suggestion_reply_desc);
        replyDateView = (TextView) findViewById(R.id.tv_suggestion_reply_date);
    }

    @Override
    protected void onAutoRefresh() {
        suggestionContentView.setText(StringUtil.isEmpty(suggestion.content) ? "" : suggestion.content);
        // Each date string has its first six and last two characters dropped before
        // TimeUtil.getStrTime formats the rest as yyyy-MM-dd; an empty string gives an empty date.
        dateView.setText(StringUtil.isEmpty(suggestion.addtime) ? "" : TimeUtil.getStrTime(suggestion.addtime.substring(6, suggestion.addtime.length() - 2), "yyyy-MM-dd"));
        if (suggestion.status == 1) {// x 已回复
            replyLayout.setVisibility(View.VISIBLE);
            if (suggestion.adopted == 1) {// x 已采纳
                // With prize "20" the amount sits at indices 13 and 14, so the span below runs
                // from 13 to 15 (end exclusive) and colours just those characters.
                SpannableStringBuilder builder = new SpannableStringBuilder("您的意见/建议被采纳,收获" + suggestion.prize + "元红包。");
                // The prize starts at index 13 and only it is coloured. Changing the wording means
                // moving these offsets.
                builder.setSpan(new ForegroundColorSpan(Color.RED), 13, 13 + suggestion.prize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                adoptView.setText(builder);
            } else {// x 未采纳
                // Any adopted value other than 1 shows the fixed not-adopted text with 0.
                adoptView.setText("您的意见/建议未被采纳,收获0元红包。");
            }
            replyContentView.setText(StringUtil.isEmpty(suggestion.replycontent) ? "" : suggestion.replycontent);
            replyDateView.setText(StringUtil.isEmpty(suggestion.replytime) ? "" : TimeUtil.getStrTime(suggestion.replytime.substring(6, suggestion.replytime.length() - 2), "yyyy-MM-dd"));
        } else {// x 未回复
            // Any status other than 1 counts as unanswered and hides the reply section.
            replyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_suggestion);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, suggestion stays null.
            suggestion = (Suggestion) bundle.get("suggestion");
        }
    }

}
