/*
 * A card screen that shows a bill's body menus as groups in a RecyclerView. During initialization
 * it builds the body menu list and picks the current body menu from the "pmenucode" and "menucode"
 * intent extras. It then gives the menu list, the current bill VO and the workflow notes to
 * BillGroupRecyclerAdapter. The list template of each body menu is fetched from the server once
 * and cached in VOTableCache. Click handlers open a query screen or an add screen for the selected
 * body menu, or toggle the head and body sections, and showBodyCardData opens a card for the data
 * of one group.
 */
package hd.muap.ui.bill;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import hd.itf.muap.pub.IBillOperate;
import hd.itf.muap.pub.IBillStatus;
import hd.itf.muap.pub.IRequestCode;
import hd.merp.muap.R;
import hd.muap.pub.adapter.BillGroupRecyclerAdapter;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.view.LinearRepeatLayout;
import hd.muap.vo.billtemplet.BillListTempletVO;
import hd.muap.vo.pub.bill.BillGroupRecyclerVO;
import hd.vo.muap.approve.WorkFlowNoteInfoListVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.HashMap;

public class CardGroupRecyclerActivity extends CardActivity{

	/**
	 * Code of the selected body menu, read from the "menucode" extra; it is also the key for
	 * btnMap lookups in isBtnVisible.
	 */
	protected String curbodymenucode = null;
	/**
	 * Selected body menu, set in loadFunMenu; onBoSearch, onBoAdd and the button lookups
	 * dereference it.
	 */
	protected MenuVO curbodymenuVO;

	/**
	 * Set to IRequestCode.ADD by onBoAdd, otherwise stays -1.
	 */
	protected int requestCode = -1;
	RecyclerView mRecyclerView = null;

	/**
	 * Button lists per body menu code; every lookup falls back to the activity's btnListVO when no
	 * entry exists.
	 */
	protected HashMap<String, ButtonListVO> btnMap = new HashMap<String, ButtonListVO>();
	protected Dialog vPD;
	@Override
	protected int getContentViewID() {
		return R.layout.cardgrouprecyclerview;
	}
	
	@Override
	protected void initSelfData() throws Exception {
		// The parent's data setup runs first, and the body menu list is built before loadFunMenu
		// selects from it.
		super.initSelfData();
		constructBodyMenuListVO();
		loadFunMenu();
	}
	
