// Stand-in for the Baidu map SDK: initialising needs no key, no native library and no network; not the real SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** Nothing to set up: the stand-in map draws itself. */
	public static void initialize(Context context) {
	}
}
