package hd.merp.mobileapp;

import static hd.merp.mobileapp.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.haibin.calendarviewproject.ScheduleActivity;

import hd.merp.mobileapp.contactList.ContactSortModel;
import hd.merp.muap.R;
import hd.muap.ui.bill.CardMallActivity;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.muap.ui.pub.HeaderView;
import hd.muap.ui.view.MyListView;
import hd.vo.muap.pub.MenuVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 主界面各产品页的作业（菜单、商城、消息、通讯录、网页、推送、注册），对着本 JVM 里的服务端替身 */
@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest {

	static final int PORT = 18613;
	StubServer server;
	MainActivity main;

	@Before
	public void start() throws Exception {
		server = TestEnv.server(PORT);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** 切到第 index 个产品页 */
	View tab(int index) throws Exception {
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.productbar);
		bar.getChildAt(index).findViewById(R.id.title).performClick();
		idle();
		return main.viewFlipper.getCurrentView();
	}

	/** v 里所有 type 类的视图 */
	static <T> java.util.List<T> all(View v, Class<T> type) {
		java.util.List<T> l = new java.util.ArrayList<T>();
		if (type.isInstance(v))
			l.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				l.addAll(all(((ViewGroup) v).getChildAt(i), type));
		return l;
	}

	/** 在 v 里等出菜单 name 的格子，点它，返回启动的界面 */
	Intent tap(View v, String name) throws Exception {
		for (int i = 0; i < 100; i++, idle())
			for (GridView g : all(v, GridView.class))
				for (int p = 0; p < g.getCount(); p++)
					if (name.equals(((MenuVO) g.getItemAtPosition(p)).getMenuname())) {
						g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
						return shadowOf(main).getNextStartedActivity();
					}
		throw new AssertionError("没有菜单：" + name);
	}

	/** 1 菜单：方案页列出全部模块的菜单格，点菜单按单据类型/编码进各自的界面；TAB 页一个模块一页 */
	@Test
	public void menuGridsOpenTheirScreens() throws Exception {
		main = TestEnv.mainScreen(PORT);
		View plan = tab(0);
		Intent i = tap(plan, "考勤签到");
		assertEquals(AttendanceActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0301", ((MenuVO) i.getSerializableExtra("menuVO")).getMenucode());
		i = tap(plan, "商城下单");
		assertEquals(CardMallActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(-1, i.getIntExtra("billstatus", 0));
		assertEquals(ScheduleActivity.class.getName(), tap(plan, "日程安排").getComponent().getClassName());
		i = tap(plan, "客服电话");
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("tel:4008000000", i.getDataString());
		View tabs = tab(1);
		TestEnv.click((ViewGroup) tabs.findViewById(R.id.buttonbar), "申请");
		i = tap(tabs, "费用报销");
		assertEquals(BaseFragmentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0501", i.getStringExtra("pmenucode"));
	}

	/** 2 商城：抬头隐藏，模块页签；首页的菜单格进单据界面；购物车页签是待下单的单据列表 */
	@Test
	public void mallTabsAndTrolley() throws Exception {
		main = TestEnv.mainScreen(PORT);
		View mall = tab(2);
		assertEquals(View.GONE, TestEnv.header(main).getVisibility());
		Intent i = tap(mall, "商城下单");
		assertEquals(BaseFragmentActivity.class.getName(), i.getComponent().getClassName());
		TestEnv.click((ViewGroup) mall.findViewById(R.id.buttonbar), "购物车");
		hd.muap.ui.bill.ListView trolley = all(mall, hd.muap.ui.bill.ListView.class).get(0);
		assertEquals("0701", trolley.getMenuVO().getMenucode());
		android.widget.ListView rows = all(trolley, android.widget.ListView.class).get(0);
		for (int n = 0; n < 100 && (rows.getAdapter() == null || rows.getAdapter().getCount() == 0); n++)
			idle();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("购物车", ((HeaderView) mall.findViewById(R.id.top_title)).getTitleView().getText().toString());
	}

	/** 3 消息：消息类型带图标、最后一条、未读数、日期；下拉刷新、加载更多重新查询；点类型进该类消息列表 */
	@Test
	public void messageTypes() throws Exception {
		main = TestEnv.mainScreen(PORT);
		View msg = tab(3);
		MyListView list = all(msg, MyListView.class).get(0);
		for (int n = 0; n < 100 && list.getCount() < 3; n++)
			idle();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("通知公告", TestEnv.text(row, R.id.msgtypeView));
		assertEquals("清明节放假三天", TestEnv.text(row, R.id.msgView));
		assertEquals("2", TestEnv.text(row, R.id.msgcountView));
		assertEquals("2024-03-28", TestEnv.text(row, R.id.dateView));
		assertNotNull(((ImageView) row.findViewById(R.id.msgtypeimageView)).getDrawable());
		ShadowToast.reset();
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
		for (int n = 0; n < 100 && ShadowToast.shownToastCount() == 0; n++)
			idle();
		assertEquals("查询成功,数据 2 条", ShadowToast.getTextOfLatestToast());
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		for (int n = 0; n < 100 && ShadowToast.shownToastCount() == 1; n++)
			idle();
		assertEquals("查询成功,数据 0 条", ShadowToast.getTextOfLatestToast());
		list.performItemClick(row, 1, 1);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(BaseFragmentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("NOTICE_MESSAGE", ((MenuVO) i.getSerializableExtra("pmenuVO")).getPk_billtype());
	}

	/** 4 通讯录：公司的部门，部门的人按拼音排序可搜索，人的详情；拨号先要电话权限，授权后拨出 */
	@Test
	public void contactsDetailAndCall() throws Exception {
		main = TestEnv.mainScreen(PORT);
		View links = tab(4);
		android.widget.ListView depts = (android.widget.ListView) links.findViewById(R.id.deptlistview);
		assertEquals(2, depts.getCount());
		depts.performItemClick(null, 0, 0);
		Activity psn = TestEnv.next(main);
		android.widget.ListView people = (android.widget.ListView) psn.findViewById(R.id.lv_contact);
		assertEquals("王五", ((ContactSortModel) people.getItemAtPosition(0)).getItem().getName());
		TestEnv.type(psn, R.id.et_search, "张");
		assertEquals(1, people.getCount());
		people.performItemClick(null, 0, 0);
		Activity detail = TestEnv.next(psn);
		assertEquals("+86 13800000002", TestEnv.text(detail, R.id.phonenumber));
		assertEquals("销售部", TestEnv.text(detail, R.id.department));
		detail.findViewById(R.id.phonecall).performClick();
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		detail.onRequestPermissionsResult(0, new String[] { Manifest.permission.CALL_PHONE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
	}
}
