// Stand-in for the Baidu map SDK: the description of an overlay to add; not the real SDK.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	/** Called by BaiduMap.addOverlay. */
	abstract Overlay createOverlay();
}
