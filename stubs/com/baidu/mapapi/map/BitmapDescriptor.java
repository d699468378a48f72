// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

import android.view.View;

/**
 * 标记图标：一个视图（资源图标只用于不绘制的定位图层，不保存）。
 */
public class BitmapDescriptor {

	final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}
}
