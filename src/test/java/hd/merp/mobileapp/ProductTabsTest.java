/*
 * Drives the main screen's product pages against a stub server that the rule starts on this
 * class's own port before each test and stops after it. Each test first assigns main through
 * TestEnv.mainScreen. It then switches pages with tab, answers single sign-on prompts with sso,
 * and opens menu cells with tap, which reads the started activity back from main's shadow. Nearly
 * every wait is a loop of up to 100 idle rounds, each sleeping 100 ms and advancing the main
 * looper 100 ms, so a missing screen fails after roughly ten seconds instead of hanging. The
 * Launcher provider records the badge number that a push message sets.
 */
package hd.merp.mobileapp;

import static hd.merp.mobileapp.TestEnv.all;
import static hd.merp.mobileapp.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.haibin.calendarviewproject.ScheduleActivity;

import com.huawei.hms.support.api.push.PushReceiver;

import hd.merp.mobileapp.contactList.ContactSortModel;
import hd.merp.muap.R;
import hd.muap.ui.bill.CardMallActivity;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.HeaderView;
import hd.muap.ui.view.MyListView;
import hd.vo.muap.message.MMessageTypeVO;
import hd.vo.muap.pub.MBrowerTraceVO;
import hd.vo.muap.pub.MenuVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 主界面各产品页的作业（菜单、商城、消息、通讯录、网页、推送、注册），对着本 JVM 里的服务端替身 */
@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest {

	/**
	 * Each test class uses its own port, and the rule below starts a fresh stub server on it
	 * before every test.
	 */
	static final int PORT = 18653;
	@Rule
	public ExternalResource stub = TestEnv.stub(PORT);
	/**
	 * Each test assigns this first; tab and tap read it, so they must not run before it is set.
	 */
	MainActivity main;

	/** 切到第 index 个产品页 */
	View tab(int index) throws Exception {
		// The click goes to the title view inside the bar entry, not to the entry itself. A single
		// idle then lets the flipper switch before the current view is read. The index follows bar
		// order; for example, 3 is the message page.
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.productbar);
		bar.getChildAt(index).findViewById(R.id.title).performClick();
		idle();
		return main.viewFlipper.getCurrentView();
	}

	/** 在单点登录对话框里填用户名、密码并确定 */
	static void sso(String user, String password) throws Exception {
		// Takes whatever dialog was shown last, so call it only right after the action that raises
		// the sign-on prompt. Here the field ids newpwd and newpwd2 carry the user name and the
		// password.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.newpwd)).setText(user);
		((TextView) d.findViewById(R.id.newpwd2)).setText(password);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** 在 v 里等出菜单 name 的格子，点它，返回启动的界面 */
	Intent tap(View v, String name) throws Exception {
		// Each of up to 100 rounds scans every GridView under v, and idle runs only after a round
		// that found nothing, so menus that load late are still found. Every item is cast to
		// MenuVO. Returns null when the click opens a dialog instead of an activity, as the first
		// OA tap does, and throws after the last round.
		for (int i = 0; i < 100; i++, idle())
			for (GridView g : all(v, GridView.class))
				for (int p = 0; p < g.getCount(); p++)
					if (name.equals(((MenuVO) g.getItemAtPosition(p)).getMenuname())) {
						// The clicked view is built fresh from the adapter, and both position and
						// id are p.
						g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
						return shadowOf(main).getNextStartedActivity();
					}
		throw new AssertionError("没有菜单：" + name);
	}

	/** 1 菜单：方案页列出全部模块的菜单格，点菜单按单据类型/编码进各自的界面；TAB 页一个模块一页 */
	@Test
	public void menuGridsOpenTheirScreens() throws Exception {
		// The extra preference pairs are written after TestEnv's defaults, so they add to or
		// override them.
		main = TestEnv.mainScreen(PORT, "oa.username", "zhang");
		View plan = tab(0);
		Intent i = tap(plan, "考勤签到");
		assertEquals(AttendanceActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0301", ((MenuVO) i.getSerializableExtra("menuVO")).getMenucode());
		i = tap(plan, "商城下单");
		assertEquals(CardMallActivity.class.getName(), i.getComponent().getClassName());
		// The default 0 is passed so that reading back -1 proves the extra was actually set.
		assertEquals(-1, i.getIntExtra("billstatus", 0));
		assertEquals(ScheduleActivity.class.getName(), tap(plan, "日程安排").getComponent().getClassName());
		i = tap(plan, "客服电话");
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("tel:4008000000", i.getDataString());
		assertNull(tap(plan, "OA待办")); // 只存了单点登录的用户名：先问两个值，以后不再问
		sso("zhang", "p1");
		// After confirming, the started activity comes from the dialog rather than from tap, so it
		// is read from main's shadow.
		assertEquals("0305", shadowOf(main).getNextStartedActivity().getStringExtra("pmenucode"));
		assertEquals("0305", tap(plan, "OA待办").getStringExtra("pmenucode"));
		View tabs = tab(1);
		ViewGroup modules = (ViewGroup) tabs.findViewById(R.id.buttonbar);
		// The module button bar fills in asynchronously. Waiting for at least two buttons makes
		// sure the one clicked next exists, because TestEnv.click does nothing when no child
		// matches.
		for (int n = 0; n < 100 && modules.getChildCount() < 2; n++)
			idle();
		TestEnv.click(modules, "申请");
		i = tap(tabs, "费用报销");
		assertEquals(BaseFragmentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0501", i.getStringExtra("pmenucode"));
	}

	/** 2 商城：抬头隐藏，模块页签；首页的菜单格进单据界面；购物车页签是待下单的单据列表 */
	@Test
	public void mallTabsAndTrolley() throws Exception {
		main = TestEnv.mainScreen(PORT);
		View mall = tab(2);
		// The shared header is hidden on this page; the mall keeps its own title view inside the
		// page, which is checked at the end.
		assertEquals(View.GONE, TestEnv.header(main).getVisibility());
		Intent i = tap(mall, "商城下单");
		// The same menu name opens a different activity here than on the plan page, where it
		// opened CardMallActivity.
		assertEquals(hd.muap.ui.bill.v4.MallFragmentActivity.class.getName(), i.getComponent().getClassName());
		TestEnv.click((ViewGroup) mall.findViewById(R.id.buttonbar), "购物车");
		// The trolley list is created only after the tab click, so the test first waits for it to
		// appear and then, separately, for its rows; two rows are expected.
		for (int n = 0; n < 100 && all(mall, hd.muap.ui.bill.ListView.class).isEmpty(); n++)
			idle();
		hd.muap.ui.bill.ListView trolley = all(mall, hd.muap.ui.bill.ListView.class).get(0);
		assertEquals("0701", trolley.getMenuVO().getMenucode());
		for (int n = 0; n < 100 && trolley.getData().isEmpty(); n++)
			idle();
		assertEquals(2, trolley.getData().size());
		assertEquals("购物车", ((HeaderView) mall.findViewById(R.id.top_title)).getTitleView().getText().toString());
	}

	/** 3 消息：消息类型带图标、最后一条、未读数、日期；下拉刷新、加载更多重新查询；点类型进该类消息列表，点消息按模板打开卡片 */
	@Test
	public void messageTypes() throws Exception {
		main = TestEnv.mainScreen(PORT);
		View msg = tab(3);
		MyListView list = all(msg, MyListView.class).get(0);
		// Waits for at least three rows before reading position 1 and the last position.
		for (int n = 0; n < 100 && list.getCount() < 3; n++)
			idle();
		// Row 1 is built from the adapter to check its bound fields, and the same view is reused
		// later as the clicked view.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("通知公告", TestEnv.text(row, R.id.msgtypeView));
		assertEquals("清明节放假三天", TestEnv.text(row, R.id.msgView));
		assertEquals("2", TestEnv.text(row, R.id.msgcountView));
		assertEquals("2024-03-28", TestEnv.text(row, R.id.dateView));
		assertNotNull(((ImageView) row.findViewById(R.id.msgtypeimageView)).getDrawable());
		// Clearing toasts makes shownToastCount start at zero, so the later counts 1, 2 and 3
		// identify, in turn, the refresh toast, the load-more toast and the error toast.
		ShadowToast.reset();
		// A down at y 0 followed by an up at y 600 is a 600-pixel downward pull, which triggers
		// the refresh query.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
		for (int n = 0; n < 100 && ShadowToast.shownToastCount() == 0; n++)
			idle();
		assertEquals("查询成功,数据 2 条", ShadowToast.getTextOfLatestToast());
		// 刷新后仍只数登录公司的消息（另一公司的那条通知不算）
		assertEquals(Integer.valueOf(1), ((MMessageTypeVO) list.getAdapter().getItem(1)).getMsgcount());
		// Clicking the last row asks for more data; the loop waits for the second toast, which
		// reports zero further records.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		for (int n = 0; n < 100 && ShadowToast.shownToastCount() == 1; n++)
			idle();
		assertEquals("查询成功,数据 0 条", ShadowToast.getTextOfLatestToast());
		// 网页类型的 uistyle 不足四段时提示出错，不打开界面
		((MMessageTypeVO) list.getAdapter().getItem(2)).setUistyle("WEB@x");
		list.performItemClick(null, 2, 2);
		// A third toast is the error for the malformed style, and no activity may start.
		assertEquals(3, ShadowToast.shownToastCount());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Clicking row 1 opens the message list of that type, carried in the pmenuVO extra.
		list.performItemClick(row, 1, 1);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(BaseFragmentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("NOTICE_MESSAGE", ((MenuVO) i.getSerializableExtra("pmenuVO")).getPk_billtype());
		// 点一条通知打开卡片，按通知的模板显示
		Activity notices = Robolectric.buildActivity(BaseFragmentActivity.class, i).setup().get();
		android.widget.AdapterView rows = null;
		for (int n = 0; n < 100 && (rows == null || rows.getCount() < 3); n++, idle())
			rows = (android.widget.AdapterView) notices.findViewById(R.id.frg_list);
		rows.performItemClick(null, 1, 1);
		// The notice card opens as the next activity, and the first child of its head layout shows
		// the title field.
		assertEquals("放假通知", TestEnv.text(TestEnv.waitHead(TestEnv.next(notices)).getChildAt(0), R.id.item_component));
	}

	/**
	 * Joins the names of all adapter items into a list string, such as [A, B], so they can be
	 * compared with one literal. Each item must be a ContactSortModel.
	 */
	private static String names(android.widget.ListView list) {
		java.util.ArrayList<String> l = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			l.add(((ContactSortModel) list.getAdapter().getItem(i)).getItem().getName());
		return l.toString();
	}

	/** 4 通讯录：公司的部门，部门的人按拼音排序（没有人的部门提示没有人员），侧栏是各人的首字母，点字母跳到该字母的第一人；输入拼音或汉字筛选；人的详情；拨号先要电话权限，授权后拨出 */
	@Test
	public void contactsDetailAndCall() throws Exception {
		main = TestEnv.mainScreen(PORT);
		View links = tab(4);
		android.widget.ListView depts = (android.widget.ListView) links.findViewById(R.id.deptlistview);
		for (int n = 0; n < 100 && depts.getCount() < 3; n++)
			idle();
		assertEquals(3, depts.getCount());
		depts.performItemClick(null, 0, 0);
		Activity psn = TestEnv.next(main);
		android.widget.ListView people = (android.widget.ListView) psn.findViewById(R.id.lv_contact);
		// The people list gets its adapter only after the department query returns.
		for (int n = 0; n < 100 && people.getAdapter() == null; n++)
			idle();
		// The names are in pinyin order, which gives the initials C, L, W and Z.
		assertEquals("[陈静, 刘洋, 王五, 张三]", names(people));
		View index = psn.findViewById(R.id.sidrbar);
		String taps = "";
		for (int i = 3; i >= 0; i--) {
			// Touches the centre of each quarter of the side bar, from bottom to top. For example,
			// i = 3 gives y = height × 3.5 / 4, the band of the fourth initial. Each touch appends
			// the letter shown in the popup and the selected list position, so Z3W2L1C0 means Z
			// jumps to row 3 and C to row 0.
			index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, index.getHeight() * (i + 0.5f) / 4, 0));
			taps += TestEnv.text(psn, R.id.dialog) + people.getSelectedItemPosition();
		}
		assertEquals("Z3W2L1C0", taps);
		// Filtering works on Chinese characters and on pinyin prefixes: one character leaves one
		// person, and zh matches only the one person whose pinyin starts with it.
		TestEnv.type(psn, R.id.et_search, "王");
		assertEquals("[王五]", names(people));
		TestEnv.type(psn, R.id.et_search, "zh");
		assertEquals("[张三]", names(people));
		people.performItemClick(null, 0, 0);
		Activity detail = TestEnv.next(psn);
		// The detail screen shows the number with a country prefix, while the dial intent carries
		// the bare number.
		assertEquals("+86 13800000002", TestEnv.text(detail, R.id.phonenumber));
		assertEquals("销售部", TestEnv.text(detail, R.id.department));
		detail.findViewById(R.id.phonecall).performClick();
		// Clicking call first requests CALL_PHONE instead of dialling.
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
		// Granting on the application shadow makes later permission checks pass. The result
		// callback is then invoked by hand with request code 0 so the call goes ahead.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		detail.onRequestPermissionsResult(0, new String[] { Manifest.permission.CALL_PHONE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		// 没有人的部门
		depts.performItemClick(null, 2, 2);
		TestEnv.next(main);
		TestEnv.toast("没有人员");
	}

	/** 6 网页产品：先问单点登录的值，代入后打开页面；页面报告的浏览记录写到服务器（BTRACE/WRITE） */
	@Test
	public void webProductWithSingleSignOn() throws Exception {
		main = TestEnv.mainScreen(PORT);
		// Switching to the web page raises the sign-on prompt at once.
		View web = tab(5);
		sso("zhang@x", "p1");
		WebView page = (WebView) web.findViewById(R.id.webcontent);
		// The entered values are URL-encoded into the query, so the at sign in the user name
		// becomes %40.
		assertEquals("http://127.0.0.1:" + PORT + "/web/portal.html?user=zhang%40x&pwd=p1", shadowOf(page).getLastLoadedUrl());
		// Fetches the object the page exposes to JavaScript under the name handler and calls its
		// show method by reflection, passing HTML content and a detail link.
		Object handler = shadowOf(page).getJavascriptInterface("handler");
		java.lang.reflect.Method show = handler.getClass().getMethod("show", String.class, String.class);
		show.setAccessible(true);
		show.invoke(handler, "<p>标题：放假通知<br>清明节放假三天</p>", "http://oa/showBulletionDetial?id=1");
		// The traces list inside the stub's service is read reflectively and polled until the
		// written record arrives.
		java.util.List<?> traces = (java.util.List<?>) field(StubServer.start(PORT).service, "traces");
		for (int n = 0; n < 100 && traces.isEmpty(); n++)
			idle();
		MBrowerTraceVO trace = (MBrowerTraceVO) traces.get(0);
		assertEquals("放假通知", trace.getVtitle());
		assertEquals("门户", trace.getVclassname());
	}

	/**
	 * Reads a field declared on the object's own runtime class, ignoring access modifiers. A field
	 * inherited from a superclass is not found, and NoSuchFieldException is thrown.
	 */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** 桌面角标的替身：记下推送改的角标数 */
	public static class Launcher extends ContentProvider {
		/**
		 * Static so the test can read it without a provider reference. The value -1 means call
		 * never ran, which keeps it distinct from a badge of 0.
		 */
		static int badge = -1;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records the badgenumber extra of any call, whatever the method name; extras must not
			// be null.
			badge = extras.getInt("badgenumber");
			return null;
		}

		/**
		 * Returning true reports the provider as loaded; the data methods below answer null or 0.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** 7 推送：主界面取得的令牌在后台线程送到服务器；推送的消息数成为未读数和桌面角标 */
	@Test
	public void pushTokenAndBadge() throws Exception {
		// The provider must be registered under the launcher settings authority before the main
		// screen starts, so that the badge update finds it.
		Robolectric.buildContentProvider(Launcher.class).create("com.huawei.android.launcher.settings");
		main = TestEnv.mainScreen(PORT);
		// The token is uploaded on a background thread, so the tokens map in the stub's service is
		// polled until it is non-empty and then checked for key U001.
		java.util.Map<?, ?> tokens = (java.util.Map<?, ?>) field(StubServer.start(PORT).service, "tokens");
		for (int n = 0; n < 100 && tokens.isEmpty(); n++)
			idle();
		assertNotNull(tokens.get("U001"));
		// setPackage makes the broadcast explicit to this app. The payload's content value 5 must
		// become both the unread count and the badge number.
		main.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).setPackage(main.getPackageName())
				.putExtra(PushReceiver.EXTRA_MSG, "{\"content\":\"5\"}".getBytes()));
		idle();
		assertEquals(5, (int) PubTools.getMsgCountVO().getMsgcount());
		assertEquals(5, Launcher.badge);
	}

	/** 8 登录界面“设置”菜单：用户注册（公司取自服务器）后能用新用户登录；清理缓存；集团注册仍在开发中 */
	@Test
	public void registerClearCacheOrgRegister() throws Exception {
		// Writes the server address and an account so the login screen can connect.
		TestEnv.setting(PORT, "ACCOUNT_CODE", "01", "ACCOUNT_NAME", "演示帐套");
		LoginActivity login = TestEnv.loginScreen();
		TestEnv.click(TestEnv.header(login), "设置");
		TestEnv.popup(R.id.register);
		AlertDialog d = TestEnv.dialog("用户注册");
		((TextView) d.findViewById(R.id.reg_username)).setText("吴七");
		((TextView) d.findViewById(R.id.reg_usercode)).setText("wu");
		((TextView) d.findViewById(R.id.reg_password)).setText("789");
		((TextView) d.findViewById(R.id.reg_confirm_password)).setText("789");
		AutoCompleteTextView corp = (AutoCompleteTextView) d.findViewById(R.id.reg_corp);
		// Focusing the company field loads the company list from the server, and the loop waits
		// for the adapter to appear.
		corp.requestFocus();
		for (int n = 0; n < 100 && corp.getAdapter() == null; n++)
			idle();
		// The item click listener is invoked directly with item 0's view, and the root view is
		// passed as parent only when it is a ViewGroup. Afterwards the field shows the code and
		// the name joined by a space.
		corp.getOnItemClickListener().onItemClick(null, corp.getAdapter().getView(0, null, corp.getRootView() instanceof ViewGroup ? (ViewGroup) corp.getRootView() : null), 0, 0);
		assertEquals("01 华东公司", corp.getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.toast("注册成功，等待管理员审核");
		TestEnv.click(TestEnv.header(login), "设置");
		TestEnv.popup(R.id.undbinstall);
		// Cache clearing reports synchronously, so the toast is read without waiting.
		assertEquals("缓存清理完成！", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.groupregister).performClick();
		Activity org = TestEnv.next(login);
		org.findViewById(R.id.register).performClick();
		TestEnv.toast("云服务正在开发中");
		// The user just registered can log in right away, and the client environment then holds
		// the registered display name.
		TestEnv.login(login, "wu", "789");
		assertTrue(TestEnv.next(login) instanceof MainActivity);
		assertEquals("吴七", ClientEnvironment.getInstance().getUserVO().getUsername());
	}
}
