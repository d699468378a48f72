/*
 * Extends the card bill screen with one tab per sub-menu in menuListVO. Each tab is backed by a
 * BaseFragement created on demand and kept in fragmentMap under its menu code. initSelfData picks
 * the starting sub-menu from the intent extras, pushes menu and permission data into its fragment,
 * shows it in frg_tabview and builds the tab buttons; choosing another tab swaps the shown
 * fragment. Before the bill is read or saved, each tab's rows are copied into the aggregate BillVO
 * under the tab code cut from its menu code, and deleted rows go into delListMap. Search, add and
 * scan-add open other activities for result, and results are passed on to the current tab's
 * fragment.
 */
package hd.muap.ui.bill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import hd.itf.muap.pub.IBillOperate;
import hd.itf.muap.pub.IBillStatus;
import hd.itf.muap.pub.IRequestCode;
import hd.merp.muap.R;
import hd.muap.pub.data.RefCacheData;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表
 */
public class CardListActivity extends CardActivity {

	/**
	 * Set in initBodyViews and reused by the tab listener to start later transactions.
	 */
	protected FragmentManager mFragmentManager;

	/**
	 * Replaced by a new transaction on every tab switch, because each one is committed straight
	 * after it is filled.
	 */
	protected FragmentTransaction mFragmentTransaction;

	protected Dialog vPD;

	/** 子菜单 */
	protected String curbodymenucode = null;

	/**
	 * The selected sub-menu, set in loadFunMenu and on each tab switch; curbodymenucode is kept
	 * equal to its menu code from initBodyViews on.
	 */
	protected MenuVO curbodymenuVO;

	/**
	 * 按钮事件请求码
	 */
	protected int requestCode = -1;

	protected TextView imgAdd = null;

	protected TextView imgsearch = null;

	protected TextView tv_search = null;

	/**
	 * One fragment per menu code, filled lazily by getFragment, so a tab keeps its rows when the
	 * user switches away and back.
	 */
	protected HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
	

	/**
	 * Read by menu code; where it has no entry, the callers fall back to the activity-wide
	 * btnListVO.
	 */
	protected  HashMap<String, ButtonListVO> btnMap = new  HashMap<String, ButtonListVO>();

	/**
	 * A bill template with at least one body tab code gets the tabbed layout; no bill data or no
	 * tab codes gives the plain card layout.
	 */
	protected int getContentViewID() {
		if (getBillData() != null
				&& getBillData().getBodyTabCodeList().size() != 0)
			return R.layout.cardlistview;
		else
			return R.layout.cardview;
	}

	/**
	 * The base class runs first, and constructBodyMenuListVO must fill menuListVO before
	 * loadFunMenu reads it.
	 */
	protected void initSelfData() throws Exception {
		super.initSelfData();
		// 构造子功能节点数据集合。
		constructBodyMenuListVO();
		// 加载子功能。如果多页签模板和无页签模板的动作需要变化加载
		loadFunMenu();
	}

