/*
 * Drives the detail screen for one commission entry. It finds its views in the host Activity,
 * requests the detail and the follow-up track records over HTTP, and fills the views from the
 * replies. loadData starts both requests. The detail reply arrives in onSuccess, which parses it
 * into commissionDetail and hands its user, finInfo and product parts to fillUserInfo, fillContent
 * and showLoan; track records arrive in onDataLoaded. Clicks add a follow-up note, save the phone
 * number, open the customer screen or share a masked report, and all but the note read
 * commissionDetail, which stays null until a code 200 detail reply is shown.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterLoan;
import com.example.luhe.fydclient.adapter.ListAdapterNiuGuanJiaTrackRecord;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.CustomerUser;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.model.NiuguanjiaMycommission;
import com.example.luhe.fydclient.model.NiuguanjiaMycommissionDetail;
import com.example.luhe.fydclient.model.TrackRecord;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.util.WXUtil;
import com.example.luhe.fydclient.view.MFSStaticListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback for three sources: HttpUtil.CallBack for the detail request,
 * ListResponseCallBack.ListDataHandler for track record pages, and
 * KeyboardWatcher.KeyboardListener for soft keyboard changes. View clicks also come back here
 * through onClick.
 */
public class CommissionDetailView extends BaseViewController
        implements ListResponseCallBack.ListDataHandler,
        KeyboardWatcher.KeyboardListener,
        HttpUtil.CallBack {

    private TextView shareButton;

    private Button followUpButton;

    private Button sureButton;

    private TextView customerNameText;

    private TextView sexText;

    private TextView ageText;

    private TextView gradeText;

    private TextView remarkText;

    private TextView commissionNameText;

    private TextView commissionSexText;

    private TextView commissionAgeText;

    private TextView proNameText;

    private TextView houseInfoText;

    private TextView houseAreaText;

    private TextView houseMonthText;

    private TextView houseDiyaText;

    private TextView carInfoText;

    private TextView buyDateText;

    private TextView carPriceValue;

    private TextView loanValue;

    private TextView usesValue;

    private TextView arrivedTimeValue;

    /**
     * Each label is paired with the value view of the same name above, and fillContent hides a
     * label together with its value when that field is empty.
     */
    private TextView commissionNameLabel;

    private TextView commissionSexLabel;

    private TextView commissionAgeLabel;

    private TextView proNameLabel;

    private TextView houseInfoLabel;

    private TextView houseAreaLabel;

    private TextView houseMonthLabel;

    private TextView houseDiyaLabel;

    private TextView carInfoLabel;

    private TextView buyDateLabel;

    private TextView carPriceLabel;

    private TextView loanLabel;

    private TextView usesLabel;

    private TextView arrivedTimeLabel;

    private ImageView avatarImage;

    /**
     * Holds the text of a new follow-up note; onDataLoaded clears it when page 0 arrives.
     */
    public EditText trackInput;

    /**
     * Prefilled from finInfo.cPhone by fillContent and read back by sumbitPhone.
     */
    public EditText phoneInput;

    private ListView trackRecordList;

    /**
     * Shows the detail's product as a single Loan row; initContent makes it non-interactive.
     */
    private MFSStaticListView relevantCustomerList;

    private ScrollView scrollView;

    /**
     * mainContent and loadingView take turns on screen: loadingView while a detail request is
     * pending, mainContent once showDetail has filled it.
     */
    private ViewGroup mainContent;

    private ViewGroup loadingView;

    private RelativeLayout headerLayout;

    /**
     * Backing list for loanAdapter; showLoan changes its contents in place so the adapter keeps
     * the same list reference.
     */
    private List<Loan> loanList;
    private ListAdapterLoan loanAdapter;

    /**
     * Backing list for trackRecordAdapter; loadData fetches records only while it is empty.
     */
    private List<TrackRecord> trackRecords;
    private ListAdapterNiuGuanJiaTrackRecord trackRecordAdapter;

    /**
     * Null until onSuccess shows a code 200 reply; loadData keeps refetching the detail while it
     * stays null.
     */
    private NiuguanjiaMycommissionDetail commissionDetail;
    /**
     * Supplied by the caller: cid goes into the request URLs and id is sent as the fid parameter.
     */
    private NiuguanjiaMycommission commission;

    /**
     * The no-argument Handler runs the keyboard scroll tasks on the thread that built this object;
     * releaseHandler sets it to null.
     */
    private Handler handler = new Handler();


    /**
     * Only stores the commission; no view is touched here.
     */
    public CommissionDetailView(Context context, NiuguanjiaMycommission commission) {
        super(context);
        this.commission = commission;
    }

    /**
     * Copies the customer's text fields, using an empty string for any empty value so old text is
     * overwritten, then sets the avatar. Any exception, a null customerUser included, is logged
     * and leaves the fields after it unchanged.
     */
    private void fillUserInfo(CustomerUser customerUser) {
        try {

            customerNameText.setText(StringUtil.isEmpty(customerUser.name) ? "" : customerUser.name);
            remarkText.setText(StringUtil.isEmpty(customerUser.remark) ? "" : customerUser.remark);
            sexText.setText(StringUtil.isEmpty(customerUser.sex) ? "" : customerUser.sex);
            gradeText.setText(StringUtil.isEmpty(customerUser.grades) ? "" : customerUser.grades);
            ageText.setText(StringUtil.isEmpty(customerUser.age) ? "" : customerUser.age);

            // With no icon path the bundled default header picture is shown; otherwise the round
            // image is fetched from baseUrl joined with the relative path.
            if (StringUtil.isEmpty(customerUser.iconpath)) {
                avatarImage.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_defalut_header_pict));
            } else {
                HttpUtil.getRoundImg(avatarImage, ApiUrls.baseUrl + customerUser.iconpath);
            }
        } catch (Exception e) {
            LogUtil.e(className, "handleUserData:" + e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Keeps loanList at zero or one entries: it is cleared first and the product is added only if
     * present. A null product hides the list.
     */
    private void showLoan(Loan loan) {
        loanList.clear();
        if (null == loan) {
            relevantCustomerList.setVisibility(View.GONE);
        } else {
            loanList.add(loan);
            // The adapter redraws only after this call, since loanList was changed in place.
            loanAdapter.notifyDataSetChanged();
            if (loanList.size() == 0) {
                relevantCustomerList.setVisibility(View.GONE);
            } else {
                relevantCustomerList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows each optional finance field with its text, or sets both value and label to GONE when
     * the value is empty. An exception ends the pass at the field where it occurs, so the fields
     * after it are neither filled nor hidden.
     */
    private void fillContent(NiuguanjiaMycommissionDetail.NiuguanjiaMycommissionDetailContent content) {
        try {
            // The phone is written even when empty, so the input starts with the saved number that
            // sumbitPhone can send back.
            phoneInput.setText(StringUtil.isEmpty(content.cPhone) ? "" : content.cPhone);

            if (StringUtil.isEmpty(content.cName)) {
                commissionNameText.setVisibility(View.GONE);
                commissionNameLabel.setVisibility(View.GONE);
            } else {
                commissionNameText.setText(content.cName);
            }
            if (StringUtil.isEmpty(content.cSex)) {
                commissionSexText.setVisibility(View.GONE);
                commissionSexLabel.setVisibility(View.GONE);
            } else {
                commissionSexText.setText(content.cSex);
            }

            if (StringUtil.isEmpty(content.cAge)) {
                commissionAgeText.setVisibility(View.GONE);
                commissionAgeLabel.setVisibility(View.GONE);
            } else {
                commissionAgeText.setText(content.cAge);
            }

            if (StringUtil.isEmpty(content.proName)) {
                proNameText.setVisibility(View.GONE);
                proNameLabel.setVisibility(View.GONE);
            } else {
                proNameText.setText(content.proName);
            }

            if (StringUtil.isEmpty(content.houseInfo)) {
                houseInfoText.setVisibility(View.GONE);
                houseInfoLabel.setVisibility(View.GONE);
            } else {
                houseInfoText.setText(content.houseInfo);
            }

            if (StringUtil.isEmpty(content.housearea)) {
                houseAreaText.setVisibility(View.GONE);
                houseAreaLabel.setVisibility(View.GONE);
            } else {
                houseAreaText.setText(content.housearea);
            }

            if (StringUtil.isEmpty(content.housemonth)) {
                houseMonthText.setVisibility(View.GONE);
                houseMonthLabel.setVisibility(View.GONE);
            } else {
                houseMonthText.setText(content.housemonth);
            }

            if (StringUtil.isEmpty(content.housediya)) {
                houseDiyaText.setVisibility(View.GONE);
                houseDiyaLabel.setVisibility(View.GONE);
            } else {
                houseDiyaText.setText(content.housediya);
            }

            if (StringUtil.isEmpty(content.carInfo)) {
                carInfoText.setVisibility(View.GONE);
                carInfoLabel.setVisibility(View.GONE);
            } else {
                carInfoText.setText(content.carInfo);
            }

            if (StringUtil.isEmpty(content.buydate)) {
                buyDateText.setVisibility(View.GONE);
                buyDateLabel.setVisibility(View.GONE);
            } else {
                buyDateText.setText(content.buydate);
            }


            if (StringUtil.isEmpty(content.carprice)) {
                carPriceValue.setVisibility(View.GONE);
                carPriceLabel.setVisibility(View.GONE);
            } else {
                carPriceValue.setText(content.carprice);
            }

            if (StringUtil.isEmpty(content.loan)) {
                loanValue.setVisibility(View.GONE);
                loanLabel.setVisibility(View.GONE);
            } else {
                loanValue.setText(content.loan);
            }

            if (StringUtil.isEmpty(content.uses)) {
                usesValue.setVisibility(View.GONE);
                usesLabel.setVisibility(View.GONE);
            } else {
                usesValue.setText(content.uses);
            }

            if (StringUtil.isEmpty(content.arrivedTime)) {
                arrivedTimeValue.setVisibility(View.GONE);
                arrivedTimeLabel.setVisibility(View.GONE);
            } else {
                arrivedTimeValue.setText(content.arrivedTime);
            }
        } catch (Exception e) {
            LogUtil.e(className, "handleContentData:" + e.getMessage() + "/" + e.getCause());
        }
    }


    /**
     * Replaces only the height in the scroll view's current layout params; setLayoutParams is what
     * makes the new height take effect in layout.
     */
    private void setScrollHeight(Integer height) {
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = height;
        scrollView.setLayoutParams(layoutParams);
    }

    /**
     * Parses the reply and fills all three sections before revealing mainContent, so the content
     * only appears once filled. The parsed object stays in commissionDetail for the click handlers
     * and for loadData's refetch check.
     */
    private void showDetail(JSONObject data) {
        commissionDetail = new NiuguanjiaMycommissionDetail(data);
        fillUserInfo(commissionDetail.user);
        fillContent(commissionDetail.finInfo);
        showLoan(commissionDetail.product);

        mainContent.setVisibility(View.VISIBLE);
    }

    private void submitFollowUp() {
        //提交跟踪记录
        String trackRecord = trackInput.getText().toString();
        // An empty note sends nothing.
        if (!StringUtil.isEmpty(trackRecord)) {
            String myUserTimeTag = TimeUtil.getTimeTag(TimeUtil.getDataTime(null), null);
            // Unboxes commission.cid, so a null cid throws here before any request is made. The id
            // is appended to saveFollowUrl directly, while the reload below uses followByIdUrl as
            // a format string.
            long cid = new Long(commission.cid);
            Map<String, Object> params = new HashMap<>();
            params.put("contents", trackRecord);
            params.put("t", myUserTimeTag);

            // after saving, reload the track record list
            HttpUtil.postByXUtil(params, ApiUrls.saveFollowUrl + cid, new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
                @Override
                public void handleData(JSONObject datas) {
                    Integer id = commission.cid;
                    Map<String, Object> params = new HashMap<>();
                    String urlString = String.format(ApiUrls.followByIdUrl, id);
                    // Page 0 takes the branch in onDataLoaded that clears the old records and the
                    // note input, so the list is replaced, not appended to.
                    HttpUtil.postByXUtil(params, urlString, new ListResponseCallBack(context, 0, trackRecordList, trackRecordAdapter, CommissionDetailView.this));
                }
            }));
        }
    }

    /**
     * Sends the edited phone number for the finance record finInfo.cID, so commissionDetail must
     * already be set by showDetail. It passes null where submitFollowUp passes a DataHandler, so
     * no further action runs after saving.
     */
    private void sumbitPhone() {
        String phoneTap = phoneInput.getText().toString();
        if (!StringUtil.isEmpty(phoneTap)) {
            Integer cId = commissionDetail.finInfo.cID;
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phoneTap);
            HttpUtil.postByXUtil(params, String.format(ApiUrls.savePhoneUrl, cId), new ResponseCallBack(context, null, null));
        }
    }

    /**
     * 通过微信分享客户报备信息，手机号中间四位打码
     */
    private void shareReport() {
        // An empty saved phone becomes an empty string, so the mask check below always has a
        // non-null value.
        String phoneTap;
        if (StringUtil.isEmpty(commissionDetail.finInfo.cPhone)) {
            phoneTap = "";
        } else {
            phoneTap = commissionDetail.finInfo.cPhone;
        }

        // Masks characters four to seven of an 11-character number that is not already masked:
        // 12345678901 becomes 123****8901. Other lengths are shared unchanged.
        if (!phoneTap.contains("****") && phoneTap.length() == 11) {
            phoneTap = phoneTap.substring(0, 3) + "****" + phoneTap.substring(7, 11);
        }

        // Builds a multi-line text from the store name, the customer name with a title chosen from
        // the sex text, the masked phone and the loan amount, with an empty string for any empty
        // value. If cSex contains neither character, no title is added.
        String contentStr = "渠道：示例房产\n报备门店：" +
                (StringUtil.isEmpty(UserInfoUtil.getStoreName(context)) ? "" : UserInfoUtil.getStoreName(context)) +
                "\n客户姓名：" +
                (StringUtil.isEmpty(commissionDetail.finInfo.cName) ? "" : commissionDetail.finInfo.cName) +
                (commissionDetail.finInfo.cSex.contains("男") ? "先生" : commissionDetail.finInfo.cSex.contains("女") ? "女士" : "") +
                "\n客户电话：" + phoneTap +
                "\n贷款金额：" +
                (StringUtil.isEmpty(commissionDetail.finInfo.loan) ? "" : commissionDetail.finInfo.loan) +
                "\n下载软件及报备流程:http://housing-app.example/app/jr";
        WXUtil.wechatShare(context, 0, "示例房产金融客户报备", contentStr);
    }


    /**
     * Looks up every view through the host Activity, so context must be an Activity or the casts
     * throw ClassCastException. Clicks on the share, follow-up, sure and header views all go to
     * onClick.
     */
    @Override
    protected void initContent() {
        shareButton = (TextView) ((Activity) context).findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);

        followUpButton = (Button) ((Activity) context).findViewById(R.id.btn_follow_up);
        followUpButton.setOnClickListener(this);

        sureButton = (Button) ((Activity) context).findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        sureButton.setVisibility(View.GONE);

        customerNameText = (TextView) ((Activity) context).findViewById(R.id.tv_customer_name);
        sexText = (TextView) ((Activity) context).findViewById(R.id.tv_sex);
        ageText = (TextView) ((Activity) context).findViewById(R.id.tv_old);
        gradeText = (TextView) ((Activity) context).findViewById(R.id.customer_grade);
        remarkText = (TextView) ((Activity) context).findViewById(R.id.tv_customer_remark_item);

        commissionNameText = (TextView) ((Activity) context).findViewById(R.id.commission_name);
        commissionSexText = (TextView) ((Activity) context).findViewById(R.id.commission_sex);
        commissionAgeText = (TextView) ((Activity) context).findViewById(R.id.commission_old);
        proNameText = (TextView) ((Activity) context).findViewById(R.id.commission_proName);
        houseInfoText = (TextView) ((Activity) context).findViewById(R.id.commission_houseInfo);
        houseAreaText = (TextView) ((Activity) context).findViewById(R.id.commission_housearea);
        houseMonthText = (TextView) ((Activity) context).findViewById(R.id.commission_housemonth);
        houseDiyaText = (TextView) ((Activity) context).findViewById(R.id.commission_housediya);
        carInfoText = (TextView) ((Activity) context).findViewById(R.id.commission_carInfo);
        buyDateText = (TextView) ((Activity) context).findViewById(R.id.buydate);
        carPriceValue = (TextView) ((Activity) context).findViewById(R.id.carprice);
        loanValue = (TextView) ((Activity) context).findViewById(R.id.loan);
        usesValue = (TextView) ((Activity) context).findViewById(R.id.uses);
        arrivedTimeValue = (TextView) ((Activity) context).findViewById(R.id.arrivedTime);

        commissionNameLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_name);
        commissionSexLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_sex);
        commissionAgeLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_old);
        proNameLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_proName);
        houseInfoLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_houseInfo);
        houseAreaLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_housearea);
        houseMonthLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_housemonth);
        houseDiyaLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_housediya);
        carInfoLabel = (TextView) ((Activity) context).findViewById(R.id.tv_commission_carInfo);
        buyDateLabel = (TextView) ((Activity) context).findViewById(R.id.tv_buydate);
        carPriceLabel = (TextView) ((Activity) context).findViewById(R.id.tv_carprice);
        loanLabel = (TextView) ((Activity) context).findViewById(R.id.tv_loan);
        usesLabel = (TextView) ((Activity) context).findViewById(R.id.tv_uses);
        arrivedTimeLabel = (TextView) ((Activity) context).findViewById(R.id.tv_arrivedTime);

        avatarImage = (ImageView) ((Activity) context).findViewById(R.id.iv_mine_header_pict);
        trackInput = (EditText) ((Activity) context).findViewById(R.id.et_tarck);
        phoneInput = (EditText) ((Activity) context).findViewById(R.id.et_tel_item);
        trackRecordList = (ListView) ((Activity) context).findViewById(R.id.lv_track_record_item);


        relevantCustomerList = (MFSStaticListView) ((Activity) context).findViewById(R.id.lv_relevant_customer);
        // Disabled and non-focusable, so the loan row is display-only and does not react to taps
        // or take focus from the inputs.
        relevantCustomerList.setEnabled(false);
        relevantCustomerList.setFocusable(false);

        scrollView = (ScrollView) ((Activity) context).findViewById(R.id.scrollVIew);


        mainContent = (ViewGroup) ((Activity) context).findViewById(R.id.ll_main_content);
        loadingView = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);

        // The loading state is shown from the start. onSuccess or onFailure hides the spinner, and
        // only showDetail shows the content.
        mainContent.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        scrollView = (ScrollView) ((Activity) context).findViewById(R.id.scrollVIew);

        headerLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_header);
        headerLayout.setOnClickListener(this);

        // Registers for keyboard show and hide events, which arrive in onKeyboardShown and
        // onKeyboardHidden.
        KeyboardWatcher.setKeyboardListener((Activity) context, this);
    }


    /**
     * Returns no ids; every view this class uses is found directly in initContent.
     */
    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    /**
     * Creates the empty backing lists and binds their adapters. It uses relevantCustomerList and
     * trackRecordList, so it must run after initContent has found them.
     */
    @Override
    protected void initData() {
        loanList = new ArrayList<>();
        loanAdapter = new ListAdapterLoan(context, loanList, true);
        relevantCustomerList.setAdapter(loanAdapter);

        trackRecords = new ArrayList<>();
        trackRecordAdapter = new ListAdapterNiuGuanJiaTrackRecord(context, trackRecords);
        trackRecordList.setAdapter(trackRecordAdapter);
    }

    /**
     * Requests only what is missing: the detail while commissionDetail is null or the shared
     * network error flag is set, and the track records while the list is empty. Calling it again
     * after a full load therefore sends nothing.
     */
    public void loadData() {
        Integer id = commission.cid;
        if (null == commissionDetail || DataCache.isNetworkError) {
            // Goes back to the loading state before a refetch, so stale or empty content is not
            // shown while waiting.
            if (mainContent.getVisibility() == View.VISIBLE) {
                mainContent.setVisibility(View.GONE);
            }
            if (loadingView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("fid", commission.id);
            // The reply comes back to this object through onSuccess or onFailure.
            HttpUtil.postByXUtil(params, String.format(ApiUrls.frInfoUrl, id), this);
        }

        if (trackRecords.size() == 0) {
            Map<String, Object> params = new HashMap<>();
            String urlString = String.format(ApiUrls.followByIdUrl, id);
            // Same page 0 load as after saving a note; its results arrive in onDataLoaded.
            HttpUtil.postByXUtil(params, urlString, new ListResponseCallBack(context, 0, trackRecordList, trackRecordAdapter, this));
        }
    }

    /**
     * Cancels both pending scroll tasks and drops the handler, then clears the shared network
     * error flag so the next screen starts without it. Call it when the screen is torn down; after
     * this, handler is null.
     */
    public void releaseHandler() {
        if (handler != null) {
            if (scrollToBottomTask != null) {
                handler.removeCallbacks(scrollToBottomTask);
            }
            if (scrollToTopTask != null) {
                handler.removeCallbacks(scrollToTopTask);
            }
            handler = null;
        }

        DataCache.isNetworkError = false;
    }


    /**
     * Posted when the keyboard opens. It scrolls to the bottom and gives the note input focus if
     * it does not already have it.
     */
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            if (!trackInput.isFocused()) {
                trackInput.requestFocus();
            }
        }
    };

    /**
     * Posted when the keyboard hides, returning the scroll view to its top.
     */
    private Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_header:
                // Opens the customer screen with the loaded customer. The network error flag is
                // reset first, so coming back here does not by itself make loadData refetch the
                // detail.
                CustomerUser loanCustomer = commissionDetail.user;
                if (null != loanCustomer) {
                    DataCache.isNetworkError = false;
                    ActivityUtil.pushNextActivity(context, SharedInfoCustomerActivity.class, loanCustomer, true);
                }
                break;
            case R.id.tv_share:
                // Sharing needs the parsed detail, so taps before the first successful load are
                // ignored.
                if (commissionDetail != null) {
                    shareReport();
                }
                break;
            case R.id.btn_follow_up:
                submitFollowUp();
                break;
            case R.id.btn_sure:
                sumbitPhone();
                break;
            default:
                break;
        }
    }

    /**
     * 键盘弹出
     */
    @Override
    public void onKeyboardShown(int keyboardSize) {
        LogUtil.e(className, "keyBoardShow:键盘显示 高度" + keyboardSize);
        // Both keyboard callbacks set the same height, window height minus action bar height, and
        // differ only in which scroll task they post. Posting runs the scroll in a later message
        // on the handler's thread, after the new layout params are set.
        setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
        handler.post(scrollToBottomTask);
    }

    /**
     * 键盘隐藏
     */
    @Override
    public void onKeyboardHidden(int keyboardSize) {
        LogUtil.e(className, "keyBoardShow:键盘隐藏 高度" + keyboardSize);
        setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
        // Scrolls back to the top once the keyboard is gone.
        handler.post(scrollToTopTask);
    }

    /**
     * ListResponseCallBack 回调
     * @param datas
     * @param page
     */
    @Override
    public void onDataLoaded(JSONArray datas, Integer page) {
        JSONObject data;
        try {
            // Page 0 is a fresh load: the old records and the note input are cleared before
            // appending. Any other page only appends.
            if (page == 0) {
                trackRecords.clear();
                trackInput.setText("");
            }
            for (int i = 0; i < datas.length(); i++) {
                data = datas.optJSONObject(i);
                TrackRecord trackRecord = new TrackRecord(data);
                trackRecords.add(trackRecord);
            }
        } catch (Exception e) {
            // A failure while building an item is logged and ends the loop, keeping the items
            // already added.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // Hides the spinner and shows a failure toast. mainContent keeps its current visibility,
        // so after a failed first load it stays GONE.
        LogUtil.e(className, "onFailure:" + error.getMessage() + "/" + error.getCause());
        loadingView.setVisibility(View.GONE);
        ToastUtil.showShort(context, "请求失败");
    }

    /**
     * HttpUtil.CallBack  回调
     * @param result
     */
    @Override
    public void onSuccess(String result) {
        // Handles the detail reply. Codes 100 and 400 show a prompt and go to the login screen,
        // 200 shows the detail, and any other code only hides the spinner.
        LogUtil.e(className, "onSuccess:" + result);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            JSONObject data = null;
            // getInt throws if "code" is missing or not a number. That exception is caught below,
            // and the loading view is then hidden with a failure message.
            Integer code = jsonObject.getInt("code");
            String prompt = null;
            Class<LoginActivity> nextActivity = null;

            if (code == 100) {// 账号异地登陆，被迫下线
                prompt = "账号异地登录，被迫下线";
                nextActivity = LoginActivity.class;
            } else if (code == 400) {// 账号下线
                prompt = "账号下线，请重新登录";
                nextActivity = LoginActivity.class;
            } else if (code == 200) {
                // The payload may sit under data or datas. If neither holds a JSON object, nothing
                // is shown and mainContent stays hidden.
                if (jsonObject.has("data")) {
                    data = jsonObject.optJSONObject("data");
                } else if (jsonObject.has("datas")) {
                    data = jsonObject.optJSONObject("datas");
                }

                if (null != data) {
                    showDetail(data);
                }
            }

            // Runs for every code that parsed, so the spinner is hidden whether or not content was
            // shown, and the scroll view starts at the top.
            loadingView.setVisibility(View.GONE);
            scrollView.scrollTo(0, 0);
            if(null != prompt)ToastUtil.showShort(context, prompt);
            // The String cast picks the pushNextActivity overload that takes a String argument,
            // and passes null for it.
            if (nextActivity != null) ActivityUtil.pushNextActivity(context, nextActivity, (String)
                    null);
        } catch (JSONException e) {
            // Malformed JSON, or a missing or non-numeric code, gets the same spinner and toast
            // handling as a request failure.
            LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
            loadingView.setVisibility(View.GONE);
            ToastUtil.showShort(context, "请求失败");
        }
    }
}
