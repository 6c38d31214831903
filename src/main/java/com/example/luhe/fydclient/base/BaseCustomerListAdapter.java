/*
 * Adapter over a plain List whose rows are built entirely by the subclass's setView, while count,
 * item and id come from the list and the row position.
 */
package com.example.luhe.fydclient.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表适配器基类：子类给出行布局(setLayoutId)和行视图(setView)
 */
public abstract class BaseCustomerListAdapter extends BaseAdapter {
	protected String TAG = this.getClass().getSimpleName();
	protected Context mContext;
	protected List mObjects;
	protected Integer mLayoutId;

	/**
	 * 选中某一行的回调
	 */
	public interface ItemChoosedCallBack {
		void onItemChoosed(ListView listView, Object item);
	}

	/**
	 * 保留调用者的列表，数据变化后 notifyDataSetChanged 即可
	 */
	public BaseCustomerListAdapter(Context context, List objects) {
		mContext = context;
		mObjects = objects;
		// setLayoutId runs inside this constructor, before subclass field initializers, so
		// implementations must not read their own instance fields.
		mLayoutId = setLayoutId();
	}

	public BaseCustomerListAdapter(Context context, Object[] objects) {
		// The array is copied into a growable ArrayList so that clear() works; a fixed-size
		// Arrays.asList list would throw there.
		this(context, new ArrayList(Arrays.asList(objects)));
	}

	protected abstract Integer setLayoutId();

	protected abstract View setView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no guard for a null list.
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setView(position, convertView, parent);
	}

	/**
	 * 清空数据并刷新
	 */
	public void clear() {
		if (mObjects != null) {
			mObjects.clear();
		}
		notifyDataSetChanged();
	}
}
