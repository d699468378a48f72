/*
 * Draws a whole report as one HTML table inside a single web view row. Template body items marked
 * for list display give the column titles and keys. Those also marked for totals are summed across
 * all rows by BillTools.total. The totals row then has the display items' edit formulas run, its
 * datatype 2 values rounded, and is appended as the last row. BillTools.getHtmlString then builds
 * the table. getView needs billdata, which only the four-argument constructor sets.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.view.MyWebView;
import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.muap.vo.billtemplet.BillTempletVO;
import hd.muap.vo.formula.FormulaActuators;
import hd.muap.vo.pub.bill.BillData;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 报表列表适配器
 */
public class ReportListAdpter extends BillListAdapter {
	private BillData billdata = null;

	public ReportListAdpter(MenuVO menuVO, Context context,ArrayList<Serializable> list) {
		super(menuVO, context, list);
	}
	public ReportListAdpter(BillData billdata, MenuVO menuVO, Context context,ArrayList<Serializable> list) {
		this(menuVO, context, list);
		this.billdata = billdata;
	}
	
	@Override
	public int getCount() {
		// Always one row, since every record goes into a single HTML table whatever the list size.
		return 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.report_list_item, null);
			viewHolder = new ViewHolder();
			//WebView				
			viewHolder.webview = (MyWebView) convertView.findViewById(R.id.webview);			
			viewHolder.webview.setFocusable(false);
			viewHolder.webview.setClickable(false);
			viewHolder.webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		ArrayList<String>titlelist=new ArrayList<String>();
		ArrayList<String>keyslist=new ArrayList<String>();
		ArrayList<String>sumkeyslist=new ArrayList<String>();
		ArrayList<Integer>sumkeystypelist=new ArrayList<Integer>();
		ArrayList<Integer>sumkeyscalelist=new ArrayList<Integer>();
		
		//生成表头
		BillTempletVO templetVO = billdata.getBilltempletVO();
		BillTempletBVO[]btBVOs=null;
		if(templetVO!=null){
			btBVOs=billdata.getBilltempletVO().getBillTempletBVOs();
		}
		
		if(btBVOs!=null&&btBVOs.length>0){
			for(int i=0;i<btBVOs.length;i++){
				// Only items with islistshow true become columns, in template order, so titles and
				// keys stay index-aligned.
				if(btBVOs[i].getIslistshow()!=null&&btBVOs[i].getIslistshow()){
					titlelist.add(btBVOs[i].getItemname());
					keyslist.add(btBVOs[i].getItemcode());
					if(btBVOs[i].getIstotal()!=null&&btBVOs[i].getIstotal()){
						sumkeyslist.add(btBVOs[i].getItemcode());
						sumkeystypelist.add(btBVOs[i].getDatatype());
						// A missing decimal length defaults to 2 and is written back into the
						// template item, so the later rounding pass uses the same scale.
						if(btBVOs[i].getDecimallength()==null)
							btBVOs[i].setDecimallength(2);
						sumkeyscalelist.add(btBVOs[i].getDecimallength());
					}
				}			
			}	
		}
		String[] titles = titlelist.toArray(new String[0]);
		String[] keys = keyslist.toArray(new String[0]);
		StringBuffer sb = new StringBuffer();
		ArrayList<Serializable>voList = new ArrayList<Serializable>();
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				// BillVO rows contribute their head VO, and other rows are used as they are.
				if(list.get(i) instanceof hd.vo.muap.pub.BillVO)
					voList.add((Serializable)((BillVO)list.get(i)).getHeadVO());
				else			
					voList.add(list.get(i));
			}
		}
		
		try{
			//对vo列表合计
			if(sumkeyslist!=null&&sumkeyslist.size()>0){
				// keys[0] exists here because every total key also passed the display check and
				// was added to keys.
				Serializable sumVO =BillTools.total(voList, sumkeyslist.toArray(new String[0]), sumkeystypelist.toArray(new Integer[0]),  sumkeyscalelist.toArray(new Integer[0]), keys[0]);
				if(sumVO!=null){
					//执行本表体公式
					if(btBVOs!=null&&btBVOs.length>0){
						FormulaActuators formulaActuators = new FormulaActuators();
						for(int i=0;i<btBVOs.length;i++){
							if(btBVOs[i].getIslistshow()!=null&&btBVOs[i].getIslistshow()){
								// Formulas run before rounding, so values they derive are rounded
								// as well.
								if(!BillTools.isNull(btBVOs[i].getEditformulas()))
									formulaActuators.excuteFormula(btBVOs[i].getEditformulas(), sumVO);
							}	
						}
						for(int i=0;i<btBVOs.length;i++){
							if(btBVOs[i].getIslistshow()!=null&&btBVOs[i].getIslistshow()){
								if(btBVOs[i].getDatatype()==2){
									Object value =BillTools.getAttributeValue(sumVO, btBVOs[i].getItemcode());
									if(!BillTools.isNull(value)){
										BigDecimal b = new BigDecimal(value.toString());    
										// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 12.345
										// at scale 2 becomes 12.35.
										double d = b.setScale(btBVOs[i].getDecimallength()==null?2:btBVOs[i].getDecimallength(), 4).doubleValue();
										BillTools.setAttributeValue(sumVO, btBVOs[i].getItemcode(), d);
									}
								}
							}
								
						}
					}
						
					// Appended after the data rows, so the totals render as the final table row.
					voList.add(sumVO);
				}
			}
			sb = BillTools.getHtmlString(voList, titles, keys);
		}catch(Exception ex){
			// If building the HTML fails, sb is still the empty buffer and the web view loads an
			// empty page.
			ToastUtil.showToast(context, ex.toString());
		}
	
		// 加载网页
		viewHolder.webview.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

		return convertView;
	}
}
