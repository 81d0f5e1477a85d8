// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, the overlays and the listeners; tells them on the main looper.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final Handler main = new Handler(Looper.getMainLooper());
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;
	final List<Overlay> overlays = new ArrayList<Overlay>();

	BaiduMap() {
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus from = status, to = update.apply(from);
		status = to;
		main.post(() -> {
			if (statusListener == null) return;
			statusListener.onMapStatusChangeStart(from);
			statusListener.onMapStatusChange(to);
			statusListener.onMapStatusChangeFinish(to);
		});
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.newOverlay();
		o.map = this;
		overlays.add(o);
		return o;
	}

	/**
	 * Posts the callback at once; the SDK calls it only after the map loads.
	 */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		main.post(callback::onMapLoaded);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/**
	 * Never called here; the SDK calls it on a marker tap.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}
}
