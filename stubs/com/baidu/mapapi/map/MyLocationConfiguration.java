// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

/**
 * 定位图层的显示方式：模式、是否显示方向、图标和精度圈的填充色、边框色。
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		FOLLOWING
	}

	final LocationMode locationMode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;
	final int accuracyCircleFillColor;
	final int accuracyCircleStrokeColor;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
			int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
		this.accuracyCircleFillColor = accuracyCircleFillColor;
		this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
	}
}