	@Override
	protected void initBodyBillTemplet() throws Exception {
		// Sends one list-template request per body menu that is not already cached.
		constructBodyMenuListVO();
		if (menuListVO != null) {
			for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
				queryBillListTemplet(menuListVO.getMenuVOs()[i]);
			}
		}
	}

	protected void queryBillListTemplet(MenuVO menuVO) throws Exception {
		// The cache key is the menu code joined directly with pk_billtype.
		if (VOTableCache.billListTempletMap.containsKey(menuVO.getMenucode()
				+ menuVO.getPk_billtype())) {
			VOTableCache.billListTempletMap
					.get(menuVO.getMenucode() + menuVO.getPk_billtype());
		} else {
			// 后台返回
			BillListTempletVO bltmpletVO = (BillListTempletVO) HttpClientUtil
					.post(menuVO, "BILLTEMPLET",
							"LIST");

			// A reply is cached only when it is non-null and has a non-empty HTML template, so an
			// empty reply is requested again on the next call.
			if (bltmpletVO == null
					|| BillTools.isNull(bltmpletVO.getListHtmlTemplet())) {
			} else {
				VOTableCache.billListTempletMap.put(menuVO.getMenucode()
						+ menuVO.getPk_billtype(),
						bltmpletVO.getListHtmlTemplet());
			}
		}
	}

	/**
	 * @Description 加载菜单信息
	 */
	private void loadFunMenu() {
		if (this.getIntent() != null) {
			// The extras are read without a check, so the starting intent must carry a bundle.
			pmenucode = BillTools.getString(this.getIntent().getExtras()
					.get("pmenucode"));
			curbodymenucode = BillTools.getString(this.getIntent().getExtras()
					.get("menucode"));
			MenuVO data = new MenuVO();
			data.setMenucode(pmenucode);
			// 初始化后台获取到的菜单
			if (!BillTools.isNull(curbodymenucode)) {
				// With a menucode extra, the last menu with that code is selected, and the first
				// body menu is used if none matches. Without one, the first body menu
				// is used.
				for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
					if (menuListVO.getMenuVOs()[i].getMenucode().equals(
							curbodymenucode))
						curbodymenuVO = menuListVO.getMenuVOs()[i];
				}
				if (curbodymenuVO == null)
					curbodymenuVO = menuListVO.getMenuVOs()[0];
			} else if (menuListVO != null) {
				curbodymenuVO = menuListVO.getMenuVOs()[0];
			}
			initBtnPower(curbodymenuVO);
		}
		// Runs even without an intent, in which case curbodymenuVO stays unset.
		initBodyViews();
	}

	private void initBtnPower(MenuVO menuVO) {
	}
	
	protected void initBodyViews() {
		mRecyclerView = (RecyclerView) this
				.findViewById(R.id.recyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter receives the current VO as a BillVO, together with the workflow notes that
		// queryApproveVO loaded.
		mRecyclerView.setAdapter(new BillGroupRecyclerAdapter(this, menuListVO, (BillVO)getCurrentVO(),
				wfNoteInfoListVOs));
		mRecyclerView.getAdapter().notifyDataSetChanged();
		initFunMenuView();
	}

	@Override
	protected void initBillUI() {
	}
	
	/**
	 * Adds the item view of each card-shown head item to headlayout, in array order; a null layout
	 * adds nothing.
	 */
	public void initHeadView(LinearRepeatLayout headlayout) {
		if (headlayout != null) {
        	BillItem[] headCardShowItems = getCardItems();
        	for(int i=0;i<headCardShowItems.length;i++){
        		if (headCardShowItems[i].getIscardshow()) {
        			if(headCardShowItems[i].getDatatype()==3){
        				// Datatype 3 items get this activity as context before their view is
        				// taken.
        				headCardShowItems[i].setContext(this);
        			}
        			headlayout.addView(headCardShowItems[i].getItemView());
        		}
        		
            } 
        }
	}
	
	@Override
	protected Serializable queryApproveVO(String billid, String pk_billtype)
			throws Exception {
		// Workflow notes are fetched by posting approveVO to "APWORK"/"WKNOTEINFO" before the
		// parent query; initBodyViews hands them to the adapter.
		wfNoteInfoListVOs = (WorkFlowNoteInfoListVO) HttpClientUtil
				.post(approveVO, "APWORK", "WKNOTEINFO");
		return super.queryApproveVO(billid, pk_billtype);
	}

	/**
	 * 
	 * @Description 功能菜单view
	 */
	private void initFunMenuView() {
	}
	
	/**
	 * 分组fragment管理map
	 */
	private void initFunfragmentMap() {
	}
	
	@Override
	public void onClick(View v) {
		// Ids not handled here fall through to the parent's onClick.
		if (v.getId() == R.id.img_frg_search) {// 列表查询
			onBoSearch();
		} else if (v.getId() == R.id.bodyaddline) {// 表体添加行
			onBoAdd();
		} else if (v.getId() == R.id.show_body) {// 显示表体
			onBoShowBody();
		}else if (v.getId() == R.id.show_head) {// 显示表头
			onBoShowHead();
		} else {
			super.onClick(v);
		}
	}

	protected boolean isBtnVisible(String btnCode) {
		boolean result = false;
		// Falls back to the activity-wide btnListVO when the body menu has no list or the list has
		// no buttons; a null fallback yields false.
		ButtonListVO btnListVO = btnMap.get(curbodymenucode);
		if (btnListVO == null || btnListVO.getBtnVOs() == null)
			btnListVO = this.btnListVO;
		if (btnListVO != null) {
			for (int i = 0; i < btnListVO.getBtnVOs().length; i++) {
				if (btnCode.equals(btnListVO.getBtnVOs()[i].getBtncode())) {
					return true;
				}
			}
		} else {
			return result;
		}
		return result;
	}

	private boolean isRightBtnVisible(String menucode) {
		boolean result = false;
		// The add-line action counts only when an ADDLINE button exists and the bill is in FREE
		// status.
		result = isBtnVisible("ADDLINE") && getBillStatus() == IBillStatus.FREE;
		return result;

	}

	protected boolean isSearchBtnVisible(String menucode) {
		boolean result = false;
		return result;
	}


	private void updateImgAddStatus() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	protected void onBoSearch() {
		Intent intent = new Intent(this, QueryTemplet.class);
		if (intent != null) {
			intent.putExtra("maintable", "Y");
			intent.putExtra("pmenucode", pmenucode);
			intent.putExtra("menuVO", curbodymenuVO);
			// The button list may be null when btnMap has no entry for the body menu.
			intent.putExtra("btnListVO", btnMap.get(curbodymenuVO.getMenucode()));
			startActivityForResult(intent, IRequestCode.QUERY);
		}
	}
	/**
	 * 
	 * @Title: onBoAdd
	 * @Description: 进入子表添加界面
	 */
	protected void onBoAdd() {
		requestCode = IRequestCode.ADD;
		Class activityClass = CardActivity.class;
		// Decides by the main menu's uistyle, which must end with "C-D" to open the dialog card;
		// for example "X-C-D" selects CardActivityDialog.
		if (!BillTools.isNull(curmenuVO.getUistyle())&&curmenuVO.getUistyle().endsWith("C-D")) {
			activityClass = CardActivityDialog.class;
		}
		Intent intent = new Intent(this,
				activityClass);
		intent.putExtra("pmenucode", pmenucode);
		intent.putExtra("menucode", curbodymenucode);
		intent.putExtra("menuVO", curbodymenuVO);
		intent.putExtra("btnListVO", (btnMap.get(curbodymenuVO.getMenucode())==null?btnListVO:btnMap.get(curbodymenuVO.getMenucode())));
		// The add screen receives billstatus -1 and OP_ADD, and its result returns under
		// IRequestCode.ADD.
		intent.putExtra("billstatus", -1);
		intent.putExtra("operatestatus", IBillOperate.OP_ADD);
		startActivityForResult(intent, IRequestCode.ADD);
	}
	
	@Override
	protected String getTabCode(String menucode) {
		// Returns the text after the first underscore: "M01_body" gives "body". Without an
		// underscore indexOf gives -1, index becomes 0, and the whole code is returned.
		int index = menucode.indexOf("_") + 1;
		String tabcode = menucode.substring(index);
		return tabcode;
	}

	@Override
	protected void updateButtonStatus() throws Exception {
		super.updateButtonStatus();
		updateImgAddStatus();
		// After the parent's update the edit_body view is always hidden here.
		setViewStatus(findViewById(R.id.edit_body), View.GONE);
	}
	
	/**
	 * 从卡片中更新数据到vo
	 */
	@Override
	protected Serializable getBillVOFromUI() throws Exception {
		if (menuListVO != null) {
		}
		return super.getBillVOFromUI();
	}

	@Override
	protected void onBoSave() throws Exception {
	}
	
	@Override
	protected void clearDeleteData() {
	}

	@Override
	protected void initEventListener() throws Exception {
		super.initEventListener();
		// Both toggles route into this class's onClick.
		findViewById(R.id.show_body).setOnClickListener(this);
		findViewById(R.id.show_head).setOnClickListener(this);
	}
	
	protected void onBoShowBody(){
		// tabscroll's visibility decides the toggle, and frg_tabview is set to match it.
		if (findViewById(R.id.tabscroll).getVisibility()==View.VISIBLE) {
			findViewById(R.id.tabscroll).setVisibility(View.GONE);
			findViewById(R.id.frg_tabview).setVisibility(View.GONE);
		} else {
			// 显示界面
			findViewById(R.id.tabscroll).setVisibility(View.VISIBLE);
			findViewById(R.id.frg_tabview).setVisibility(View.VISIBLE);
		}
	}
	
	protected void onBoShowHead(){
		if (findViewById(R.id.head_cardlayout).getVisibility()==View.VISIBLE) {
			// 隐藏界面
			findViewById(R.id.head_cardlayout).setVisibility(View.GONE);
			
		} else {
			// 显示界面
			findViewById(R.id.head_cardlayout).setVisibility(View.VISIBLE);
		}
	}
	
	protected void onBoTrack() {
	}
	
	@Override
	protected void fillEventAggVO() {
	}
	
	/**
	 * 切换tab联动卡片状态
	 */
	@Override
	protected void updateByCurrentVO() throws Exception {
		super.updateByCurrentVO();

	}
	
	/**
	 * 更新表体listData
	 * @param menuecode 
	 * @param bodyVOs
	 * @param isDelete
	 * @throws Exception
	 */
	@Override
	protected void updateBodyListData(String menuecode,
			HashMap<String, Object>[] bodyVOs, boolean isDelete)
			throws Exception {
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// The head card is invalidated and laid out again before the parent handles the
		// configuration change.
		findViewById(R.id.head_cardlayout).invalidate();
		findViewById(R.id.head_cardlayout).requestLayout();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 展示卡片状态数据
	 * 
	 * @param vo
	 */
    public void showBodyCardData(BillGroupRecyclerVO vo) {
    	// The group's VO travels as "headVO", together with the current statuses, the main menu
    	// code, the group's menu, "FROM"="MSG" and "maintable"="N". A failure to start the card is
    	// shown as a toast rather than thrown.
    	MenuVO menuVO = vo.getMenuVO();
		Intent intent = new Intent(context, getCardActivityClass(menuVO));
		Bundle bundle = new Bundle();
		bundle.putSerializable("headVO", vo.getVo());
		bundle.putInt("operatestatus", getOperatestatus());
		bundle.putInt("billstatus", getBillStatus());
		bundle.putString("pmenucode", curmenuVO.getMenucode());
		bundle.putSerializable("menuVO", menuVO);
		bundle.putSerializable("FROM", "MSG");
		bundle.putSerializable("bigDataItems", getBigDataItems());
		bundle.putSerializable("btnListVO", btnListVO);
		bundle.putSerializable("maintable", "N");//是否是主表进入的
		intent.putExtras(bundle);
		try {
			context.startActivityForResult(intent, IRequestCode.EDIT);
		} catch (Exception e) {
			ToastUtil.showToast(context, PubTools.dealException(e));
		}
	}
    
	protected Class getCardActivityClass(MenuVO menuVO) {
		Class activityClass = CardActivity.class;
		// Here the body menu's uistyle needs only to end with "D": "X-D" opens CardActivityDialog,
		// while a null or empty style opens CardActivity.
		if (!BillTools.isNull(menuVO.getUistyle())&&menuVO.getUistyle().endsWith("D")) {
			activityClass = CardActivityDialog.class;
		}
		return activityClass;
	}

}
