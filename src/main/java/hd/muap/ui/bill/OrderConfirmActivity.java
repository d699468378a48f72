/*
 * Shows an order as a card with a head section and one or more detail tabs, each tab backed by a
 * cached fragment. initSelfData starts a background task that loads the tab menu list and the
 * button rights of the starting tab. When that succeeds, initBodyViews shows the fragment and
 * builds the tab strip. Switching tabs queries rights again, stores them in btnMap and swaps the
 * fragment. Saving first copies every tab's rows and deleted rows into aggVO and delListMap, then
 * delegates to the superclass, which closes the screen after writing.
 */
package hd.muap.ui.bill;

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

public class OrderConfirmActivity extends CardActivity {
	/**
	 * Code of the tab on screen; isBtnVisible, updateImgAddStatus and onActivityResult all look up
	 * state by this key.
	 */
	protected String curbodymenucode = null;// 当前选中的子表页签菜单
	protected FragmentManager mFragmentManager;
	protected FragmentTransaction mFragmentTransaction;
	protected MenuVO curbodymenuVO;

	/**
	 * Set to IRequestCode.ADD by onBoAdd; the add-line dialog checks it against ADD or EDIT to
	 * decide whether to insert a row or replace the current one.
	 */
	protected int requestCode = -1;// 1、表体增行	2、表体修改行
	protected Dialog vPD;
	protected TextView imgAdd = null;
	protected TextView imgsearch = null;
	/**
	 * Lazily filled by getFragment, one fragment per menu code, so each tab keeps its rows across
	 * tab switches.
	 */
	protected HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();// 表体页签对应的Fragment
	/**
	 * Holds an entry only for tabs whose rights query returned a list; a missing entry makes
	 * isBtnVisible return false when the menu's rights flag is "Y".
	 */
	protected HashMap<String, ButtonListVO> btnMap = new HashMap<String, ButtonListVO>();// 表体功能菜单按钮

	@Override
	protected int getContentViewID() {
		return R.layout.cardmallview;
	}

	@Override
	protected void initSelfData() throws Exception {
		super.initSelfData();
		constructBodyMenuListVO();
		loadFunMenu();
	}

	// 加载功能节点
	private void loadFunMenu() {
		// onPreExecute and onPostExecute run on the UI thread around the network query, so the
		// progress dialog is shown before the query and dismissed on both success and failure.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				initFunfragmentMap();
				vPD = PubTools.show(OrderConfirmActivity.this, "", "正在加载功能节点", true, false);
			}

