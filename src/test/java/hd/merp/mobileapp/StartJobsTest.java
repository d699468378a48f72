/*
 * Walks the start-up jobs against a stub server on this class's own port. These cover first-run
 * address setup and account choice, login with a chosen date and auto-login, and the next start
 * that logs in by itself. They also cover the login header's address and account menus, and the
 * main screen's product bar, company switch, unread count, back key and menus. Most tests seed the
 * setting file and preferences through TestEnv, whose rule starts the stub before each test and
 * stops it after. The last test calls HttpClientUtil directly to check that a non-200 answer is
 * raised as an error.
 */
package hd.merp.mobileapp;

import static hd.merp.mobileapp.TestEnv.dialog;
import static hd.merp.mobileapp.TestEnv.header;
import static hd.merp.mobileapp.TestEnv.idle;
import static hd.merp.mobileapp.TestEnv.pref;
import static hd.merp.mobileapp.TestEnv.text;
import static hd.merp.mobileapp.TestEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.MainApplication;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.MAccountVO;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 从启动到主界面的作业（地址设置、帐套、登录、自动登录、设置视图、主界面），对着本 JVM 里的服务端替身 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	static final int PORT = 18612;

	@Rule
	public final ExternalResource stub = TestEnv.stub(PORT);

	/** 1 首次启动的地址设置：地址端口为空时提示；填好后保存，ACCOUNT/QUERY 的帐套供选择，选定后进入登录 */
	@Test
	public void addressSettingOffersAccounts() throws Exception {
		Activity address = Robolectric.buildActivity(AddressSettingActivity.class).setup().get();
		// Saving with every field empty must stop at the validation toast.
		address.findViewById(R.id.ok).performClick();
		assertEquals("服务器地址和端口不能为空！", ShadowToast.getTextOfLatestToast());
		type(address, R.id.serverip, "127.0.0.1");
		type(address, R.id.serverport, "" + PORT);
		type(address, R.id.timeout, "5");
		address.findViewById(R.id.ok).performClick();
		// A valid address triggers the account query. Item 1 of the list is picked, and it is
		// stored as account code 02.
		AlertDialog d = dialog("选择帐套");
		assertEquals("测试帐套", shadowOf(d).getItems()[1]);
		shadowOf(d).clickOnItem(1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestEnv.next(address) instanceof LoginActivity);
		assertEquals("02", pref("ACCOUNT_CODE"));
		// The saved port reaches the shared client environment for later calls.
		assertEquals(PORT, ClientEnvironment.getInstance().getServerPort());
	}

	/** 2 登录：密码错误出错误框；选登录日期；勾选自动登录后进入主界面，存下下次启动所需 */
	@Test
	public void loginWithDateAndAutoLogin() throws Exception {
		TestEnv.setting(PORT, "ACCOUNT_CODE", "01", "ACCOUNT_NAME", "演示帐套");
		LoginActivity login = TestEnv.loginScreen();
		// Password 999 is rejected for admin; 123 below is accepted and is also the one
		// TestEnv.mainScreen stores.
		TestEnv.login(login, "admin", "999");
		assertEquals("用户名或密码错误！", shadowOf(dialog("错误")).getMessage());
		login.findViewById(R.id.logindate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 2 shows as month 03 in the field.
		picker.updateDate(2024, 2, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2024-03-15", text(login, R.id.logindate));
		// One click checks the auto-login box, which makes the login store the flag and the
		// password.
		login.findViewById(R.id.autologin).performClick();
		TestEnv.login(login, "admin", "123");
		assertTrue(TestEnv.next(login) instanceof MainActivity);
		// The picked date, not today, becomes the session date.
		assertEquals("2024-03-15", new SimpleDateFormat("yyyy-MM-dd").format(ClientEnvironment.getInstance().getDate()));
		assertEquals("Y", pref("AUTO_LOGIN"));
		assertEquals("123", pref("USER_PASSWORD"));
	}

	/** 3 再次启动：自动登录时欢迎页自行登录进主界面（上次的公司）；未勾选时进登录界面并带出用户编码 */
	@Test
	public void nextStartLogsInByItself() throws Exception {
		// The CORP_PK override makes the auto-login pick the second company, whose name becomes
		// the header title.
		MainActivity main = TestEnv.mainScreen(PORT, "CORP_PK", "0002");
		assertEquals("华南公司", header(main).getTitleView().getText().toString());
		// Only AUTO_LOGIN is rewritten, so the USER_CODE admin stored on the first start remains
		// and fills the user field.
		TestEnv.setting(PORT, "AUTO_LOGIN", "N");
		Activity login = TestEnv.next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		// The login screen builds its views after connecting, so the username field is polled.
		for (int i = 0; i < 100 && login.findViewById(R.id.username) == null; i++)
			idle();
		assertEquals("admin", text(login, R.id.username));
	}

	/** 4 登录抬头：“设置”菜单的地址设置里三个服务器地址，选中的（偏好 select）用于下一次调用；连不上时没有帐套，登录提示选帐套；“帐套”重新列出 */
	@Test
	public void loginHeaderSettingAndAccount() throws Exception {
		TestEnv.setting(PORT, "ACCOUNT_CODE", "01", "ACCOUNT_NAME", "演示帐套");
		LoginActivity login = TestEnv.loginScreen();
		TestEnv.click(header(login), "设置");
		TestEnv.popup(R.id.address);
		AlertDialog d = dialog("设置");
		assertTrue(((RadioButton) d.findViewById(R.id.address)).isChecked());
		// The first address radio is checked by default and shows this class's port.
		assertEquals("" + PORT, text(d.getWindow().getDecorView(), R.id.serverport));
		((TextView) d.findViewById(R.id.serverip2)).setText("127.0.0.1");
		((TextView) d.findViewById(R.id.serverport2)).setText("1");
		((RadioButton) d.findViewById(R.id.address2)).setChecked(true);
		// The second address gets port 1 and becomes the selected one; confirming makes the app
		// try to fetch accounts from it.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// String.valueOf turns a missing toast into the text null, so startsWith never meets a
		// null while waiting for the failure toast.
		for (int i = 0; i < 100 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("未获取帐套信息"); i++)
			idle();
		// The select preference stores the chosen address as 2; the default 1 is returned only if
		// the preference was never written.
		assertEquals(2, ((MainApplication) RuntimeEnvironment.getApplication()).getSharedPref().getInt("select", 1));
		login.findViewById(R.id.login).performClick();
		// With no account loaded, login stops at the choose-account toast.
		assertEquals("请选择帐套！", ShadowToast.getTextOfLatestToast());
		TestEnv.click(header(login), "设置");
		TestEnv.popup(R.id.address);
		((RadioButton) dialog("设置").findViewById(R.id.address)).setChecked(true);
		// Re-selecting the first address reloads the accounts and pops up the account list. The
		// list is cancelled here, so the header's account button must list them again.
		dialog("设置").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog("选择帐套").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.click(header(login), "帐套");
		d = dialog("选择帐套");
		assertEquals("演示帐套", shadowOf(d).getItems()[0]);
	}

	/** 5 主界面：产品栏（首个显示），点标题收起/展开，切换公司改标题并用于以后的调用，子界面返回后刷新消息数，返回键先确认 */
	@Test
	public void mainScreenBarCompanyCountsBack() throws Exception {
		MainActivity main = TestEnv.mainScreen(PORT);
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.productbar);
		// There are seven product entries, and the first one is the visible page.
		assertEquals(7, bar.getChildCount());
		assertEquals("业务", text(bar.getChildAt(0), R.id.title));
		TextView title = header(main).getTitleView();
		assertEquals("华东公司", title.getText().toString());
		// Clicking the header title toggles the product bar between gone and visible.
		title.performClick();
		assertEquals(View.GONE, bar.getVisibility());
		title.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		TestEnv.click(header(main), "切换公司");
		AlertDialog d = dialog("选择公司");
		ListView list = (ListView) d.findViewById(R.id.searchList);
		// Item 1 in the company list is the second company, with pk 0002.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("华南公司", title.getText().toString());
		assertEquals("0002", ClientEnvironment.getInstance().getPk_org());
		// 期间来了一条消息；从子界面返回后消息栏显示新的数目
		assertEquals("3", text(bar.getChildAt(3), R.id.tabUnread));
		// Saving a notice for company 0002 through the client's HTTP helper raises that company's
		// unread count on the server from 3 to 4.
		BillVO msg = new BillVO();
		msg.setHeadVO(new HashMap<String, Object>());
		msg.getHeadVO().put("pk_org", "0002");
		HttpClientUtil.post(msg, "NOTICE_MESSAGE", "SAVE");
		GridView grid = null;
		for (int i = 0; i < 100 && (grid = (GridView) main.findViewById(R.id.homepage_gridview)) == null; i++)
			idle();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The child screen opened from the first grid cell is answered with RESULT_CANCELED, and
		// returning from it is what refreshes the count.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Bar entry 3 is the message tab; the loop waits until its badge text is no longer 3.
		for (int i = 0; i < 100 && "3".equals(text(bar.getChildAt(3), R.id.tabUnread)); i++)
			idle();
		assertEquals("4", text(bar.getChildAt(3), R.id.tabUnread));
		// Back does not close the screen at once; it asks for confirmation first.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确认退出系统吗？", shadowOf(d = dialog("提示")).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	/** 5 主界面的菜单（没有操作栏）：抬头“设置”弹出的版本、注销（回到登录）；菜单键的修改密码 */
	@Test
	public void mainScreenMenus() throws Exception {
		MainActivity main = TestEnv.mainScreen(PORT);
		// The change-password item is clicked through the activity's options menu, as the menu key
		// would open it.
		shadowOf(main).clickMenuItem(R.id.action_chgpwd);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.oldpwd)).setText("123");
		((TextView) d.findViewById(R.id.newpwd)).setText("456");
		((TextView) d.findViewById(R.id.newpwd2)).setText("456");
		// The old password 123 matches the one TestEnv.mainScreen stored, and the new one is
		// entered twice.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.toast("修改成功");
		TestEnv.click(header(main), "设置");
		TestEnv.popup(R.id.action_version);
		// The dialog is found by its full title, which carries the version name and number.
		dialog("当前版本：2.6.8 编号：168");
		TestEnv.click(header(main), "设置");
		TestEnv.popup(R.id.logout);
		// Logout starts the login screen and finishes the main screen.
		assertTrue(TestEnv.next(main) instanceof LoginActivity);
		assertTrue(main.isFinishing());
	}

	/** 服务器答非 200 时（如地址指到别的网页服务）调用报错，不当作空结果 */
	@Test
	public void errorStatusIsReported() throws Exception {
		try {
			// The path is one the stub does not serve, so it answers 404.
			HttpClientUtil.post("http://127.0.0.1:" + PORT + "/service/~muap/none", new MAccountVO(), "ACCOUNT", "QUERY");
			// fail throws AssertionError, which is an Error, so the catch of Exception below does
			// not swallow it.
			fail();
		} catch (Exception e) {
			// The exception message doubles as the assertion message, so a failure shows what was
			// thrown.
			assertTrue(e.getMessage(), e.getMessage().contains("404"));
		}
	}
}
