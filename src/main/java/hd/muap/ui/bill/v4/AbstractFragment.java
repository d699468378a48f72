/*
 * A base list fragment for bills. It loads a list template, pages bill records into a shared list,
 * and lets the user open a record in a card activity or run status-dependent actions from a
 * long-press menu. Control starts in initEventListener, which attaches the list listeners and
 * calls initBillTemplet. That fetches the template off the main thread and then calls
 * initSelfData, which runs initData for the first page. Refresh and load-more call initData again
 * after setting pageNum and loadMore. The field currentRow is the shared cursor that getCurrentVO,
 * doAction and onActivityResult all read, and results from the card, add and query activities come
 * back through onActivityResult.
 */
package hd.muap.ui.bill.v4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import hd.itf.muap.pub.IBillOperate;
import hd.itf.muap.pub.IBillQuery;
import hd.itf.muap.pub.IBillStatus;
import hd.itf.muap.pub.IRequestCode;
import hd.merp.muap.R;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.view.MyListView;
import hd.muap.vo.billtemplet.BillListTempletVO;
import hd.vo.muap.approve.MApproveVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Subclasses supply the query, the list redraw, the bill status and the card activity through the
 * abstract hooks. The list, currentRow, pageNum and loadMore are touched both on the main thread
 * and inside AsyncTask doInBackground bodies.
 */
public abstract class AbstractFragment extends Fragment implements IBillQuery, View.OnClickListener {
	/**
	 * Holds the progress dialog that each AsyncTask shows in onPreExecute and dismisses in
	 * onPostExecute; only the most recently shown dialog is kept.
	 */
	protected Dialog vPD;
	protected MyListView mListView = null;

	protected abstract int getBillStatus();

	protected abstract Class getCardActivityClass();

	protected abstract Serializable[] queryByCondition() throws Exception;

	protected abstract void updateListData() throws Exception;

	protected abstract String getBillType() throws Exception;

	protected abstract String getPrimaryKey();

	protected abstract Serializable getCurrentVOClone();

	/**
	 * When loadMore is true, the next initData appends rows instead of clearing them; pageNum is
	 * sent to the server as the "pagenum" condition.
	 */
	protected boolean loadMore = false;
	protected int pageNum = 0;

	protected String[] btns = null;
	protected String[] actions = null;

	protected ArrayList<Serializable> list = null;

	/**
	 * Index into getListData(), where -1 means no row is selected and makes getCurrentVO return
	 * null.
	 */
	protected int currentRow = -1;

	// 父组织pk
	private String panrentpk = null;

	private String pmenucode = null;

	private Activity context;

	/**
	 * Used as the field name of the key condition built in loadBigData.
	 */
	protected String getPkFieldName() {
		return "PK";
	}

	// 大字段名称（应在子类中重写）
	protected String[] getBigDataItems() {
		return new String[] { "image", "image2", "image3" };
	}

