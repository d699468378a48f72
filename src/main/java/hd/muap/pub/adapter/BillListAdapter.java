/*
 * Renders each row of a menu's list as HTML in a web view by filling the menu's list template with
 * field values. A row may be a BillVO, whose head VO supplies the values, or a HashMap used
 * directly. setData swaps the backing list and refreshes the view, and getCount treats a null list
 * as empty. Rows are reused through a ViewHolder kept in the row's tag.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hd.merp.muap.R;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.view.MyWebView;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表的设配器
 * 
 */
public class BillListAdapter extends BaseAdapter {

	protected MenuVO menuVO = null;

	protected Context context;

	protected ArrayList<Serializable> list;

	public BillListAdapter(MenuVO menuVO, Context context,
			ArrayList<Serializable> list) {
		this.context = context;
		this.list = list;
		this.menuVO = menuVO;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(ArrayList<Serializable> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when there is no recycled view; its web view is cached in
			// the tag so reuse skips findViewById.
			convertView = View.inflate(context, R.layout.frg_list_item, null);
			holder = new ViewHolder();
			holder.webview = (MyWebView) convertView.findViewById(R.id.webview);
			holder.webview.setFocusable(false);
			holder.webview.setClickable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Serializable vo = null;
		Serializable svo = list.get(position);
		// Picks the source of the values: a BillVO supplies its head VO, and a HashMap is used as
		// it is.
		if(svo instanceof BillVO){
			vo = ((BillVO)svo).getHeadVO();
		}else if(svo instanceof HashMap){
			vo = (HashMap<String,Object>)svo;
		}

		try {
			String str = VOTableCache.getListHtmlTemplet(menuVO);
			if (!BillTools.isNull(str)) {
				// Same @name@ scheme: after split the odd slots are field names, each replaced by
				// that row's value before the HTML is loaded.
				String[] split = str.split("@");
				for (int i = 1; i < split.length; i = i + 2) {
					String value = BillTools.getString(BillTools
							.getAttributeValue(vo, split[i]));
					str = str.replace("@" + split[i] + "@", value);
				}
				holder.webview.loadDataWithBaseURL(null, str, "text/html",
						"utf-8", null);
			}
		} catch (Exception e) {
			// Errors show a toast, and the recycled view is still returned.
			ToastUtil.showToast(context, PubTools.dealException(e));
		}
		return convertView;
	}

	public ArrayList<Serializable> getList() {
		return list;
	}

	protected Context getContext() {
		return context;
	}

	static class ViewHolder {
		MyWebView webview;
	}
}
