/*
 * Robolectric test that drives the daily-office menus against a stub server started by a JUnit
 * rule. From the main screen it opens the attendance menu, then the schedule menu, and waits for
 * the schedule list. It presses the button on the first row, picks an owner in the dialog and
 * confirms. It then queries the server directly over HTTP to see the change, and finally rebuilds
 * and recreates the schedule activity to check that its fragment comes back.
 */
package hd.merp.mobileapp;

import static hd.merp.mobileapp.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.haibin.calendarviewproject.ScheduleActivity;
import com.haibin.calendarviewproject.ScheduleListAdapter;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.QueryBillVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** “日常办公”模块里的考勤、日程菜单，对着本 JVM 里的服务端替身 */
@RunWith(RobolectricTestRunner.class)
public class ContactScheduleTest {

	/**
	 * The same port goes to the stub rule and to mainScreen, so the app's requests reach this
	 * stub.
	 */
	static final int PORT = 18691;
	@Rule
	public final TestEnv.Stub stub = TestEnv.stub(PORT);

	/** 考勤（HM01）、日程（SCHD）菜单从模块菜单格打开各自界面；日程列出单据，行上按钮执行 OPERATE，选负责人确认后回写；界面可重建 */
	@Test
	public void attendanceAndScheduleMenus() throws Exception {
		MainActivity main = TestEnv.mainScreen(PORT);
		Activity attendance = TestEnv.openMenu(main, "考勤签到");
		assertTrue(attendance instanceof AttendanceActivity);
		assertEquals("考勤签到", TestEnv.text(attendance, R.id.tv_title));
		Activity schedule = TestEnv.openMenu(main, "日程安排");
		ListView list = null;
		// The list and its adapter exist only after the asynchronous load. The loop looks up the
		// view, then calls idle(), for up to 100 passes.
		for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++, idle())
			list = (ListView) schedule.findViewById(R.id.frg_list);
		// The ListView hands back a HeaderViewListAdapter because it has header or footer views,
		// so the real row adapter must be unwrapped before counting rows.
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(rows instanceof ScheduleListAdapter);
		assertEquals(2, rows.getCount());
		rows.getView(0, null, list).findViewById(R.id.show).performClick();
		AlertDialog d = TestEnv.dialog("选择负责人");
		// Item 1 is the second entry in the owner list returned by the stub; the code and name
		// text must match exactly.
		assertEquals("002 王五", shadowOf(d).getItems()[1]);
		shadowOf(d).clickOnItem(1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.toast("确认成功");
		ConditionAggVO con = new ConditionAggVO();
		con.setConditionVOs(new ConditionVO[0]);
		// An empty condition array adds no filter. The first returned bill's psnname must now be
		// the person picked in the dialog, which shows the write reached the server.
		QueryBillVO q = (QueryBillVO) HttpClientUtil.post(con, "SCHD", "QUERY_0302");
		assertEquals("王五", q.getQueryVOs()[0].getHeadVO().get("psnname"));
		// 旋转屏幕等重建界面时，系统重建日程列表
		ActivityController<ScheduleActivity> again = Robolectric.buildActivity(ScheduleActivity.class, schedule.getIntent()).setup();
		for (int i = 0; i < 100 && again.get().getSupportFragmentManager().getFragments().isEmpty(); i++)
			idle();
		// recreate() destroys and rebuilds the activity the way a rotation does. The assertion
		// after it fails if restoring does not yield a ScheduleFragement again.
		again.recreate();
		assertTrue(again.get().getSupportFragmentManager().getFragments().get(0) instanceof ScheduleActivity.ScheduleFragement);
	}
}
