// Stand-in for the Baidu map SDK: the places found by a POI search (error tells whether any were); not the real SDK.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> pois = new ArrayList<>();

	PoiResult(ERRORNO error) {
		this.error = error;
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	@Override
	public String toString() {
		return "PoiResult{error=" + error + ", pois=" + pois.size() + "}";
	}
}
