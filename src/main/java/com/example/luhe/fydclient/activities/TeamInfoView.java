/*
 * Shows the signed-in user's team membership and handles pending team invitations. loadIfNeeded
 * requests the team data once. The reply is parsed into PersonalTeamInfo and the user info is
 * refreshed; then the detail rows are filled and, if an invite is present, a note view and an
 * accept/reject dialog appear. Answering the dialog posts the choice: accepting reloads the team
 * data, and rejecting hides the note. The progress bar's visibility is the busy flag for both the
 * load and the invite reply, and teamInfo holds the parsed reply that the invite methods read.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.PersonalTeamInfo;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Context is cast to Activity for view lookups and to BaseActivity for the dialog.
 */
class TeamInfoView extends BaseViewController implements ResponseCallBack.DataHandler {

    private ProgressBar progressBar;
    private TextView explainView;
    private TextView nameView;
    private TextView teamNameView;
    private TextView addressView;
    private TextView managerView;
    private TextView phoneView;
    private TextView seqView;
    private TextView jobView;
    private ViewGroup infoLayout;
    private TextView noteView;
    /**
     * Null until the first reply arrives; once set, it stops loadIfNeeded from requesting again.
     */
    private PersonalTeamInfo teamInfo;

    public TeamInfoView(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        nameView = (TextView) ((Activity) context).findViewById(R.id.tv_name);
        teamNameView = (TextView) ((Activity) context).findViewById(R.id.tv_team_name);
        addressView = (TextView) ((Activity) context).findViewById(R.id.tv_team_address);
        managerView = (TextView) ((Activity) context).findViewById(R.id.tv_team_manager);
        phoneView = (TextView) ((Activity) context).findViewById(R.id.tv_team_manager_tel);
        jobView = (TextView) ((Activity) context).findViewById(R.id.tv_team_job);
        seqView = (TextView) ((Activity) context).findViewById(R.id.tv_team_seq);
        noteView = (TextView) ((Activity) context).findViewById(R.id.tv_note);

        explainView = (TextView) ((Activity) context).findViewById(R.id.tv_explain);
        // The empty-state text and the detail block both start hidden until a reply decides which
        // one to show.
        explainView.setVisibility(View.GONE);
        infoLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_info);
        infoLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) ((Activity) context).findViewById(R.id.pb_progress);

        // The note is the tap target for reopening the invite dialog and stays hidden unless an
        // invite is present.
        noteView.setVisibility(View.GONE);
        noteView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    public void loadIfNeeded() {
        // Skips when data is already held or a request is in flight, which the visible progress
        // bar signals.
        if (teamInfo == null && progressBar.getVisibility() != View.VISIBLE) {
            requestTeamInfo();
        }
    }

    /**
     * Also called after an invite is accepted, which reloads the data even though teamInfo is
     * already set.
     */
    protected void requestTeamInfo() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        HttpUtil.postByXUtil(params, ApiUrls.myTeamUrl,
                new ResponseCallBack(context, progressBar, this));
    }

    /**
     * teamInfo is stored before the user info refresh. The screen is updated only in onSuccess,
     * so after onFailure nothing is shown and loadIfNeeded will not request again.
     */
    @Override
    public void handleData(JSONObject data) {
        teamInfo = new PersonalTeamInfo(data);
        UserInfoUtil.updateUserInfo(context, new UserInfoUtil.UserInfoCallback() {
            @Override
            public void onSuccess() {
                if (teamInfo.mInfo != null) {
                    showTeamInfo(teamInfo.mInfo);
                }
                LogUtil.e(className, String.valueOf(teamInfo.mInvite));
                // An invite without an id counts as no invite.
                if (teamInfo.mInvite == null || StringUtil.isEmpty(teamInfo.mInvite.id)) {
                    noteView.setVisibility(View.GONE);
                } else {
                    noteView.setVisibility(View.VISIBLE);
                    // The dialog pops up on every successful load that carries an invite, not only
                    // when the note is tapped.
                    showInviteDialog();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort(context, "请重新接受邀请");
            }
        });
    }

    private void showTeamInfo(PersonalTeamInfo.Info info) {
        String unknown = "未知";
        // The organisation code (seq) picks the layout: with it the detail block shows, without it
        // only the explanation text shows.
        if (!StringUtil.isEmpty(info.seq)) {
            // Each field falls back to the unknown placeholder when empty; for example, a reply
            // with a seq but no phone shows the manager phone row with the placeholder.
            String eName = unknown;
            if (!StringUtil.isEmpty(info.name)) {
                eName = info.name;
            }
            String eTeamName = unknown;
            if (!StringUtil.isEmpty(info.company)) {
                eTeamName = info.company;
            }
            String eAddress = unknown;
            if (!StringUtil.isEmpty(info.address)) {
                eAddress = info.address;
            }
            String eManager = unknown;
            if (!StringUtil.isEmpty(info.manager)) {
                eManager = info.manager;
            }
            String ePhone = unknown;
            if (!StringUtil.isEmpty(info.phone)) {
                ePhone = info.phone;
            }
            String eJob = unknown;
            if (!StringUtil.isEmpty(info.job)) {
                eJob = info.job;
            }
            String eSeq = unknown;
            if (!StringUtil.isEmpty(info.seq)) {
                eSeq = info.seq;
            }
            nameView.setText("真实姓名:" + eName);
            teamNameView.setText("所处团队:" + eTeamName);
            addressView.setText("团队地址:" + eAddress);
            managerView.setText("团队经理:" + eManager);
            phoneView.setText("团队经理电话:" + ePhone);
            jobView.setText("团队身份:" + eJob);
            seqView.setText("团队机构码:" + eSeq);
            explainView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            explainView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_note: {
                showInviteDialog();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Requires teamInfo.mInvite to be set; both callers in this class are reached only when an
     * invite is present.
     */
    private void respondInvite(final Boolean accept) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", teamInfo.mInvite.id);
        // Accept is sent as status "1" and reject as "2".
        params.put("status", accept ? "1" : "2");
        HttpUtil.postByXUtil(params, ApiUrls.confirmUrl,
                new ResponseCallBack(context, progressBar, new ResponseCallBack.DataHandler() {
                    @Override
                    public void handleData(JSONObject data) {
                        // Accepting reloads the team info so the new membership replaces the old
                        // rows; rejecting only hides the note.
                        if (accept) {
                            requestTeamInfo();
                        } else {
                            noteView.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    private void showInviteDialog() {
        // The company name appears twice, once in the header line and once in the acceptance
        // sentence.
        String text = "团队:" + teamInfo.mInvite.company
                + "\n经理:" + teamInfo.mInvite.manager
                + "\n邀请您加入他的团队,接受后您的团队信息将自动归属至" + teamInfo.mInvite.company + "，是否接受邀请？";
        // The negative button rejects the invite and the positive button accepts it.
        DialogUtil.makeDialogShow((BaseActivity) context, "新邀请", text,
                "拒绝", "接受", new DialogUtil.AltertDialogTrueChoosedBack() {
                    @Override
                    public void cancel() {
                        // The progress bar check blocks a second answer while one is still
                        // pending; the bar is shown here, before respondInvite sends the request.
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                            respondInvite(false);
                        }
                    }

                    @Override
                    public void makeTrue() {
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                            respondInvite(true);
                        }
                    }
                });
    }
}
