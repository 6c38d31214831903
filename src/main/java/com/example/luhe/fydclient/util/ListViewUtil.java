/*
 * Sizes a ListView or GridView inside a scrolling parent so its height fits every row. It inflates
 * and measures each adapter item, sums the row heights plus dividers or spacing and padding, and
 * writes the total into the view's layout params. getListViewHeight only computes the height,
 * while the two setters apply it.
 */
package com.example.luhe.fydclient.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让嵌在 ScrollView 里的 ListView / GridView 高度刚好放下所有行
 */
public class ListViewUtil {

    public static void setListViewHeight(ListView listView) {
        // With no adapter the current height is kept, whereas getListViewHeight would report 0.
        if (listView.getAdapter() == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getListViewHeight(listView);
        listView.setLayoutParams(params);
    }

    /**
     * 所有行加分隔线的总高度
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int widthSpec = widthSpec(listView);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is inflated fresh, with no recycled view, and measured with an unspecified
            // height so it reports its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // n rows have n - 1 gaps, so three 100 px rows with a 2 px divider give 300 + 4 = 304,
        // plus padding.
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return height + listView.getPaddingTop() + listView.getPaddingBottom();
    }

    public static void setGridViewHeight(Context context, GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // getNumColumns can report a non-positive value before layout, so at least one column is
        // assumed, which also keeps the division below from dividing by zero.
        int columns = Math.max(1, gridView.getNumColumns());
        int widthSpec = gridView.getColumnWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(gridView.getColumnWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and the last row holds
        // only item 6.
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = 0;
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            for (int i = row * columns; i < Math.min(adapter.getCount(), (row + 1) * columns); i++) {
                View item = adapter.getView(i, null, gridView);
                item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // A grid row is as tall as its tallest cell.
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            height += rowHeight;
        }
        if (rows > 1) {
            height += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }

    /**
     * Before the list is laid out its width is 0, so items are then measured with an unspecified
     * width instead of the content width.
     */
    private static int widthSpec(ListView listView) {
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        return width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
