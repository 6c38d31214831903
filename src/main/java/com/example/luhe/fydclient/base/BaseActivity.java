/*
 * Gives activities a shared screen shell: onCreate sets the base layout, registers the activity
 * with AppContext, builds a default toolbar and uses an optional "tag" extra as the title.
 * Subclasses fill the body with setContentLayout and configure the toolbar through the back,
 * title, input and right-button setters. Clicks on those buttons lead to back navigation or
 * onRightClick. The lifecycle drives the abstract hooks: initData on the first onStart,
 * onAutoRefresh 200 ms after each onResume through a Handler, and onRelease in onDestroy after the
 * pending refresh is removed. switchToolbar swaps in a cached toolbar view per layout.
 */
package com.example.luhe.fydclient.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.FragmentUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.Map;

/**
 * 模型页面
 */
public abstract class BaseActivity extends AppCompatActivity{
    public String className = getClass().getSimpleName();
    /**
     * Indexed by the switchToolbar type; index 2 (toolbar_base) serves both type 2 and type 3.
     */
    private Integer[] toolbarLayouts = {R.layout.toolbar_home, R.layout.toolbar_newest, R.layout.toolbar_base};
    public EditText inputEdit;
    private String tag;
    private FrameLayout toolbarContainer;
    private LinearLayout rightOptions;
    private TextView backView;
    private TextView titleView;
    private ViewGroup inputLayout;
    private TextView gotoView;
    private ViewGroup contentView;
    private ViewGroup toolbarView;
    private FragmentUtil fragmentUtil;

