// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上的标记：位置、图标和附带的数据。
 */
public class Marker extends Overlay {

	private final LatLng position;
	private final Bundle extraInfo;
	final BitmapDescriptor icon;

	Marker(LatLng position, Bundle extraInfo, BitmapDescriptor icon) {
		this.position = position;
		this.extraInfo = extraInfo;
		this.icon = icon;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}
}
