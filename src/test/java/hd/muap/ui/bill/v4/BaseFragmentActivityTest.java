/*
 * Opens menus by title from the signed-in main screen that the stub rule provides and checks what
 * the menu host shows for each kind of menu: a tabbed, paged order list, a query form whose
 * conditions re-query that list, three report menus and a web page menu. After each action that
 * queries the server, toast is called with the message expected for that query, which carries the
 * row count, before the views are inspected. List rows are read back as the HTML that the row
 * template put into each row's WebView.
 */
package hd.muap.ui.bill.v4;

import static hd.merp.mobileapp.TestEnv.idle;
import static hd.merp.mobileapp.TestEnv.text;
import static hd.merp.mobileapp.TestEnv.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.baidu.mapapi.map.MapView;

import hd.merp.mobileapp.TestEnv;
import hd.merp.muap.R;
import hd.muap.ui.bill.CardActivity;
import hd.muap.ui.bill.QueryTemplet;
import hd.muap.ui.view.MyListView;
import hd.vo.connector.pub.JsonParamVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.MenuVO;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 菜单宿主（v4.BaseFragmentActivity）的作业：列表、查询、报表、网页菜单，从主界面的菜单格打开，对着服务端替身 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

	/**
	 * Port of the stub server; the web test also builds its expected page and file addresses from
	 * it.
	 */
	static final int PORT = 18641;
	/**
	 * JUnit makes a new test instance per method, so each test gets its own stub server on PORT
	 * and a signed-in main screen (stub.main) that open() starts menus from.
	 */
	@Rule
	public final TestEnv.Stub stub = TestEnv.signedIn(PORT);

	/** 1 子菜单页签、按权限的按钮、行模板画的列表；加载更多接下一页，下拉刷新回第一页；换页签查该菜单 */
	@Test
	public void menuHostTabsButtonsPagedList() throws Exception {
		// 替身中本公司再存 9 张订单，共 11 张，两页
		JsonParamVO save = new JsonParamVO();
		// Writes orders through the stub's service directly, not through the UI; with the two
		// orders already stored for org 0001 this makes 11, so a page of 10 leaves 1 for the
		// second page.
		save.setBilltype("SO01");
		save.setAction("WRITE");
		save.setUserid("U001");
		for (int i = 0; i < 9; i++) {
			BillVO vo = new BillVO();
			vo.setHeadVO(new HashMap<String, Object>());
			vo.getHeadVO().put("pk_org", "0001");
			stub.server.service.handle(save, vo, null);
		}
		Activity host = open("销售订单");
		toast("查询成功,数据 10 条");
		assertEquals("销售订单", text(host, R.id.tv_title));
		RadioGroup tabs = (RadioGroup) host.findViewById(R.id.tab_fun);
		assertEquals("订单列表", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, host.findViewById(R.id.img_title_right).getVisibility());
		assertEquals(View.VISIBLE, host.findViewById(R.id.tv_search).getVisibility());
		MyListView list = (MyListView) host.findViewById(R.id.frg_list);
		// row 9 is adapter position 10, the last row of the first page of 10.
		assertTrue(row(list, 9).contains("<b>SO0001</b> 2024-03-01<br/>上海百货"));
		// The last adapter position comes after the data rows; clicking its view fetches the next
		// page, whose one remaining order is appended, giving 10 + 1 = 11 rows.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		toast("查询成功,数据 1 条");
		assertEquals(11, rows(list));
		// A down at y 0 and an up at y 300 at the same instant make a 300-pixel downward drag,
		// which the list takes as pull-to-refresh; it reloads only the first page, so the count
		// drops back to 10.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 300, 0));
		toast("查询成功,数据 10 条");
		assertEquals(10, rows(list));
		// Clicking the tab queries that menu into a new list fragment, so the list view found
		// afterwards is a different object from the first one.
		tabs.getChildAt(1).performClick();
		toast("查询成功,数据 10 条");
		MyListView other = (MyListView) host.findViewById(R.id.frg_list);
		assertTrue(other != list && row(other, 9).contains("SO0001"));
	}

	/** 2 查询按钮打开查询模板：查询项带操作符，必输项为空不查；条件带回后列表按条件重查 */
	@Test
	public void queryFormRequeriesList() throws Exception {
		Activity host = open("销售订单");
		toast("查询成功,数据 2 条");
		// The search button starts the query form for a result; Robolectric only records the
		// intent, so the form is built from that intent by hand.
		host.findViewById(R.id.tv_search).performClick();
		Intent req = shadowOf(host).getNextStartedActivityForResult().intent;
		QueryTemplet query = Robolectric.buildActivity(QueryTemplet.class, req).setup().get();
		LinearLayout items = null;
		// The form items may not exist right after setup, so idle is called up to 100 times until
		// the layout appears.
		for (int i = 0; i < 100 && items == null; i++, idle())
			items = (LinearLayout) query.findViewById(R.id.head_cardlayout);
		assertEquals("订单录入查询", text(query, R.id.tv_title));
		assertEquals(3, items.getChildCount());
		// With the required date still empty, search only shows the toast and the form stays open.
		query.findViewById(R.id.search).performClick();
		assertEquals("单据日期 不能为空", ShadowToast.getTextOfLatestToast());
		View date = items.getChildAt(1);
		((Spinner) date.findViewById(R.id.opertate)).setSelection(1);
		date.findViewById(R.id.item_component).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (2024, 2, 2) means 2 March 2024.
		picker.updateDate(2024, 2, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		query.findViewById(R.id.search).performClick();
		// A search with every required item filled finishes the form.
		assertTrue(query.isFinishing());
		// The two activities were built separately, so the form's result is handed to the host by
		// hand; the host then re-queries the list with the returned conditions.
		shadowOf(host).receiveResult(req, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
		toast("查询成功,数据 1 条");
		// Only one order matches the conditions, so row 0 holds SO0002.
		assertTrue(row((MyListView) host.findViewById(R.id.frg_list), 0).contains("SO0002"));
	}

	/** 6 报表：R 汇总表；R-T 点行打开行中的菜单；R-M 行成为地图标记，点标记显示该行 */
	@Test
	public void reportsListDrillDownMap() throws Exception {
		Activity report = open("销售汇总");
		toast("查询成功,数据 2 条");
		// The summary report puts its whole table into row 0: both customers and the figure 340
		// appear together.
		String table = row((MyListView) report.findViewById(R.id.frg_list), 0);
		assertTrue(table.contains("上海百货") && table.contains("杭州商贸") && table.contains("340"));
		Activity drill = open("客户排行");
		toast("查询成功,数据 2 条");
		MyListView list = (MyListView) drill.findViewById(R.id.frg_list);
		// Position 1 is the first data row, after the header at position 0.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent card = null;
		// The card screen may start only after pending work runs, so the application's started
		// activities are polled up to 100 times.
		for (int i = 0; i < 100 && card == null; i++, idle())
			card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
		// The clicked row's menu code and head values reach CardActivity as serializable extras.
		assertEquals("010102", ((MenuVO) card.getSerializableExtra("menuVO")).getMenucode());
		assertEquals("上海百货", ((BillVO) card.getSerializableExtra("headVO")).getHeadVO().get("ccustomer_name"));
		Activity map = open("拜访地图");
		toast("查询成功,数据 2 条");
		MapView mapView = (MapView) map.findViewById(R.id.mmap);
		// In the map stub each marker is a child view of MapView, so two report rows give two
		// children.
		assertEquals(2, mapView.getChildCount());
		// Clicking the second marker shows its info window view inside the map view, which is
		// where the customer name and address are looked up.
		mapView.getChildAt(1).performClick();
		assertEquals("杭州商贸", text(mapView, R.id.custname));
		assertEquals("杭州市西湖区", text(mapView, R.id.address));
	}

	/** 8 WEB 菜单：宿主中的网页片段加载菜单的页面；页面上的下载按代码拼成的地址交给网页视图（不真去访问） */
	@Test
	public void webMenuLoadsPageAndHandsOnDownload() throws Exception {
		Activity host = open("公司公告");
		WebView web = null;
		// The web fragment may attach its WebView only after pending work, so it is polled for up
		// to 100 idle rounds.
		for (int i = 0; i < 100 && web == null; i++, idle())
			web = (WebView) host.findViewById(R.id.webcontent);
		String page = "http://127.0.0.1:" + PORT + "/web/notice.html";
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// Reads the whole page from the stub server over HTTP; the \A delimiter makes next()
		// return the entire stream.
		assertTrue(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("清明节放假三天"));
		// Web menus hide the right title button that the list menu shows.
		assertEquals(View.GONE, host.findViewById(R.id.img_title_right).getVisibility());
		String file = "http://127.0.0.1:" + PORT + "/web/a.pdf";
		// Calls the download listener directly with a PDF address, as a page download would.
		shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1);
		assertEquals("http://203.0.113.10:8088/?furl=" + URLEncoder.encode(file, "UTF-8"), shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Opens the menu with this title from the stub's main screen and returns the host activity
	 * that TestEnv.openMenu gives back.
	 */
	private Activity open(String menu) throws Exception {
		return TestEnv.openMenu(stub.main, menu);
	}

	/**
	 * Counts only the wrapped adapter, leaving out the header and footer views around the data
	 * rows.
	 */
	private static int rows(MyListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** 第 i 行的网页内容（行模板填好的 HTML） */
	private static String row(MyListView list, int i) {
		// Adapter position 0 is the header, so data row i sits at position i + 1; the result is
		// the HTML last passed to loadDataWithBaseURL on that row's WebView.
		View v = list.getAdapter().getView(i + 1, null, list);
		return shadowOf((WebView) v.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}
}