    private ViewGroup baseContainer;
    /**
     * Inflated toolbars keyed by layout resource id, so switching back and forth reuses one view
     * per layout instead of inflating again; initToolbar registers the default toolbar here under
     * toolbar_base.
     */
    private Map<Integer,View> viewCache = new android.support.v4.util.ArrayMap<>();
    private LayoutInflater inflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initToolbar, which looks up fl_tool_bar and activity_base inside this
        // layout.
        setContentView(R.layout.activity_base);
        AppContext.addActicity(this);
        initToolbar();
        // On API 19 and above the status bar becomes translucent and the window draws beneath it,
        // which is why the toolbars' status-bar spacer views are resized to the status bar height
        // elsewhere in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The "tag" extra becomes the toolbar title; BaseOnlyListViewActivity reads it back
        // through getTitleText to pick its list controller.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            this.tag = bundle.getString("tag");
            if (this.tag != null){
                setToolbarTitle(this.tag);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every activity destroy, not only the last one.
        DataCache.clearAdapterCache();
        // Drops the pending refresh so onAutoRefresh does not fire after destruction, then
        // releases the handler before the subclass cleanup in onRelease.
        if (handler != null){
            if (refreshTask != null){
                handler.removeCallbacks(refreshTask);
            }
            handler = null;
        }
        onRelease();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules one onAutoRefresh call delayMillis (200 ms) later.
        handler.postDelayed(refreshTask, delayMillis);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The started flag keeps initData to the first onStart, so a stop and restart does not
        // initialise the screen twice.
        if (!started){
            initData();
            started = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies only to the default toolbar_base view held in toolbarView; toolbars inflated by
        // switchToolbar get their spacer sized there instead.
        if (toolbarView != null){
            View statusBar = toolbarView.findViewById(R.id.v_status_bar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)statusBar.getLayoutParams();
            layoutParams.height = DensityUtil.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        }
    }

    protected abstract void initData();
    protected abstract void onRelease();
    protected abstract void onRightClick();
    protected abstract void onAutoRefresh();

    /**
     * Set once initData has run; never reset.
     */
    private Boolean started = false;
    /**
     * 创建Toolbar
     */
    private void initToolbar() {
        // Inflated without a parent and then added to fl_tool_bar; back, title, input and right
        // button start hidden, so only the setters make them visible.
        toolbarView = (ViewGroup) View.inflate(this, R.layout.toolbar_base,null);
        toolbarContainer = (FrameLayout) findViewById(R.id.fl_tool_bar);
        this.backView = (TextView)toolbarView.findViewById(R.id.tv_back);
        this.backView.setVisibility(View.GONE);
        this.backView.setOnClickListener(clickListener);
        this.titleView = (TextView)toolbarView.findViewById(R.id.tv_title);
        this.titleView.setVisibility(View.GONE);
        this.inputLayout = (ViewGroup)toolbarView.findViewById(R.id.rl_input);
        this.inputEdit = (EditText)toolbarView.findViewById(R.id.et_input);
        this.inputEdit.setVisibility(View.GONE);
        this.rightOptions = (LinearLayout)toolbarView.findViewById(R.id.ll_right_options);
        this.gotoView = (TextView) toolbarView.findViewById(R.id.tv_goto);
        this.gotoView.setVisibility(View.GONE);
        this.gotoView.setOnClickListener(clickListener);
        // Caching the default toolbar under toolbar_base means switchToolbar for type 2 or 3
        // reuses this same view with its existing back, title and right-button state.
        this.viewCache.put(R.layout.toolbar_base,this.toolbarView);
        // Keeps the container to a single toolbar child.
        if (this.toolbarContainer.getChildCount() > 0){
            this.toolbarContainer.removeAllViews();
        }
        this.toolbarContainer.addView(this.toolbarView);
        this.baseContainer = (ViewGroup) findViewById(R.id.activity_base);
        // setContentLayout uses this inflater, so content can only be added after onCreate has run
        // this method.
        inflater = LayoutInflater.from(BaseActivity.this);
    }
    /**
     * 切换Toolbar类型
     * @param type 0首页 1最新 2附近 3我的
     */
    public View switchToolbar(Integer type) {
        View newToolbar = null;
        // Type 0 maps to toolbar_home, 1 to toolbar_newest, and both 2 and 3 to toolbar_base.
        Integer layoutId = (type == 3) ? this.toolbarLayouts[2] : this.toolbarLayouts[type];
        if (layoutId != null){
            newToolbar = this.viewCache.get(layoutId);
            if (newToolbar == null ){
                newToolbar = View.inflate(this, layoutId,null);
                this.viewCache.put(layoutId,newToolbar);
            }
            // The tag marks a toolbar whose status-bar spacer has already been sized. An untagged
            // view is sized once and then tagged with its nonzero layout id, so later switches to
            // the same layout skip this block.
            if ((newToolbar.getTag() == null ? 0 : (Integer) newToolbar.getTag()) == 0){
                View statusBar = newToolbar.findViewById(R.id.v_status_bar);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)statusBar.getLayoutParams();
                layoutParams.height = DensityUtil.getStatusBarHeight(this) ;
                statusBar.setLayoutParams(layoutParams);
                newToolbar.setTag(layoutId);
                this.viewCache.put(layoutId,newToolbar);
            }
            // Types 2 and 3 share the toolbar_base view, so each switch rewrites its title and
            // right button. Type 3 shows the settings icon, whose click reaches onRightClick.
            // These setters act on the views of toolbar_base only.
            if (type == 2){
                setToolbarTitle("附近");
                setRightButton(null, null, false);
            }
            else if (type == 3){
                setToolbarTitle("我的");
                setRightButton(null, R.drawable.icon_base_set_up, true);
            }
        }
        // Replaces whatever toolbar is showing with the selected one.
        if (this.toolbarContainer.getChildCount() > 0){
            this.toolbarContainer.removeAllViews();
        }
        this.toolbarContainer.addView(newToolbar);
        return newToolbar;
    }

    /**
     * Wraps the view's content, centres it vertically and sets 5 px left and right margins before
     * appending it to the right-options row of the default toolbar.
     */
    public void addRightOption(ImageView rightOption){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(5,0,5,0);
        rightOption.setLayoutParams(layoutParams);
        this.rightOptions.addView(rightOption);
    }

