/*
 * Base view for a pull-to-refresh, paged list of bill records, with a long-press menu of bill
 * actions and a tap that opens a card screen. Subclasses assign mListView and call
 * initEventListener, which wires the list listeners and starts initBillTemplet. Once the list
 * template has been fetched or found in the cache, initSelfData runs the first initData. initData
 * pulls pages from queryByCondition into the shared list. Each background task shows the shared
 * vPD dialog and dismisses it when done. showPopuMenu picks actions by bill status, filters them
 * by button permission and runs the chosen one, while tapping a row loads large fields and then
 * starts the card activity with the row and menu data.
 */
package hd.muap.ui.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import hd.itf.muap.pub.IBillQuery;
import hd.itf.muap.pub.IBillStatus;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.view.MyListView;
import hd.muap.vo.billtemplet.BillListTempletVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 单据表头查询列表，包含弹出菜单等事件
 *
 */
public abstract class AbstractListView extends LinearLayout implements IBillQuery,View.OnClickListener {
	private Activity context;
	protected MyListView mListView;
	protected Dialog vPD;
	protected boolean loadMore = false;// 表示是加载更多，true:追加列表，false：替换列表
	/**
	 * Set to 1 by a fresh query and raised by load-more; sent to the server as the pagenum
	 * condition.
	 */
	protected int pageNum = 0;// 页码
	
	protected String[] btns = null;// 弹出框按钮列表
	protected String[] actions = null;// 弹出框按钮列表对应的action
	protected ArrayList<Serializable> list = null;// 表头列表
	/**
	 * -1 means no row; otherwise it is the list position minus one, as set by the click listeners.
	 */
	protected int currentRow = -1;// 当前操作行的index

	private String panrentpk = null;// 上级表主键
	private String pmenucode = null;// 上级递归表menucode
	private MenuVO menuVO = null;//菜单VO
	private ButtonListVO btnListVO = null;//按钮VO
	/**
	 * Keeps initSelfData from loading the first page more than once.
	 */
	private Boolean hasInitData = false;
	private ArrayList<ConditionVO> listConVO=new ArrayList<>();//默认查询条件
	/**
	 * Passed to the card activity; afterLoadBigData sets it to 3, or from 3 to 2 when the bill
	 * status is -1.
	 */
	private int operatestatus = 0;
	/**
	 * Collects body rows that already have a primary key when they are deleted, each marked with
	 * vostatus 3.
	 */
	private ArrayList<Serializable> deleteList=null;//删除的单据列表
	protected String maintable = null;// 是否主表，"Y"为主表
	
	
	public AbstractListView(Context context) {
		super(context);
	}

	public AbstractListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected String getPkFieldName() {
		//返回主键字段
		return null;
	}
	
	protected String[] getBigDataItems() {
		// 返回大字段数值列表
		return null;
	}

