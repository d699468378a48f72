/*
 * Shows a bill card whose body is split into tabs, one fragment per function menu, and turns
 * products picked from the trolley into body rows. initSelfData builds the menus, then loadFunMenu
 * fetches the menu list and button rights off the UI thread. On success, initBodyViews attaches
 * the current tab's fragment and builds the radio-button tab bar. Fragments are created lazily and
 * cached in fragmentMap by menu code, and btnMap caches button rights per menu code. Selected
 * materials become rows through afterEdit and are stored in the static TrolleyMan, which finish
 * clears.
 */
package hd.muap.ui.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import hd.itf.muap.pub.IBillOperate;
import hd.itf.muap.pub.IRequestCode;
import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.MaterialVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.TrolleyMan;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class CardMallActivity extends CardActivity {

	/**
	 * Code of the tab shown; first read from the "menucode" extra, then reset from curbodymenuVO
	 * whenever a tab is shown.
	 */
	protected String curbodymenucode = null;
	protected MenuVO curbodymenuVO;
	/**
	 * Progress dialog for the menu load; onPostExecute dismisses it on success and on failure.
	 */
	protected Dialog vPD;
	/**
	 * Starts at -1 and is set to IRequestCode.ADD by onBoAdd; the add-line dialog's OK handler
	 * branches on it to append a row or replace the current one.
	 */
	protected int requestCode = -1;
	protected TextView imgAdd = null, imgsearch = null;
	/**
	 * Filled only through getFragment, so each menu code keeps one fragment instance and its list
	 * data across tab switches.
	 */
	protected HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
	protected FragmentManager mFragmentManager;
	protected FragmentTransaction mFragmentTransaction;
	/**
	 * Button rights per menu code, stored only for menus whose isbuttonpower is "Y" and only when
	 * the server answer is non-null.
	 */
	protected HashMap<String, ButtonListVO> btnMap = new HashMap<String, ButtonListVO>();

	@Override
	protected int getContentViewID() {
		return R.layout.cardmallview;
	}

	@Override
	protected void initSelfData() throws Exception {
		// Order matters: loadFunMenu skips the "FUNC" query when menuListVO is already filled, so
		// it runs after the menu list is built.
		super.initSelfData();
		constructBodyMenuListVO();
		loadFunMenu();
	}

	private void loadFunMenu() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				initFunfragmentMap();
				vPD = PubTools.show(CardMallActivity.this, "", "正在加载功能节点",
						true, false);
			}

			@Override
			protected String doInBackground(Void... params) {
				if (getIntent() != null) {
					pmenucode = BillTools.getString(getIntent().getExtras().get(
							"pmenucode"));
					curbodymenucode = BillTools.getString(getIntent()
							.getExtras().get("menucode"));
					MenuVO data = new MenuVO();
					data.setMenucode(pmenucode);
					try {
						// The server is asked only when no menu list exists yet; the second null
						// check turns an empty answer into the "no menu rights" message.
						if (BillTools.isNull(menuListVO)) {
							menuListVO = (MenuListVO) HttpClientUtil.post(data,
									"FUNC", MenuVO.class.getName(), "QUERY");
						}
						if (BillTools.isNull(menuListVO))
							throw new Exception("没有菜单权限");
						// The scan keeps the last entry whose code matches; if none matches,
						// curbodymenuVO keeps its prior value. Without a requested code the first
						// menu is used.
						if (!BillTools.isNull(curbodymenucode)) {
							for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
								if (menuListVO.getMenuVOs()[i].getMenucode()
										.equals(curbodymenucode))
									curbodymenuVO = menuListVO.getMenuVOs()[i];
							}
						} else {
							curbodymenuVO = menuListVO.getMenuVOs()[0];
						}
						// Only the starting tab's rights are fetched here; other tabs fetch theirs
						// when selected.
						initBtnPower(curbodymenuVO);
					} catch (Exception e) {
						// Any failure becomes a message string that onPostExecute shows as a toast
						// instead of building the body; "S" marks success.
						return PubTools.dealException(e);
					}
				}
				return "S";
			}

			@Override
			protected void onPostExecute(String result) {
				if ("S".equals(result)) {
					initBodyViews();
				} else {
					ToastUtil.showToast(CardMallActivity.this, result);
				}
				vPD.dismiss();
			}

		}.execute();
	}

	/**
	 * Queries "BTNPOWER" only when the menu's isbuttonpower is "Y", and caches a non-null answer.
	 * When the tab fragment is an AbstractFragment, it receives the menu, rights, parent menu
	 * code, operate status and "F". Both callers run this on a background thread.
	 */
	private void initBtnPower(MenuVO menuVO) throws Exception {
		ButtonListVO btnListVO = null;
		Fragment fragment = getFragment(menuVO.getMenucode());
		AbstractFragment f = null;
		if (fragment instanceof AbstractFragment) {
			f = (AbstractFragment) fragment;
		}
		if ("Y".equals(menuVO.getIsbuttonpower())) {
			btnListVO = (ButtonListVO) HttpClientUtil.post(menuVO, "BTNPOWER",
					"QUERY");
			if (btnListVO != null) {
				btnMap.put(menuVO.getMenucode(), btnListVO);
			}
		}
		if (f != null) {
			f.setMenuVO(menuVO);
			f.setBtnListVO(btnListVO);
			f.setPmenucode(pmenucode);
			f.setOperatestatus(operatestatus);
			f.setMaintable("F");
		}
	}

	/**
	 * Runs on the UI thread after a successful load and needs curbodymenuVO set. It adds the
	 * current tab's fragment to frg_tabview and builds the tab bar. If the intent carries a "data"
	 * extra, it passes that to the fragment's doLinkQueryAction.
	 */
	protected void initBodyViews() {
		imgAdd = (TextView) findViewById(R.id.img_title_right);
		imgsearch = (TextView) findViewById(R.id.img_frg_search);

		imgsearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		// Resyncs the code with the menu actually found, which may differ from the requested one.
		curbodymenucode = curbodymenuVO.getMenucode();
		updateImgAddStatus();
		mFragmentManager = getFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		Fragment fragment = getFragment(curbodymenucode);
		if (fragment != null)
			mFragmentTransaction.add(R.id.frg_tabview, fragment);
		mFragmentTransaction.commit();
		initFunMenuView();

		if (getIntent() != null) {
			Serializable vo = (Serializable) getIntent().getExtras().get("data");
			Fragment f = getFragment(curbodymenucode);
			if (f instanceof AbstractFragment
					&& vo != null)
				((AbstractFragment) f)
						.doLinkQueryAction(vo);
		}
	}

	/**
	 * Each radio button's id is its index in the menu array, so the listener can index menuListVO
	 * directly; checking the third button gives checkedId 2 and menu [2]. The group is hidden when
	 * there is only one menu.
	 */
	private void initFunMenuView() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.tab_fun);
		if (menuListVO.getMenuVOs().length == 1) {
			rg.setVisibility(View.GONE);
		} else {
			rg.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
			final RadioButton rb = (RadioButton) LayoutInflater.from(
					getBaseContext()).inflate(R.layout.tabmenu_radiobutton,
					null);
			rb.setVisibility(View.VISIBLE);
			rb.setText(menuListVO.getMenuVOs()[i].getMenuname());
			if (menuListVO.getMenuVOs()[i].getMenucode().equals(curbodymenucode))
				rb.setChecked(true);
			rb.setId(i);
			rg.addView(rb);
			// The listener is replaced on each pass; every instance behaves the same, so the one
			// set last is the one kept.
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, final int checkedId) {
					new AsyncTask<Void, Void, String>() {

						@Override
						protected String doInBackground(Void[] params) {
							MenuVO menuVO = menuListVO.getMenuVOs()[checkedId];
							try {
								initBtnPower(menuVO);
							} catch (Exception e) {
								return PubTools.dealException(e);
							}
							return "S";
						}

						@Override
						protected void onPostExecute(String result) {
							if (!"S".equals(result)) {
								ToastUtil.showToast(CardMallActivity.this, result);
								return;
							}
							curbodymenuVO = menuListVO.getMenuVOs()[checkedId];
							curbodymenucode = curbodymenuVO.getMenucode();
							Fragment fragment = getFragment(curbodymenucode);
							if (fragment != null) {
								mFragmentTransaction = mFragmentManager.beginTransaction();
								// replace swaps in the cached instance for the new tab, so the old
								// tab's fragment is reused when it is selected again.
								mFragmentTransaction.replace(R.id.frg_tabview, fragment);
								mFragmentTransaction.commit();
							}
							updateImgAddStatus();
						}
					}.execute();
				}
			});
		}
	}

	private void initFunfragmentMap() {
	}

	/**
	 * Creates a MallFragement on the current aggVO the first time a code is asked for and returns
	 * that same instance afterwards. It never returns null.
	 */
	protected Fragment getFragment(String menucode) {
		Fragment f = fragmentMap.get(menucode);
		if (f == null) {
			f = new MallFragement(aggVO);
			fragmentMap.put(menucode, f);
		}
		return f;
	}

	/**
	 * The inherited handling runs first, then the click is routed by view id.
	 */
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.img_frg_search) {
			// 本地查询
			onBoSearch();
		} else if (v.getId() == R.id.img_title_right) {
			onBoAdd();
		} else if (v.getId() == R.id.show_body) {
			onBoShowBody();
		} else if (v.getId() == R.id.show_head) {
			onBoShowHead();
		}
	}

	/**
	 * True when the current menu has no button-rights control. Otherwise it is true only if the
	 * current tab's cached rights list btnCode. For example, isbuttonpower "Y" with no btnMap
	 * entry gives false.
	 */
	private boolean isBtnVisible(String btnCode) {
		boolean vIS = true;
		if ("Y".equals(curbodymenuVO.getIsbuttonpower())) {
			ButtonListVO btnListVO = btnMap.get(curbodymenucode);
			if (btnListVO != null && btnListVO.getBtnVOs() != null) {
				for (int i = 0; i < btnListVO.getBtnVOs().length; i++) {
					if (btnCode.equals(btnListVO.getBtnVOs()[i].getBtncode()))
						return vIS;
				}
			}
			vIS = false;
		}
		return vIS;
	}

	/**
	 * Returns false for any menu code, so updateImgAddStatus hides the add icon.
	 */
	private boolean isRightBtnVisible(String menucode) {
		boolean vIS = false;
		return vIS;
	}

	/**
	 * Returns false for any menu code, so the search icon stays hidden.
	 */
	private boolean isSearchBtnVisible(String menucode) {
		boolean vIS = false;
		return vIS;
	}

	/**
	 * Needs imgAdd and imgsearch already looked up by initBodyViews; it runs again after each tab
	 * switch.
	 */
	private void updateImgAddStatus() {
		if (isRightBtnVisible(curbodymenucode)) {
			imgAdd.setVisibility(View.VISIBLE);
		} else {
			imgAdd.setVisibility(View.GONE);
		}
		if (isSearchBtnVisible(curbodymenucode)) {
			imgsearch.setVisibility(View.VISIBLE);
		} else {
			imgsearch.setVisibility(View.GONE);
		}
	}

	/**
	 * 新增成功返回后，重新构建表头界面并清除已选商品
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IRequestCode.ADD) {
			if (resultCode == Activity.RESULT_OK) {
				LinearLayout headlayout = (LinearLayout) findViewById(R.id.head_cardlayout);
				if (headlayout != null)
					headlayout.removeAllViews();
				try {
					// If any rebuild step throws, a toast is shown and the return skips
					// unSelectAllMaterial, so the trolley selection is kept.
					billPanelWrapper = null;
					initBillUI();
					initEventListener();
					setDefaultData();
				} catch (Exception e) {
					ToastUtil.showToast(this, PubTools.dealException(e));
					return;
				}
				TrolleyMan.unSelectAllMaterial();
			}
		}
	}

	/**
	 * 本地查询单据
	 */
	protected void onBoSearch() {
		Intent intent = new Intent(this, QueryTemplet.class);
		if (intent != null) {
			intent.putExtra("maintable", "Y");
			intent.putExtra("pmenucode", pmenucode);
			// Passes the current tab's menu and its cached rights; the rights extra is null when
			// btnMap has no entry.
			intent.putExtra("menuVO", curbodymenuVO);
			intent.putExtra("btnListVO", btnMap.get(curbodymenuVO.getMenucode()));
			startActivityForResult(intent, IRequestCode.QUERY);			
		}
	}

	/**
	 * 新增单据
	 */
	protected void onBoAdd() {
		// The target screen depends on the outer curmenuVO, not the tab: a uistyle ending in "C-D"
		// opens CardActivityDialog, and any other value opens CardActivity.
		requestCode = IRequestCode.ADD;
		Class c = CardActivity.class;
		if (!BillTools.isNull(curmenuVO.getUistyle())
				&& curmenuVO.getUistyle().endsWith("C-D")) {
			c = CardActivityDialog.class;
		}
		Intent intent = new Intent(fragmentMap.get(curbodymenucode).getActivity(), c);
		intent.putExtra("pmenucode", pmenucode);
		intent.putExtra("menuVO", curbodymenuVO);
		intent.putExtra("btnListVO", btnMap.get(curbodymenuVO.getMenucode()));
		// Billstatus -1 with OP_ADD opens the target as a new, empty bill.
		intent.putExtra("billstatus", -1);
		intent.putExtra("operatestatus", IBillOperate.OP_ADD);
		startActivityForResult(intent, IRequestCode.ADD);
	}

	@Override
	protected String getTabCode(String menucode) {
		// Takes the text after the first underscore, so "M01_body" gives "body". With no
		// underscore, indexOf gives -1, the index becomes 0, and the whole code is returned.
		int index = menucode.indexOf("_") + 1;
		String tabcode = menucode.substring(index);
		return tabcode;
	}

	@Override
	protected void updateButtonStatus() throws Exception {
		super.updateButtonStatus();
		// The body edit button is always hidden here; the head and body toggles appear only once a
		// menu list exists.
		findViewById(R.id.edit_body).setVisibility(View.GONE);
		if (menuListVO != null) {
			findViewById(R.id.show_head).setVisibility(View.VISIBLE);
			findViewById(R.id.show_body).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onBoSave() throws Exception {
		// Before the inherited save, each tab's rows are copied into aggVO under its tab code, and
		// each tab's deleted rows go into delListMap. getFragment creates a fragment for any tab
		// that was never opened.
		for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
			String tabcode = getTabCode(menuListVO.getMenuVOs()[i].getMenucode());
			BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(menuListVO
					.getMenuVOs()[i].getMenucode());
			HashMap<String, Object>[] bvos = reqsaledtBFrg.getData().toArray(
					new HashMap[0]);
			// Only a BillVO aggregate takes the tab tables; other aggregate types skip this step.
			if (aggVO instanceof BillVO) {
				((BillVO) aggVO).setTableVO(tabcode, bvos);
			}
			// 保存删除缓存
			if (reqsaledtBFrg.getDeleteListData() != null
					&& reqsaledtBFrg.getDeleteListData().size() > 0) {
				ArrayList<HashMap<String, Object>> bodyDataList = new ArrayList<HashMap<String, Object>>();
				for (int p = 0; p < reqsaledtBFrg.getDeleteListData().size(); p++) {
					bodyDataList.add((HashMap<String, Object>) reqsaledtBFrg
							.getDeleteListData().get(p));
				}
				delListMap.put(tabcode, bodyDataList);
			}
		}
		// Runs last so the inherited save sees the filled tables and delete lists.
		super.onBoSave();
	}

	@Override
	protected void initEventListener() throws Exception {
		super.initEventListener();
		// onClick routes these two ids to onBoShowBody and onBoShowHead.
		findViewById(R.id.show_body).setOnClickListener(this);
		findViewById(R.id.show_head).setOnClickListener(this);
	}

	protected void onBoShowBody() {
		// The tab bar and the fragment area are toggled together, based on tabscroll's current
		// state.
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
	 * Builds a dialog with one row per body item shown on the card; each item's view is cleared
	 * before reuse and this activity listens for its edits. Returns null when there are no body
	 * items or when defaults fail to apply.
	 */
	private AlertDialog getBodyAddLineDLG() {
		AlertDialog d = null;
		BillItem[] bodyItems = getBillData().getBodyItems();

		TableLayout tablelayout = new TableLayout(getContext());
		tablelayout.setFocusable(true);
		tablelayout.setFocusableInTouchMode(true);
		tablelayout.setPadding(10, 10, 10, 10);
		if (bodyItems != null && bodyItems.length != 0) {
			for (int i = 0; i < bodyItems.length; i++) {
				if (bodyItems[i].getIscardshow()) {
					TableRow row = new TableRow(getContext());
					row.setGravity(Gravity.CENTER);
					row.setPadding(5, 5, 5, 5);
					bodyItems[i].clearView();
					View view = bodyItems[i].getItemView();

					row.addView(view);
					tablelayout.addView(row);
					bodyItems[i].addBillEditListener(CardMallActivity.this);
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
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								// The Cancel handler sets the field back to true, so a dialog held
								// open by a failed OK can still close.
								public void onClick(DialogInterface dialog,
										int which) {
								    try {
										 // 利用反射，设置是否关闭对话框
										 Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										 field.setAccessible(true);
										 // 将mShowing变量设为true，允许对话框关闭
										 field.set(dialog, true);
									} catch (Exception e) {
										Log.e("co", e.toString());
									} 
								}
							})
					.setPositiveButton(
							"确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									BillItem[] bodyItems = getBillData()
											.getBodyItems();
									try {
									   // 利用反射，设置是否关闭对话框
									   Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									   field.setAccessible(true);
									   // 将mShowing变量设为true，允许对话框关闭
									   field.set(dialog, true);
									   stopCellEditing(bodyItems);
									   doDataNotNullCheck(bodyItems);
									   BaseFragement f = (BaseFragement) getFragment(curbodymenucode);
									   // ADD appends a new row; EDIT replaces the fragment's
									   // current row.
									   if (requestCode == IRequestCode.ADD) {
											Serializable headVO = getVO(bodyItems);
											// Marks the row with vostatus 2, the same value
											// onBoSelectMaterial and onBoNumChange use.
											BillTools.setAttributeValue(headVO, "vostatus",
											2);
											// A list result is appended whole; a single row goes
											// to the front, or is simply added when the list is
											// empty.
											if (headVO instanceof ArrayList) {
												f.getListData().addAll((ArrayList) headVO);
											} else {
												BillTools.recoverBigData(headVO, f.getBigDataItems());
												if (f.getListData().size() == 0)
													f.getListData().add(headVO);
												else
													f.getListData().add(0, headVO);
											}
											f.updateListData();
										} else if (requestCode == IRequestCode.EDIT) {
											// 如果是编辑状态
											Serializable headVO = getVO(bodyItems);
											// Buffered values from the fragment's current VO are
											// merged first; the result then replaces the row at
											// getCurrentRow.
											fillDataFromBuffer(headVO,
													f.getCurrentVO());
											if (headVO != null) {
												BillTools.recoverBigData(headVO, f.getBigDataItems());
												// 选中行数据替换为当前修改数据
												f.getListData().set(f.getCurrentRow(),
														headVO);
												f.updateListData();
											}
										}
									    // Inputs are cleared only after a successful commit; on an
									    // exception they stay for correction and the dialog stays
									    // open.
									    clear(bodyItems);
									} catch (Exception e) {
										ToastUtil.showToast(getContext(), PubTools.dealException(e));
										try {
											   // 利用反射，设置是否关闭对话框
											   Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											   field.setAccessible(true);
											   // 将mShowing变量设为false，阻止对话框关闭
											   field.set(dialog, false);
									    } catch (Exception e2) {
									    	ToastUtil.showToast(getContext(), PubTools.dealException(e2));
										}
									}
								}
							}).create();
			d.setCanceledOnTouchOutside(false);
		}
		return d;
	}
	
	/**
	 * After mustCheck passes, defaults are applied. Each visible editable item with reference data
	 * gets the material key, and "nnum" gets the package quantity from TrolleyMan. Each item then
	 * fires afterEdit so dependent fields recompute. The row is stored in TrolleyMan under the
	 * material key, and its "nqtorigtaxprice" becomes the material's price.
	 */
	public boolean onBoSelectMaterial(MaterialVO materialVO) {
		if(!mustCheck()) return false;
		try {
			BillItem[] bodyItems = getBillData().getBodyItems();
			setDefaultData(bodyItems);
			for (int i = 0; i < bodyItems.length; i++) {
				if(bodyItems[i].getIscardshow() && bodyItems[i].getIsedit()) {
					if(!BillTools.isNull(bodyItems[i].getRefdata())) {
						bodyItems[i].setValue(materialVO.getHeadvo().getPk_material());
					}
					if(bodyItems[i].getItemcode().equals("nnum")) {
						bodyItems[i].setValue(TrolleyMan.getMaterialAssistVO(materialVO).getPakagenum());
					}
					// Events fire in item order, so later items see values already derived from
					// earlier ones.
					BillEditEvent e = new BillEditEvent(bodyItems[i].getComponent());
					e.setItem(bodyItems[i]);
					e.setKey(bodyItems[i].getItemcode());
					e.setValue(bodyItems[i].getValueObject());
					e.setPos(1);
					afterEdit(e);
				}
			}
			HashMap<String,Object> vomap = getVO(bodyItems);
			BillTools.setAttributeValue(vomap, "vostatus", 2);
			// A value that is not a Double throws here; the catch shows a toast and returns false.
			materialVO.getHeadvo().setNprice((Double)vomap.get("nqtorigtaxprice"));
			TrolleyMan.putBodyVO(materialVO.getHeadvo().getPk_material(), vomap);
		} catch(Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
			return false;
		}
		return true;
	}
	
	/**
	 * Reloads the stored row into the items, sets only the first "nnum" item and fires afterEdit
	 * for it, then stores the recomputed row. It does nothing when the material has no stored row.
	 * Unlike onBoSelectMaterial, it neither calls mustCheck nor updates the price.
	 */
	public void onBoNumChange(MaterialVO materialVO) {
		HashMap<String,Object> voMap = TrolleyMan.getBodyVO(materialVO.getHeadvo().getPk_material());
		if(voMap != null) {
			BillItem[] bodyItems = getBillData().getBodyItems();
			initBillItemValue(bodyItems,voMap);
			for(int i = 0; i < bodyItems.length; i++) {
				if(!bodyItems[i].getItemcode().equals("nnum")) continue;
				bodyItems[i].setValue(TrolleyMan.getMaterialAssistVO(materialVO).getPakagenum());
				BillEditEvent e = new BillEditEvent(bodyItems[i].getComponent());
				e.setItem(bodyItems[i]);
				e.setKey(bodyItems[i].getItemcode());
				e.setValue(bodyItems[i].getValueObject());
				e.setPos(1);
				afterEdit(e);
				break;
			}
			try {
				HashMap<String,Object> vomap = getVO(bodyItems);
				BillTools.setAttributeValue(vomap, "vostatus", 2);
			    TrolleyMan.putBodyVO(materialVO.getHeadvo().getPk_material(), vomap);
			} catch(Exception e) {
				ToastUtil.showToast(this, PubTools.dealException(e));
			}
		}
	}
	
	/**
	 * Every item is overwritten, so a key missing from the map sets that item to null.
	 */
	private void initBillItemValue(BillItem[] bodyItems, HashMap<String,Object> voMap) {
		for(int i = 0; i < bodyItems.length; i++) {
			bodyItems[i].setValue(voMap.get(bodyItems[i].getItemcode()));
		}
	}
	
	/**
	 * Needs mustCheck to pass and at least one selected material. It then builds aggVO from the UI
	 * and opens OrderConfirmActivity read-only with request code 1.
	 */
	public void onBoConfirm() {
		boolean flag = mustCheck();
		if(flag) {
			if(TrolleyMan.getAllSelectedMaterial().size() == 0) {
				ToastUtil.showToast(this.getContext(), "未选择产品");
			} else {
				try {
					aggVO = ((CardMallActivity)this.getContext()).getBillChangeVOFromUI();
				} catch(Exception e) {
					ToastUtil.showToast(this.getContext(), PubTools.dealException(e));
					return;
				}
				/**
				 * 从商品选择卡片界面点到订单确认卡片界面
				 */
				Intent intent = new Intent(this.getContext(), OrderConfirmActivity.class);
				intent.putExtra("menuVO", curmenuVO);
				intent.putExtra("billstatus", 1);
				intent.putExtra("operatestatus", IBillOperate.OP_NOTEDIT);
				intent.putExtra("maintable", "Y");
				intent.putExtra("headVO", aggVO);
				startActivityForResult(intent, 1);
			}
		}
	}
	
	/**
	 * After any card edit, the row of every selected material is re-derived and the first tab's
	 * fragment is refreshed. The cast holds because getFragment creates MallFragement instances.
	 */
	@Override
	protected void excuteEventAfterEdit(BillItem item, String event)
			throws Exception {
		ArrayList<MaterialVO> selectedList = TrolleyMan.getAllSelectedMaterial();
		if(selectedList != null && selectedList.size() > 0) {
			for(int i = 0; i < selectedList.size(); i++) {
				onBoSelectMaterial(selectedList.get(i));
			}
		}
		String menucode = menuListVO.getMenuVOs()[0].getMenucode();
		MallFragement mfrg = (MallFragement)getFragment(menucode);
		mfrg.updateListData();
	}
	
	@Override
	public void finish() {
		// TrolleyMan is static, so it is cleared here to keep the selection from carrying over to
		// the next opening.
		TrolleyMan.clear();
		super.finish();
	}

}
