// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

import android.view.View;

/**
 * 生成标记图标。
 */
public class BitmapDescriptorFactory {

	/**
	 * resId is ignored, unlike the SDK, which loads that image.
	 */
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}
}
