/*
 * Renders each list row as HTML in a web view. A per-menu template from VOTableCache has its
 * @field@ placeholders replaced by the row's values, taken from a BillVO's head or directly from a
 * HashMap row. A failure in lookup or substitution is shown as a toast, and the row then loads
 * whatever text was built up to that point.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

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
 * 列表适配器(Webview)
 */
public class MallListAdapter extends BillListAdapter {

	public MallListAdapter(MenuVO menuVO, Context context,ArrayList<Serializable> list) {
		super(menuVO, context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.frg_list_item, null);
			viewHolder = new ViewHolder();
			//WebView				
			viewHolder.webview = (MyWebView) convertView.findViewById(R.id.webview);			
			// Keeps the web view from taking focus or clicks away from the list row.
			viewHolder.webview.setFocusable(false);
			viewHolder.webview.setClickable(false);
			viewHolder.webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Serializable vo = null;
		Serializable svo = list.get(position);
		// Rows of any other type leave vo null.
		if(svo instanceof BillVO)
				vo = ((BillVO)svo).getHeadVO();
		else if(svo instanceof HashMap)
			vo = svo;
		String str = "";
		try {
			str = VOTableCache.getListHtmlTemplet(menuVO);
			// Splitting on '@' puts placeholder names at odd indices. For example, "<b>@name@</b>"
			// splits to "<b>", "name" and "</b>", so stepping by 2 from index 1 visits each name.
			String[] split = str.split("@");
			for (int i = 1; i < split.length; i+=2) {
				Object value = BillTools.getAttributeValue(vo, split[i]);
				value = BillTools.getString(value);
				str = str.replace("@" + split[i] + "@", value.toString());
			}
		} catch (Exception e) {
			ToastUtil.showToast( context,PubTools.dealException(e));
		}
		// 加载网页
		viewHolder.webview.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);

		return convertView;
	}
	
}
