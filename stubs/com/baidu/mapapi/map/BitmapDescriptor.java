// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

import android.view.View;

/**
 * 标记图标：一个资源或一个视图。
 */
public class BitmapDescriptor {

	final int resId;
	final View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}
}