	// 初始化事件监听器
	protected void initEventListener() {
		if (mListView != null) {
			mListView.setItemsCanFocus(true);
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter position is shifted down by one to get the list index, so a long
					// press at position 3 selects list entry 2.
					currentRow = position - 1;
					try {
						showPopuMenu();
					} catch (Exception e) {
						ToastUtil.showToast(getContext(), e.toString());
					}
					return true;
				}
			});

			mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					currentRow = position - 1;
					onClick();
				}
			});

			mListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A refresh restarts paging; because loadMore is false, initData then sets
					// pageNum to 1 and clears the list.
					loadMore = false;// 设置不是加载更多
					pageNum = 0;
					initData();
				}
			});
			mListView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
				@Override
				public void OnLoadMore() {
					// With an empty list, load-more falls back to a fresh first-page query instead
					// of asking for a later page.
					if (getListData().size() == 0) {
						loadMore = false;// 设置不是加载更多
						pageNum = 0;
					} else {
						// 加载更多
						loadMore = true;// 设置是加载更多
						// For example, after the first page pageNum is 1, so this requests page 2
						// and initData keeps the rows already shown.
						pageNum++;
					}
					initData();
				}
			});

			// The first data query runs only after this template load succeeds, so the listeners
			// are in place before any rows arrive.
			initBillTemplet();

		}
	}

	// 查询表头模版数据
	protected void queryBillListTemplet() throws Exception {
		// The cache key is the menu code joined with the bill type. On a miss the template is
		// posted for and stored only when its HTML template is non-empty, so an empty template is
		// requested again next time.
		if (VOTableCache.billListTempletMap.containsKey(menuVO.getMenucode() + menuVO.getPk_billtype())) {
			VOTableCache.billListTempletMap.get(menuVO.getMenucode() + menuVO.getPk_billtype());
		} else {
			BillListTempletVO bltmpletVO = (BillListTempletVO) HttpClientUtil.post(menuVO, "BILLTEMPLET", "LIST");
			if (bltmpletVO != null && !BillTools.isNull(bltmpletVO.getListHtmlTemplet())) {
				VOTableCache.billListTempletMap.put(menuVO.getMenucode() + menuVO.getPk_billtype(), bltmpletVO.getListHtmlTemplet());
			}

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
				try {
					queryBillListTemplet();
					// "S" is the success marker that onPostExecute checks; any other string is an
					// error text shown as a toast.
					return "S";
				} catch (Exception e) {
					Log.e("co", e.toString());
					return PubTools.dealException(e);
				}
			}

			@Override
			protected void onPostExecute(String result) {
				vPD.dismiss();
				if (!"S".equals(result)) {
					ToastUtil.showToast(getContext(), result);
				}else{
					// initSelfData is reached only on success, so a failed template load leaves
					// the list unqueried.
					initSelfData();
				}

			}

		}.execute();
	}

	protected void initSelfData() {
		// hasInitData limits the automatic first query to once per fragment instance, and a
		// subclass can return false from isInitData to skip it.
		if (isInitData() && !hasInitData()) {
			initData();
			hasInitData = true;
		}
		// Body rows (maintable not "Y") lose their load-more listener, so they are never paged.
		if (headBody() != 0) {
			mListView.setOnLoadMoreListener(null);
		}
	}



	protected boolean isInitData() {
		return true;
	}


	private boolean hasInitData() {
		return hasInitData;
	}

	private MenuVO menuVO = null;

	public MenuVO getMenuVO() {
		return menuVO;
	}

	public void setMenuVO(MenuVO menuVO) {
		this.menuVO = menuVO;
	}

	private ButtonListVO btnListVO = null;

	public ButtonListVO getBtnListVO() {
		return btnListVO;
	}

	public void setBtnListVO(ButtonListVO btnListVO) {
		this.btnListVO = btnListVO;
	}

	// 设置弹出菜单内容，按单据状态决定可用按钮
	protected  void setBtnPopMenu(int vbillstatus) throws Exception {
		// Both arrays are reset first, so a status with no matching branch leaves them null and
		// showPopuMenu returns without a menu.
		btns = null;
		actions = null;
		// btns holds the labels and actions holds the matching server action codes at the same
		// index. Head rows get buttons by approval status, while body rows only offer line delete
		// when the status is FREE.
		if (headBody() == 0) {
			if (vbillstatus == IBillStatus.COMMIT) {
				btns = new String[] { "收回", "审批" };
				actions = new String[] { "UNSAVEBILL", "APPROVE" };
			} else if (vbillstatus == IBillStatus.PASS || vbillstatus == IBillStatus.NOPASS) {
				btns = new String[] { "弃审" };
				actions = new String[] { "UNAPPROVE" };
			} else if (vbillstatus == IBillStatus.FREE) {
				btns = new String[] { "提交", "删除" };
				actions = new String[] { "SAVE", "DELETE" };
			} else if (vbillstatus == IBillStatus.GOING) {
				btns = new String[] { "收回", "审批" };
				actions = new String[] { "UNSAVEBILL", "APPROVE" };
			}
		} else {
			if (vbillstatus == IBillStatus.FREE) {
				btns = new String[] { "删除" };
				actions = new String[] { "DELLINE" };
			}
		}

	}

	protected ArrayList<Serializable> getAdapterListData() {
		ArrayList<Serializable> adpList = new ArrayList<Serializable>();
		// Returns a new list holding the same elements, so the adapter can change its own list
		// without resizing the fragment's list.
		adpList.addAll(getListData());
		return adpList;
	}

	/**
	 * 处理关联查询插入数据
	 */
	public void doLinkQueryAction(Serializable vo) {
		// Appends to the end of the data list without redrawing; the caller has to trigger
		// updateListData.
		getListData().add(vo);
	}

	protected void loadBigData() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					if (getBigDataItems() != null && getPkFieldName() != null) {
						ConditionAggVO conAggVO = new ConditionAggVO();
						ConditionVO con = new ConditionVO();
						con.setField(getPkFieldName());
						con.setOperate("=");
						con.setValue(getPrimaryKey());
						conAggVO.setConditionVOs(new ConditionVO[] { con });
						// When BillTools.isLoadBigData reports false for the current record, its
						// big-data fields are cleared. Returning "S" then leads onPostExecute to
						// afterLoadBigData, which opens the card.
						if (!BillTools.isLoadBigData(getCurrentVO(), getBigDataItems())) {
							BillTools.clearBigData(getCurrentVO(), getBigDataItems());
						}
					}
					return "S";
				} catch (Exception e) {
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				vPD.dismiss();
				if ("S".equals(result)) {
					afterLoadBigData();
				} else {
					ToastUtil.showToast(context, result);
				}

			}

		}.execute();
	}

	// 新增、编辑加载的界面类
	protected MenuVO getIntentMenuVO() {
		return menuVO;
	}

	// 获取表头表体信息
	protected int getIntentHeadBody() {
		return headBody();
	}

	protected Intent getCardIntent() {
		Class cardClass = getCardActivityClass();
		// A null card class yields no intent, and afterLoadBigData then returns without opening
		// anything.
		if (cardClass == null) {
			return null;
		}
		Intent intent = new Intent(getActivity(), cardClass);
		Bundle bundle = new Bundle();
		bundle.putInt("operatestatus", getOperatestatus());
		bundle.putInt("billstatus", getBillStatus());
		bundle.putString("pmenucode", getPmenucode());
		bundle.putSerializable("menuVO", getIntentMenuVO());
		// Bill types starting with WK or OA open as approval messages. For example, "WK01" takes
		// this branch and "SO01" takes the plain branch.
		if (getIntentMenuVO().getPk_billtype().startsWith("WK") || getIntentMenuVO().getPk_billtype().startsWith("OA")) {
			Serializable vo = getCurrentVO();
			if (vo instanceof BillVO) {
				// The head map of a BillVO is copied key by key onto an MApproveVO. The card then
				// opens read-only, with the approval status as its bill status.
				HashMap<String, Object> headVO = ((BillVO) vo).getHeadVO();
				MApproveVO appVO = new MApproveVO();
				String[] attrs = headVO.keySet().toArray(new String[] {});
				try {
					for (int i = 0; i < attrs.length; i++) {
						BillTools.setAttributeValue(appVO, attrs[i], headVO.get(attrs[i]));
					}
					// The menu is cloned so that the approval's bill type and name change only the
					// copy passed to the card, not this fragment's menuVO.
					MenuVO menuVOClone =(MenuVO) BillTools.clone(getIntentMenuVO());
					menuVOClone.setPk_billtype(appVO.getPk_billtype());
					menuVOClone.setMenuname(appVO.getBilltype());
					bundle.putSerializable("menuVO", menuVOClone);
				} catch (Exception e) {
					ToastUtil.showToast(getContext(), PubTools.dealException(e));
					return null;
				}
				bundle.putSerializable("headVO", appVO);
				// These entries overwrite the earlier putInt values under the same keys.
				bundle.putSerializable("billstatus", appVO.getApprovestatus());
				bundle.putSerializable("operatestatus", IBillOperate.OP_NOTEDIT);
			} else {
				bundle.putSerializable("headVO", vo);
			}
			bundle.putSerializable("FROM", "MSG");
		} else {
			bundle.putSerializable("headVO", getCurrentVO());
		}

		// fromMsg marks the card as coming from messages even outside the WK/OA branch.
		if (fromMsg) {
			bundle.putSerializable("FROM", "MSG");
		}
		bundle.putSerializable("bigDataItems", getBigDataItems());
		bundle.putSerializable("btnListVO", getBtnListVO());
		bundle.putSerializable("maintable", getMaintable());
		intent.putExtras(bundle);
		return intent;
	}

	protected void afterLoadBigData() {
		// A bill status of -1 is treated as new: a non-edit state is switched to edit. Any other
		// status forces non-edit.
		if (-1 == getBillStatus()) {// 新增状态
			if (getOperatestatus() == IBillOperate.OP_NOTEDIT) {
				setOperatestatus(IBillOperate.OP_EDIT);
			}
		} else {
			setOperatestatus(IBillOperate.OP_NOTEDIT);
		}
		Intent intent = getCardIntent();
		if (intent == null || getCardActivityClass() == null) {
			return;
		}
		try {
			// The EDIT request code makes onActivityResult replace or remove the entry at
			// currentRow.
			startActivityForResult(intent, IRequestCode.EDIT);
		} catch (Exception e) {
			ToastUtil.showToast(getContext(), PubTools.dealException(e));
		}

	}

	protected void onClick() {
		loadBigData();
	}

	@Override
	public void onBoQuery() {
		showQueryDLG();
	}

	// 查询界面
	protected int getQueryLayoutID() {
		return 0;
	}

	/**
	 * 显示查询窗口
	 */
	private void showQueryDLG() {
		// The query activity returns its conditions under "conListVO" with request code QUERY, and
		// onActivityResult handles them.
		Intent intent = new Intent(getContext(), getQueryActivityClass());
		intent.putExtra("menuVO", menuVO);
		startActivityForResult(intent, IRequestCode.QUERY);
	}

	protected Class getQueryActivityClass() {
		return null;
	}

	protected void initQueryConditionView(View popView) {
	}

	@Override
	public void onClick(View v) {
	}

	private ArrayList<ConditionVO> listConVO = new ArrayList<ConditionVO>();

	public void onQueryOK() throws Exception {
		// The page is reset here; initData then sets it to 1 unless loadMore is set.
		pageNum = 0;
		initData();
	}

	/**
	 * 设置查询条件
	 */
	public void setQueryCondition(ArrayList<ConditionVO> conListVO) throws Exception {
		listConVO = conListVO;
	}

	/**
	 * User conditions come first and the page condition last. For example, two filters with
	 * pageNum 2 give three ConditionVOs, the last being pagenum = "2".
	 */
	protected ConditionAggVO getQueryCondition() throws Exception {
		ConditionAggVO conditionAggVO = new ConditionAggVO();
		ArrayList<ConditionVO> conList = new ArrayList<ConditionVO>();
		ArrayList<ConditionVO> conditionList = dealQueryCondition();
		if (conditionList != null && conditionList.size() > 0)
			conList.addAll(conditionList);
		ConditionVO pageCon = getPageCondition();
		if (pageCon != null)
			conList.add(pageCon);

		conditionAggVO.setConditionVOs(conList.toArray(new ConditionVO[] {}));
		return conditionAggVO;
	}

	protected ArrayList<ConditionVO> dealQueryCondition() throws Exception {
		return listConVO;
	}

	protected void afterInitData() {
	}


	/**
	 * 分页查询条件
	 */
	protected ConditionVO getPageCondition() {
		ConditionVO pageCon = new ConditionVO();
		pageCon.setField("pagenum");
		pageCon.setOperate("=");
		pageCon.setValue(pageNum + "");
		return pageCon;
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

	private int operatestatus = 0;

	public int getOperatestatus() {
		return operatestatus;
	}

	public void setOperatestatus(int operatestatus) {
		this.operatestatus = operatestatus;
	}

	// 表头表体信息
	protected int headBody() {
		// Returns 0 for a main table ("Y") and 1 otherwise, including when maintable is null.
		return "Y".equals(maintable) ? 0 : 1;
	}

	private ArrayList<Serializable> deleteList = null;

	public ArrayList<Serializable> getDeleteListData() {
		// Created lazily. doAction adds body rows that already carry a primary key to it, after
		// marking them with vostatus 3.
		if (deleteList == null) {
			deleteList = new ArrayList<Serializable>();
		}
		return deleteList;
	}

	protected Serializable getCurrentVO() {
		return getCurrentRow() == -1 ? null : getListData().get(getCurrentRow());
	}

	protected ArrayList<Serializable> getListData() {
		if (list == null) {
			list = new ArrayList<Serializable>();
		}
		return list;
	}

	// 是否主表(Y)
	protected String maintable = null;
	protected boolean fromMsg = false;// 是否从消息中心点击进入

	public AbstractFragment() {
		super();
	}

	public String getMaintable() {
		return maintable;
	}

	public void setMaintable(String maintable) {
		this.maintable = maintable;
	}

	public boolean isFromMsg() {
		return fromMsg;
	}

	public void setFromMsg(boolean fromMsg) {
		this.fromMsg = fromMsg;
	}

	protected int getCurrentRow() {
		return currentRow;
	}

	@Override
	public Context getContext() {
		// Caches the host activity on the first call and returns the cached one after that.
		if (context == null) {
			context = getActivity();
		}
		return context;
	}

	protected void showPopuMenu() throws Exception{
		int vbillstatus = getBillStatus();
		setBtnPopMenu(vbillstatus);
		if (btns == null || actions == null) {
			return;
		}
		// A status with menu entries but no assigned buttons at all gets a toast instead of a
		// menu.
		if (getBtnListVO() == null || getBtnListVO().getBtnVOs() == null || getBtnListVO().getBtnVOs().length == 0) {
			ToastUtil.showToast(getContext(), "没有分配按钮权限");
			return;
		}

		// Only the keys of this code-to-name map are used. A menu entry survives only if its
		// action code is among the assigned buttons; for example, FREE with only DELETE assigned
		// shows just 删除.
		HashMap<String, String> btnMap = new HashMap<String, String>();
		for (int i = 0; i < getBtnListVO().getBtnVOs().length; i++) {
			btnMap.put(getBtnListVO().getBtnVOs()[i].getBtncode(), getBtnListVO().getBtnVOs()[i].getBtnname());
		}

		ArrayList<String> btnNameList = new ArrayList<String>();
		ArrayList<String> btnActionList = new ArrayList<String>();

		for (int i = 0; i < btns.length; i++) {
			if (btnMap.containsKey(actions[i])) {
				btnNameList.add(btns[i]);
				btnActionList.add(actions[i]);
			}
		}

		if (btnNameList.size() <= 0) {
			return;
		}

		// btns and actions are replaced by the filtered arrays, so the dialog's which index lines
		// up with both.
		btns = btnNameList.toArray(new String[] {});

		if (btnActionList.size() <= 0) {
			return;
		}

		actions = btnActionList.toArray(new String[] {});

		new AlertDialog.Builder(getActivity(),R.style.MyDialog2)
				.setTitle("选项")
				.setItems(btns,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Delete goes through a confirmation dialog first; every other
								// action runs directly.
								if (actions[which].equals("DELETE")) {
									onBoDelete(which);
								} else {
									doAction(which);
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						}).show();
	}

	public void onBoDelete(final int which) {
		new AlertDialog.Builder(getActivity(),R.style.MyDialog2)
		.setTitle("提示")
		.setItems(new String[]{"确认删除？"},
				null)
		.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				doAction(which);
			}
		})
		.setNegativeButton("取消",null).show();
	}

	public void doAction(final int which) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// btns and actions are read by index here and again in onPostExecute, so they must
				// still hold the filtered arrays from showPopuMenu.
				String str = "正在" + btns[which];
				vPD = PubTools.show(getActivity(), "", str, true, false);
			}

			@Override
			protected String doInBackground(Void... params) {
				String s = "S";
				// The server gets a clone, so the list entry changes only when a response replaces
				// it.
				Serializable vo = getCurrentVOClone();
				try {
					String action = actions[which];
					Serializable resVO = null;
					if (headBody() == 0) {
						// Head rows are posted with the bill type and action code, and a non-null
						// response replaces the row below.
						resVO = (Serializable) HttpClientUtil.post(vo, getBillType(), action);
					} else {
						// 前台表体删除
						Object pk = BillTools.getAttributeValue(getListData().get(getCurrentRow()), VOTableCache.getPkFieldNameByMenuCode(getMenuVO().getMenucode()));
						if (!BillTools.isNull(pk)) {
							BillTools.setAttributeValue(getListData().get(getCurrentRow()), "vostatus", 3);
							getDeleteListData().add(getListData().get(getCurrentRow()));
						}

					}

					// DELETE and DELLINE remove the selected row and clear the selection. Other
					// actions keep the old row when the server returns null.
					if ("DELETE".equals(action) || "DELLINE".equals(action)) {// 删除之后从列表中移除该行
						getListData().remove(currentRow);
						currentRow = -1;
					} else {
						if (resVO != null) {// 返回为空时保留原数据
							getListData().set(currentRow, resVO);
						}
					}
					s = "S";

				} catch (Exception e) {
					// On failure the exception message replaces "S" and is shown as a toast, and
					// the list keeps whatever changes were made before the exception.
					s = e.getMessage();

				}
				return s;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if ("S".equals(result)) {
					try {
						updateListData();
						String str = btns[which] + "成功";
						Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						ToastUtil.showToast(getActivity(), e.toString());
					}
				} else {
					Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
				}
				vPD.dismiss();
			}

		}.execute();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 新增插入第一行
			if (requestCode == IRequestCode.ADD && resultCode == Activity.RESULT_OK) {
				Serializable headVO = data.getExtras().getSerializable("headVO");
				if (headVO instanceof ArrayList) {
					getListData().addAll((ArrayList<Serializable>) headVO);
				} else {
					BillTools.recoverBigData(headVO, getBigDataItems());
					if (getListData().size() == 0) {
						getListData().add(headVO);
					} else {
						getListData().add(0, headVO);
					}
				}
				updateListData();
			} else if (requestCode == IRequestCode.EDIT && resultCode == Activity.RESULT_OK) {
				Serializable headVO = null;
				if (data.getExtras() != null) {
					headVO = data.getExtras().getSerializable("headVO");
				}
				if (headVO != null) {
					BillTools.recoverBigData(headVO, getBigDataItems());
					getListData().set(getCurrentRow(), headVO);
					updateListData();
				} else if (ClientEnvironment.getInstance().isOffline()) {
					getListData().remove(getCurrentRow());
					updateListData();
				}

			} else if (requestCode == IRequestCode.QUERY && resultCode == Activity.RESULT_OK) {
				listConVO = (ArrayList<ConditionVO>) data.getExtras().getSerializable("conListVO");
				onQueryOK();
			} else if (requestCode == IRequestCode.EDIT && resultCode == 1) {// 表体编辑返回不刷新列表，只删除当前行
				getListData().remove(getCurrentRow());
				currentRow = -1;
				updateListData();
			} else {
				// Any other result, such as a cancel, restores big data on the current record and,
				// for a main-table BillVO, on its head map too.
				Serializable vo = null;
				if ("Y".equals(maintable) && getCurrentVO() instanceof BillVO) {
					vo = ((BillVO) getCurrentVO()).getHeadVO();
				}
				if (vo == null) {
					vo = getCurrentVO();
				}
				BillTools.recoverBigData(vo, getBigDataItems());
				BillTools.recoverBigData(getCurrentVO(), getBigDataItems());
			}
		} catch (Exception e) {
			ToastUtil.showToast(getContext(), e.getMessage());
		}
	}

	/**
	 * Set by initSelfData after its first automatic query.
	 */
	private boolean hasInitData = false;
	// 初始化数据
	protected void initData() {

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				vPD = PubTools.show(getContext(), "", "正在查询", true, false);
			}

			@Override
			protected String doInBackground(Void... params) {
				Serializable[] resVO = null;
				int num = 0;
				try {
					// The template is checked before each query; after the first successful load
					// it comes from the cache.
					queryBillListTemplet();
					// A fresh query starts at page 1 on an empty list; load-more keeps the rows
					// and uses the pageNum already incremented.
					if (!loadMore) {
						pageNum = 1;
						getListData().clear();
					}
					resVO = queryByCondition();

					// Rows are added only when the array is non-empty and its first element is
					// non-null, and num counts the whole array.
					if (resVO != null && resVO.length > 0 && resVO[0] != null) {
						num = resVO.length;
                        getListData().addAll(Arrays.asList(resVO));
					}
				} catch (Exception e) {
					return PubTools.dealException(e);
				}
				// The result encodes the count, for example "S/20". onPostExecute drops the first
				// two characters to show "查询成功,数据 20 条".
				return "S/" + num;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result!=null&& result.indexOf("S/")>=0) {
						ToastUtil.showToast(getContext(), "查询成功,数据 " + result.substring(2) + " 条");
				} else {
					ToastUtil.showToast(getContext(), result);
				}
				try {
					// The list is redrawn on success and on failure alike, so a failed fresh query
					// shows the cleared list.
					updateListData();
				} catch (Exception e) {
					ToastUtil.showToast(getActivity(), e.toString());
				}
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete(false);
				// loadMore is reset so that a later refresh or query starts from page 1 unless
				// load-more sets it again.
				loadMore = false;// 查询完后设置不是加载更多
				vPD.dismiss();
				afterInitData();
			}

		}.execute();
	}
}
