// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

/**
 * 定位图层上的当前位置（不绘制地图，只按调用方式建出）。
 */
public class MyLocationData {

	/**
	 * Builder keeps no values, unlike the SDK builder.
	 */
	public static class Builder {

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