	/**
	 * Does nothing while mListView is null, so subclasses must create it before calling; the
	 * template load started at the end is what triggers the first query.
	 */
	protected void initEventListener() {
		if (mListView != null) {
			mListView.setDivider(new ColorDrawable(Color.GRAY));
			mListView.setDividerHeight(1);

			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				int flag=1;
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					Log.i("view",""+(flag++));
					// The position is offset by one before it is used as a row index, so position
					// 1 maps to row 0.
					currentRow = position-1;
					
					try {
						showPopuMenu();
					} catch (Exception e) {
						ToastUtil.showToast(getContext(), e.toString());
					}
					
					return true;
				}
			});
		
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					currentRow = position-1;
					onClick();
				}
			});

			mListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A refresh replaces the list; initData then resets the page to 1.
					loadMore = false;
					pageNum = 0;
					initData();
				}
			});

			mListView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
				@Override
				public void OnLoadMore() {
					// Load-more asks for the next page and appends it; if the query fails,
					// initData undoes this increment.
					loadMore = true;
					pageNum++;
					initData();
				}
			});
			
			initBillTemplet();
		}
	}

	protected void initBillTemplet() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				vPD = PubTools.show(getContext(), "", "正在初始化界面", true, false);
			}

			@Override
			protected String doInBackground(Void... params) {
				// S marks success; any other value is error text that onPostExecute shows.
				String result = "S";
				try {
					// The cache is keyed by menu code plus bill type, as the adapters read it. A null
					// or empty template is not cached, so it is requested again on the next init.
					if (!VOTableCache.billListTempletMap.containsKey(menuVO.getMenucode() + menuVO.getPk_billtype())) {
						BillListTempletVO bltmpletVO = (BillListTempletVO) HttpClientUtil.post(menuVO, "BILLTEMPLET","LIST");
						if (bltmpletVO != null &&!BillTools.isNull(bltmpletVO.getListHtmlTemplet())) {
								VOTableCache.billListTempletMap.put(menuVO.getMenucode() + menuVO.getPk_billtype(), bltmpletVO.getListHtmlTemplet());
						}
					}
				} catch (Exception e) {
					Log.e("co", e.toString());
					result = PubTools.dealException(e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				vPD.dismiss();
				if (!"S".equals(result)) {
					ToastUtil.showToast(getContext(), result);
				}else {
					// The first query waits until the template step finishes, whether the template
					// was cached or fetched; on failure no data is loaded.
					initSelfData();
				}
			}
		}.execute();
	}

	protected void initSelfData(){
		if (isInitData() && !hasInitData()) {
			initData();
			hasInitData = true;
		}
		// Body lists (maintable not Y) drop the load-more listener, so they never request further
		// pages.
		if(headBody()!=0){
			mListView.setOnLoadMoreListener(null);
		}
	}

	protected boolean isInitData() {
		// 默认初始化数据
		return true;
	}

	private boolean hasInitData() {
		// 根据业务需要添加判断
		return hasInitData;
	}

	protected abstract Serializable[] queryByCondition() throws Exception;

	protected abstract void updateListData() throws Exception;

	protected abstract Serializable getCurrentVOClone();
	
	
	
	protected void showPopuMenu() throws Exception {
		int vbillstatus = getBillStatus();
		// 设置弹出按钮列表和对应后台动作
		setBtnPopMenu(vbillstatus);
		// Statuses without a menu in setBtnPopMenu leave both arrays null, and no dialog opens.
		if (btns == null || actions == null) {
			return;
		} 
		
		// With button permission on, a button is kept only if its label matches a permitted
		// btnname, and actions stay aligned by index: with btns {提交, 删除} and only 删除 permitted,
		// the menu becomes {删除} with action DELETE.
		if ("Y".equals(getMenuVO().getIsbuttonpower())) {
			if(getBtnListVO() == null || getBtnListVO().getBtnVOs() == null || getBtnListVO().getBtnVOs().length == 0){
				ToastUtil.showToast(getContext(), "没有分配按钮权限");
				return;
			}
            //进行按钮权限控制,普通表头表体各自过滤
			HashMap<String, String> btnMap = new HashMap<String, String>();
			for (int i = 0; i < getBtnListVO().getBtnVOs().length; i++) {
				btnMap.put(getBtnListVO().getBtnVOs()[i].getBtnname(), getBtnListVO().getBtnVOs()[i].getBtncode());
			}
			ArrayList<String> btnNameList = new ArrayList<String>();
			ArrayList<String> btnActionList = new ArrayList<String>();
			for (int i = 0; i < btns.length; i++) {
				if(btnMap.containsKey(btns[i])){
					btnNameList.add(btns[i]);
					btnActionList.add(actions[i]);
				}
			}
			// No permitted button means no dialog.
			if(btnNameList.size() <= 0){
				return;
			}
			btns = btnNameList.toArray(new String[0]);
			if(btnActionList.size() <=0){
				return;
			}
			actions = btnActionList.toArray(new String[0]);
		}
		new AlertDialog.Builder(getContext())
				.setTitle("选项")
				.setItems(btns, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								String str = "正在" + btns[which];
								vPD = PubTools.show(getContext(), "", str, true, false);
							}

							@Override
							protected String doInBackground(Void... params) {
								String result = "S";
								
								// The server call uses getCurrentVOClone(); the row in the list is
								// replaced only by a non-null reply.
								Serializable vo = getCurrentVOClone();
								try {
									String action = actions[which];
									Serializable resVO = null;
									// Head rows post the action to the server. Body rows are not
									// posted; a body row that already has a primary key is marked
									// vostatus 3 and added to the delete list.
									if(headBody() == 0){
										resVO = (Serializable) HttpClientUtil
												.post(vo, getBillType(), action);
									}else {
										
										Object pk = BillTools.getAttributeValue(getListData().get(getCurrentRow()), VOTableCache.getPkFieldNameByMenuCode(getMenuVO().getMenucode()));
										if(!BillTools.isNull(pk)){
											BillTools.setAttributeValue(getListData().get(getCurrentRow()), "vostatus", 3);
											getDeleteListData().add(getListData().get(getCurrentRow()));
										}
											
									}
									// Delete actions drop the row locally and clear currentRow;
									// other actions replace the row with the server reply when one
									// came back.
									if ("DELETE".equals(action) || "DELLINE".equals(action)) {
										getListData().remove(currentRow);
										currentRow = -1;
									} else {
										if (resVO != null) {
											getListData().set(currentRow, resVO);
										}
									}
								} catch (Exception e) {
									result = PubTools.dealException(e);
								}

								return result;
							}

							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								if ("S".equals(result)) {
									try {
										// updateListData runs only after success, so the adapter
										// sees the removed or replaced row.
										updateListData();
										String str = btns[which] + "成功";
										Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										ToastUtil.showToast(getContext(), e.toString());
									}
								} else {
									Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
								}

								vPD.dismiss();
							}
						}.execute();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	protected void initData() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				vPD = PubTools.show(getContext(), "", "正在查询", true, false);
			}

			@Override
			protected String doInBackground(Void... params) {
				// The success text is S/ followed by the row count: 5 rows give S/5, and the toast
				// reports 5.
				String result = "S/";
				try {
					int num = 0;
					// A fresh query restarts at page 1 and empties the list before the request;
					// load-more keeps the existing rows.
					if(!loadMore){
						pageNum = 1;
						getListData().clear();
					}
					Serializable[] resVO = queryByCondition();
					// An empty result or a null first element adds nothing and counts as zero
					// rows.
					if(resVO!=null&&resVO.length>0&&resVO[0]!=null){
						num = resVO.length;
						getListData().addAll( Arrays.asList(resVO));
					}
					result = result+num;
				} catch (Exception e) {
					result = PubTools.dealException(e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result.startsWith("S/")) {
					ToastUtil.showToast(getContext(), "查询成功,数据 " + result.substring(2) + " 条");
				}else{
					// Only a failed load-more steps the page back, so the next attempt asks for
					// the same page.
					if (loadMore) {
						pageNum--;
					}
					ToastUtil.showToast(getContext(), result);
				}
				try {
					// The list is refreshed and both list indicators are reset even after an
					// error; afterInitData is the subclass hook and runs last.
					updateListData();
				} catch (Exception e) {
					ToastUtil.showToast(getContext(), e.toString());
				}
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete(false);
				loadMore = false;
				vPD.dismiss();
				afterInitData();
			}
		}.execute();
	}
	
	protected void afterInitData(){
		
	}

	protected int getCurrentRow() {
		// 获得当前列表值
		return currentRow;
	}

	protected Serializable getCurrentVO() {
		// 获得当前列表值
		return getCurrentRow() == -1 ? null : getListData().get(getCurrentRow());
	}
	
	
	protected abstract String getBillType() throws Exception;
	
	protected abstract Class getCardActivityClass();
	
	/**
	 * getQueryCondition sends this as the last condition, for example pagenum = 2 after one
	 * load-more.
	 */
	protected ConditionVO getPageCondition() {
		ConditionVO pageCon = new ConditionVO();
		pageCon.setField("pagenum");
		pageCon.setOperate("=");
		pageCon.setValue(pageNum + "");
		return pageCon;
	}

	protected ArrayList<Serializable> getListData() {
		if (list == null) {
			list = new ArrayList<Serializable>();
		}
		return list;
	}
	
	public MenuVO getMenuVO() {
		return menuVO;
	}

	public void setMenuVO(MenuVO menuVO) {
		this.menuVO = menuVO;
	}
	
	public ButtonListVO getBtnListVO() {
		return btnListVO;
	}

	public void setBtnListVO(ButtonListVO btnListVO) {
		this.btnListVO = btnListVO;
	}
	
	protected abstract int getBillStatus();
	
	protected void setBtnPopMenu(int vbillstatus) throws Exception {
		btns = null;
		actions = null;
		// Head rows get a menu by approval state. Body rows only offer line deletion while free,
		// and other statuses leave both arrays null.
		if (headBody() == 0) {
			// 表头
			if (vbillstatus == IBillStatus.COMMIT) {
				btns = new String[] { "收回", "审批"};
				actions = new String[] { "UNSAVEBILL", "APPROVE"};
			} else if (vbillstatus == IBillStatus.PASS || vbillstatus == IBillStatus.NOPASS) {
				btns = new String[] { "弃审" };
				actions = new String[] { "UNAPPROVE" };
			} else if (vbillstatus == IBillStatus.FREE) {
				btns = new String[] { "提交","删除"};
				actions = new String[] {  "SAVE", "DELETE"};
			} else if (vbillstatus == IBillStatus.GOING) {
				btns = new String[] { "审批"};
				actions = new String[] {  "APPROVE"};
			} 
		} else {
			if (vbillstatus == IBillStatus.FREE) {
				btns = new String[] { "删除" };
				actions = new String[] { "DELLINE" };
			}
		}

	}

	protected int headBody() {
		// Returns 0 for a head (main) table, when maintable is Y, and 1 otherwise, including when
		// it is null.
		return "Y".equals(maintable) ? 0 : 1;
	}
	
	protected ArrayList<Serializable> getAdapterListData() {

		// Builds a new list holding the same elements, so the adapter's list can change without
		// altering the view's own list.
		ArrayList<Serializable> adpList = new ArrayList<Serializable>();
		adpList.addAll(getListData());
		return adpList;
	}
	
	/**
	 * Appends the linked record to the end of the loaded rows.
	 */
	public void doLinkQueryAction(Serializable vo){
		//列表link回调
		getListData().add(vo);
	}
	
	//大字段加载
	protected void loadBigData() {
		// The dialog is shown on the calling thread before the task starts.
		vPD = PubTools.show(getContext(), "", "正在加载", true, false);
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					// 加载大字段
					if (getBigDataItems() != null && getPkFieldName() != null) {
						//构造条件
						ConditionAggVO conAggVO = new ConditionAggVO();
						ConditionVO con = new ConditionVO();
						con.setField(getPkFieldName());
						con.setOperate("=");
						con.setValue(getPrimaryKey());
						conAggVO.setConditionVOs(new ConditionVO[]{con});
						// BillTools.isLoadBigData decides between clearing the large fields on the
						// current row and querying them with QUERYPHOTO by primary key.
						if(!BillTools.isLoadBigData(getCurrentVO(),getBigDataItems())){
							BillTools.clearBigData(getCurrentVO(),getBigDataItems());
						}else{
							Serializable result = (Serializable) HttpClientUtil.post(conAggVO,getBillType(),"QUERYPHOTO");
							BillTools.clearBigData(result, getBigDataItems());
						}
					} 
					return "S";
				} catch (Exception e) {
					return PubTools.dealException(e);
				}
			}

			@Override
			protected void onPostExecute(String result) {
				vPD.dismiss();
				if ("S".equals(result)) {
					// Only a successful load opens the card screen.
					afterLoadBigData();
					ToastUtil.showToast(getContext(), "加载成功");
				} else {
					ToastUtil.showToast(getContext(), result);
				}
			}
		}.execute();
	}
	
	protected abstract String getPrimaryKey() ;
	
	protected void afterLoadBigData() {
		// Nothing opens when the subclass gives no card activity class.
		if (getCardActivityClass() != null) {
			// Status -1 turns operatestatus 3 into 2 and leaves other values unchanged; any other
			// status sets it to 3.
			if (-1 == getBillStatus()) {
					if (getOperatestatus() == 3) {
						setOperatestatus(2);
					}
			}else {
				setOperatestatus(3);
			}
			
			Intent intent = new Intent(getContext(), getCardActivityClass());
			Bundle bundle = new Bundle();
			bundle.putInt("operatestatus",getOperatestatus());
			bundle.putInt("billstatus", getBillStatus());
			bundle.putString("pmenucode", getPmenucode());
			bundle.putSerializable("headVO", getCurrentVO());
			bundle.putSerializable("menuVO", menuVO);
			bundle.putSerializable("bigDataItems", getBigDataItems());
			bundle.putSerializable("btnListVO", getBtnListVO());
			bundle.putSerializable("maintable", getMaintable());
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Tapping a row loads its large fields and, on success, opens the card.
	 */
	protected void onClick() {
		loadBigData();
	}

	/**
	 *  查询实现
	 *  
	 */
	@Override
	public void onBoQuery() {
		showQueryDLG();
	}
	
	protected int getQueryLayoutID() {
		return 0;
	}
	
	private void showQueryDLG() {
		// The target comes from getQueryActivityClass, which subclasses override; only menuVO is
		// passed along.
		Intent intent = new Intent(getContext(), getQueryActivityClass());
		intent.putExtra("menuVO", menuVO);
		getContext().startActivity(intent);
	}
	
	protected Class  getQueryActivityClass(){
		return null;
	}
	
	protected void initQueryConditionView(View popView) {
	}
	
	@Override
	public void  onClick(View v){
	}
	
	public void onQueryOK() throws Exception {
		// A new query resets paging; loadMore stays false, so initData replaces the list starting
		// at page 1.
		pageNum = 0;
		initData();
	}
	
	public void setQueryCondition(ArrayList<ConditionVO> listConVO) throws Exception {
		this.listConVO=listConVO;
	}
	
	/**
	 * User conditions come first, then the page condition; a subclass returning null from
	 * getPageCondition sends no paging condition.
	 */
	protected ConditionAggVO getQueryCondition()  throws Exception{
		ConditionAggVO aggVO=new ConditionAggVO();
		ArrayList<ConditionVO> conList=new ArrayList<ConditionVO>();
		
		ArrayList<ConditionVO> conditionList = dealQueryCondition();
		if (conditionList != null && conditionList.size() > 0) {
			conList.addAll(conditionList);
		}
		
		//加分页条件
		ConditionVO pageCon=getPageCondition();
		if(pageCon!=null){
			conList.add(pageCon);
		}
		aggVO.setConditionVOs(conList.toArray(new ConditionVO[0]));
		return aggVO;
	}
	
	/**
	 * Defaults to the list last given to setQueryCondition, which starts empty.
	 */
	protected ArrayList<ConditionVO> dealQueryCondition() throws Exception{
		return listConVO;
	}

	public String getPmenucode() {
		return pmenucode;
	}

	public void setPmenucode(String pmenucode) {
		this.pmenucode = pmenucode;
	}
	
	public String getPanrentpk() {
		return panrentpk;
	}

	public int getOperatestatus() {
		return operatestatus;
	}

	public void setOperatestatus(int operatestatus) {
		this.operatestatus = operatestatus;
	}

	/**
	 * Created on first use, so callers can add to it without a null check.
	 */
	public ArrayList<Serializable> getDeleteListData() {
		if(deleteList==null){
			deleteList = new ArrayList<Serializable>();
		}
		return deleteList;
	}
	public String getMaintable() {
		return maintable;
	}

	public void setMaintable(String maintable) {
		this.maintable = maintable;
	}	
}
