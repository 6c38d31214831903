/*
 * Shows the message-centre list from a CenterNotePage; unlike the list screens that load once,
 * onAutoRefresh calls loadNotes on every pass, whether or not notes are already shown.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedCenterNoteActivity extends BaseActivity {
    private CenterNotePage presenter;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setToolbarTitle("消息中心");
        setBackButton(null,null);
        presenter = new CenterNotePage(this);
    }

    @Override
    protected void onAutoRefresh() {
        presenter.loadNotes();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_center_note);
    }
}
