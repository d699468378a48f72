package hd.merp.mobileapp;

import static hd.merp.mobileapp.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.haibin.calendarviewproject.ScheduleActivity;
import com.haibin.calendarviewproject.ScheduleListAdapter;

import hd.merp.mobileapp.contactList.ContactSortModel;
import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.QueryBillVO;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 通讯录的部门人员，以及“日常办公”模块里的考勤、日程菜单，对着本 JVM 里的服务端替身 */
@RunWith(RobolectricTestRunner.class)
public class ContactScheduleTest {

	static final int PORT = 18691;
	StubServer server;

	@Before
	public void start() throws Exception {
		server = TestEnv.server(PORT);
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String names(ListView list) {
		ArrayList<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			l.add(((ContactSortModel) list.getAdapter().getItem(i)).getItem().getName());
		return l.toString();
	}

	/** 通讯录里点部门：人员按拼音排序，侧栏是各人的首字母，点字母跳到该字母的第一人；输入拼音或汉字筛选 */
	@Test
	public void deptPeopleByPinyin() throws Exception {
		MainActivity main = TestEnv.mainScreen(PORT);
		TestEnv.click((ViewGroup) ((ViewGroup) main.findViewById(R.id.productbar)).getChildAt(4), "通讯录");
		((ListView) main.findViewById(R.id.deptlistview)).performItemClick(null, 0, 0);
		Activity psn = TestEnv.next(main);
		ListView list = (ListView) psn.findViewById(R.id.lv_contact);
		assertEquals("[陈静, 刘洋, 王五, 张三]", names(list));
		View index = psn.findViewById(R.id.sidrbar);
		String taps = "";
		for (int i = 3; i >= 0; i--) {
			index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, index.getHeight() * (i + 0.5f) / 4, 0));
			taps += TestEnv.text(psn, R.id.dialog) + list.getSelectedItemPosition();
		}
		assertEquals("Z3W2L1C0", taps);
		TestEnv.type(psn, R.id.et_search, "zh");
		assertEquals("[张三]", names(list));
		TestEnv.type(psn, R.id.et_search, "王");
		assertEquals("[王五]", names(list));
	}

	/** 在主界面的模块菜单格里点菜单，返回打开的界面 */
	private static Activity openMenu(MainActivity main, String name) throws Exception {
		for (int i = 0; i < 100; i++, idle())
			for (GridView g : grids(main.getWindow().getDecorView(), new ArrayList<GridView>()))
				for (int k = 0; k < g.getAdapter().getCount(); k++)
					if (name.equals(((MenuVO) g.getAdapter().getItem(k)).getMenuname())) {
						g.performItemClick(null, k, k);
						return TestEnv.next(main);
					}
		throw new AssertionError("没有菜单：" + name);
	}

	private static ArrayList<GridView> grids(View v, ArrayList<GridView> l) {
		if (v instanceof GridView)
			l.add((GridView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				grids(((ViewGroup) v).getChildAt(i), l);
		return l;
	}

	/** 考勤（HM01）、日程（SCHD）菜单从模块菜单格打开各自界面；日程列出单据，行上按钮执行 OPERATE，选负责人确认后回写 */
	@Test
	public void attendanceAndScheduleMenus() throws Exception {
		MainActivity main = TestEnv.mainScreen(PORT);
		Activity attendance = openMenu(main, "考勤签到");
		assertTrue(attendance instanceof AttendanceActivity);
		assertEquals("考勤签到", TestEnv.text(attendance, R.id.tv_title));
		Activity schedule = openMenu(main, "日程安排");
		ListView list = null;
		for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++, idle())
			list = (ListView) schedule.findViewById(R.id.frg_list);
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(rows instanceof ScheduleListAdapter);
		assertEquals(2, rows.getCount());
		rows.getView(0, null, list).findViewById(R.id.show).performClick();
		AlertDialog d = TestEnv.dialog("选择负责人");
		assertEquals("002 王五", shadowOf(d).getItems()[1]);
		shadowOf(d).clickOnItem(1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && !"确认成功".equals(ShadowToast.getTextOfLatestToast()); i++)
			idle();
		ConditionAggVO con = new ConditionAggVO();
		con.setConditionVOs(new ConditionVO[0]);
		QueryBillVO q = (QueryBillVO) HttpClientUtil.post(con, "SCHD", "QUERY_0302");
		assertEquals("王五", q.getQueryVOs()[0].getHeadVO().get("psnname"));
	}
}
