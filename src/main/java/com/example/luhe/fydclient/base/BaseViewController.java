/*
 * Base for page controllers: most constructors store the host, root view or context, take the
 * subclass's view IDs, find each one through the context cast to Activity, and then call
 * initContent and initData. The Activity constructor skips initData, and the host-only constructor
 * does none of this setup. views ends up parallel to viewIds, so views.get(i) is the control for
 * viewIds[i]. These hooks run from the superclass constructor, so subclass field initializers have
 * not yet run when they execute.
 */
package com.example.luhe.fydclient.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面控制器基类：按子类提供的控件ID查找控件，并依次调用初始化方法
 */
public abstract class BaseViewController
		implements View.OnClickListener {
	/**
	 * getClass() reports the runtime type, so this holds the concrete subclass's simple name, not
	 * BaseViewController.
	 */
	public String className = this.getClass()
			.getSimpleName();

	//存放当前页面id,列表
	public Integer[] viewIds;

	//存放当前页面控件，viewId和view要一一对应
	public List<View> views = new ArrayList<>();

	private Object pendingResult = null;

	public Context context;

	public Object host;

	public View rootView;

	protected abstract Integer[] getViewIds();

	protected abstract void initContent();

	protected abstract void initData();

	/**
	 * The default does nothing; subclasses override it to react to a request and result code pair.
	 */
	protected void onRequestResult(int requestCode, int resultCode) {
	}

	public BaseViewController(Object host, View rootView) {
		this.host = host;
		this.rootView = rootView;
		// getViewIds must come before bindViews, which loops over viewIds, and initContent comes
		// after binding so it can read the filled views list.
		this.context = rootView.getContext();

		//控件ViewID初始化
		viewIds = getViewIds();
		//绑定ID和控件
		bindViews();
		//初始化
		initContent();
		//绑定数据
		initData();
	}

	public BaseViewController(Object host) {
		this.host = host;
	}

	public BaseViewController(Context context) {
		this.context = context;
		viewIds = getViewIds();
		bindViews();
		initContent();
		initData();
	}

	public BaseViewController(View rootView) {
		this.rootView = rootView;
		this.context = rootView.getContext();
		viewIds = getViewIds();
		bindViews();
		initContent();
		initData();
	}

	//不调用initData
	public BaseViewController(Activity context) {
		this.context = context;
		viewIds = getViewIds();
		bindViews();
		initContent();
	}

	//绑定ID和控件，context须为Activity
	private void bindViews() {
		// Activity.findViewById returns null for an ID it cannot find, and that null is still
		// added, which keeps views aligned index by index with viewIds.
		for (int i = 0; i < viewIds.length; i++) {
			Integer id = viewIds[i];
			View v = ((Activity)context).findViewById(id);
			views.add(v);
		}
	}
}
