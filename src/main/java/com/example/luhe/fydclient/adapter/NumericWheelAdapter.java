/*
 * Presents every integer from minValue to maxValue inclusive as a wheel item, optionally
 * formatted, and reports a width worked out from the two ends of the range.
 */
package com.example.luhe.fydclient.adapter;

import com.example.luhe.fydclient.view.WheelViewAdapter;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private int minValue;

	private int maxValue;

	private String format;

	public NumericWheelAdapter() {
		this(0, 9);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getCount() {
		// Both ends are included, so the default range 0..9 gives 10 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		String result = null;
		// An index outside 0..count-1 yields null instead of throwing.
		if (index >= 0 && index < getCount()) {
			int value = minValue + index;
			// With a format such as "%02d", the value 5 becomes "05".
			result = format != null ? String.format(format, value) : Integer.toString(value);
		}
		return result;
	}

	@Override
	public int getMaxLength() {
		int length = Integer.toString(Math.max(Math.abs(maxValue),
				Math.abs(minValue))).length();

		// One extra character allows for the minus sign: for -5..12 the longer magnitude "12" has
		// length 2, so the result is 3.
		return minValue < 0 ? length + 1 : length;
	}
}