    /**
     * A null title is ignored, so the previous text stays and the title is never hidden here.
     */
    public void setToolbarTitle(String title){
        if (title != null){
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
    }

    /**
     * Puts the icon to the right of the title with 10 px padding. setBounds is needed because
     * setCompoundDrawables draws with the bounds as given. A null icon removes any drawable.
     */
    public void setTitleWithIcon(String title,Integer iconId){
        if (title != null){
            setToolbarTitle(title);
        }
        if (iconId != null){
            Drawable drawable = getResources().getDrawable(iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.titleView.setCompoundDrawables(null,null, drawable, null);
            this.titleView.setCompoundDrawablePadding(10);
        }
        else {
            this.titleView.setCompoundDrawables(null,null, null, null);
        }
    }

    /**
     * A null text becomes empty and a null icon clears the drawable. A null or false show hides
     * the button. Text longer than 3 characters shrinks the font to 14 and gives the parent a
     * weight of 2.4. For example, "全部已读" (4 characters) triggers this, and a later shorter text
     * does not undo it.
     */
    public void setRightButton(String text,Integer iconId, Boolean show) {
        if (text != null){
            this.gotoView.setText(text);
        }
        else {
            this.gotoView.setText("");
        }
        if (iconId != null){
            Drawable drawable = getResources().getDrawable(iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.gotoView.setCompoundDrawables(null,null, drawable, null);
        }
        else {
            this.gotoView.setCompoundDrawables(null,null, null, null);
        }
        if (show != null && show){
            this.gotoView.setVisibility(View.VISIBLE);
        }
        else {
            this.gotoView.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(text)){
            if (text.length() > 3){
                getRightTextView().setTextSize(14);
                ViewGroup view = (ViewGroup)getRightTextView().getParent();
                LinearLayout.LayoutParams layout_parent = (LinearLayout.LayoutParams)view.getLayoutParams();
                layout_parent.weight = 2.4f;
                view.setLayoutParams(layout_parent);
            }
        }
    }

    /**
     * 设置Toolbar颜色
     */
    public void setToolbarColor(Integer colorId){
        // colorId is a color resource id, resolved here and applied to the whole toolbar
        // container.
        this.toolbarContainer.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * 设置Input提示文本
     */
    public void setInputHint(String hint){
        // An empty hint leaves the input hidden. Otherwise the input is shown and its layout gets
        // weight 8 in the toolbar row.
        if (!StringUtil.isEmpty(hint)){
            this.inputEdit.setHint(hint);
            this.inputEdit.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layout_parent = (LinearLayout.LayoutParams)inputLayout.getLayoutParams();
            layout_parent.weight = 8f;
            inputLayout.setLayoutParams(layout_parent);
        }
    }

    /**
     * Always shows the back button. Unlike the right button, a null icon leaves any existing
     * drawable in place. Its click closes the keyboard and pops the activity.
     */
    public void setBackButton(String text,Integer iconId) {
        if (text != null){
            this.backView.setText(text);
        }
        else {
            this.backView.setText("");
        }
        if (iconId != null){
            Drawable drawable = getResources().getDrawable(iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.backView.setCompoundDrawables(drawable, null, null, null);
        }
        this.backView.setVisibility(View.VISIBLE);
    }

    /**
     * Delay in milliseconds between onResume and onAutoRefresh.
     */
    private Integer delayMillis=200;
    /** Handler对象 */
    private Handler handler = new Handler();
    /**
     * The Handler is created while the activity is constructed, so this task runs onAutoRefresh on
     * that thread's looper.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            onAutoRefresh();
        }
    };

    /**
     * 设置指定的右边操作按钮的字体颜色
     * @param textColor 颜色资源id
     */
    public void setRightTextColor(Integer textColor) {
        // A null id leaves the current colour.
        if (textColor != null){
            this.gotoView.setTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * The back and right buttons share this listener. Clicks on a view that is not VISIBLE are
     * ignored, and back closes the keyboard for the content view before popping the activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getVisibility() == View.VISIBLE){
                switch (v.getId()){
                    case R.id.tv_back:
                        KeyboardUtil.closeKeybord(BaseActivity.this, contentView);
                        ActivityUtil.popPreviousActivity(BaseActivity.this);
                        break;
                    case R.id.tv_goto:
                        onRightClick();
                        break;
                }
            }
        }
    };

    public void setContentLayout(Integer content) {
        // Inflated without a parent and then appended to the activity_base container; each call
        // adds another child and replaces contentView.
        this.contentView = (ViewGroup)inflater.inflate(content,null);
        this.baseContainer.addView(this.contentView);
    }

    public TextView getTitleView(){
        return this.titleView;
    }
    public View getToolbarContainer(){
        return this.toolbarContainer;
    }
    public TextView getRightTextView() {
        return gotoView;
    }
    public ViewGroup getContentView() {
        return contentView;
    }

    public String getTitleText() {
        return this.titleView.getText().toString();
    }

    public EditText getInputEdit(){
        return this.inputEdit;
    }

    public FragmentUtil getFragmentUtil(){
    // Created lazily on first use and then reused for the activity's support fragment manager.
    if (this.fragmentUtil == null){
        this.fragmentUtil = new FragmentUtil(getSupportFragmentManager());
    }
        return this.fragmentUtil;
    }

}
