/*
 * Serves a fixed string array to a wheel view, one item per element.
 */
package com.example.luhe.fydclient.adapter;

import com.example.luhe.fydclient.view.WheelViewAdapter;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter implements WheelViewAdapter {

	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}

	@Override
	public int getMaxLength() {
		// Always reports -1 whatever strings are held; getItem has no bounds check, so an index
		// outside the array throws.
		return -1;
	}
}
