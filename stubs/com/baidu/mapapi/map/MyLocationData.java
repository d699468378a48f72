// 百度地图 SDK 的小型替身（不绘制地图）：按本项目 ReportMapFragement 的调用写成，只含其用到的成员。
package com.baidu.mapapi.map;

/**
 * 定位图层上的当前位置：纬度、经度和方向（顺时针 0-360）。
 */
public class MyLocationData {

	public final double latitude;
	public final double longitude;
	public final float direction;

	MyLocationData(double latitude, double longitude, float direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.direction = direction;
	}

	public static class Builder {

		private double latitude;
		private double longitude;
		private float direction;

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude, direction);
		}
	}
}
