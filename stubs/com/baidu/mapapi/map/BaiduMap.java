// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器：标记成为地图视图的子视图，保存信息窗口和标记点击监听。
 */
public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	private final MapView mapView;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * 清除地图上的覆盖物（轨迹、点）和信息窗口。
	 */
	public void clear() {
		infoWindow = null;
		mapView.removeAllViews();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** 不绘制地图：没有地图点击，也不显示定位图层 */
	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	/**
	 * 加入覆盖物；标记的图标作为子视图放进地图视图，点它就把这个标记交给标记点击监听。
	 */
	public Overlay addOverlay(OverlayOptions options) {
		// Markers become clickable child views of the map view, unlike the Baidu SDK, which draws
		// them on the map surface.
		Overlay overlay = options.newOverlay();
		if (overlay instanceof Marker) {
			final Marker marker = (Marker) overlay;
			View icon = marker.icon.view;
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(marker);
					}
				}
			});
			mapView.addView(icon);
		}
		return overlay;
	}

	public List<Overlay> addOverlays(List<OverlayOptions> options) {
		List<Overlay> added = new ArrayList<Overlay>();
		for (OverlayOptions option : options) {
			added.add(addOverlay(option));
		}
		return added;
	}

	/**
	 * 显示信息窗口（同时只有一个），其视图加入地图视图。
	 */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.addView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}
}
