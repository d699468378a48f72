/*
 * Shows one bill as an editable card. onCreate reads the extras, then an AsyncTask loads the bill
 * template, cached per bill type in a static map, and for a to-do item the bill itself; only then
 * are the views, listeners, values and button states built in a fixed order. Button clicks go to
 * the onBo methods; server actions run in doAction, and afterAction stores the returned bill in
 * aggVO, refreshes billstatus and hands it back as headVO. aggVO, operatestatus, billstatus,
 * delListMap and addedRows are the state these steps share and change.
 */
package hd.muap.ui.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hd.itf.muap.pub.IBillOperate;
import hd.itf.muap.pub.IBillStatus;
import hd.itf.muap.pub.ICoConstant;
import hd.itf.muap.pub.IEvent;
import hd.itf.muap.pub.IRequestCode;
import hd.itf.muap.pub.IResultCode;
import hd.merp.muap.R;
import hd.muap.pub.data.RefCacheData;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.muap.ui.pub.BaseActivity2;
import hd.muap.ui.view.AddPicLinearLayout;
import hd.muap.ui.view.SwitchImageDialog;
import hd.muap.vo.billtemplet.BillTempletVO;
import hd.muap.vo.field.BillField;
import hd.muap.vo.formula.FormulaActuators;
import hd.muap.vo.pub.bill.BillData;
import hd.vo.muap.approve.MApproveVO;
import hd.vo.muap.approve.WorkFlowNoteInfoListVO;
import hd.vo.muap.pub.AfterEditVO;
import hd.vo.muap.pub.AttachmentVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.DefEventVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 单据卡片：按菜单的单据类型加载单据模板，生成表头卡片，按操作状态、单据状态和按钮权限显示按钮，
 * 保存、删除、审批等动作提交后台后把单据以 headVO 返回给打开它的列表。
 * maintable 不为 "Y" 时是表体行卡片：显示页签的单据项，完成后把行返回给列表，不提交后台。
 */
public class CardActivity extends BaseActivity2 implements BillEditListener {

	/** 单据模板缓存，key 为单据类型 */
	protected static HashMap<String, BillTempletVO> billTempletMap = new HashMap<String, BillTempletVO>();

	/**
	 * Set to this in onCreate.
	 */
	protected Activity context;
	/**
	 * Menu from the extras; getBillType and the title read it, so a card opened without it fails
	 * while loading the template.
	 */
	protected MenuVO curmenuVO;
	protected String pmenucode;
	/**
	 * Child menus, one per body tab; built once by constructBodyMenuListVO and left null when the
	 * template has no body tabs, which hides edit_body.
	 */
	protected MenuListVO menuListVO;
	/**
	 * The bill on show: a BillVO on a head card, a HashMap for a body row, or an MApproveVO until
	 * the to-do bill has been loaded in its place.
	 */
	protected Serializable aggVO;
	protected ButtonListVO btnListVO;
	/**
	 * OP_INIT until the extras say otherwise; isEditing and the button rules read it.
	 */
	protected int operatestatus = IBillOperate.OP_INIT;
	/**
	 * "Y" selects a head card; any other value, including null, a body-row card.
	 */
	protected String maintable;
	protected boolean fromMsg = false;
	/**
	 * Built once from billData by initBillPanel.
	 */
	protected BillPanelWrapper billPanelWrapper;
	/** 各页签删除的行，保存时随单据提交 */
	protected Map<String, ArrayList<HashMap<String, Object>>> delListMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();
	protected WorkFlowNoteInfoListVO wfNoteInfoListVOs;
	/** 从待办打开时的审批信息 */
	protected Serializable approveVO;

