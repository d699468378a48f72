// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

/**
 * 地图上的覆盖物。
 */
public class Overlay {

	Overlay() {
	}
}
