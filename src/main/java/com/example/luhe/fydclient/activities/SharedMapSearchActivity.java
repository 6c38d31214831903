/*
 * Looks up a place by city and keyword with Baidu's POI search and marks the first match on a map.
 * onCreate reads a MapAddress from the "mapAddress" extra and creates the map and search objects.
 * Once the map has loaded, onMapLoaded shows a fixed default view and starts the city search, and
 * onGetPoiResult marks, centers and zooms on the first result. Tapping the marker opens a popup
 * showing the address title. Both the search and the map view are destroyed in onRelease.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.MapAddress;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

public class SharedMapSearchActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, OnGetPoiSearchResultListener {

    private String tag = getClass().getSimpleName();

    BaiduMap baiduMap = null;
    MapView mapView = null;
    PoiSearch poiSearch = null;
    /**
     * Built in onMapLoaded from the address city and place.
     */
    PoiCitySearchOption searchOption = null;

    /**
     * Set only from the "mapAddress" extra; initData, onMapLoaded and the marker popup all read
     * its fields.
     */
    MapAddress address = null;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        // Falls back to the default title when the address has no title.
        setToolbarTitle(StringUtil.isEmpty(address.mTitle) ? "位置" : address.mTitle);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {
        // Both objects were created in onCreate and are released together here.
        poiSearch.destroy();
        mapView.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_base_map);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            address = (MapAddress) bundle.get("mapAddress");
        }

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        // The search is started from onMapLoaded, so no search is sent before the map has loaded.
        baiduMap.setOnMapLoadedCallback(this);

        poiSearch = PoiSearch.newInstance();
        // Results come back to this activity through onGetPoiResult.
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult detailResult) {}

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {}

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        LogUtil.e(tag, String.valueOf(poiResult));
        // A null result or RESULT_NOT_FOUND shows a "no result" toast; any other error code does
        // nothing beyond the log line above.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtil.showShort(this, "未找到结果");
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

            // Only the first POI is marked, even when the search returns several.
            LatLng latLng = poiResult.getAllPoi().get(0).location;
            MarkerOptions options = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            baiduMap.addOverlay(options);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            // The center is set first and the zoom second; the zoom update keeps the center just
            // set.
            baiduMap.setMapStatus(MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().zoom(14).build()));

            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    Button button = new Button(getApplicationContext());
                    button.setBackgroundResource(R.drawable.icon_map_popup);
                    // The popup text is the address title rather than the POI name, since only one
                    // marker is added.
                    button.setText(address.mTitle);
                    button.setTextColor(getResources().getColor(R.color.colorAccent));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 隐藏InfoWindow
                            baiduMap.hideInfoWindow();
                        }
                    });

                    LatLng ll = marker.getPosition();
                    //创建InfoWindow
                    InfoWindow mInfoWindow = new InfoWindow(button, ll, -60);
                    //显示InfoWindow
                    baiduMap.showInfoWindow(mInfoWindow);

                    return false;
                }
            });
        }
    }

    @Override
    public void onMapLoaded() {
        // A fixed default view is shown while the search runs; a successful result replaces it
        // with zoom 14 on the match.
        LatLng latLng = new LatLng(31.83, 117.25);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(12).build()));

        searchOption = new PoiCitySearchOption().city(address.mCity).keyword(address.mPlace);
        poiSearch.searchInCity(searchOption);
    }

    @Override
    protected void onPause() {
        // The map view is paused before the superclass and, in onResume, resumed before it as
        // well.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
}
