/*
 * Gives fragments a lifecycle skeleton: onCreateView inflates getLayoutId into the container, and
 * onStart calls initData once. A Handler runs refreshIfEmpty 200 ms after the first resume and
 * again each time the fragment is shown after being hidden. onAttach keeps the host cast to
 * BaseActivity, and onDestroy cancels any pending refresh.
 */
package com.example.luhe.fydclient.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    private String className = getClass().getSimpleName();
    /**
     * Guards initData so it runs only on the first onStart.
     */
    private Boolean initialized = false;
    private Integer delayMillis = 200;
    private ViewGroup container;
    private LayoutInflater inflater;
    private BaseActivity activity;
    private View rootView;

    protected BaseActivity getBaseActivity() {
        return activity;
    }

    protected View getRootView() {return this.rootView;}

    /**
     * The root is replaced only when onCreateView has supplied an inflater and container;
     * otherwise the previous root is returned. attachToRoot is false because the fragment manager
     * adds the view itself.
     */
    protected View inflateLayout(Integer id){
        if (this.inflater != null && this.container != null){
            this.rootView = this.inflater.inflate(id, this.container, false);
        }
        return this.rootView;
    }

    protected abstract Integer getLayoutId();
    protected abstract void refreshIfEmpty();
    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host activity does not extend BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return inflateLayout(getLayoutId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a refresh still waiting in the queue so refreshIfEmpty does not run after
        // destruction.
        if(handler != null){
            if(refreshTask != null){
                handler.removeCallbacks(refreshTask);
            }
            refreshTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called for show and hide transactions; becoming visible schedules another empty-list
        // check.
        if (!hidden){
            handler.postDelayed(refreshTask, delayMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private Boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume schedules a refresh; later visibility changes go through
        // onHiddenChanged.
        if (firstResume){
            handler.postDelayed(refreshTask, delayMillis);
            firstResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!initialized){
            initData();
            initialized = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /** Handler对象 */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshIfEmpty();
        }
    };
}