	/**
	 * 加载子功能
	 */
	private void loadFunMenu() {
		// Without a sub-menu list, no tab views or listeners are set up at all.
		if (menuListVO != null) {

			if (getIntent() != null) {
				pmenucode = BillTools.getString(getIntent().getExtras()
						.get("pmenucode"));
				curbodymenucode = BillTools.getString(getIntent().getExtras()
						.get("menucode"));
				MenuVO data = new MenuVO();
				data.setMenucode(pmenucode);
				// With no menucode extra the first sub-menu is used; otherwise every entry is
				// scanned and the last one whose code matches is kept.
				if (BillTools.isNull(curbodymenucode)) {
					curbodymenuVO = menuListVO.getMenuVOs()[0];
					
				} else {
					for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
						if (menuListVO.getMenuVOs()[i].getMenucode().equals(
								curbodymenucode)) {
							curbodymenuVO = menuListVO.getMenuVOs()[i];
						}
					}
				}
				initBtnPower(curbodymenuVO);

			}
			initBodyViews();
		}

	}
	
	
	/**
	 * getFragment creates the fragment if needed, so this also registers it; every fragment gets
	 * the same shared btnListVO, and maintable "F" sets it apart from the "Y" that onBoSearch
	 * sends for the main-table query.
	 */
	private void initBtnPower(MenuVO menuVO) {
		AbstractFragment f = null;
		Fragment fragment = getFragment(menuVO.getMenucode());
		if (fragment instanceof AbstractFragment) {
			f = (AbstractFragment) fragment;
		}
		if (f != null) {
			f.setMenuVO(menuVO);
			f.setBtnListVO(btnListVO);
			f.setPmenucode(pmenucode);
			f.setOperatestatus(operatestatus);
			f.setMaintable("F");
		}

	}

	
	protected void initBodyViews() {
		// imgAdd is optional in the layout, but both search views are used without a null check,
		// so the layout must contain them.
		imgAdd = (TextView) findViewById(R.id.bodyaddline);
		imgsearch = (TextView) findViewById(R.id.img_frg_search);
		imgsearch.setOnClickListener(this);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		if (imgAdd != null) {
			imgAdd.setOnClickListener(this);
		}
		curbodymenucode = curbodymenuVO.getMenucode();
		mFragmentManager = getFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		/** 查询已存在的 */
		Fragment fragment = getFragment(curbodymenucode);
		// getFragment never returns null, so the current tab's fragment is always added to
		// frg_tabview here.
		if (fragment != null) {
			mFragmentTransaction.add(R.id.frg_tabview, fragment);
		}
		mFragmentTransaction.commit();

		// Runs after curbodymenucode is synced, because the tab buttons use it to mark the checked
		// one.
		initFunMenuView();
		if (getIntent() != null) {
			// A "data" extra is handed to the current tab's doLinkQueryAction when that fragment
			// is an AbstractFragment.
			Serializable vo = (Serializable) getIntent().getExtras().get("data");
			Fragment f = getFragment(curbodymenucode);
			if (f instanceof AbstractFragment && vo != null) {
				((AbstractFragment) f).doLinkQueryAction(vo);
			}
		}
	}

	private void initFunMenuView() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.tab_fun);

		for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
			// One radio button per sub-menu, in array order.
			RadioButton rb = (RadioButton) LayoutInflater.from(getBaseContext())
					.inflate(R.layout.tabmenu_radiobutton, null);
			rb.setVisibility(View.VISIBLE);
			rb.setText(menuListVO.getMenuVOs()[i].getMenuname());
			if ((menuListVO.getMenuVOs()[i].getMenucode())
					.equals(curbodymenucode))
				rb.setChecked(true);
			// The button id is the array index, e.g. the third button gets id 2, so
			// onCheckedChanged can read getMenuVOs()[checkedId] directly.
			rb.setId(i);
			rg.addView(rb);
			// Set again on each pass; every listener is built the same way, so the one set last
			// handles all buttons.
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(final RadioGroup group,
						final int checkedId) {
					// The background step does no work; the switch itself runs in onPostExecute on
					// the main thread, after the current check event has finished.
					AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

						@Override
						protected String doInBackground(Void[] params) {
							return "S";
						}

						@Override
						protected void onPostExecute(String result) {
							curbodymenuVO = menuListVO.getMenuVOs()[checkedId];
							curbodymenucode = curbodymenuVO.getMenucode();
							String msg = null;
							try {
								initBtnPower(curbodymenuVO);
							} catch (Exception e) {
								msg = PubTools.dealException(e);
							}
							// If initBtnPower failed, the shown fragment is left as it was,
							// although curbodymenuVO and curbodymenucode already point at the new
							// tab.
							Fragment fragment = msg == null ? getFragment(curbodymenucode) : null;
							if (fragment != null) {
								mFragmentTransaction = mFragmentManager
										.beginTransaction();
								mFragmentTransaction.replace(R.id.frg_tabview,
										fragment);
								mFragmentTransaction.commit();
							}

							// Add and search visibility depend on the newly selected tab's
							// buttons, so they are refreshed after each switch.
							updateImgAddStatus();
						}

					};
					task.execute();
				}
			});

		}
	}

	private void initFunfragmentMap() {

		
	}

	/**
	 * Creates a BaseFragement that shares this activity's aggVO and scroll view, copies fromMsg
	 * into it as it is at creation time, and caches it; later calls with the same code get the
	 * same instance.
	 */
	protected Fragment getFragment(String menucode) {
		Fragment f = fragmentMap.get(menucode);
		if (f == null) {
			ScrollView cardlistscrollview = (ScrollView)findViewById(R.id.cardlistscrollview);
			f = new BaseFragement(aggVO,cardlistscrollview);
			((BaseFragement) f).setFromMsg(fromMsg);
			fragmentMap.put(menucode, f);
		}

		return f;

	}



	public void onClick(View v) {
		// The search icon and the search text both run the same query; ids not handled here go to
		// CardActivity.
		if (v.getId() == R.id.img_frg_search || v.getId() == R.id.tv_search) {
			onBoSearch();
		} else if (v.getId() == R.id.bodyaddline) {
			onBoAdd();
		} else if (v.getId() == R.id.show_body) {
			onBoShowBody();
		} else if (v.getId() == R.id.show_head) {
			onBoShowHead();
		} else {
			super.onClick(v);
		}

	}

	/**
	 * Uses the current tab's button list from btnMap, falls back to btnListVO when that entry or
	 * its button array is null, and returns true only when a button code matches btnCode exactly.
	 */
	protected boolean isBtnVisible(String btnCode) {
		boolean result = false;
		ButtonListVO btnListVO = btnMap.get(curbodymenucode);
		if (btnListVO == null || btnListVO.getBtnVOs()==null) {
			btnListVO = this.btnListVO;
		}
		if (btnListVO != null) {
			for (int i = 0; i < btnListVO.getBtnVOs().length; i++) {
				if (btnCode.equals(btnListVO.getBtnVOs()[i].getBtncode())) {
					result = true;
					break;
				}

			}
		}
		return result;
	}

	/**
	 * 新增行按钮是否可见
	 * 
	 */
	private boolean isRightBtnVisible(String menucode) {
		// The add-line control needs both the ADDLINE button permission and a bill in FREE status.
		return isBtnVisible("ADDLINE") && getBillStatus() == IBillStatus.FREE;
	}

	protected boolean isSearchBtnVisible(String menucode) {
		// Returning false makes updateImgAddStatus hide both search views.
		return false;
	}

	private void updateImgAddStatus() {
		if (isRightBtnVisible(curbodymenucode)) {
			setViewStatus(imgAdd, View.VISIBLE);
		} else {
			setViewStatus(imgAdd, View.GONE);
		}
		if (isSearchBtnVisible(curbodymenucode)) {
			View moreView = findViewById(R.id.img_title_more);
			// With the title "more" view visible, the text search replaces the icon; otherwise
			// only the icon is made visible.
			if (moreView.getVisibility() == View.VISIBLE) {
				setViewStatus(imgsearch, View.GONE);
				setViewStatus(tv_search, View.VISIBLE);
			} else
				setViewStatus(imgsearch, View.VISIBLE);
		} else {
			setViewStatus(imgsearch, View.GONE);
			setViewStatus(tv_search, View.GONE);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads fragmentMap directly, so it relies on the current tab's fragment having been
		// created in initBodyViews.
		fragmentMap.get(curbodymenucode) .onActivityResult(requestCode,
				resultCode, data);
	}

	protected void onBoSearch() {
		// The query screen's result comes back under IRequestCode.QUERY and is passed on to the
		// current tab's fragment.
		Intent intent = new Intent(this, QueryTemplet.class);
		if (intent != null) {
			// 主表查询
			intent.putExtra("maintable", "Y");
			intent.putExtra("pmenucode", pmenucode);
			intent.putExtra("menuVO", curbodymenuVO);
			intent.putExtra("btnListVO", btnMap.get(curbodymenuVO.getMenucode()));
			startActivityForResult(intent, IRequestCode.QUERY);

		}
	}

	protected void onBoAdd() {
		// A parent menu uistyle ending in "C-D", e.g. "L-C-D", opens CardActivityDialog; any other
		// style, or none, opens CardActivity.
		requestCode = IRequestCode.ADD;
		Class cClass = CardActivity.class;
		if (!BillTools.isNull(curmenuVO.getUistyle())){
			String style = curmenuVO.getUistyle();
			if (style.endsWith("C-D"))
				cClass = CardActivityDialog.class;
		}
		// The context comes from the current tab's fragment, so that fragment must already be in
		// fragmentMap.
		Intent intent = new Intent(fragmentMap.get(curbodymenucode).getActivity(),
				cClass);
		intent.putExtra("pmenucode", pmenucode);
		intent.putExtra("menucode", curbodymenucode);
		intent.putExtra("menuVO", curbodymenuVO);
		intent.putExtra("btnListVO", btnMap.get(curbodymenuVO.getMenucode())==null?btnListVO:btnMap.get(curbodymenuVO.getMenucode()));
		// Opened with billstatus -1 and operatestatus OP_ADD, with the current sub-menu's own
		// button list where btnMap has one.
		intent.putExtra("billstatus", -1);
		intent.putExtra("operatestatus", IBillOperate.OP_ADD);
		startActivityForResult(intent, IRequestCode.ADD);
	}

	protected void onBoScanAdd(String key,String scanResult) {
		// The same launch as onBoAdd, plus the scanned column key, the scanned text and a
		// "DEFEDITBODY" source marker; onBoScanEditBodyBack calls it when no row matches the scan.
		requestCode = IRequestCode.SCANADDLINE;
		Class cClass = CardActivity.class;
		if (!BillTools.isNull(curmenuVO.getUistyle())){
			String style = curmenuVO.getUistyle();
			if (style.endsWith("C-D"))
				cClass = CardActivityDialog.class;
		}
		Intent intent = new Intent(fragmentMap.get(curbodymenucode).getActivity(),
				cClass);
		intent.putExtra("pmenucode", pmenucode);
		intent.putExtra("menucode", curbodymenucode);
		intent.putExtra("menuVO", curbodymenuVO);
		intent.putExtra("btnListVO", btnMap.get(curbodymenuVO.getMenucode())==null?btnListVO:btnMap.get(curbodymenuVO.getMenucode()));
		intent.putExtra("billstatus", -1);
		intent.putExtra("operatestatus", IBillOperate.OP_ADD);
		intent.putExtra("SCANKEY", key);
		intent.putExtra("SCANRESULT", scanResult);
		intent.putExtra("FROM", "DEFEDITBODY");
		startActivityForResult(intent, IRequestCode.SCANADDLINE);
	}

    protected String getTabCode(String menucode) {
    	// Keeps the text after the first underscore, e.g. "M01_bodytab" gives "bodytab"; with no
    	// underscore, indexOf gives -1, so the index becomes 0 and the whole code is returned.
    	int index = menucode.indexOf("_") + 1;
		String tabcode = menucode.substring(index);
    	
    	return tabcode;
    }

	protected void updateButtonStatus() throws Exception {
		super.updateButtonStatus();
		// The add and search views follow the base button state, and edit_body is always hidden in
		// this screen.
		updateImgAddStatus();
		View view = findViewById(R.id.edit_body);
		setViewStatus(view, View.GONE);
	}

	protected Serializable getBillVOFromUI() throws Exception {
		if (menuListVO != null) {
			// Every tab's rows are copied into aggVO before the base class builds the bill,
			// including tabs the user never opened, whose fragments are created here.
			for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
				String tabcode = getTabCode(menuListVO.getMenuVOs()[i]
						.getMenucode());

				BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(menuListVO.getMenuVOs()[i]
						.getMenucode());
				HashMap<String, Object>[] bvos = reqsaledtBFrg.getData()
						.toArray(new HashMap[0]);
				if (aggVO instanceof BillVO) {
					((BillVO) aggVO).setTableVO(tabcode, bvos);
				}
			}
		}

		return super.getBillVOFromUI();
	}

	protected void onBoSave() throws Exception {
		// Rows are written to aggVO as in getBillVOFromUI, and deleted rows are gathered per tab
		// before the base save runs.
		if (menuListVO != null) {
			for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
				String tabcode = getTabCode(menuListVO.getMenuVOs()[i]
						.getMenucode());

				BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(menuListVO
						.getMenuVOs()[i].getMenucode());
				HashMap<String, Object>[] bvos = reqsaledtBFrg.getData()
						.toArray(new HashMap[0]);
				if (aggVO instanceof BillVO) {
					((BillVO) aggVO).setTableVO(tabcode, bvos);
				}
				if (reqsaledtBFrg.getDeleteListData() != null
						&& reqsaledtBFrg.getDeleteListData().size() > 0) {
					// Deleted rows are copied into a new list, so clearing the fragment's list in
					// clearDeleteData leaves the entry in delListMap intact.
					ArrayList<HashMap<String, Object>> bodyDataList = new ArrayList<HashMap<String, Object>>();
					for (int p = 0; p < reqsaledtBFrg.getDeleteListData()
							.size(); p++) {
						bodyDataList.add((HashMap<String, Object>) reqsaledtBFrg.getDeleteListData()
								.get(p));
					}
					delListMap.put(tabcode, bodyDataList);

				}
			}
		}
		super.onBoSave();

	}

	protected void clearDeleteData() {
		super.clearDeleteData();
		// After the base class clears its own deletions, each tab fragment's deleted-row list is
		// emptied too.
		if (menuListVO != null) {
			for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
				getTabCode(menuListVO.getMenuVOs()[i]
						.getMenucode());

				BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(menuListVO
						.getMenuVOs()[i].getMenucode());
				if (reqsaledtBFrg.getDeleteListData() != null
						&& reqsaledtBFrg.getDeleteListData().size() > 0) {

					reqsaledtBFrg.getDeleteListData().clear();
				}
			}
		}
	}

	protected void initEventListener() throws Exception {
		super.initEventListener();
		// Both toggles go through onClick, so the layout must contain show_body and show_head.
		findViewById(R.id.show_body).setOnClickListener(this);
		findViewById(R.id.show_head).setOnClickListener(this);
	}

	protected void onBoShowBody() {
		// The tab strip and the fragment container are shown or hidden together, based on the tab
		// strip's current visibility.
		if (findViewById(R.id.tabscroll).getVisibility() == View.VISIBLE) {
			findViewById(R.id.tabscroll).setVisibility(View.GONE);
			findViewById(R.id.frg_tabview).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tabscroll).setVisibility(View.VISIBLE);
			findViewById(R.id.frg_tabview).setVisibility(View.VISIBLE);
		}
	}

	protected void onBoShowHead() {
		if (findViewById(R.id.head_cardlayout).getVisibility() == View.VISIBLE) {
			findViewById(R.id.head_cardlayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.head_cardlayout).setVisibility(View.VISIBLE);
		}
	}


	protected void onBoTrack() {

	}

	/**
	 * 新增表体行对话框
	 */

	private AlertDialog getBodyAddLineDLG() {
		// Builds a form with one row per body item shown on the card; it returns null when there
		// are no body items or when setting defaults fails.
		AlertDialog d = null;
		BillItem[] bodyItems = getBillData().getBodyItems();
		// 应用布局
		TableLayout tablelayout = new TableLayout(getContext());
		tablelayout.setFocusable(true);
		tablelayout.setFocusableInTouchMode(true);

		tablelayout.setPadding(10, 10, 10, 10);
		if (bodyItems == null || bodyItems.length == 0) {
			return d;
		}

		for (int i = 0; i < bodyItems.length; i++) {
			if (bodyItems[i].getIscardshow()){
				TableRow row = new TableRow(getContext());
				row.setGravity(Gravity.CENTER);
				row.setPadding(5, 5, 5, 5);

				// Each item's listener is set to this activity, so edits in the dialog reach its
				// edit handling.
				bodyItems[i].clearView();
				View view = bodyItems[i].getItemView();
				row.addView(view);
				tablelayout.addView(row);
				bodyItems[i].addBillEditListener(this);
			}
		}
			ScrollView scroll = new ScrollView(getContext());
			scroll.addView(tablelayout);
		
		try {
			setDefaultData(bodyItems);
			updateViewStatus(bodyItems);
		} catch (Exception e) {
			ToastUtil.showToast(getContext(), PubTools.dealException(e));
			return d;
		}

		d = new AlertDialog.Builder(getContext())
				.setView(scroll)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					
					public void onClick(DialogInterface dialog, final int which) {
						try {
							// The lookup goes one class up from the dialog's runtime class to find
							// the field.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，允许对话框关闭
							field.set(dialog, true);

						} catch (Exception e) {
							Log.e("co", e.toString());
						}
					}
				})
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, final int which) {
						// Body items are fetched again when OK is pressed.
						BillItem[] bodyItems = getBillData().getBodyItems();  //获取数据体的设置

						
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，允许对话框关闭
							field.set(dialog, true);

							// 停止编辑
			        	    stopCellEditing(bodyItems);
			        	    // 数据非空判断
			        	    doDataNotNullCheck(bodyItems);
							BaseFragement f = (BaseFragement) getFragment(curbodymenucode);
							Serializable headVO = null;
							// In add mode the row gets vostatus 2; a list result is appended at
							// the end, while a single row goes first, e.g. [a, b] becomes [new, a,
							// b].
							if (requestCode == IRequestCode.ADD) {
								headVO = getVO(bodyItems);
								BillTools.setAttributeValue(headVO, "vostatus", 2);
								if (headVO instanceof  ArrayList){
									f.getListData().addAll((ArrayList) headVO);
								}else{
									BillTools.recoverBigData(headVO,f.getBigDataItems());
									if (f.getListData().size() == 0) {
										f.getListData().add(headVO);
									} else {
										f.getListData().add(0, headVO);
									}

								}
								f.updateListData();

							} else if (requestCode == IRequestCode.EDIT) {
								headVO = getVO(bodyItems);
								fillDataFromBuffer(headVO,f.getCurrentVO());

								if (headVO != null) {
									BillTools.recoverBigData(headVO,f.getBigDataItems());
									f.getListData().set(f.getCurrentRow(),headVO);
									f.updateListData();
								}


							}
							// Inputs are cleared only after the row was stored.
							clear(bodyItems);
						} catch (Exception e) {
							ToastUtil.showToast(getContext(), PubTools.dealException(e));
							try {
								Field field = dialog.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设为false，阻止对话框关闭
								field.set(dialog, false);
							} catch (Exception ex) {
								ToastUtil.showToast(getContext(), PubTools.dealException(ex));
							}
						}
						

					}
				}).create();


		// A touch outside the dialog does not close it.
		d.setCanceledOnTouchOutside(false);
		return d;
	}

	/**
	 * Copies each tab's rows into aggVO under its tab code without calling the base save or read.
	 */
	protected void fillEventAggVO() {
		if (menuListVO != null) {
			for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
				String tabcode = getTabCode(menuListVO.getMenuVOs()[i]
						.getMenucode());

				BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(menuListVO
						.getMenuVOs()[i].getMenucode());
				HashMap<String, Object>[] bvos = reqsaledtBFrg.getData()
						.toArray(new HashMap[0]);
				if (aggVO instanceof BillVO) {
					((BillVO) aggVO).setTableVO(tabcode, bvos);
				}
			}
		}
	}

	protected void updateByCurrentVO() throws Exception {
		// After the base class refreshes the head, each tab fragment gets its menu again and
		// reloads its rows from the current VO.
		super.updateByCurrentVO();
		if (menuListVO != null) {
			for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
				String menuecode = menuListVO.getMenuVOs()[i].getMenucode();

				BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(menuecode);
				reqsaledtBFrg
						.setMenuVO(menuListVO.getMenuVOs()[i]);
				reqsaledtBFrg.reInitData(getCurrentVO());

			}
		}
	}

	protected void updateBodyListData(String menuecode,
									  HashMap<String, Object>[] bodyVOs, boolean isDelete) throws Exception {
		// isDelete first removes all rows; a non-empty bodyVOs then replaces the data and
		// refreshes the list, while null or empty input leaves the data and skips the refresh.
		BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(menuecode);
		if (isDelete)
			reqsaledtBFrg.delAllRows();
		if (bodyVOs != null && bodyVOs.length != 0) {
			reqsaledtBFrg.getData().clear();
			for (int i = 0; i < bodyVOs.length; i++) {
				reqsaledtBFrg.getData().add(bodyVOs[i]);
			}
			reqsaledtBFrg.updateListData();
		}
	}

	public void onConfigurationChanged(final Configuration newConfig) {
		// The header layout is invalidated and laid out again before the base class handles the
		// new configuration.
		findViewById(R.id.head_cardlayout).invalidate();
		findViewById(R.id.head_cardlayout).requestLayout();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 子页签编辑
	 *
	 * @param data
	 */
	protected void onBoScanEditBodyBack(Intent data) {
		// A missing or blank scan result does nothing; otherwise the first body item with def7 "Y"
		// is the column compared with the scan.
		if (data != null ) {
			String scanResult = data.getExtras().getString("result");
			if (scanResult == null || scanResult.trim().length()<=0){
				return;
			}

			BillItem[] items = getBillData().getBodyItems();
			BillItem item = null ;
			for(int i=0;i<items.length;i++){
				if ("Y".equals(items[i].getDef7())){
					item = items[i] ;
					break;
				}
			}
			if (item != null){
				   try {
					   // Reading the bill from the UI first copies every tab's current rows into
					   // it.
					   BillVO vo = (BillVO)getBillVOFromUI();
					   HashMap<String,Object>[] bodyVOs = vo.getTableVO(getTabCode(curbodymenuVO.getMenucode()));
					   int index = -1 ;
					   for(int i=0;i<bodyVOs.length;i++){
						   Object value = bodyVOs[i].get(item.getItemcode());
						   // A row matches when its value equals the scan; for datatype 5 the
						   // stored value is resolved through RefCacheData and its doc code is
						   // compared instead.
						   if (value != null && value.equals(scanResult)){
							   index = i ;
							   break;
						   }else if(item.getDatatype()== 5){
							   value = bodyVOs[i].get(item.getItemcode());
							   if (!BillTools.isNull(value)){
								   MDefDocVO docVO = RefCacheData.getInstance(context).getRefVO(item.getRefdata(),value.toString(),null);
								   if (docVO != null  && docVO.getCode()!= null && docVO.getCode().equals(scanResult)){
									      index = i ;
									      break;
								   }
							   }
						   }
					   }
					   // No match opens a new card pre-filled from the scan; a match lets the
					   // current tab's fragment edit that row.
					   if (index == -1){
						   onBoScanAdd(item.getItemcode(),scanResult);
					   }else{
						   BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(curbodymenuVO.getMenucode());
						   reqsaledtBFrg.onScanEdit(this,"DEFEDITBODY",index);
					   }
				} catch (Exception e) {
					ToastUtil.showToast(getContext(), PubTools.dealException(e));
				}
			}
		}

	}

}
