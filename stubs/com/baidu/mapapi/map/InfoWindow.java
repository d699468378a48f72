// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 信息窗口：显示的视图（不绘制地图，位置和偏移不用）。
 */
public class InfoWindow {

	final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}