			@Override
			protected String doInBackground(Void... params) {
				if (getIntent() != null) {
					// The parent menu code and the optional starting tab code come from the
					// launching intent's extras.
					pmenucode = BillTools.getString(getIntent().getExtras().get("pmenucode"));
					curbodymenucode = BillTools.getString(getIntent().getExtras().get("menucode"));
					MenuVO data = new MenuVO();
					data.setMenucode(pmenucode);
					try {
						// The menu list is only fetched when it is not already loaded, so a list
						// set earlier is reused.
						if (BillTools.isNull(menuListVO)) {
							menuListVO = (MenuListVO) HttpClientUtil.post(data, "FUNC", MenuVO.class.getName(),
									"QUERY");
						}
						if (BillTools.isNull(menuListVO)) {
							throw new Exception("没有菜单权限");
						}
						// With a requested tab code, the loop keeps the last entry whose code
						// matches; without one, the first menu entry is the default tab.
						if (!BillTools.isNull(curbodymenucode)) {
							for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
								if (menuListVO.getMenuVOs()[i].getMenucode().equals(curbodymenucode)) {
									curbodymenuVO = menuListVO.getMenuVOs()[i];
								}
							}
						} else {
							curbodymenuVO = menuListVO.getMenuVOs()[0];
						}
						initBtnPower(curbodymenuVO);
					} catch (Exception e) {
						return PubTools.dealException(e);
					}
				}
				// "S" marks success; any other return value is the message from dealException,
				// which onPostExecute shows as a toast.
				return "S";
			}

			@Override
			protected void onPostExecute(String result) {
				if ("S".equals(result)) {
					initBodyViews();
				} else {
					ToastUtil.showToast(OrderConfirmActivity.this, result);
				}
				vPD.dismiss();
			}
		}.execute();
	}

	// 加载下级节点按钮权限(如果菜单上按钮权限字段为Y才去后台进行查询)
	private void initBtnPower(MenuVO menuVO) throws Exception {
		applyBtnPower(menuVO, queryBtnPower(menuVO));
	}

	// Rights are queried only when the flag is "Y". Otherwise the result is null and
	// isBtnVisible shows every button.
	private ButtonListVO queryBtnPower(MenuVO menuVO) throws Exception {
		if ("Y".equals(menuVO.getIsbuttonpower())) {
			return (ButtonListVO) HttpClientUtil.post(menuVO, "BTNPOWER", "QUERY");
		}
		return null;
	}

	// Stores the queried rights of a tab and hands them to its fragment.
	private void applyBtnPower(MenuVO menuVO, ButtonListVO btnListVO) {
		Fragment fragment = getFragment(menuVO.getMenucode());
		AbstractFragment f = null;
		if (fragment instanceof AbstractFragment) {
			f = (AbstractFragment) fragment;
		}
		if (btnListVO != null) {
			btnMap.put(menuVO.getMenucode(), btnListVO);
		}
		if (f != null) {
			f.setMenuVO(menuVO);
			f.setBtnListVO(btnListVO);
			f.setPmenucode(pmenucode);// 主表menucode
			f.setOperatestatus(operatestatus);
			f.setMaintable("F");// 表示为明细表
		}
	}

	/**
	 * Needs curbodymenuVO set by loadFunMenu; it reads the tab code from it before any fragment is
	 * added.
	 */
	protected void initBodyViews() {
		// 初始化标题栏的新增和搜索按钮
		imgAdd = (TextView) findViewById(R.id.img_title_right);
		imgsearch = (TextView) findViewById(R.id.img_frg_search);
		imgsearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		curbodymenucode = curbodymenuVO.getMenucode();// 设置默认的查询界面菜单
		updateImgAddStatus();
		// 加载默认的查询界面
		mFragmentManager = getFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		Fragment fragment = getFragment(curbodymenucode);
		if (fragment != null) {
			mFragmentTransaction.add(R.id.frg_tabview, fragment);
		}
		// The first fragment is added rather than replaced, because the container is empty at this
		// point; later tab switches use replace.
		mFragmentTransaction.commit();
		initFunMenuView();
		//主子表类型，需要对子表的数据字段进行填充
		if (getIntent() != null) {
			Serializable vo = (Serializable) getIntent().getExtras().get("data");
			Fragment f = getFragment(curbodymenucode);
			if (f instanceof AbstractFragment && vo != null) {
				((AbstractFragment) f).doLinkQueryAction(vo);
			}
		}
	}

	// 初始化下级菜单视图
	private void initFunMenuView() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.tab_fun);
		// With a single tab menu the strip is hidden, but its one button is still added.
		if (menuListVO.getMenuVOs().length == 1) {
			rg.setVisibility(View.GONE);
		} else {
			rg.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getBaseContext()).inflate(
					R.layout.tabmenu_radiobutton, null);
			rb.setVisibility(View.VISIBLE);
			rb.setText(menuListVO.getMenuVOs()[i].getMenuname());
			if (menuListVO.getMenuVOs()[i].getMenucode().equals(curbodymenucode)) {
				rb.setChecked(true);
			}
			// Each button's id is its index in the menu array, so checkedId can index
			// menuListVO.getMenuVOs() directly.
			rb.setId(i);
			rg.addView(rb);
			// The listener is replaced on every pass; all passes install the same logic, so the
			// last one handles clicks.
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, final int checkedId) {
					final MenuVO menuVO = menuListVO.getMenuVOs()[checkedId];
					new AsyncTask<Void, Void, String>() {
						private ButtonListVO btnListVO = null;

						@Override
						protected String doInBackground(Void... params) {
							try {
								// Rights are queried off the UI thread, and the fragment is only
								// swapped after the query succeeds; on failure the previous tab
								// stays on screen.
								btnListVO = queryBtnPower(menuVO);
							} catch (Exception e) {
								return PubTools.dealException(e);
							}
							return "S";
						}

						@Override
						protected void onPostExecute(String result) {
							if ("S".equals(result)) {
								applyBtnPower(menuVO, btnListVO);
								curbodymenuVO = menuVO;
								curbodymenucode = curbodymenuVO.getMenucode();
								Fragment fragment = getFragment(curbodymenucode);
								if (fragment != null) {
									mFragmentTransaction = mFragmentManager.beginTransaction();
									mFragmentTransaction.replace(R.id.frg_tabview, fragment);
									mFragmentTransaction.commit();
								}
							} else {
								ToastUtil.showToast(OrderConfirmActivity.this, result);
							}
							// 每次切换到一个新的Fragment，需要判断是否显示新增按钮
							updateImgAddStatus();
						}
					}.execute();
				}
			});
		}
	}

	// 初始化所有的Fragment
	private void initFunfragmentMap() {

	}

	/**
	 * Each missing tab gets a new MallConfirmFragement built on the shared aggVO, so all tabs see
	 * the same bill object.
	 */
	protected Fragment getFragment(String menucode) {
		Fragment f = fragmentMap.get(menucode);
		if (f == null) {
				f = new MallConfirmFragement(aggVO);
			fragmentMap.put(menucode, f);
		}
		return f;
	}

	/**
	 * 按钮单击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.img_frg_search) {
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
	 * 按钮权限判断
	 * 
	 * @param btnCode按钮编码
	 * 
	 * @return true:显示;false:不显示
	 */

	private boolean isBtnVisible(String btnCode) {
		// Example: with flag "Y" and a stored list holding ADDLINE, isBtnVisible("ADDLINE") is
		// true; with flag "Y" and no stored list it is false; with any other flag it is true.
		if ("Y".equals(curbodymenuVO.getIsbuttonpower())) {
			ButtonListVO btnListVO = btnMap.get(curbodymenucode);
			if (btnListVO == null || btnListVO.getBtnVOs() == null) {
				return false;
			}
			for (int i = 0; i < btnListVO.getBtnVOs().length; i++) {
				if (btnCode.equals(btnListVO.getBtnVOs()[i].getBtncode())) {
					return true;
				}
			}
		}else{
			return true;
		}
		return false;
	}

	// 判断新增按钮是否需要显示
	private boolean isRightBtnVisible(String menucode) {
		// The add button needs both the ADDLINE right and an operate status other than OP_NOTEDIT.
		if (isBtnVisible("ADDLINE") && IBillOperate.OP_NOTEDIT != operatestatus) {
			return true;
		}
		return false;
	}

	// 判断搜索按钮是否需要显示
	private boolean isSearchBtnVisible(String menucode) {
		return false;
	}

	/**
	 * Called after the tab views are built and after every tab switch. The search button always
	 * ends up GONE because isSearchBtnVisible returns false.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded only to the fragment of the current tab.
		Fragment f = fragmentMap.get(curbodymenucode);
		f.onActivityResult(requestCode, resultCode, data);
	}

	// 查询并加载数据
	protected void onBoSearch() {
		// Opens the query template for result code QUERY, passing the current tab's menu and
		// stored rights.
		Intent intent = new Intent(this, QueryTemplet.class);
		if (intent != null) {
			intent.putExtra("maintable", "Y");
			intent.putExtra("pmenucode", pmenucode);
			intent.putExtra("menuVO", curbodymenuVO);
			intent.putExtra("btnListVO", btnMap.get(curbodymenuVO.getMenucode()));
			startActivityForResult(intent, IRequestCode.QUERY);
		}
	}

	// 表体增加行
	protected void onBoAdd() {
		// 新的表体行界面
		requestCode = IRequestCode.ADD;
		// The head menu's UI style decides the editor: a style ending in "C-D" opens
		// CardActivityDialog, and any other style opens CardActivity.
		Class c = CardActivity.class;
		if(!BillTools.isNull(curmenuVO.getUistyle())&&curmenuVO.getUistyle().endsWith("C-D")){
			c=CardActivityDialog.class;
		}
		Intent intent = new Intent(fragmentMap.get(curbodymenucode).getActivity(), c);
		intent.putExtra("pmenucode", pmenucode);
		intent.putExtra("menuVO", curbodymenuVO);
		intent.putExtra("btnListVO", btnMap.get(curbodymenuVO.getMenucode()));
		// The editor opens in add mode with bill status -1 and returns under IRequestCode.ADD.
		intent.putExtra("billstatus", -1);
		intent.putExtra("operatestatus", IBillOperate.OP_ADD);

		startActivityForResult(intent, IRequestCode.ADD);
	}

	// 取菜单编码中第一个下划线之后的部分作为页签编码
	@Override
	protected String getTabCode(String menucode) {
		// Example: "SO_BODY" gives index 3 and returns "BODY"; a code without "_" gives index 0
		// and returns the whole code.
		int index = menucode.indexOf("_") + 1;
		String tabcode = menucode.substring(index);
		return tabcode;
	}

	/**
	 * 更新按钮状态（此方法是根据当前的操作及其单据的状态决定按钮的显示状态及是否可用）
	 */
	@Override
	protected void updateButtonStatus() throws Exception {
		super.updateButtonStatus();
		(findViewById(R.id.edit_body)).setVisibility(View.GONE);
		// The head and body toggles are shown only once the tab menu list has loaded.
		if (menuListVO != null) {
			findViewById(R.id.show_head).setVisibility(View.VISIBLE);
			findViewById(R.id.show_body).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onBoSave() throws Exception {
		// Every tab is visited, including tabs never opened; getFragment creates their fragments
		// first.
		for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
			String tabcode = getTabCode(menuListVO.getMenuVOs()[i].getMenucode());
			BaseFragement reqsaledtBFrg = (BaseFragement) getFragment(menuListVO.getMenuVOs()[i].getMenucode());
			HashMap<String, Object>[] bvos = (HashMap<String, Object>[]) reqsaledtBFrg.getData().toArray(
					new HashMap[0]);
			// Current rows go onto the bill under the tab code, and only when aggVO is a BillVO.
			if (aggVO instanceof BillVO) {
				((BillVO) aggVO).setTableVO(tabcode, bvos);
			}
			// Deleted rows are gathered per tab into delListMap; this runs before super.onBoSave
			// so the save can pick them up.
			if (reqsaledtBFrg.getDeleteListData() != null && reqsaledtBFrg.getDeleteListData().size() > 0) {
				ArrayList<HashMap<String, Object>> bodyDataList = new ArrayList<HashMap<String, Object>>();
				for (int p = 0; p < reqsaledtBFrg.getDeleteListData().size(); p++) {
					bodyDataList.add((HashMap<String, Object>) reqsaledtBFrg.getDeleteListData().get(p));
				}
				delListMap.put(tabcode, bodyDataList);
			}
		}
		// isCloseAfterWrite returns true, so a successful save closes this screen.
		super.onBoSave();
	}

	/**
	 * 初始化事件侦听(显示/隐藏表头、表体)
	 */
	@Override
	protected void initEventListener() throws Exception {
		super.initEventListener();
		findViewById(R.id.show_body).setOnClickListener(this);
		findViewById(R.id.show_head).setOnClickListener(this);
	}

	protected void onBoShowBody() {
		// The tab strip and the fragment container are toggled together, keyed on the strip's
		// current visibility.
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
	 * Returns null when there are no body items, or when setting defaults or view status throws;
	 * the error is shown as a toast.
	 */
	private AlertDialog getBodyAddLineDLG() {
		// 表体增行对话框
		AlertDialog d = null;
		BillItem[] bodyItems = getBillData().getBodyItems();
		TableLayout tablelayout = new TableLayout(getContext());
		tablelayout.setFocusable(true);
		tablelayout.setFocusableInTouchMode(true);
		tablelayout.setPadding(10, 10, 10, 10);
		if (bodyItems == null || bodyItems.length == 0) {
			return d;
		}
		// Only items marked for card display get a row, and each row registers this activity as
		// its edit listener.
		for (int i = 0; i < bodyItems.length; i++) {
			if (bodyItems[i].getIscardshow()) {
				TableRow row = new TableRow(getContext());
				row.setGravity(Gravity.CENTER);
				row.setPadding(5, 5, 5, 5);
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
		d = new AlertDialog.Builder(getContext()).setView(scroll).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The dialog's private mShowing field is set through reflection; the existing
					// comments tie this flag to whether the dialog closes after a button click.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (Exception e) {
					Log.e("co", e.toString());
				}
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BillItem[] bodyItems = getBillData().getBodyItems();
				// Editing is stopped before the not-null check, so values still being typed are
				// included; a failed check throws into the catch below.
				try {
					// 可以禁止对话框在点击按钮后自动关闭，如果想要关闭则设置为ture
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
					stopCellEditing(bodyItems);
					doDataNotNullCheck(bodyItems);
					BaseFragement f = (BaseFragement) getFragment(curbodymenucode);
					if (requestCode == IRequestCode.ADD) {
						Serializable headVO = getVO(bodyItems);
						// New rows get vostatus 2. A list result is appended as is, while a single
						// row is placed at index 0 so it shows first.
						BillTools.setAttributeValue(headVO, "vostatus", 2);
						if (headVO instanceof ArrayList) {
							f.getListData().addAll((ArrayList<HashMap<String, Object>>) headVO);
						} else {
							BillTools.recoverBigData(headVO, f.getBigDataItems());
							if (f.getListData().size() == 0) {
								f.getListData().add(headVO);
							} else {
								f.getListData().add(0, (HashMap<String, Object>) headVO);
							}
						}
						f.updateListData();
					} else if (requestCode == IRequestCode.EDIT) {// 表体修改行
						// Hidden values are copied from the current row, big fields are restored,
						// and the row at getCurrentRow is replaced in place.
						Serializable headVO = getVO(bodyItems);
						// 填充界面上隐藏的数据
						fillDataFromBuffer(headVO, f.getCurrentVO());
						if (headVO != null) {
							// 还原大字段
							BillTools.recoverBigData(headVO, f.getBigDataItems());
							f.getListData().set(f.getCurrentRow(), (HashMap<String, Object>) headVO);
							f.updateListData();
						}
					}
					// Fields are cleared only on success; on failure the entries stay in place,
					// and mShowing is set to false.
					clear(bodyItems);
				} catch (Exception e) {
					ToastUtil.showToast(getContext(), PubTools.dealException(e));
					try {
						// 可以禁止对话框在点击按钮后自动关闭，如果想要关闭则设置为ture
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (Exception e1) {
						ToastUtil.showToast(getContext(), PubTools.dealException(e1));
					}
				}

			}
		}).create();
		// A tap outside the dialog does not dismiss it.
		d.setCanceledOnTouchOutside(false);// 点击窗体外部，对话框不消失
		return d;
	}

	/**
	 * 功能描述：材料选择<br>
	 */
	public void onBoSelectMaterial(MaterialVO materialVO) {
		try {
			// Defaults are set first, then each visible, editable item is filled from the
			// material, with an afterEdit fired at position 1 as if the user had typed it.
			BillItem[] bodyItems = getBillData().getBodyItems();
			setDefaultData(bodyItems);
			for (int i = 0; i < bodyItems.length; i++) {
				if (bodyItems[i].getIscardshow()&&bodyItems[i].getIsedit()) {
					//参照字段，主键赋值
					if(!BillTools.isNull(bodyItems[i].getRefdata())){
						bodyItems[i].setValue(materialVO.getHeadvo().getPk_material());
					}
					if(bodyItems[i].getItemcode().equals("nnum")){
						bodyItems[i].setValue(TrolleyMan.getMaterialAssistVO(materialVO).getPakagenum());
					}
					BillEditEvent e=new BillEditEvent(bodyItems[i].getComponent());
					e.setItem(bodyItems[i]);
					e.setKey(bodyItems[i].getItemcode());
					e.setValue(bodyItems[i].getValueObject());
					e.setPos(1);
					this.afterEdit(e);
				}
			}
			// The price is read from "nqtorigtaxprice" after the edit events have run, and is cast
			// to Double.
			HashMap<String, Object> vomap = this.getVO(bodyItems);
			//获取到价格
			materialVO.getHeadvo().setNprice((Double) vomap.get("nqtorigtaxprice"));
		} catch (Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
	}
	
	/**
	 * 功能描述：提交订单<br>
	 */
	public void onBoCommitOrder() {
		// The save path is used as is; its errors are shown as a toast instead of being thrown.
		try {
			this.onBoSave();
		} catch (Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
	}
	
	@Override
	protected boolean isCloseAfterWrite() {
		// 保存后关闭界面
		return true;
	}
}
