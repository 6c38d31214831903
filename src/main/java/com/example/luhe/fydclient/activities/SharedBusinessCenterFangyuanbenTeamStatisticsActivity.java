/*
 * Shows team ranking statistics in a RankingTabFragment, with a month picker in the toolbar.
 * initData puts the current month in the right-hand text view. Tapping it lists the months from 1
 * up to the current one, and choosing a month updates the text and broadcasts the chosen label to
 * UpdateInfoBroadReceiver.
 */
package com.example.luhe.fydclient.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

import java.util.Calendar;

public class SharedBusinessCenterFangyuanbenTeamStatisticsActivity extends BaseActivity {
    private RankingTabFragment statsPanel;
    private TextView monthView;
    private Integer monthCount;
    private String[] monthItems;

    @Override
    protected void onRightClick() {
        // The list runs only up to the current month: with monthCount 4, the items are "1月" to
        // "4月".
        monthItems = new String[monthCount];
        for (int i = 0; i < monthItems.length; i++) {
            monthItems[i] = (i + 1) + "月";
        }
        DialogUtil.showListCenterDialog(this, monthItems, null, new DialogUtil.DialogListItemChoosedBack() {
            @Override
            public void choosed(String item) {
                monthView.setText(item);
                // Receivers get the label string itself, for example "3月".
                BroadCastUtil.sendBroadcast(SharedBusinessCenterFangyuanbenTeamStatisticsActivity.this, UpdateInfoBroadReceiver.class, item);
            }
        });
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("统计");
        monthView = getRightTextView();
        // Calendar.MONTH counts from zero, so adding 1 turns April's 3 into 4.
        monthCount = Calendar.getInstance().get(Calendar.MONTH) + 1;
        LogUtil.e(className, monthCount + "月");
        monthView.setText(monthCount + "月");

        Drawable rightBtn = this.getResources().getDrawable(R.drawable.icon_base_pull_down);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set
        // from its minimum size; without them the icon would have no size.
        rightBtn.setBounds(0, 0, rightBtn.getMinimumWidth(), rightBtn.getMinimumHeight());
        // The pull-down arrow goes in the left slot, before the month text.
        monthView.setCompoundDrawables(rightBtn, null, null, null);
        monthView.setVisibility(View.VISIBLE);

        statsPanel = new RankingTabFragment(this);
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
        setContentLayout(R.layout.activity_shared_tabs_with_fragments);
    }
}
