/*
 * Binds a screen's list and explanation views to a controller object. initContent finds tv_explain
 * and lv_list in the host BaseActivity, hides the explanation, enables pull-to-load and routes
 * item clicks and pull events back to this object. Both pull-to-refresh and load-more end in
 * loadData: true for a refresh and false for the next page.
 */
package com.example.luhe.fydclient.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

public abstract class BaseListController extends BaseViewController
        implements AdapterView.OnItemClickListener,
        MFSXListView.ListViewListener{

    public MFSXListView listView;
    public TextView explainView;

    public BaseListController(Context context) {
        super(context);
    }


    public void setExplainVisible(Boolean visible){
        if (visible){
            this.explainView.setVisibility(View.VISIBLE);
        }
        else {
            this.explainView.setVisibility(View.GONE);
        }
    }

    /**
     * The drawable goes above the text. Null arguments leave the current icon or text unchanged.
     */
    public void setExplainText(Integer drawleftId, String content){
        if (drawleftId != null){
            Drawable drawable = context.getResources().getDrawable(drawleftId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.explainView.setCompoundDrawables(null, drawable, null, null);
        }
        if (content != null){
            this.explainView.setText(content);
        }
    }


    protected abstract void loadData(boolean isRefresh);

    @Override
    protected Integer[] getViewIds() {
        // This controller declares no view ids.
        return new Integer[0];
    }

    @Override
    protected void initContent(){
        // The context must be a BaseActivity whose content layout contains tv_explain and lv_list.
        BaseActivity activity = (BaseActivity)this.context;
        this.explainView = (TextView) activity.findViewById(R.id.tv_explain);
        setExplainVisible(false);
        this.listView = (MFSXListView) activity.findViewById(R.id.lv_list);
        this.listView.setPullLoadEnable(true);
        this.listView.setOnItemClickListener(this);
        this.listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * No-op by default; BaseOnlyListViewActivity forwards its right-button clicks here for some
     * controllers.
     */
    public void onRightClick() {}

    public boolean hasData(){
        // True when the list adapter holds at least one item; BaseOnlyListViewActivity uses it to
        // decide whether to auto-refresh.
        return !this.listView.getAdapter().isEmpty();
    }


}
