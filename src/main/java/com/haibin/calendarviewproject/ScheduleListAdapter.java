/*
 * A list adapter that shows each row's record as HTML in a web view, filled in from a per-menu
 * template, with a tappable label that posts that row's record to the server under the action
 * "OPERATE". The server's reply either opens a menu or, through dealItemDefEvent, shows a
 * single-choice dialog whose confirmation posts the chosen option back under the source action
 * plus "OK". The two background tasks share the fields currentVO (set on tap), selectedVO (set in
 * the dialog) and vPD (the progress dialog), so a tap must come before the dialog and its
 * confirmation.
 */
package com.haibin.calendarviewproject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import hd.merp.muap.R;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.BillItem;
import hd.muap.ui.view.MyWebView;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.DefEventVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.RetDefDocVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleListAdapter extends BillListAdapter implements
		View.OnClickListener{

	/**
	 * Keeps the row's views, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder{
		TextView show;
		MyWebView webview;
	}
	
	/**
	 * Each background task assigns the progress dialog in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	protected Dialog vPD = null;
	/**
	 * Holds the row record last tapped; both server posts read it through getCurrentVO.
	 */
	protected Serializable currentVO   = null;
	/**
	 * Holds the option last picked in the dialog; it starts as the first option when the dialog is
	 * built.
	 */
	protected MDefDocVO selectedVO     = null;

	public ScheduleListAdapter(MenuVO menuVO, Context context, ArrayList<Serializable> list) {
		super(menuVO, context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.frg_list_item, null);
			holder = new ViewHolder();			
			
			holder.show = (TextView) convertView.findViewById(R.id.show);
			holder.show.setVisibility(View.VISIBLE);
			
			holder.webview = (MyWebView)convertView.findViewById(R.id.webview);
			//标签文本控件不需要有焦点
			holder.webview.setFocusable(false);
			//使当前item处于禁用状态而不被点击
			holder.webview.setClickable(false);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}		

		// The position stored as the tag is what onClick parses back to find the tapped row.
		holder.show.setTag(position);
		holder.show.setOnClickListener(this);
		//获取当前POST ITEM对应的VO
		Serializable vo = null;
		Serializable svo = list.get(position);
		// A BillVO row contributes its head VO and a HashMap row is used as it is; any other type
		// leaves vo null.
		if(svo instanceof BillVO)
			vo = ((BillVO)svo).getHeadVO();
		else if(svo instanceof HashMap)
			vo = svo;
		
		String str = "";
		try {			
			str = VOTableCache.getListHtmlTemplet(menuVO);
			//用当前VO赋值
			String[] split = str.split("@");
			for (int i = 1; i < split.length; i += 2) {
				String value = BillTools.getString(BillTools.getAttributeValue(vo,
						split[i]));
				str = str.replace("@" + split[i] + "@", value);
			}

		} catch (Exception e) {
			// On failure the toast shows the error, and the page below still loads whatever str
			// held at that point.
			ToastUtil.showToast(context, PubTools.dealException(e));
		}
		holder.webview.loadDataWithBaseURL(null, str, "text/html",
				"utf-8", null);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		Object obj = this.getItem(Integer.parseInt(tag.toString()));
		this.currentVO = (Serializable) obj;
		new AsyncTask<Void, Void, Serializable>() {
			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				vPD = PubTools.show(context, "", "正在操作单据", true, false);
			}

			@Override
			protected Serializable doInBackground(Void... params) {
				// "S" is the success marker that onPostExecute checks for.
				Serializable result = "S";
				try {

					result = (Serializable) HttpClientUtil.post(
							getCurrentVO(), getBillType(), "OPERATE");
					// Any reply that is not a DefEventVO, null included, counts as success.
					if(result == null || !(result instanceof DefEventVO)){
						result = "S";
					}
				} catch (Exception e) {
					Log.e("co", e.toString());
					// An exception becomes a message string, which onPostExecute shows as a toast.
					result = PubTools.dealException(e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(Serializable result) {
				super.onPostExecute(result);
				vPD.dismiss();
				// An event that carries a menu opens it; otherwise dealItemDefEvent decides what
				// to do.
				if(result instanceof DefEventVO){
					DefEventVO defEventVO = (DefEventVO)result;
					try {
						if(defEventVO.getMenuVO() != null){
							PubTools.openMenu(getContext(), defEventVO);
						}else{
							dealItemDefEvent(null, defEventVO, "OPERATE");
						}
					} catch (Exception e) {
						ToastUtil.showToast(getContext(),PubTools.dealException(e));
					}
				}else if(result.equals("S"))
					Toast.makeText(getContext(), "操作成功", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(getContext(), BillTools.getString(result), Toast.LENGTH_LONG).show();
			}
		}.execute();
	}
	
	protected Serializable getCurrentVO(){
		return this.currentVO;
	}
	
	//处理返回事件
	protected void dealItemDefEvent(BillItem item, DefEventVO defEventVO, String sourceAction) throws Exception{
		// With no menu, the action must be present, and it may carry a table code prefix before a
		// dot.
		if(defEventVO.getMenuVO() == null){
			if(BillTools.isNull(defEventVO.getAction()))
				throw new Exception("自定义事件，返回action 不能为空!");
			String tabcode = null;
			String action  = null;
			//如果是table code.action,则进行拆分
			if(defEventVO.getAction().contains(".")){
				// For example, "body.DIALOG" gives tabcode "body" and action "DIALOG", while a
				// plain "DIALOG" leaves tabcode null.
				String[] split = defEventVO.getAction().split("\\.");
				tabcode = split[0];
				action  = split[1];
			}else
				action = defEventVO.getAction();
			if("ADDLINE".equals(action)){
			}else if("DIALOG".equals(action)){
				dealItemDefEventDialog(tabcode, item, defEventVO, sourceAction);				
			}
		}else{//直接打开新的菜单节点
			PubTools.openMenu(getContext(), defEventVO);
		}
	}
	
	protected void dealItemDefEventDialog(String tabcode, BillItem item, final DefEventVO defEventVO, final String sourceAction) throws Exception{
		RetDefDocVO retDefDocVO = defEventVO.getRetDefDocVO();
		final MDefDocVO[] defdocVOs = retDefDocVO.getDefdocvos();
		// The dialog lists each option's show value, in the same order as defdocVOs, so a tapped
		// index maps straight back to its option.
		String[] items = new String[defdocVOs.length];
		int index = 0;
		for (int i = 0; i < items.length; i++) {
			items[i] = defdocVOs[i].getShowvalue();
		}
		String title = defEventVO.getDialogtitle();
		if(BillTools.isNull(title))
			title = "选择";

		// Matches the preselected index 0, so confirming without tapping sends the first option.
		selectedVO = defdocVOs[0];
		AlertDialog d = new AlertDialog.Builder(getContext(),
				R.style.MyDialog2)
				.setTitle(title)
				.setSingleChoiceItems(items, index,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Each tap replaces the choice; only the last one is sent
										// on confirm.
										selectedVO = defdocVOs[arg1];
									}
								})
				// 设置确定按钮并设置监听
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									// Confirming starts the server post; the negative button only
									// closes the dialog.
									onBoDialogConfirm(defEventVO, sourceAction);
								} catch (Exception e) {
									ToastUtil.showToast(getContext(),
											PubTools.dealException(e));
								}
							}
						})
				// 设置取消按钮并设置监听
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();
		d.show();
	}

	protected void onBoDialogConfirm(final DefEventVO defEventVO, final String sourceAction) throws Exception {
		new AsyncTask<Void, Void, Serializable>() {
			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				vPD = PubTools.show(getContext(), "", "正在确认", true, false);
			}

			@Override
			protected Serializable doInBackground(Void... params) {
				Serializable result = "S";
				try {

					DefEventVO eventVO = new DefEventVO();
					// Only the single selected option is sent, together with the tapped row's
					// record.
					eventVO.setSelectDocVOs(new MDefDocVO[]{selectedVO});
					
					Serializable vo = getCurrentVO();
					if(vo instanceof BillVO)
						eventVO.setVo((BillVO)vo);
					else if(vo instanceof HashMap){
						// A HashMap record is sent as the head of a new BillVO.
						BillVO billVO = new BillVO();
						billVO.setHeadVO((HashMap)vo);
						eventVO.setVo(billVO);
					}
					// The action is the source action plus "OK", so a dialog opened from "OPERATE"
					// posts "OPERATEOK".
					result = (Serializable) HttpClientUtil.post(eventVO,
							getBillType(), sourceAction + "OK");
					if(result == null)
						result = "S";
				} catch (Exception e) {
					Log.e("co", e.toString());
					result = PubTools.dealException(e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(Serializable result) {
				super.onPostExecute(result);
				vPD.dismiss();
				// A string result is either the "S" success marker or an error message to show.
				if (result != null && result instanceof String) {
					if (result.equals("S"))
						Toast.makeText(getContext(), "确认成功",
								Toast.LENGTH_LONG).show();
					else
						Toast.makeText(getContext(), result.toString(),
								Toast.LENGTH_LONG).show();
				} else if (result != null && result instanceof DefEventVO) {
					try {
						// A returned DefEventVO goes back through dealItemDefEvent, so one
						// confirmation can lead on to another dialog or a menu.
						dealItemDefEvent(null, (DefEventVO) result,
								sourceAction);
					} catch (Exception e) {
						ToastUtil.showToast(getContext(),
								PubTools.dealException(e));
					}
				} else if (result == null) {
					ToastUtil.showToast(getContext(), "空异常");
				} 
			}
		}.execute();
	}
	
	protected String getBillType() {
		
		// The bill type of the menu this adapter was built with is sent with every post.
		return this.menuVO.getPk_billtype();
	}
}
