/*
 * Hosts one function menu as a set of tabs, each tab a fragment looked up by menu code in
 * fragmentMap. onCreate reads the launch extras: menus, bill data, operate status, the maintable
 * flag and an optional preset button list. It then calls loadFunMenu, which on a background thread
 * fetches the menu list if none was passed, picks the current menu and loads its button
 * permissions into btnMap. On success initViews adds that menu's fragment, builds the radio tab
 * bar and shows or hides the title-bar buttons from btnMap. Switching tabs repeats the permission
 * load and replaces the fragment. When maintable is not "Y", going back returns each tab's rows to
 * the caller with result code 4.
 */
package hd.muap.ui.bill.v4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import hd.itf.muap.pub.IBillOperate;
import hd.itf.muap.pub.IRequestCode;
import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.CardActivity;
import hd.muap.ui.bill.CardActivityDialog;
import hd.muap.ui.bill.CardListActivity;
import hd.muap.ui.bill.CardMallActivity;
import hd.muap.ui.bill.QueryTemplet;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.MsgCountVO;

import java.io.Serializable;
import java.util.HashMap;

public class AbstractFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Tabs to show: taken from the intent, built from pmenuVO when its level is "F", or fetched
	 * from the server in loadFunMenu.
	 */
	protected MenuListVO menuListVO = null;
	protected String pmenucode = null;
	protected MenuVO pmenuVO = null;
	/**
	 * Code of the selected tab; first read from the "menucode" extra, then reset from curmenuVO
	 * whenever the tab changes.
	 */
	protected String curmenucode = null;
	protected MenuVO curmenuVO = null;

	protected TextView imgAdd = null;
	protected TextView imgsearch = null;
	protected TextView tv_search = null;
	protected TextView imgScan = null;

	protected FragmentManager mFragmentManager;
	protected FragmentTransaction mFragmentTransaction;
	/**
	 * Keyed by menu code; a menu with no entry here gets no fragment added, no settings pushed and
	 * no data collected on back.
	 */
	protected HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();

	/**
	 * Menu code to granted buttons; written by initBtnPower on background threads and read on the
	 * UI thread, so every access is synchronized on the map.
	 */
	protected HashMap<String, ButtonListVO> btnMap = new HashMap<String, ButtonListVO>();

	protected ConditionAggVO conAggVO;
	protected Serializable aggVO;
	/**
	 * Defaults to IBillOperate.OP_INIT when the intent carries no value; OP_NOTEDIT hides the
	 * ADDLINE button.
	 */
	protected int operatestatus = 0;
	/**
	 * "Y" selects main-list mode: ADD, QUERY and SCANADD buttons plus message counts. Any other
	 * value selects line mode: ADDLINE, and rows handed back on exit.
	 */
	protected String maintable = null;
	protected Activity context;
	private long exitTime = 0;

	protected Dialog vPD;
	/**
	 * Button list passed in by the caller; while non-null both query methods return it for every
	 * tab instead of posting to the server.
	 */
	private ButtonListVO btnListVO = null;
	private ProgressBar progressBarNormal = null;

	protected boolean fromMsg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BillTools.initSystemBar(this, R.color.theme_color);
		context = this;
		setContentView(R.layout.tab_funmenu);

		progressBarNormal = (ProgressBar) findViewById(R.id.progressBarNormal);
		
		// The launching intent must carry extras, since getExtras() is dereferenced without a
		// check.
		Object title = getIntent().getExtras().get("title");
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(BillTools.getString(title));
		findViewById(R.id.img_title_back).setOnClickListener(this);

		if (ClientEnvironment.getInstance().isOffline()) {
			titleView.setTextColor(Color.GRAY);
		}

		if (getIntent() != null) {
			this.pmenuVO = (MenuVO) this.getIntent().getSerializableExtra(
					"pmenuVO");

			this.menuListVO = (MenuListVO) this.getIntent()
					.getSerializableExtra("menu");
			this.aggVO = this.getIntent().getSerializableExtra("aggVO");
			this.conAggVO = (ConditionAggVO) this.getIntent()
					.getSerializableExtra("conAggVO");
			this.operatestatus = getIntent().getIntExtra("operatestatus", IBillOperate.OP_INIT);
			this.maintable = getIntent().getStringExtra("maintable");
			this.btnListVO = (ButtonListVO) this.getIntent()
					.getSerializableExtra("btnListVO");

			// A level "F" parent becomes a one-item menu list, so loadFunMenu skips the server
			// fetch and initFunMenuView hides the tab bar.
			if (pmenuVO != null && "F".equals(pmenuVO.getLevel())) {

				menuListVO = new MenuListVO();
				menuListVO.setMenuVOs(new MenuVO[] { pmenuVO });
			}
			// fromMsg is later copied into the fragment by initBtnPower.
			String from = getIntent().getStringExtra("FROM");
			if (from != null && from.equals("MSG")) {
				fromMsg = true;
			}
		}

		loadFunMenu();
	}

	/**
	 * Resolves the menu and button permissions off the UI thread and reports either the sentinel
	 * "S" or an error message to onPostExecute. The progress bar is shown before the work and
	 * hidden afterwards, on both outcomes.
	 */
	private void loadFunMenu() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				initFunfragmentMap();

				progressBarNormal.setVisibility(View.VISIBLE);
			}

			@Override
			protected String doInBackground(Void... params) {

				if (getIntent() != null) {
					pmenucode = BillTools.getString(getIntent().getExtras().get(
							"pmenucode"));
					curmenucode = BillTools.getString(getIntent().getExtras()
							.get("menucode"));

					MenuVO data = new MenuVO();
					data.setMenucode(pmenucode);

					try {
						// Posts a MenuVO carrying only pmenucode, so the server returns the
						// children of that parent menu.
						if (BillTools.isNull(menuListVO))
							menuListVO = (MenuListVO) HttpClientUtil
									.post(data, "FUNC",
											MenuVO.class.getName(), "QUERY");

						if (BillTools.isNull(menuListVO)) {
							throw new Exception("没有菜单权限");
						}

						// The loop has no break, so duplicate codes resolve to the last match;
						// codes [A, B, A] with curmenucode A pick index 2. Without a menucode the
						// first entry is used.
						if (!BillTools.isNull(curmenucode)) {
							for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
								if (menuListVO.getMenuVOs()[i].getMenucode()
										.equals(curmenucode)) {
									curmenuVO = menuListVO.getMenuVOs()[i];
								}
							}
						} else {
							curmenuVO = menuListVO.getMenuVOs()[0];
						}

						if (curmenuVO == null) {
							throw new Exception("没有菜单权限");
						}

						initBtnPower(curmenuVO);
					} catch (Exception e) {
						// Any failure, including the permission checks above, ends the task with
						// its message, and onPostExecute shows it as a toast.
						return e.getMessage();
					}
				}
				return "S";
			}

			@Override
			protected void onPostExecute(String result) {

				// initViews runs only after success, which guarantees curmenuVO is non-null there.
				if ("S".equals(result)) {
					initViews();
				} else {
					ToastUtil.showToast(AbstractFragmentActivity.this, result);
				}
				progressBarNormal.setVisibility(View.GONE);
			}
		};
		task.execute();
	}

	/**
	 * Runs on a background thread. A menu flagged "Y" for button power queries BTNPOWER;
	 * otherwise, when isUseBtnReg allows it, BTNREG is queried. A null result leaves any earlier
	 * btnMap entry in place, but the fragment still receives null.
	 */
	private void initBtnPower(MenuVO vo) throws Exception {
		ButtonListVO btnListVO = null;

		// 更新fragment信息
		Fragment fragment = getFragment(vo.getMenucode());
		AbstractFragment f = null;
		if (fragment instanceof AbstractFragment) {
			f = (AbstractFragment) fragment;
		}

		if ("Y".equals(vo.getIsbuttonpower())) {
			btnListVO = queryPowerBtnListVO(vo);

			if (btnListVO != null) {
				synchronized (btnMap) {
					btnMap.put(vo.getMenucode(), btnListVO);
				}
			}

		} else if (isUseBtnReg()) {
			btnListVO = queryRegBtnListVO(vo);

			if (btnListVO != null) {
				synchronized (btnMap) {
					btnMap.put(vo.getMenucode(), btnListVO);
				}
			}
		}

		// Settings are pushed only when the fragment is an AbstractFragment; other fragment types
		// keep whatever they had.
		if (f != null) {
			f.setMenuVO(vo);
			f.setBtnListVO(btnListVO);
			f.setPmenucode(pmenucode);
			f.setOperatestatus(operatestatus);
			f.setMaintable(maintable);
			f.setFromMsg(fromMsg);
		}
	}

	protected ButtonListVO queryPowerBtnListVO(MenuVO vo) throws Exception {
		if (btnListVO != null)
			return btnListVO;

		return (ButtonListVO) HttpClientUtil.post(vo, "BTNPOWER", "QUERY");
	}

	protected ButtonListVO queryRegBtnListVO(MenuVO vo) throws Exception {
		if (btnListVO != null)
			return btnListVO;

		return (ButtonListVO) HttpClientUtil.post(vo, "BTNREG", "QUERY");
	}

	/**
	 * Must follow a successful load. Wires the title-bar buttons, adds the current fragment,
	 * builds the tab bar and forwards the "data" extra as a linked query.
	 */
	protected void initViews() {
		imgAdd = (TextView) this.findViewById(R.id.img_title_right);
		imgScan = (TextView) this.findViewById(R.id.scan);
		imgScan.setVisibility(View.GONE);
		imgScan.setOnClickListener(this);
		imgsearch = (TextView) this.findViewById(R.id.img_frg_search);
		imgsearch.setOnClickListener(this);
		tv_search = (TextView) this.findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		imgAdd.setOnClickListener(this);

		// Normalises the code so later lookups in fragmentMap and btnMap use the resolved menu's
		// own code.
		curmenucode = curmenuVO.getMenucode();
		updateImgAddStatus();

		mFragmentManager = this.getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();

		Fragment fragment = getFragment(curmenucode);

		// With no fragment for the code the transaction still commits, leaving the tab container
		// empty.
		if (fragment != null)
			mFragmentTransaction.add(R.id.frg_tabview, fragment);

		mFragmentTransaction.commit();

		initFunMenuView();

		if (getIntent() != null) {
			Serializable vo = (Serializable) getIntent().getExtras().get("data");

			Fragment f = getFragment(curmenucode);

			if (f instanceof AbstractFragment && vo != null) {
				((AbstractFragment) f).doLinkQueryAction(vo);
			}
		}
	}

	/**
	 * Builds one radio button per menu, hidden as a group when there is only one menu. Each
	 * button's id is its array index, so the checked id indexes menuVOs directly.
	 */
	private void initFunMenuView() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.tab_fun);

		if (menuListVO.getMenuVOs().length == 1)
			rg.setVisibility(View.GONE);
		else
			rg.setVisibility(View.VISIBLE);

		for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getBaseContext())
					.inflate(R.layout.tabmenu_radiobutton, null);
			rb.setVisibility(View.VISIBLE);

			int msgcount = 0;
			// Counts only in main mode; a menu "Orders" with 3 pending messages is labelled
			// "Orders(3)".
			if ("Y".equals(maintable)) {
				msgcount = PubTools.getMsgCount(menuListVO.getMenuVOs()[i]
						.getMenucode());
			}
			String title = menuListVO.getMenuVOs()[i].getMenuname();
			if (msgcount > 0) {
				title = title + "(" + msgcount + ")";
			}

			rb.setText(title);

			if (menuListVO.getMenuVOs()[i].getMenucode().equals(curmenucode)) {
				rb.setChecked(true);
			}
			rb.setId(i);

			rg.addView(rb);

			// Set again on every pass; each call replaces the previous listener with an equivalent
			// one.
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

						@Override
						protected String doInBackground(Void[] params) {
							try {
								initBtnPower(menuListVO.getMenuVOs()[checkedId]);
							} catch (Exception e) {
								return e.getMessage();
							}

							return "S";
						}

						@Override
						protected void onPostExecute(String result) {
							// The current menu switches even when loading failed, but the fragment
							// is replaced only on success.
							curmenuVO = menuListVO.getMenuVOs()[checkedId];
							curmenucode = curmenuVO.getMenucode();

							Fragment next = getFragment(curmenucode);

							if ("S".equals(result) && next != null) {
								mFragmentTransaction = mFragmentManager
										.beginTransaction();

								mFragmentTransaction.replace(R.id.frg_tabview,
										next);
								mFragmentTransaction.commit();
								// Forces the replacement to finish now, so the refresh below acts
								// on an attached fragment.
								mFragmentManager.executePendingTransactions();
							}
							updateImgAddStatus();
							Fragment fragment = getFragment(curmenucode);
							if (fragment instanceof BaseFragement) {
								try {
									((BaseFragement) fragment)
											.reupdateListData();
								} catch (Exception e) {
									ToastUtil.showToast(context,
											PubTools.dealException(e));
								}
							}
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
	 * Returns null for codes with no fragment; callers check for null or use instanceof before
	 * using the result.
	 */
	protected Fragment getFragment(String menucode) {
		return fragmentMap.get(menucode);

	}

	@Override
	public void onClick(View v) {
		// Back is tested separately, but the ids are distinct, so at most one action runs per
		// click.
		if (v.getId() == R.id.img_title_back)
			onBoBack();
		if (v.getId() == R.id.img_frg_search || v.getId() == R.id.tv_search)
			onBoSearch();
		else if (v.getId() == R.id.img_title_right)
			onBoAdd();
	}

	/**
	 * Menus whose UI style starts with "WEB" show no native buttons. Otherwise a button is visible
	 * only if its code appears in the current menu's btnMap entry.
	 */
	private boolean isBtnVisible(String btnCode) {

		if (curmenuVO.getUistyle() != null
				&& curmenuVO.getUistyle().startsWith("WEB"))
			return false;

		ButtonListVO btnListVO;
		synchronized (btnMap) {
			btnListVO = btnMap.get(curmenucode);
		}

		if (btnListVO != null && btnListVO.getBtnVOs() != null) {
			for (int i = 0; i < btnListVO.getBtnVOs().length; i++) {
				if (btnCode.equals(btnListVO.getBtnVOs()[i].getBtncode())) {
					return true;
				}
			}
		}

		return false;
	}

	protected boolean isScanAddBtnVisible(String menucode) {
		if ("Y".equals(maintable)) {
			return isBtnVisible("SCANADD");
		}
		return false;
	}

	protected boolean isRightBtnVisible(String menucode) {
		boolean visible = false;

		if ("Y".equals(maintable)) {
			visible = isBtnVisible("ADD");
		} else {
			if (isBtnVisible("ADDLINE") && IBillOperate.OP_NOTEDIT != operatestatus)
				visible = true;
		}

		return visible;
	}

	protected boolean isSearchBtnVisible(String menucode) {
		if ("Y".equals(maintable)) {
			return isBtnVisible("QUERY");
		}
		return false;
	}

	/**
	 * When both add and search are allowed, search moves to the text button tv_search next to
	 * imgAdd; with search alone the icon imgsearch is used instead.
	 */
	private void updateImgAddStatus() {
		if (isRightBtnVisible(curmenucode)) {
			imgAdd.setVisibility(View.VISIBLE);
		} else {
			imgAdd.setVisibility(View.GONE);
		}

		if (isSearchBtnVisible(curmenucode)) {
			if (imgAdd.getVisibility() == View.VISIBLE) {
				imgsearch.setVisibility(View.GONE);
				tv_search.setVisibility(View.VISIBLE);
			} else {
				imgsearch.setVisibility(View.VISIBLE);
			}
		} else {
			imgsearch.setVisibility(View.GONE);
			tv_search.setVisibility(View.GONE);
		}

		if (isScanAddBtnVisible(curmenucode)) {
			this.findViewById(R.id.scan).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.scan).setVisibility(View.GONE);
		}
	}

	/**
	 * Results of requests started by this activity are not dispatched to fragments automatically,
	 * so the current tab's fragment receives them here.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 回调Fragment的方法
		Fragment curFragment = fragmentMap.get(curmenucode);
		if (curFragment != null)
			curFragment.onActivityResult(requestCode, resultCode,
					data);

		// In main mode, refreshes message counts from the server and relabels the tabs. Child i
		// matches menuVOs[i] because initFunMenuView added the buttons in array order.
		if ("Y".equals(maintable)) {
			AsyncTask<Void, Void, String> task = new AsyncTask<Void,
					Void, String>() {

				@Override
				protected String doInBackground(Void... params) {
					try {
						MsgCountVO msgCountVO = (MsgCountVO) HttpClientUtil
								.post(null, "USER", "MSGCOUNT");
						PubTools.setMsgCountVO(msgCountVO);
					} catch (Exception e) {
						return PubTools.dealException(e);
					}
					return "S";
				}

				@Override
				protected void onPostExecute(String result) {
					if ("S".equals(result)) {
						RadioGroup rg = (RadioGroup) findViewById(R.id.tab_fun);
						for (int i = 0; i < rg.getChildCount(); i++) {
							RadioButton rb = (RadioButton) rg.getChildAt(i);
							String title = menuListVO.getMenuVOs()[i]
									.getMenuname();
							int count2 = PubTools
									.getMsgCount(menuListVO.getMenuVOs()[i]
											.getMenucode());
							if (count2 > 0) {
								title = title + "(" + count2 + ")";
							}
							rb.setText(title);
						}
						// Updates the launcher badge after the counts are stored through
						// PubTools.setMsgCountVO.
						PubTools.updateAppBadge(getApplication()
								.getPackageName(), getBaseContext());
					} else {
						ToastUtil.showToast(getApplicationContext(), result);
					}
				}
			};
			task.execute();
		}
	}

	/**
	 * Opens the query template in main mode with the current menu and its buttons; the result
	 * comes back under IRequestCode.QUERY.
	 */
	protected void onBoSearch() {

		Intent intent = new Intent(this, getQueryTempletClass());

		if (intent != null) {
			intent.putExtra("maintable", "Y");
			intent.putExtra("pmenucode", pmenucode);
			intent.putExtra("menuVO", curmenuVO);
			synchronized (btnMap) {
				intent.putExtra("btnListVO", btnMap.get(curmenuVO.getMenucode()));
			}
			startActivityForResult(intent, IRequestCode.QUERY);
		}
	}

	/**
	 * Picks the card screen in this order: menu "020103" opens CardMallActivity; a style starting
	 * with "C" or "B-C" opens CardListActivity; "B-M" opens CardMallActivity; a style ending in
	 * "D" outside main mode opens CardActivityDialog. Anything else, including an empty style,
	 * opens CardActivity, and the "020103" check applies only when a style is set.
	 */
	protected void onBoAdd() {
		Class c = CardActivity.class;
		if (!BillTools.isNull(curmenuVO.getUistyle())) {

			if (curmenuVO.getMenucode().equals("020103")) {
				c = CardMallActivity.class;
			} else if (curmenuVO.getUistyle().startsWith("C")
					|| curmenuVO.getUistyle().startsWith("B-C")) {
				c = CardListActivity.class;
			} else if (curmenuVO.getUistyle().equals("B-M")) {
				c = CardMallActivity.class;
			} else if (curmenuVO.getUistyle().endsWith("D") && !"Y".equals(maintable)) {
				c = CardActivityDialog.class;
			}
		}

		Intent intent = new Intent(
				this, c);
		intent.putExtra("pmenucode", pmenucode);
		intent.putExtra("menuVO", curmenuVO);
		synchronized (btnMap) {
			intent.putExtra("btnListVO", btnMap.get(curmenuVO.getMenucode()));
		}
		// -1 with OP_ADD tells the card screen to create a new bill rather than open an existing
		// one.
		intent.putExtra("billstatus", -1);
		intent.putExtra("operatestatus", IBillOperate.OP_ADD);
		intent.putExtra("maintable", maintable);

		startActivityForResult(intent, IRequestCode.ADD);
	}

	/**
	 * Outside main mode, packs every tab fragment's rows under its tab code, either into the
	 * BillVO or as intent extras, plus deleted rows under tab code + "delList", and returns them
	 * with result code 4. A web tab is logged out before the activity finishes.
	 */
	protected void onBoBack() {

		if (BillTools.isNull(maintable) || !maintable.equals("Y")) {

			// A missing aggVO becomes a BillVO, so rows go into its tables rather than separate
			// extras.
			if (aggVO == null)
				aggVO = new BillVO();

			Intent inten = new Intent();
			if (menuListVO != null) {
				for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
					String tabcode = getTabCode(menuListVO.getMenuVOs()[i]
							.getMenucode());
					BaseFragement reqsaledtBFrg = (BaseFragement) fragmentMap
							.get(menuListVO.getMenuVOs()[i].getMenucode());
					if (reqsaledtBFrg != null && reqsaledtBFrg.getData() != null) {
						HashMap<String, Object>[] bvos = reqsaledtBFrg
								.getData().toArray(new HashMap[0]);
						if (aggVO instanceof BillVO) {
							((BillVO) aggVO).setTableVO(tabcode, bvos);
						} else
							inten.putExtra(tabcode, bvos);

						inten.putExtra(tabcode + "delList", reqsaledtBFrg.getDeleteListData());
					}
				}
			}

			inten.putExtra("data", aggVO);
			setResult(4, inten);
		}

		if (curmenuVO != null && curmenuVO.getUistyle() != null
				&& curmenuVO.getUistyle().startsWith("WEB")) {
			WebFragement webf = (WebFragement) getFragment(curmenuVO
					.getMenucode());
			if (webf != null)
				webf.logout();
		}

		finish();
	}

	/**
	 * Keeps the text after the first underscore: "0201_body" gives "body". With no underscore,
	 * indexOf gives -1 + 1 = 0 and the whole code is returned.
	 */
	protected String getTabCode(String menucode) {

		int index = menucode.indexOf("_") + 1;

		String tabcode = menucode.substring(index);

		return tabcode;
	}

	/**
	 * Query screen opened by onBoSearch; overriding it swaps the search screen.
	 */
	protected Class getQueryTempletClass() {
		return QueryTemplet.class;
	}

	/**
	 * Hardware back runs onBoBack so results are returned, and returning true stops the default
	 * finish from running as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With true, menus without button power fall back to the BTNREG list in initBtnPower.
	 */
	protected boolean isUseBtnReg() {
		return true;
	}
}
