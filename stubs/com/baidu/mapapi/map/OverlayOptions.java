// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

/**
 * 覆盖物的选项；加到地图上时生成对应的覆盖物。
 */
public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
