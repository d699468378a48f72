// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

/**
 * 定位图层的显示方式（不绘制地图，只按调用方式建出）。
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		FOLLOWING
	}

	/**
	 * Arguments are discarded, unlike the SDK, which keeps them.
	 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
			int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
	}
}