	/**
	 * Starts at -1, which getPopuActions treats as a bill without a status; afterAction updates it
	 * from the returned head.
	 */
	private int billstatus = -1;
	private String from;
	private String[] bigDataItems;
	private String scanKey;
	private String scanResult;
	private BillData billData;
	/**
	 * Progress dialog shared by template loading and doAction.
	 */
	private Dialog pd;
	/** 表体行卡片“继续新增”已录入的行 */
	private ArrayList<HashMap<String, Object>> addedRows = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The extras must be read first, since the template lookup needs curmenuVO.
		initIntentData();
		loadBillTemplet();
	}

	/**
	 * 读取打开卡片时传入的参数
	 */
	protected void initIntentData() {
		// Without extras every field keeps its default, and loading later fails on the missing
		// menu.
		Bundle extras = getIntent() == null ? null : getIntent().getExtras();
		if (extras == null) {
			return;
		}
		curmenuVO = (MenuVO) extras.get("menuVO");
		pmenucode = extras.getString("pmenucode");
		btnListVO = (ButtonListVO) extras.get("btnListVO");
		// 待办的单据状态是文本
		billstatus = BillTools.getInt(extras.get("billstatus"));
		// An absent operatestatus extra leaves OP_INIT.
		operatestatus = extras.containsKey("operatestatus") ? BillTools.getInt(extras.get("operatestatus")) : IBillOperate.OP_INIT;
		aggVO = (Serializable) extras.get("headVO");
		// 新单据上再打开已录入的行：显示并修改这一行
		if (operatestatus == IBillOperate.OP_ADD && aggVO instanceof HashMap) {
			operatestatus = IBillOperate.OP_EDIT;
		}
		from = extras.getString("FROM");
		fromMsg = "MSG".equals(from);
		bigDataItems = (String[]) extras.get("bigDataItems");
		maintable = extras.getString("maintable");
		scanKey = extras.getString("SCANKEY");
		scanResult = extras.getString("SCANRESULT");
		// Kept apart because loading later replaces aggVO with the real bill, while doAction still
		// routes actions through the to-do record.
		if (aggVO instanceof MApproveVO) {
			approveVO = aggVO;
		}
		// A new head card gets an empty BillVO so head lookups and fillDataFromBuffer have a map
		// to work on.
		if (aggVO == null && "Y".equals(maintable)) {
			BillVO vo = new BillVO();
			vo.setHeadVO(new HashMap<String, Object>());
			aggVO = vo;
		}
		try {
			// 列表打开前清掉的大数据项（图片）放回单据
			BillTools.recoverBigData(aggVO, bigDataItems);
		} catch (Exception e) {
			// A failure only shows a toast; the card still loads.
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
	}

	/**
	 * 后台加载单据模板（及待办单据），完成后生成界面
	 */
	private void loadBillTemplet() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				// Not cancellable, so the user waits for the template.
				pd = PubTools.show(CardActivity.this, "", "正在加载单据模板", true, false);
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					// The static map is shared by every card in the process, so only the first
					// card of a bill type queries the server.
					BillTempletVO templetVO = billTempletMap.get(getBillType());
					if (templetVO == null) {
						templetVO = queryBillTemplet();
						if (templetVO == null) {
							// No template means the message is shown and no view is built.
							throw new Exception("没有单据模板：" + getBillType());
						}
						billTempletMap.put(getBillType(), templetVO);
					}
					// A new BillData each time, holding the cached template.
					billData = new BillData();
					billData.setBilltempletVO(templetVO);
					if (approveVO instanceof MApproveVO) {
						MApproveVO appVO = (MApproveVO) approveVO;
						// The server's bill replaces the to-do record as aggVO.
						aggVO = queryApproveVO(appVO.getBillid(), appVO.getPk_billtype());
					}
					initBodyBillTemplet();
				} catch (Exception e) {
					return PubTools.dealException(e);
				}
				// "S" marks success; any other return is the message to show.
				return "S";
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				if (!"S".equals(result)) {
					ToastUtil.showToast(CardActivity.this, result);
					// On failure the activity stays without its content view.
					return;
				}
				try {
					// Items must exist before initBillUI adds their views and initEventListener
					// attaches listeners to them; values are filled only after that.
					initBillPanel();
					setContentView(getContentViewID());
					initViews();
					// 先生成卡片（查询模板用查询项布局），再注册事件
					initBillUI();
					initEventListener();
					initSelfData();
					// A new bill takes the template defaults; every other status shows aggVO.
					if (operatestatus == IBillOperate.OP_ADD) {
						setDefaultData();
					} else {
						updateByCurrentVO();
					}
					// On a head card updateButtonStatus builds menuListVO, which the edit_body
					// button depends on.
					updateButtonStatus();
					updateViewStatus();
				} catch (Exception e) {
					ToastUtil.showToast(CardActivity.this, PubTools.dealException(e));
				}
			}
		}.execute();
	}

	/**
	 * 按单据类型查询单据模板
	 */
	protected BillTempletVO queryBillTemplet() throws Exception {
		// Queries the template whose pk_billtypecode equals the bill type, sent as BILLTEMPLET
		// QUERY.
		ConditionAggVO conAggVO = new ConditionAggVO();
		ConditionVO conVO = new ConditionVO();
		conVO.setField("pk_billtypecode");
		conVO.setOperate("=");
		conVO.setDatatype(0);
		conVO.setValue(getBillType());
		conAggVO.setConditionVOs(new ConditionVO[] { conVO });
		return (BillTempletVO) HttpClientUtil.post(conAggVO, "BILLTEMPLET", "QUERY");
	}

	/**
	 * 待办：查询要审批的单据
	 */
	protected Serializable queryApproveVO(String billid, String pk_billtype) throws Exception {
		// Posts the stored approveVO as APWORK BILLINFO and returns the server's bill.
		return (Serializable) HttpClientUtil.post(approveVO, "APWORK", "BILLINFO");
	}

	/**
	 * 加载表体列表模板，默认由各页签自己加载
	 */
	protected void initBodyBillTemplet() throws Exception {
	}

	protected String getBillType() {
		return curmenuVO.getPk_billtype();
	}

	/**
	 * 根据模板生成单据项
	 */
	private void initBillPanel() throws Exception {
		// Guarded because both onPostExecute and initBillUI call this.
		if (billPanelWrapper == null) {
			billPanelWrapper = new BillPanelWrapper(this, getBillData());
			billPanelWrapper.initUI();
		}
	}

	@Override
	protected int getContentViewID() {
		return R.layout.cardview;
	}

	@Override
	protected View createContentView() throws Exception {
		// 卡片界面全部在布局文件 getContentViewID 中
		return null;
	}

	protected void initViews() {
		TextView title = getTitleView();
		if (title != null && curmenuVO != null) {
			title.setText(curmenuVO.getMenuname());
		}
	}

	/**
	 * 生成表头卡片
	 */
	protected void initBillUI() throws Exception {
		initBillPanel();
		LinearLayout headlayout = (LinearLayout) findViewById(R.id.head_cardlayout);
		BillItem[] items = getCardItems();
		// Only items marked for the card are added, in template order.
		if (headlayout != null && items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].getIscardshow()) {
					headlayout.addView(items[i].getItemView());
				}
			}
		}
	}

	/**
	 * 子类加载自己的数据（页签等）
	 */
	protected void initSelfData() throws Exception {
	}

	@Override
	protected void initEventListener() throws Exception {
		super.initEventListener();
		int[] ids = new int[] { R.id.save, R.id.commitbtn, R.id.uncommitbtn, R.id.edit_body,
				R.id.edit_complet, R.id.add_continue, R.id.img_title_more };
		for (int i = 0; i < ids.length; i++) {
			View v = findViewById(ids[i]);
			// Buttons missing from a layout are skipped; all clicks arrive in onClick.
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
		BillItem[] items = getCardItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].getIscardshow()) {
					// Edit events come only from items shown on the card.
					items[i].addBillEditListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		try {
			int id = v.getId();
			if (id == R.id.save) {
				onBoSave();
			} else if (id == R.id.commitbtn) {
				// Commit sends SAVE and withdraw sends UNSAVEBILL, both with the stored bill.
				onBoAction("提交", "SAVE");
			} else if (id == R.id.uncommitbtn) {
				onBoAction("收回", "UNSAVEBILL");
			} else if (id == R.id.edit_body) {
				onBoEditBody();
			} else if (id == R.id.edit_complet) {
				onBoEditComplete();
			} else if (id == R.id.add_continue) {
				onBoAddContinue();
			} else if (id == R.id.img_title_more) {
				showPopuMenu();
			}
		} catch (Exception e) {
			// Any exception from a button handler ends as a toast.
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
	}

	// ---------------- 数据 ----------------

	protected BillData getBillData() {
		return billData;
	}

	/**
	 * 卡片上的单据项：表体行卡片是菜单页签的表体项，否则是表头项
	 */
	protected BillItem[] getCardItems() {
		if (getBillData() == null) {
			return null;
		}
		if (!"Y".equals(maintable) && curmenuVO != null) {
			// A body-row card shows its tab's items; an unknown tab or a missing menu falls back
			// to the head items.
			BillItem[] items = getBillData().getTabItem(getTabCode(curmenuVO.getMenucode()));
			if (items != null) {
				return items;
			}
		}
		return getBillData().getHeadItems();
	}

	/**
	 * 页签编码是菜单编码第一个"_"之后的部分
	 */
	protected String getTabCode(String menucode) {
		// "M01_b1" gives "b1"; a code without "_" gives indexOf -1 and so the whole code.
		return menucode.substring(menucode.indexOf("_") + 1);
	}

	/**
	 * 按模板的表体页签构造子菜单（编码为 菜单编码_页签编码）
	 */
	protected void constructBodyMenuListVO() throws Exception {
		// Runs once; later calls keep the first list.
		if (menuListVO != null || getBillData() == null || curmenuVO == null) {
			return;
		}
		ArrayList<String> tabcodes = getBillData().getBodyTabCodeList();
		if (tabcodes.size() == 0) {
			return;
		}
		MenuVO[] menuVOs = new MenuVO[tabcodes.size()];
		for (int i = 0; i < menuVOs.length; i++) {
			// Each child is a clone, so changing its code and name leaves curmenuVO as it was;
			// menu M01 with tabs b1 and b2 gives M01_b1 and M01_b2, which getTabCode maps back.
			menuVOs[i] = (MenuVO) BillTools.clone(curmenuVO);
			menuVOs[i].setMenucode(curmenuVO.getMenucode() + "_" + tabcodes.get(i));
			menuVOs[i].setMenuname(getBillData().getBodyTabCodeNameMap().get(tabcodes.get(i)));
		}
		menuListVO = new MenuListVO();
		menuListVO.setMenuVOs(menuVOs);
	}

	protected Serializable getCurrentVO() {
		return aggVO;
	}

	public Context getContext() {
		return this;
	}

	protected String[] getBigDataItems() {
		return bigDataItems;
	}

	public int getOperatestatus() {
		return operatestatus;
	}

	public void setOperatestatus(int operatestatus) {
		this.operatestatus = operatestatus;
	}

	protected int getBillStatus() {
		return billstatus;
	}

	/**
	 * 单据项的值转为VO，参照、下拉同时带名称
	 */
	protected HashMap<String, Object> getVO(BillItem[] items) throws Exception {
		BillData data = new BillData();
		data.setHeadItems(items);
		// A throwaway BillData with these items as head lets BillPanelWrapper convert any item
		// set, head or tab.
		return (HashMap<String, Object>) new BillPanelWrapper(this, data).getHeadVO();
	}

	/**
	 * 卡片上没有的字段（主键等）从原数据补上
	 */
	protected void fillDataFromBuffer(Serializable vo, Serializable buffer) throws Exception {
		HashMap<String, Object> target = getHeadMap(vo);
		HashMap<String, Object> source = getHeadMap(buffer);
		if (target == null || source == null) {
			return;
		}
		for (Map.Entry<String, Object> entry : source.entrySet()) {
			// Only keys missing from the card data are copied, so card values win: {name:A} with
			// buffer {PK:1, name:B} gives {name:A, PK:1}; a key present with null stays null.
			if (!target.containsKey(entry.getKey())) {
				target.put(entry.getKey(), entry.getValue());
			}
		}
	}

	private HashMap<String, Object> getHeadMap(Serializable vo) {
		if (vo instanceof BillVO) {
			return ((BillVO) vo).getHeadVO();
		} else if (vo instanceof HashMap) {
			return (HashMap<String, Object>) vo;
		}
		// Any other type, such as an MApproveVO, has no head map.
		return null;
	}

	/**
	 * 界面数据：表头单据为 BillVO（带各页签行），表体行为 HashMap
	 */
	protected Serializable getBillVOFromUI() throws Exception {
		HashMap<String, Object> headVO = getVO(getCardItems());
		fillDataFromBuffer(headVO, getCurrentVO());
		// A head card returns a new BillVO whose body map takes the current tab rows; a body-row
		// card returns only the map.
		if (getCurrentVO() instanceof BillVO) {
			BillVO vo = new BillVO();
			vo.setHeadVO(headVO);
			vo.getBodyVOsMap().putAll(((BillVO) getCurrentVO()).getBodyVOsMap());
			return vo;
		}
		return headVO;
	}

	/**
	 * 要保存的单据：界面数据加上各页签删除的行
	 */
	protected Serializable getBillChangeVOFromUI() throws Exception {
		Serializable vo = getBillVOFromUI();
		if (vo instanceof BillVO) {
			BillVO billVO = (BillVO) vo;
			for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : delListMap.entrySet()) {
				ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object>[] bodyVOs = billVO.getTableVO(entry.getKey());
				if (bodyVOs != null) {
					rows.addAll(Arrays.asList(bodyVOs));
				}
				// Deleted rows are tagged vostatus 3 and appended after the tab's current rows,
				// e.g. two rows and one deletion give three, the last one tagged; the row maps in
				// delListMap are changed in place.
				for (HashMap<String, Object> row : entry.getValue()) {
					row.put("vostatus", 3);
					rows.add(row);
				}
				billVO.setTableVO(entry.getKey(), rows.toArray(new HashMap[0]));
			}
		}
		return vo;
	}

	/**
	 * 把当前单据显示到卡片
	 */
	protected void updateByCurrentVO() throws Exception {
		BillItem[] items = getCardItems();
		if (items == null) {
			return;
		}
		Serializable vo = getCurrentVO();
		// A BillVO without a head counts as empty, so every item is cleared.
		if (vo instanceof BillVO && ((BillVO) vo).getHeadVO() == null) {
			vo = null;
		}
		for (int i = 0; i < items.length; i++) {
			// Each item is looked up in the bill by its item code.
			items[i].setValue(vo == null ? null : BillTools.getAttributeValue(vo, items[i].getItemcode()));
		}
	}

	protected void setDefaultData() throws Exception {
		BillItem[] items = getCardItems();
		setDefaultData(items);
		// 扫描新增：扫描结果放入扫描字段
		if (!BillTools.isNull(scanKey) && items != null) {
			for (int i = 0; i < items.length; i++) {
				if (scanKey.equals(items[i].getItemcode())) {
					items[i].setValue(scanResult);
				}
			}
		}
	}

	protected void setDefaultData(BillItem[] items) throws Exception {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			items[i].setValue(items[i].getDefaultvalue());
		}
	}

	protected void clear(BillItem[] items) {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			items[i].setValue(null);
		}
	}

	/**
	 * 结束正在编辑的控件，让它提交编辑后事件
	 */
	protected void stopCellEditing(BillItem[] items) throws Exception {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			if (items[i].getIscardshow() && items[i].getComponent().hasFocus()) {
				items[i].getComponent().clearFocus();
			}
		}
	}

	protected void doDataNotNullCheck() throws Exception {
		doDataNotNullCheck(getCardItems());
	}

	/**
	 * 必输项检查
	 */
	protected void doDataNotNullCheck(BillItem[] items) throws Exception {
		if (items == null) {
			return;
		}
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			// A null ismust counts as optional; all missing names go into one message, e.g. "Date
			// Amount 不能为空".
			if (items[i].getIsmust() != null && items[i].getIsmust()
					&& BillTools.isNull(items[i].getValueObject())) {
				names.append(items[i].getItemname()).append(" ");
			}
		}
		if (names.length() > 0) {
			// Thrown so onClick or mustCheck shows it and the action stops.
			throw new Exception(names + "不能为空");
		}
	}

	/**
	 * 必输检查，不通过时提示
	 */
	protected boolean mustCheck() {
		try {
			stopCellEditing(getCardItems());
			doDataNotNullCheck();
		} catch (Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
			// false after the toast lets a caller stop quietly.
			return false;
		}
		return true;
	}

	// ---------------- 界面状态 ----------------

	protected boolean isEditing() {
		// OP_REFADD counts as editing alongside add and edit.
		return operatestatus == IBillOperate.OP_ADD || operatestatus == IBillOperate.OP_EDIT
				|| operatestatus == IBillOperate.OP_REFADD;
	}

	protected void setViewStatus(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	private void setViewStatus(int id, boolean visible) {
		setViewStatus(findViewById(id), visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 按操作状态、单据状态和按钮权限显示按钮
	 */
	protected void updateButtonStatus() throws Exception {
		boolean head = "Y".equals(maintable);
		boolean browse = operatestatus == IBillOperate.OP_NOTEDIT;
		// Save shows on an editing head card, Complete on an editing body row, and Add continue
		// only on a new body row.
		setViewStatus(R.id.save, head && isEditing());
		setViewStatus(R.id.edit_complet, !head && isEditing());
		setViewStatus(R.id.add_continue, !head && operatestatus == IBillOperate.OP_ADD);
		// Commit needs a head card in browse mode, not opened from the to-do list, a FREE bill and
		// the SAVE right; withdraw needs GOING or COMMIT and the UNSAVEBILL right.
		setViewStatus(R.id.commitbtn, head && browse && approveVO == null && getBillStatus() == IBillStatus.FREE
				&& BillTools.isBtnVisible("SAVE", curmenuVO, btnListVO));
		setViewStatus(R.id.uncommitbtn, head && browse && approveVO == null
				&& (getBillStatus() == IBillStatus.GOING || getBillStatus() == IBillStatus.COMMIT)
				&& BillTools.isBtnVisible("UNSAVEBILL", curmenuVO, btnListVO));
		if (head) {
			// Built here, so edit_body shows only when the template has body tabs.
			constructBodyMenuListVO();
		}
		setViewStatus(R.id.edit_body, head && menuListVO != null);
		// These list-page buttons stay hidden on a card.
		setViewStatus(R.id.scan, false);
		setViewStatus(R.id.search, false);
		setViewStatus(R.id.show_head, false);
		setViewStatus(R.id.show_body, false);
	}

	protected void updateViewStatus() throws Exception {
		updateViewStatus(getCardItems());
		// The more icon shows only when at least one popup entry exists.
		setViewStatus(R.id.img_title_more, getPopuActions()[0].length > 0);
	}

	/**
	 * 编辑状态下模板可编辑的项才能编辑
	 */
	protected void updateViewStatus(BillItem[] items) throws Exception {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			if (items[i].getIscardshow()) {
				// An item is editable only while editing and when the template allows it; hidden
				// items are left as they are.
				items[i].setEditable(isEditing() && items[i].getIsedit());
			}
		}
	}

	// ---------------- 编辑事件 ----------------

	@Override
	public boolean beforeEdit(BillEditEvent e) {
		return true;
	}

	@Override
	public boolean afterEdit(BillEditEvent e) {
		BillItem item = e.getItem();
		if (item == null) {
			return true;
		}
		try {
			// 编辑公式在卡片数据上计算，结果回写到单据项；表体项（如商城选商品）在所属页签的表体项上计算
			BillItem[] items = item.getPos() == 1 ? getBillData().getTabItem(item.getTabcode()) : getCardItems();
			if (!BillTools.isNull(item.getEditformulas()) && items != null) {
				HashMap<String, Object> vo = getVO(items);
				excuteEditFormulas(item.getEditformulas(), vo);
				for (int i = 0; i < items.length; i++) {
					// The edited item keeps its own value; only the others take the formula
					// results.
					if (items[i] != item) {
						items[i].setValue(vo.get(items[i].getItemcode()));
					}
				}
			}
			// 只处理卡片上的项；表体对话框的项由子类处理（商城的表体项若发事件，CardMallActivity 会再选商品而循环）
			if (getCardItems() != null && Arrays.asList(getCardItems()).contains(item)) {
				excuteEventAfterEdit(item, IEvent.AFTEREDIT);
			}
		} catch (Exception ex) {
			// Errors are shown but the edit is still accepted.
			ToastUtil.showToast(this, PubTools.dealException(ex));
		}
		return true;
	}

	/**
	 * 编辑公式：getcolvalue(档案类型,字段,主键字段,主键值项) 由后台公式服务取档案字段，其它公式在本地计算
	 */
	private void excuteEditFormulas(String formulas, HashMap<String, Object> vo) throws Exception {
		// Formulas are split on ";", each read as target->expression.
		for (String formula : formulas.split(";")) {
			String[] f = formula.split("->");
			if (f.length == 2 && f[1].trim().startsWith("getcolvalue(")) {
				String[] args = f[1].substring(f[1].indexOf('(') + 1, f[1].lastIndexOf(')')).split(",");
				// "amt->getcolvalue(doc,price,pk,goods)" with goods holding X becomes the call
				// getcolvalue(doc,price,pk,X), whose result goes into amt; fewer than four
				// arguments throws.
				String call = "getcolvalue(" + args[0] + "," + args[1] + "," + args[2] + "," + vo.get(args[3].trim()) + ")";
				HashMap<String, String> values = RefCacheData.getInstance(this).excuteFormulas(new String[] { call }, true);
				// A null result map stores null in the target field.
				vo.put(f[0].trim(), values == null ? null : values.get(call));
			} else {
				// Any other formula is run locally on the same map.
				new FormulaActuators().excuteFormula(formula, vo);
			}
		}
	}

	@Override
	public boolean valueSet(BillEditEvent e) {
		return true;
	}

	@Override
	public void bodyRowChange(BillEditEvent e) {
	}

	/**
	 * 编辑后事件：设置了自定义插件的项把单据交给后台处理，返回的单据刷新到界面
	 */
	protected void excuteEventAfterEdit(final BillItem item, final String event) throws Exception {
		// Only items with a plugin set trigger a server round trip.
		if (BillTools.isNull(item.getDefplugin())) {
			return;
		}
		// Lets a subclass put the tab rows into the bill before it is read from the card.
		fillEventAggVO();
		final AfterEditVO editVO = new AfterEditVO();
		editVO.setKey(item.getItemcode());
		editVO.setValue(item.getValueObject());
		editVO.setTabcode(item.getTabcode());
		editVO.setPos(item.getPos());
		Serializable vo = getBillVOFromUI();
		// A body-row map is wrapped as the head of a new BillVO, since the request carries a
		// BillVO.
		if (vo instanceof BillVO) {
			editVO.setVo((BillVO) vo);
		} else {
			BillVO billVO = new BillVO();
			billVO.setHeadVO((HashMap<String, Object>) vo);
			editVO.setVo(billVO);
		}
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					// The bill type is the module and the event name the action.
					return HttpClientUtil.post(editVO, getBillType(), event);
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					// An exception is shown, a DefEventVO with a menu opens that menu, a BillVO
					// refreshes the card, and other results are ignored.
					if (result instanceof Exception) {
						throw (Exception) result;
					} else if (result instanceof DefEventVO && ((DefEventVO) result).getMenuVO() != null) {
						PubTools.openMenu(CardActivity.this, (DefEventVO) result);
					} else if (result instanceof BillVO) {
						afterEditResult((BillVO) result);
					}
				} catch (Exception e) {
					ToastUtil.showToast(CardActivity.this, PubTools.dealException(e));
				}
			}
		}.execute();
	}

	private void afterEditResult(BillVO result) throws Exception {
		if (getCurrentVO() instanceof BillVO) {
			((BillVO) getCurrentVO()).setHeadVO(result.getHeadVO());
			// Tabs missing from the result keep their rows; the others are replaced through
			// updateBodyListData with isDelete true.
			if (menuListVO != null) {
				for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
					String menucode = menuListVO.getMenuVOs()[i].getMenucode();
					HashMap<String, Object>[] bodyVOs = result.getTableVO(getTabCode(menucode));
					if (bodyVOs != null) {
						updateBodyListData(menucode, bodyVOs, true);
					}
				}
			}
		} else {
			// On a body-row card only the returned head is kept.
			aggVO = result.getHeadVO();
		}
		updateByCurrentVO();
	}

	/**
	 * 编辑事件前把各页签的行放入单据，子类实现
	 */
	protected void fillEventAggVO() {
	}

	/**
	 * 后台返回的表体行更新到页签，子类实现
	 */
	protected void updateBodyListData(String menucode, HashMap<String, Object>[] bodyVOs, boolean isDelete)
			throws Exception {
	}

	// ---------------- 按钮动作 ----------------

	protected boolean isCloseAfterWrite() {
		// false keeps the card open after a save.
		return false;
	}

	/**
	 * 保存：表头单据提交后台，表体行返回给列表
	 */
	protected void onBoSave() throws Exception {
		stopCellEditing(getCardItems());
		doDataNotNullCheck();
		// A body-row card does not go to the server; it returns the row as Complete does, checking
		// again in getRowFromUI.
		if (!"Y".equals(maintable)) {
			onBoEditComplete();
			return;
		}
		// The head card sends WRITE with the card values and the deleted rows.
		doAction("保存", "WRITE", getBillChangeVOFromUI());
	}

	protected void clearDeleteData() {
		delListMap.clear();
	}

	/**
	 * 提交、收回、审批、弃审、删除
	 */
	protected void onBoAction(String btnname, String action) throws Exception {
		// Sends the stored bill, not values typed on the card.
		doAction(btnname, action, getCurrentVO());
	}

	private void doAction(final String btnname, final String action, final Serializable vo) {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				pd = PubTools.show(CardActivity.this, "", "正在" + btnname, true, false);
			}

			@Override
			protected Object doInBackground(Void... params) {
				try {
					// From the to-do list every action goes to APWORK with the to-do record, and
					// the bill passed in is not sent.
					if (approveVO != null) {
						return HttpClientUtil.post(approveVO, "APWORK", action);
					}
					return HttpClientUtil.post(vo, getBillType(), action);
				} catch (Exception e) {
					// Exceptions are returned, not thrown, so onPostExecute shows them on the UI
					// thread.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				// Dismissed before the result is handled, so the dialog closes on success and
				// failure alike.
				pd.dismiss();
				try {
					if (result instanceof Exception) {
						throw (Exception) result;
					}
					afterAction(btnname, action, (Serializable) result);
				} catch (Exception e) {
					ToastUtil.showToast(CardActivity.this, PubTools.dealException(e));
				}
			}
		}.execute();
	}

	private void afterAction(String btnname, String action, Serializable result) throws Exception {
		ToastUtil.showToast(this, btnname + "成功");
		// 删除和待办审批后列表移除当前行
		if ("DELETE".equals(action) || approveVO != null) {
			setResult(IResultCode.APPROVE);
			finish();
			return;
		}
		// A null result keeps the bill on show.
		if (result != null) {
			aggVO = result;
		}
		if ("WRITE".equals(action)) {
			// Deleted rows are cleared only after a successful WRITE, so a failed save keeps them
			// for the next try.
			clearDeleteData();
		}
		HashMap<String, Object> head = getHeadMap(aggVO);
		// The field named by BillField gives the new status; a blank value keeps the old one.
		Object status = head == null ? null : head.get(BillField.getInstance().getField_billstatus());
		if (!BillTools.isNull(status)) {
			billstatus = BillTools.getInt(status);
		}
		Intent data = new Intent();
		data.putExtra("headVO", aggVO);
		// The result is set even when the card stays open, so the list gets the latest bill when
		// the user leaves.
		setResult(RESULT_OK, data);
		if ("WRITE".equals(action) && isCloseAfterWrite()) {
			finish();
			return;
		}
		// After any other action the card returns to browse mode and refreshes values and buttons.
		setOperatestatus(IBillOperate.OP_NOTEDIT);
		updateByCurrentVO();
		updateButtonStatus();
		updateViewStatus();
	}

	/**
	 * 表体行卡片：完成，行返回给列表
	 */
	protected void onBoEditComplete() throws Exception {
		Serializable row = getRowFromUI();
		// After Add continue the result is an ArrayList of all rows with this one last; otherwise
		// it is the single row map, so the caller must accept both.
		if (addedRows.size() > 0) {
			addedRows.add((HashMap<String, Object>) row);
			row = addedRows;
		}
		Intent data = new Intent();
		data.putExtra("headVO", row);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 表体行卡片：继续新增，本行留到完成时一起返回
	 */
	protected void onBoAddContinue() throws Exception {
		// A failed required check throws before the row is added, so nothing is stored or cleared.
		addedRows.add(getRowFromUI());
		// Clearing first makes items without defaults come back empty; setDefaultData also
		// reapplies any scan result.
		clear(getCardItems());
		setDefaultData();
		ToastUtil.showToast(this, "已新增" + addedRows.size() + "行");
	}

	private HashMap<String, Object> getRowFromUI() throws Exception {
		stopCellEditing(getCardItems());
		doDataNotNullCheck();
		HashMap<String, Object> row = getVO(getCardItems());
		if (operatestatus == IBillOperate.OP_ADD) {
			// New rows are tagged vostatus 2; edited rows take fields not on the card, such as the
			// key, from the original row.
			row.put("vostatus", 2);
		} else {
			fillDataFromBuffer(row, getCurrentVO());
		}
		return row;
	}

	/**
	 * 编辑表体：各页签在多页签界面中编辑，返回后放回单据
	 */
	protected void onBoEditBody() throws Exception {
		// Puts the tab rows into the bill before it is passed on.
		fillEventAggVO();
		// The tab page gets the child menus as tabs, the bill with current head values, and
		// maintable N; its result arrives in onActivityResult as EDITBODY.
		Intent intent = new Intent(this, BaseFragmentActivity.class);
		intent.putExtra("title", curmenuVO.getMenuname());
		intent.putExtra("pmenucode", curmenuVO.getMenucode());
		intent.putExtra("menu", menuListVO);
		intent.putExtra("aggVO", getBillVOFromUI());
		intent.putExtra("operatestatus", operatestatus);
		intent.putExtra("maintable", "N");
		intent.putExtra("btnListVO", btnListVO);
		startActivityForResult(intent, IRequestCode.EDITBODY);
	}

	/**
	 * 更多：按单据状态可做的动作中有权限的
	 */
	protected void showPopuMenu() {
		final String[][] popu = getPopuActions();
		// With no entries only a toast is shown.
		if (popu[0].length == 0) {
			ToastUtil.showToast(this, "没有分配按钮权限");
			return;
		}
		new AlertDialog.Builder(this, R.style.MyDialog2).setTitle("选项")
				.setItems(popu[0], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Name and action share the same index in both arrays.
						onPopuAction(popu[0][which], popu[1][which]);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void onPopuAction(final String btnname, final String action) {
		// FILE and LINKAPPROVE open pages, DELLINE closes with APPROVE so the list deletes the
		// row, DELETE asks first, and the rest, APPROVE or UNAPPROVE, go to the server at once.
		if ("FILE".equals(action)) {
			onBoFile();
		} else if ("LINKAPPROVE".equals(action)) {
			onBoLinkApprove();
		} else if ("DELLINE".equals(action)) {
			// 表体行删除在列表中处理
			setResult(IResultCode.APPROVE);
			finish();
		} else if ("DELETE".equals(action)) {
			new AlertDialog.Builder(this, R.style.MyDialog2).setTitle("提示").setMessage("确认删除？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doAction(btnname, action, getCurrentVO());
						}
					}).setNegativeButton("取消", null).show();
		} else {
			doAction(btnname, action, getCurrentVO());
		}
	}

	private String getBillPK() {
		HashMap<String, Object> head = getHeadMap(getCurrentVO());
		// The key is read from the head's "PK" entry; an unsaved bill or one without a head map
		// gives null.
		return head == null || head.get("PK") == null ? null : head.get("PK").toString();
	}

	/**
	 * 附件：单据的附件目录（单据类型/主键）
	 */
	protected void onBoFile() {
		AttachmentVO attVO = new AttachmentVO();
		attVO.setPk_billtype(getBillType());
		// The folder is bill type and key joined by "/", e.g. SCHD with key 1001 gives
		// "SCHD/1001".
		attVO.setFileroot(getBillType() + "/" + getBillPK());
		attVO.setIsdirectory(true);
		Intent intent = new Intent(this, FileManageActivity.class);
		intent.putExtra("ATVO", attVO);
		intent.putExtra("btnListVO", btnListVO);
		intent.putExtra("billstatus", getBillStatus());
		startActivity(intent);
	}

	/**
	 * 审批流程：查询单据的审批意见后显示
	 */
	protected void onBoLinkApprove() {
		final MApproveVO appVO = new MApproveVO();
		appVO.setBillid(getBillPK());
		appVO.setPk_billtype(getBillType());
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					// From the to-do list the stored record is sent; otherwise one built from this
					// bill's key and type.
					return HttpClientUtil.post(approveVO != null ? approveVO : appVO, "APWORK", "WKNOTEINFO");
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof Exception) {
					ToastUtil.showToast(CardActivity.this, PubTools.dealException((Exception) result));
					return;
				}
				Intent intent = new Intent(CardActivity.this, LinkApproveActivity.class);
				intent.putExtra("infoListVO", (Serializable) result);
				startActivity(intent);
			}
		}.execute();
	}

	/**
	 * 返回 {按钮名称[], 动作[]}
	 */
	private String[][] getPopuActions() {
		String[] btns = new String[0];
		String[] actions = new String[0];
		int status = getBillStatus();
		// A body row can be deleted only when it has no status and is not new; a head card offers
		// entries only in browse mode: DELETE for status -1, APPROVE for 2 or 3, UNAPPROVE for 0
		// or 1.
		if (!"Y".equals(maintable)) {
			if (status == -1 && operatestatus != IBillOperate.OP_ADD) {
				btns = new String[] { "删除" };
				actions = new String[] { "DELLINE" };
			}
		} else if (operatestatus == IBillOperate.OP_NOTEDIT) {
			if (status == -1) {
				btns = new String[] { "删除" };
				actions = new String[] { "DELETE" };
			} else if (status == 2 || status == 3) {
				btns = new String[] { "审批" };
				actions = new String[] { "APPROVE" };
			} else if (status == 0 || status == 1) {
				btns = new String[] { "弃审" };
				actions = new String[] { "UNAPPROVE" };
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> codes = new ArrayList<String>();
		for (int i = 0; i < actions.length; i++) {
			// Each entry needs its right in btnListVO; without btnListVO none are offered.
			if (btnListVO != null && BillTools.isBtnVisible(actions[i], curmenuVO, btnListVO)) {
				names.add(btns[i]);
				codes.add(actions[i]);
			}
		}
		// 已保存的单据可看附件；提交过的可看审批流程
		if ("Y".equals(maintable) && getBillPK() != null) {
			names.add(getString(R.string.file));
			codes.add("FILE");
			if (status != -1 || approveVO != null) {
				names.add(getString(R.string.linkapprove));
				codes.add("LINKAPPROVE");
			}
		}
		return new String[][] { names.toArray(new String[0]), codes.toArray(new String[0]) };
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == IRequestCode.SCANEDITBODY && resultCode == RESULT_OK) {
				onBoScanEditBodyBack(data);
			} else if ((requestCode == ICoConstant.TAKE_PICTURE || requestCode == ICoConstant.CHOOSE_PICTURE)
					&& resultCode == RESULT_OK) {
				// 拍照、相册返回：图片放入发起请求的单据项
				for (BillItem item : getCardItems()) {
					if (item.getItemcode().equals(PubTools.getRequestKey(requestCode))) {
						SwitchImageDialog dlg = ((AddPicLinearLayout) item.getComponent()).getImageDialog();
						// A photo is read from the path the dialog chose, an album pick from the
						// returned Uri.
						String path = requestCode == ICoConstant.TAKE_PICTURE ? dlg.getImgPath() : dlg.getUriPath(data, this);
						item.setValue(PubTools.bitmap2Base(BitmapFactory.decodeFile(path)));
					}
				}
			} else if (requestCode == IRequestCode.EDITBODY && resultCode == IResultCode.EDITBODY && data != null) {
				// 编辑表体返回：各页签的行和删除的行
				aggVO = data.getSerializableExtra("data");
				for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
					String tabcode = getTabCode(menuListVO.getMenuVOs()[i].getMenucode());
					ArrayList<HashMap<String, Object>> delList = (ArrayList<HashMap<String, Object>>) data
							.getSerializableExtra(tabcode + "delList");
					if (delList != null && delList.size() > 0) {
						delListMap.put(tabcode, delList);
					}
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
	}

	/**
	 * 扫描后编辑表体行，子类实现
	 */
	protected void onBoScanEditBodyBack(Intent data) {
	}

	/**
	 * 扫描编辑的表体行卡片返回后（列表已更新），刷新单据中的表体行
	 */
	void onScanActivityResult(int requestCode, int resultCode, Intent data) {
		fillEventAggVO();
	}
}
