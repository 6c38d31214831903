/*
 * Contract for refreshing a container's content at a given position.
 */
package com.example.luhe.fydclient.network;

import android.view.ViewGroup;

/**
 * 更新视图的接口
 */
public interface ViewUpdater {
    void update(ViewGroup container, int position);
}
