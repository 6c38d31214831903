// Stand-in for the Baidu map SDK: a plain view that keeps its overlays; not the real SDK. It draws a plain background
// with the markers' icons at a simple flat projection of their positions around the centre, shows the info window
// above its point, and a tap on a marker reaches the map's marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private static final int BACKGROUND = Color.rgb(0xF2, 0xEF, 0xE9);

	private final BaiduMap map = new BaiduMap(this);
	private boolean laidOut;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(BACKGROUND);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.hideInfoWindow();
		map.overlays.clear();
	}

	/** Screen x of a longitude: 256 * 2^zoom pixels for 360 degrees, centred on the map's target. */
	private float x(LatLng p) {
		return getWidth() / 2f + (float) ((p.longitude - map.target.longitude) * scale());
	}

	private float y(LatLng p) {
		return getHeight() / 2f - (float) ((p.latitude - map.target.latitude) * scale());
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	/** The icon's bounds: bottom centre on the point. Without an icon a 48 px square around the point. */
	private Rect bounds(Marker marker, Drawable icon) {
		int px = Math.round(x(marker.position)), py = Math.round(y(marker.position));
		if (icon == null) return new Rect(px - 24, py - 24, px + 24, py + 24);
		int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
		return new Rect(px - w / 2, py - h, px + w - w / 2, py);
	}

	private Drawable icon(Marker marker) {
		return marker.icon == null ? null : getResources().getDrawable(marker.icon.resId);
	}

	/** Like the SDK's map, it takes all the room that its parent offers, not only its info window's. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (window != null && map.target != null) {
			View v = window.view;
			int px = Math.round(x(window.position)), py = Math.round(y(window.position)) + window.yOffset;
			v.layout(px - v.getMeasuredWidth() / 2, py - v.getMeasuredHeight(), px - v.getMeasuredWidth() / 2 + v.getMeasuredWidth(), py);
		}
		if (!laidOut) {
			laidOut = true;
			post(new Runnable() {
				@Override
				public void run() {
					map.onLoaded();
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map.target == null) return;
		for (Overlay overlay : map.overlays) {
			if (!(overlay instanceof Marker) || ((Marker) overlay).position == null) continue;
			Marker marker = (Marker) overlay;
			Drawable icon = icon(marker);
			if (icon != null) {
				icon.setBounds(bounds(marker, icon));
				icon.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.target != null) {
			// The topmost (last added) marker under the finger gets the tap.
			for (int i = map.overlays.size() - 1; i >= 0; i--) {
				Overlay overlay = map.overlays.get(i);
				if (!(overlay instanceof Marker) || ((Marker) overlay).position == null) continue;
				Marker marker = (Marker) overlay;
				if (bounds(marker, icon(marker)).contains((int) event.getX(), (int) event.getY())) {
					map.onMarkerTapped(marker);
					break;
				}
			}
			performClick();
		}
		return true;
	}
}
