package com.example.luhe.fydclient.view;

/**
 * 滚轮选择器的数据源
 */
public interface WheelViewAdapter {
    /** 条目数 */
    int getCount();

    /** 第 index 项的文字 */
    String getItem(int index);

    /** 最长文字的长度，-1 表示不限 */
    int getMaxLength();
}
