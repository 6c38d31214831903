/*
 * Shows one or more tagged coordinates as markers on a Baidu map, each marker opening a popup with
 * its tag when tapped. onCreate fills the points list either from a single "coordinate" extra or,
 * when that extra is absent, from the house list held in DataCache. onMapLoaded then centers and
 * zooms the map and adds one marker per point. The markers list is kept in the same order as
 * points, so a tapped marker can be mapped back to its tag. onRelease tears down the MapView and
 * empties the cached houses.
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
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.MFSLatLng;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

public class SharedMapActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback {

    private String tag = getClass().getSimpleName();

    BaiduMap baiduMap = null;
    MapView mapView = null;

    /**
     * Points to plot, filled in onCreate; index i here matches index i in markers.
     */
    List<MFSLatLng> points = new ArrayList<>();
    /**
     * Markers are added in onMapLoaded in the same order as points, so markers.indexOf(marker) is
     * also the index of that marker's point.
     */
    List<Marker> markers = new ArrayList<>();

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);

        // Default title; a single point replaces it with its tag, and an empty tag leaves the
        // toolbar title unset.
        String title = "位置";
        if (points.size() == 1)
            title = points.get(0).getTag();

        if (!StringUtil.isEmpty(title))
            setToolbarTitle(title);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {
        mapView.onDestroy();
        // Clearing the cache means a later opening without a "coordinate" extra plots nothing left
        // over from this screen.
        DataCache.clearNewHouses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_base_map);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            MFSLatLng latLng = (MFSLatLng) bundle.get("coordinate");
            // A coordinate extra takes priority; the cached houses are read only when it is
            // missing.
            if (latLng != null) points.add(latLng);
            else if (DataCache.getNewHouses().size() > 0) {
                for (NewHouse newHouse : DataCache.getNewHouses()) {
                    // Latitude comes from latipoint and longitude from loginpoint, with the house
                    // name as the tag; a non-numeric string makes parseDouble throw out of
                    // onCreate.
                    MFSLatLng p = new MFSLatLng(Double.parseDouble(newHouse.latipoint), Double.parseDouble(newHouse.loginpoint), newHouse.name);
                    points.add(p);
                }
            }
        }

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        baiduMap.setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        LatLng center;
        // With exactly one point the map is centered on it at zoom 15; with zero or several points
        // it uses a fixed center at zoom 12.
        if (points.size() == 1) {
            center = points.get(0).getLatLng();
            baiduMap.setMapStatus(MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().zoom(15).build()));
        }
        else {
            center = new LatLng(31.83, 117.25);
            baiduMap.setMapStatus(MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().zoom(12).build()));
        }

        // Applied after the zoom update, so the chosen zoom is kept while only the center moves.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));

        for (final MFSLatLng point : points) {
            MarkerOptions options = new MarkerOptions()
                    .position(point.getLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            Marker marker = (Marker) baiduMap.addOverlay(options);
            markers.add(marker);

            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    Button button = new Button(getApplicationContext());
                    button.setBackgroundResource(R.drawable.icon_map_popup);
                    // Looks up the point by the tapped marker's position in markers.
                    button.setText(points.get(markers.indexOf(marker)).getTag());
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
    protected void onPause() {
        super.onPause();
        // Forwarded so the map view follows the activity's pause and resume.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
