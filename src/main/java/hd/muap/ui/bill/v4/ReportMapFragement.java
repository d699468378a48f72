/*
 * Report shown on a Baidu map instead of a list: updateListData redraws the map with one numbered
 * marker per row that has a sign time, longitude and latitude, and a polyline through those
 * points. Tapping a marker opens an info window with the sign time, location and customer name
 * read back from the head map stored on the marker; tapping the map hides it. The layout must hold
 * R.id.mmap, which the listener setup, the redraw and both click handlers look up.
 */
package hd.muap.ui.bill.v4;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import hd.merp.muap.R;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.adapter.ReportMapListAdaptor;
import hd.muap.pub.tools.BillTools;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ConditionAggVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportMapFragement extends ReportFragement implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

	public ReportMapFragement() {
		super();
	}

	public ReportMapFragement(Serializable aggVO) {
		super(aggVO);
	}

	public ReportMapFragement(Serializable aggVO, ConditionAggVO conAggVO) {
		super(aggVO, conAggVO);
	}

	@Override
	protected BillListAdapter createListAdapter() {
		return new ReportMapListAdaptor(this, billData, getMenuVO(), getContext(), this.getAdapterListData());
	}

	@Override
	protected int getListViewID() {
		return R.layout.frg_list_mapview;
	}

	@Override
	protected void updateListData() throws Exception {
		// Replaces the list refresh completely, so the base class's operate-status update and
		// adapter refresh do not happen here.
		updateMapView();
	}

	@Override
	protected void initEventListener() {
		super.initEventListener();
		// 地图初始化
		MapView mapView = (MapView) view.findViewById(R.id.mmap);
		BaiduMap mBaiduMap = mapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);
	}

	public void updateMapView() {
		MapView mapView = (MapView) view.findViewById(R.id.mmap);
		BaiduMap mBaiduMap = mapView.getMap();
		// 清除地图上的标记，包括轨迹、点
		mBaiduMap.clear();

		List<LatLng> points = new ArrayList<LatLng>();
		List<OverlayOptions> textOptionList = new ArrayList<OverlayOptions>();
		// 有数据就绘制轨迹
		if (getAdapterListData() != null && getAdapterListData().size() != 0) {
			for (int i = 0; i < getAdapterListData().size(); i++) {
				// Every row is cast to BillVO; a row of another type throws ClassCastException.
				HashMap<String, Object> headVO = ((BillVO) getAdapterListData().get(i)).getHeadVO();
				Object signtime = headVO.get("signtime");
				Object jlongitude = headVO.get("jlongitude");
				Object wlatitude = headVO.get("wlatitude");
				BillTools.getString(headVO.get("location"));
				// Rows missing any of the three values are skipped, but numbering still follows
				// row position: if row 2 lacks coordinates the markers read 1 and 3.
				if (!BillTools.isNull(jlongitude) && !BillTools.isNull(wlatitude) && !BillTools.isNull(signtime)) {
					// LatLng takes latitude first, so wlatitude comes before jlongitude.
					LatLng p1 = new LatLng(Double.parseDouble(wlatitude.toString()), Double.parseDouble(jlongitude.toString()));
					points.add(p1);
					// 第一个点
					if (i == 0) {
						MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
						BitmapDescriptorFactory.fromResource(R.drawable.redyuan);
						int accuracyCircleFillColor = 0xAAFFFF88;
						int accuracyCircleStrokeColor = 0xAA00FF00;
						mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null, accuracyCircleFillColor, accuracyCircleStrokeColor));
						// 开启定位图层
						mBaiduMap.setMyLocationEnabled(true);
						MyLocationData locData = new MyLocationData.Builder()
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(100).latitude(Double.parseDouble(wlatitude.toString())).longitude(Double.parseDouble(jlongitude.toString())).build();
						mBaiduMap.setMyLocationData(locData);
					}
					TextView textView = new TextView(getContext());
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(Color.WHITE);
					textView.setTextSize(10.0f);
					textView.setText("" + (i + 1));
					textView.setBackgroundResource(R.drawable.marker);
					// Renders the TextView, number on the marker background, into the marker
					// bitmap.
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
					// 点点点
					Bundle b = new Bundle();
					// Stored on the marker so onMarkerClick can read the row back.
					b.putSerializable("headVO", headVO);
					OverlayOptions option = new MarkerOptions().position(p1).extraInfo(b).icon(bitmap);
					textOptionList.add(option);
				}
			}
			// 画轨迹
			if (points.size() > 1) {
				OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
				mBaiduMap.addOverlay(ooPolyline);
			}
			// 画点
			mBaiduMap.addOverlays(textOptionList);
		} else {
			mapView.getMap().clear();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker without extras still opens the window, showing the layout's default texts.
		Bundle b = marker.getExtraInfo();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> headVO = null;
		if (b != null) {
			headVO = (HashMap<String, Object>) b.getSerializable("headVO");
		}

		// The local view declared below shadows the field, so the map is found through this.view.
		MapView mapView = (MapView) this.view.findViewById(R.id.mmap);
		BaiduMap mBaiduMap = mapView.getMap();

		// 通过getLayoutInflater()获取一个LayoutInflater对象
		View view = getLayoutInflater(null).inflate(R.layout.mapinfowindow, null);

		if (headVO != null) {
			TextView v_signtime = (TextView) view.findViewById(R.id.signtime);
			v_signtime.setText(BillTools.getString(headVO.get("signtime")));

			TextView v_location = (TextView) view.findViewById(R.id.address);
			v_location.setText(BillTools.getString(headVO.get("location")));
			TextView v_custname = (TextView) view.findViewById(R.id.custname);
			v_custname.setText(BillTools.getString(headVO.get("custname")));

		}
		LatLng pt = marker.getPosition();
		// The third argument is the window's vertical offset from the marker position.
		InfoWindow mInfoWindow = new InfoWindow(view, pt, -47);
		mBaiduMap.showInfoWindow(mInfoWindow);
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves POI clicks unhandled.
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		MapView mapView = (MapView) view.findViewById(R.id.mmap);
		BaiduMap mBaiduMap = mapView.getMap();
		mBaiduMap.hideInfoWindow();
	}
}
