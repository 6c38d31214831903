// Stand-in for the Baidu map SDK: a plain camera change (a new zoom or a new centre); not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	/** Either one is null: an update changes the zoom or the centre, not both. */
	final MapStatus status;
	final LatLng target;

	MapStatusUpdate(MapStatus status, LatLng target) {
		this.status = status;
		this.target = target;
	}
}
