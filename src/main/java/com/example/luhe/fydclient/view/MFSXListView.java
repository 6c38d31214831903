/*
 * A ListView with a one-line text header for pull-to-refresh and a one-line text footer for
 * load-more, both built in the constructor and hidden until needed. onTouchEvent tracks the
 * vertical drag from ACTION_DOWN while the first row is visible, and a release past PULL_DISTANCE
 * calls setRefreshing. Tapping the footer or coming to rest on the last row calls startLoadMore.
 * mRefreshing and mLoading block repeated callbacks until the owner calls stopRefresh or onLoad
 * once its data arrives.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。头部和底部各是一行文字，在代码中创建。
 * 下拉到顶部后松开、或 setRefreshing() 调用 onRefresh；点击底部或滚动到底调用 onLoadMore；
 * onLoad()/stopRefresh() 收起。
 */
public class MFSXListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Measured in raw screen pixels from getRawY, not scaled by density.
     */
    private static final int PULL_DISTANCE = 120; // 下拉多少像素后松开即刷新

    private ListViewListener mListener;
    private TextView mHeaderText;
    private TextView mFooterText;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mRefreshing = false;
    /**
     * Set by startLoadMore and cleared only by onLoad or setPullLoadEnable, so a second load
     * cannot start before the first is reported done.
     */
    private boolean mLoading = false;
    /**
     * -1 means no press start has been recorded.
     */
    private float mDownY = -1;

    public interface ListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public MFSXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 头部、底部放在容器里，隐藏文字时容器高度为0
        LinearLayout header = new LinearLayout(context);
        mHeaderText = createText(context, "下拉刷新");
        header.addView(mHeaderText);
        // The false flag makes the header row not selectable, so it is not treated as a data row.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = createText(context, "加载更多");
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText);
        addFooterView(footer, null, false);

        setOnScrollListener(this);
    }

    private TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        // Starts hidden: the footer is shown only by setPullLoadEnable(true), and the header only
        // by a downward pull or setPullRefreshing(true).
        textView.setVisibility(View.GONE);
        return textView;
    }

    public void setXListViewListener(ListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            mHeaderText.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Any load in progress is forgotten and the footer text is reset, so toggling this starts
        // again from an idle footer.
        mLoading = false;
        mFooterText.setText("加载更多");
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 只显示/隐藏刷新头部，不调用监听
     */
    public void setPullRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mHeaderText.setText("正在刷新...");
        mHeaderText.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示刷新头部并调用 onRefresh
     */
    public void setRefreshing() {
        setPullRefreshing(true);
        // Scrolls to the top so the header row showing the refreshing text is on screen.
        setSelection(0);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        setPullRefreshing(false);
    }

    /**
     * 刷新或加载结束
     */
    public void onLoad() {
        stopRefresh();
        mLoading = false;
        mFooterText.setText("加载更多");
    }

    private void startLoadMore() {
        // Refuses while a refresh is running, while a load is pending, or when no listener is set;
        // the footer click and the scroll listener both rely on this guard.
        if (mPullLoadEnable && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mFooterText.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no ACTION_DOWN was seen, the first MOVE becomes the start point of the pull.
                if (mDownY < 0) {
                    mDownY = ev.getRawY();
                }
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0) {
                    // Example: a press at raw Y 400 with the finger now at 530 gives 130 > 120, so
                    // the header asks the user to release; at 500 it still asks them to pull.
                    boolean pulled = ev.getRawY() - mDownY > PULL_DISTANCE;
                    mHeaderText.setText(pulled ? "松开刷新" : "下拉刷新");
                    // The header shows only for a downward drag; moving back above the start point
                    // hides it again.
                    mHeaderText.setVisibility(ev.getRawY() > mDownY ? View.VISIBLE : View.GONE);
                }
                break;
            default: // 松开或取消
                // Only a real ACTION_UP past the distance refreshes; ACTION_CANCEL or a short pull
                // just hides the header, unless a refresh is already showing it.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && mDownY >= 0
                        && ev.getAction() == MotionEvent.ACTION_UP && ev.getRawY() - mDownY > PULL_DISTANCE) {
                    setRefreshing();
                } else if (!mRefreshing) {
                    mHeaderText.setVisibility(View.GONE);
                }
                // Cleared so the next gesture records a fresh start point.
                mDownY = -1;
                break;
        }
        // The list still scrolls normally; the pull logic only watches the events.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停在最后一行时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            // getCount() includes the header and footer rows, so the last position is the footer.
            // The condition therefore means the footer is visible and at least one data row
            // exists; with no data rows getCount() is 2 and nothing loads.
            startLoadMore();
        }
    }

    /**
     * Required by OnScrollListener; only the idle scroll state is used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
