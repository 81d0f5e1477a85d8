/*
 * Subclasses supply the overlay options. addToMap creates the overlays on the map and remembers
 * them, and zoomToSpan and onMarkerClick then work from that list.
 */
package com.zalnono.kuaikuaipaobei.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物：一起加到地图上，并把地图移到能看到它们全部的位置
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected BaiduMap mBaiduMap;
	/**
	 * Holds what addToMap created. Calling addToMap again adds a second set instead of replacing
	 * the first.
	 */
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		for (OverlayOptions option : getOverlayOptions()) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	/**
	 * 以中心点和缩放级别显示所有标记
	 */
	public void zoomToSpan() {
		// Bounds start inverted so the first marker sets all four. If no marker is found, minLat
		// stays above maxLat and the map is left alone.
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLng = Math.min(minLng, p.longitude);
				maxLng = Math.max(maxLng, p.longitude);
			}
		}
		if (minLat > maxLat) {
			return;
		}
		// 约 512 像素宽的地图在 zoom 级时能看到 720/2^zoom 度
		double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-5);
		// Example: markers spanning 0.1 degree give log2(7200) ≈ 12.8. A single marker hits the
		// 1e-5 floor, giving about 26, which is clamped to 21.
		float zoom = (float) Math.max(3, Math.min(21, Math.log(720 / span) / Math.log(2)));
		LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(zoom).build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlayList.contains(marker);
	}
}
