/*
 * Shows one notification in detail. onCreate reads the Note passed under the "note" extra,
 * onAutoRefresh posts a request for its detail by id, and handleData fills in an icon, title, body
 * and date from the JSON reply. The body is HTML whose links are replaced by UrlClickSpan, and
 * tapping one opens a screen chosen by the note's type, not by the link's address. For the
 * real-name type the tap may open a list dialog, and the pick comes back through choosed. The note
 * field must be set before a refresh or a tap, since both read note.id or note.type.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseOnlyListViewActivity;
import com.example.luhe.fydclient.model.Note;
import com.example.luhe.fydclient.model.NoteDetail;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 消息详情页
 */
public class SharedDetailNoteActivity extends BaseActivity implements ResponseCallBack.DataHandler,
        DialogUtil.DialogListItemChoosedBack {
    // x UI
    private LinearLayout mainLayout;
    private ViewGroup loadingView;
    private ImageView tagImage;
    private TextView messageTitleView;
    private TextView descView;
    private TextView dateView;
    // x 数据
    private Note note;
    private NoteDetail noteDetail;
    /**
     * These two labels are shown in the real-name dialog, and choosed matches the picked text
     * against the same entries, so editing a label changes both what is shown and what is matched.
     */
    private String[] realNameChoices = {"手动实名认证", "机构码实名认证"};

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // x controller
        setToolbarTitle("消息详情");
        setBackButton(null, null);
        // x view
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        loadingView = (ViewGroup) findViewById(R.id.loading_progress);
        tagImage = (ImageView) findViewById(R.id.iv_message_tag);
        messageTitleView = (TextView) findViewById(R.id.tv_message_title);
        descView = (TextView) findViewById(R.id.tv_message_desc);
        // Sets the colour drawn behind a link while it is pressed to the color_clear resource.
        descView.setHighlightColor(getResources().getColor(R.color.color_clear));
        MovementMethod movementMethod = LinkMovementMethod.getInstance();
        // LinkMovementMethod is what passes touches on the TextView to its ClickableSpans; without
        // it UrlClickSpan.onClick would never be called.
        descView.setMovementMethod(movementMethod);
        dateView = (TextView) findViewById(R.id.tv_message_date);
    }

    @Override
    protected void onAutoRefresh() {
        // The detail is fetched only while noteDetail is null, so once handleData has stored a
        // reply, later refreshes keep the loaded content instead of posting again.
        if (noteDetail == null) {
            // x get notice detail
            String url = ApiUrls.notificationDetailsUrl + note.id;
            loadingView.setVisibility(View.VISIBLE);
            // An empty parameter map is posted to the detail URL with the note id appended. The
            // ResponseCallBack gets the loading view and this activity as its DataHandler, so a
            // parsed reply arrives in handleData.
            HttpUtil.postByXUtil(new HashMap(), url, new ResponseCallBack(SharedDetailNoteActivity.this, loadingView, SharedDetailNoteActivity.this));
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_detail_note);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the intent carries no extras, note stays null.
            note = (Note) bundle.get("note");
        }
    }


    @Override
    public void handleData(JSONObject jsonObject) {
        // Storing the parsed detail here is what stops onAutoRefresh from fetching again.
        noteDetail = new NoteDetail(jsonObject);
        //x查找图标
        Integer tagId = R.drawable.icon_note_kind_notice;
        // The icon starts as the notice icon and keeps it when type is null or outside 0 to 13.
        // Types 1 and 13 share the care icon, and some icons come from drawable while others come
        // from mipmap.
        if (note.type != null) {

            switch (note.type) {
                case 0://系统通知
                    tagId = R.drawable.icon_note_kind_notice;
                    break;
                case 1://回访提醒
                    tagId = R.mipmap.icon_note_kind_care;
                    break;
                case 2://意见反馈
                    tagId = R.mipmap.icon_note_kind_reply;
                    break;
                case 3://力量积分
                    tagId = R.mipmap.icon_note_kind_strength;
                    break;
                case 4://实名认证
                    tagId = R.mipmap.icon_note_kind_real;
                    break;
                case 5://收益提醒
                    tagId = R.mipmap.icon_note_kind_give;
                    break;
                case 6://充值提醒
                    tagId = R.drawable.icon_note_kind_recharge;
                    break;
                case 7://邀请提醒
                    tagId = R.mipmap.icon_note_kind_invite;
                    break;
                case 8://延保续保
                    tagId = R.mipmap.icon_note_kind_extend;
                    break;
                case 9://新房
                    tagId = R.mipmap.icon_note_kind_newhouse;
                    break;
                case 10://金融
                    tagId = R.mipmap.icon_note_kind_finance;
                    break;
                case 11://团队
                    tagId = R.mipmap.icon_note_kind_team;
                    break;
                case 12://力量排名
                    tagId = R.mipmap.icon_note_kind_top;
                    break;
                case 13://会员到期提醒
                    tagId = R.mipmap.icon_note_kind_care;
                    break;
            }
        }
        // x draw
        tagImage.setImageResource(tagId);
        // x title
        String title = StringUtil.isEmpty(noteDetail.title) ? "" : noteDetail.title;
        // A missing or empty title or content is shown as an empty string.
        messageTitleView.setText(title);
        // x desc
        String desc = StringUtil.isEmpty(noteDetail.content) ? "" : noteDetail.content;
        // The content goes through buildLinkedHtml so its links become UrlClickSpans.
        descView.setText(buildLinkedHtml(desc));

        // x 时间
        String date = StringUtil.isEmpty(noteDetail.adtime) ? "" : TimeUtil.getStrTime(
                noteDetail.adtime.substring(6, noteDetail.adtime.length() - 2),
                "yyyy-MM-dd");
        // The date is adtime with its first six and last two characters dropped; the middle is
        // handed to TimeUtil.getStrTime with the pattern yyyy-MM-dd. For a 21-character adtime
        // this keeps indices 6 to 18. An empty adtime gives an empty date.
        dateView.setText(date);
    }


    // x 把html中的链接替换成可点击的span
    private CharSequence buildLinkedHtml(String origin) {
        // Parses the HTML, copies it into an editable builder and collects the URLSpans the parser
        // created over the whole text.
        Spanned sequence = Html.fromHtml(origin);
        SpannableStringBuilder sp = new SpannableStringBuilder(sequence);
        URLSpan[] urlSpans = sp.getSpans(0, sequence.length(), URLSpan.class);

        // clearSpans removes every span from the copy, not only links, so other styling from the
        // HTML is dropped and only the click spans added below remain.
        sp.clearSpans();//should clear old spans
        for (URLSpan urlSpan : urlSpans) {
            UrlClickSpan clickSpan = new UrlClickSpan(urlSpan.getURL());
            // Start and end are read from sequence, not sp, because sp's spans were just cleared
            // while sequence still holds the originals. Each link keeps its exact range: a link
            // over characters 4 to 9 gets a UrlClickSpan over 4 to 9.
            sp.setSpan(clickSpan, sequence.getSpanStart(urlSpan), sequence.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return sp;
    }

    /**
     * Keeps the link's URL but uses it only in a log line; which screen opens depends on the
     * enclosing activity's note.type.
     */
    private class UrlClickSpan extends ClickableSpan {
        private String url;

        public UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            LogUtil.e(className, "textHtmlOnClick:" + url);
            Class<?> clazz = null;
            String title = null;
            // A null type does nothing and type 0 has no target. Type 1 opens the list screen at
            // once with an extra argument 0 and leaves clazz null, so the push at the end is
            // skipped. Types 5 to 8 all open the wallet, and cases that set only clazz pass a null
            // title.
            if (note.type != null) {
                switch (note.type) {

                    case 0://x系统通知
                        break;
                    case 1://x回访提醒
                        ActivityUtil.pushNextActivity(SharedDetailNoteActivity.this, BaseOnlyListViewActivity.class, "房源提醒", 0);
                        break;
                    case 2://x意见反馈
                        clazz = BaseOnlyListViewActivity.class;
                        title = "意见反馈";
                        break;
                    case 3://x力量积分
                        clazz = BaseOnlyListViewActivity.class;
                        title = "上周奖励名单";
                        break;
                    case 4://x实名认证
                        // For the real-name type, content without 重新认证 opens the info screen;
                        // otherwise the list dialog opens and the choice is handled in choosed.
                        if (!noteDetail.content.contains("重新认证")) {
                            clazz = SharedAuthenticationInfoRealNameActivity.class;
                            break;

                        }
                        DialogUtil.showListCenterDialog(SharedDetailNoteActivity.this, realNameChoices, null, SharedDetailNoteActivity.this);
                        break;
                    case 5://x收益提醒
                        clazz = MineMyWalletActivity.class;
                        title = "我的钱包";
                        break;
                    case 6://x充值提醒
                        clazz = MineMyWalletActivity.class;
                        title = "我的钱包";
                        break;
                    case 7://x邀请提醒
                        clazz = MineMyWalletActivity.class;
                        title = "我的钱包";
                        break;
                    case 8://x延保续保
                        clazz = MineMyWalletActivity.class;
                        title = "我的钱包";
                        break;
                    case 9://x新房
                        clazz = SharedBusinessCenterKehubenActivity.class;
                        break;
                    case 10://x金融
                        clazz = NiuGuanJiaMyCommissionActivity.class;
                        break;
                    case 11://x团队
                        clazz = MineMyTermEmployeeActivity.class;
                        break;
                    case 12://x力量排名
                        clazz = SharedStrengthScoreActivity.class;
                        break;
                    case 13://x会员到期提醒
                        clazz = SharedApplyVipActivity.class;
                        break;
                }
                // Only cases that set clazz reach this push; the dialog path and type 1 have
                // already acted above.
                if (clazz != null) {
                    ActivityUtil.pushNextActivity(SharedDetailNoteActivity.this, clazz, title);
                }
            }
        }
    }

    @Override
    public void choosed(String text) {
        Class<?> clazz = null;
        // Maps the picked text back to an activity by comparing it with realNameChoices. The first
        // entry opens SharedAuthenticationRealNameActivity, the second opens
        // SharedAuthenticationRealNameByOrganizationCodeActivity, and any other text opens
        // nothing.
        if (text.equals(realNameChoices[0])) {
            clazz = SharedAuthenticationRealNameActivity.class;
        } else if (text.equals(realNameChoices[1])) {
            clazz = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
        }
        if (clazz != null) {
            ActivityUtil.pushNextActivity(SharedDetailNoteActivity.this, clazz);
        }
    }
}
