// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 折线（轨迹）的选项：不绘制地图，线宽、颜色和各点不保存。
 */
public class PolylineOptions extends OverlayOptions {

	public PolylineOptions width(int width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		return this;
	}

	/**
	 * Gives a bare Overlay, not the SDK's Polyline.
	 */
	@Override
	Overlay newOverlay() {
		return new Overlay();
	}
}
