// Stand-in for the Baidu map SDK: a POI search over a few place records of its own (city, place name, position),
// not the vendor's data; not the real SDK. A search finds the places of the city whose name occurs in the keyword
// (e.g. the road of an address), in the order below; none gives RESULT_NOT_FOUND. The answer is posted on the main
// thread like an answer from the network.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

	/** city, place name, latitude, longitude */
	private static final Object[][] PLACES = {
			{"合肥", "翡翠路", 31.8046, 117.2212},
			{"合肥", "潜山路", 31.8204, 117.2350},
			{"合肥", "天鹅湖", 31.8178, 117.2385},
			{"合肥", "徽州大道", 31.7580, 117.2977},
			{"合肥", "琥珀山庄", 31.8684, 117.2637},
			{"合肥", "长江西路", 31.8555, 117.2174},
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		for (Object[] place : PLACES) {
			if (place[0].equals(option.city) && option.keyword != null && option.keyword.contains((String) place[1])) {
				PoiInfo poi = new PoiInfo();
				poi.location = new LatLng((Double) place[2], (Double) place[3]);
				result.getAllPoi().add(poi);
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// After destroy() the listener is gone and the answer is dropped.
				if (listener != null) listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
