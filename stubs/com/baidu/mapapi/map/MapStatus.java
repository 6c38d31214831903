// Stand-in for the Baidu map SDK: a plain camera value (only the zoom is built by the app); not the real SDK.
package com.baidu.mapapi.map;

public class MapStatus {

	final float zoom;

	MapStatus(float zoom) {
		this.zoom = zoom;
	}

	public static class Builder {
		private float zoom = BaiduMap.DEFAULT_ZOOM;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(zoom);
		}
	}
}
