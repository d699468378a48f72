/*
 * Reuses the report adapter's single-row layout, but draws no table. Each time the row is bound,
 * it asks the given ReportMapFragement to refresh its map view. The billdata and list are handed
 * to the parent constructor and are not read here.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hd.merp.muap.R;
import hd.muap.ui.bill.v4.ReportMapFragement;
import hd.muap.ui.view.MyWebView;
import hd.muap.vo.pub.bill.BillData;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 适配器地图
 */
public class ReportMapListAdaptor extends ReportListAdpter {

	private ReportMapFragement reportMapFragement=null;
	public ReportMapListAdaptor(ReportMapFragement reportMapFragement,BillData billdata, MenuVO menuVO, Context context,
			ArrayList<Serializable> list) {
		super(billdata, menuVO, context, list);
		this.reportMapFragement=reportMapFragement;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.report_list_item, null);
			viewHolder = new ViewHolder();
			//WebView				
			viewHolder.webview = (MyWebView) convertView.findViewById(R.id.webview);			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Without a fragment, the row is returned with nothing drawn in it.
		if(reportMapFragement!=null)
			reportMapFragement.updateMapView();
		return convertView;
	}

}
