// Stand-in for the Baidu map SDK: keeps the camera (centre, zoom), the added overlays and the info window of a
// MapView, and hands a tapped marker to the click listener; no tiles, no network; not the real SDK.
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	static final float DEFAULT_ZOOM = 12;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<>();
	LatLng target;
	float zoom = DEFAULT_ZOOM;
	InfoWindow infoWindow;
	private boolean loaded;
	private OnMapLoadedCallback loadedCallback;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** The callback runs once on the main thread, after the first layout of the MapView. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded && callback != null) {
			view.post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	/** Called by MapView (posted) after its first layout. */
	void onLoaded() {
		loaded = true;
		if (loadedCallback != null) loadedCallback.onMapLoaded();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.status != null) zoom = update.status.zoom;
		if (update.target != null) target = update.target;
		view.requestLayout();
		view.invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Called by MapView when a marker was tapped. */
	void onMarkerTapped(Marker marker) {
		if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
	}

	/** Only one info window is shown at a time: a new one replaces the old one. */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}
}
