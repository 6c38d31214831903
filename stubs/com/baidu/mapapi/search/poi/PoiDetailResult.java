// Stand-in for the Baidu map SDK: a POI detail answer (never produced by this stand-in); not the real SDK.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
