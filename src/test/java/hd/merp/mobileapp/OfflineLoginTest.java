/*
 * Robolectric tests of offline login and offline bills. Two tests use the built-in offline account
 * and its seeded data with no server. The other two start a StubServer, log in online once with
 * account 01, then switch the saved setting to offline and log in again against what was recorded.
 * The @After step clears the client environment so its state does not carry into other test
 * classes.
 */
package hd.merp.mobileapp;

import static hd.merp.mobileapp.TestEnv.dialog;
import static hd.merp.mobileapp.TestEnv.idle;
import static hd.merp.mobileapp.TestEnv.login;
import static hd.merp.mobileapp.TestEnv.loginScreen;
import static hd.merp.mobileapp.TestEnv.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.BillVO;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {

	/**
	 * Each server-backed test starts its own StubServer on this port and stops it in a finally
	 * block, so a failed assertion does not leave the port bound.
	 */
	static final int PORT = 18613;

	/** 未选帐套时为单机帐套：按种子数据登录；密码错误被拒绝；种子里的菜单销售订单可以新增、保存并在列表中看到单据 */
	@Test
	public void offlineAccountLogsInFromSeed() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LoginActivity activity = loginScreen();
		assertEquals("OFFLINE", ClientEnvironment.getInstance().getAccount().getAccountcode());
		login(activity, "admin", "654321");
		assertEquals("用户或密码错误！", shadowOf(dialog("错误")).getMessage());
		login(activity, "admin", "123456");
		MainActivity main = (MainActivity) next(activity);
		// The seeded organisation key becomes current once the offline login succeeds.
		assertEquals("OFFLINEORG0000000001", ClientEnvironment.getInstance().getPk_org());
		// 唯一的菜单销售订单（M60）：新增带一行表体的单据，保存后再打开菜单，列表里有它
		Activity card = TestEnv.add(TestEnv.openMenu(main, "销售订单"));
		// The first EditText in the head is read back below as ccustomer_name.
		TestEnv.all(TestEnv.waitHead(card), EditText.class).get(0).setText("王先生");
		card.findViewById(R.id.bodyaddline).performClick();
		Activity line = next(card);
		TestEnv.all(TestEnv.waitHead(line), EditText.class).get(0).setText("M-900");
		line.findViewById(R.id.edit_complet).performClick();
		// Robolectric does not deliver results between activities, so the line screen's result
		// code and intent are handed to the card by hand.
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(line).getResultCode(),
				shadowOf(line).getResultIntent());
		card.findViewById(R.id.save).performClick();
		TestEnv.toast("保存成功");
		Activity host = TestEnv.openMenu(main, "销售订单");
		// Reopening the menu runs the query again, and the toast must report exactly one bill.
		TestEnv.toast("查询成功,数据 1 条");
		// Position 0 of frg_list is taken by a header row, so the first bill sits at position 1.
		BillVO bill = (BillVO) ((AdapterView) host.findViewById(R.id.frg_list)).getItemAtPosition(1);
		assertEquals("王先生", bill.getHeadVO().get("ccustomer_name"));
		assertEquals("M-900", bill.getTableVO("body")[0].get("vtype"));
	}

	/** 在线登录后，同一帐套打开设置里的离线开关：重放记录再次登录并显示同样的产品；密码错误被拒绝 */
	@Test
	public void offlineReplaysOnlineLogin() throws Exception {
		StubServer server = TestEnv.server(PORT);
		try {
			// Picking account 01 makes the first login go online to the StubServer on this port.
			TestEnv.setting(PORT, "ACCOUNT_CODE", "01", "ACCOUNT_NAME", "演示帐套");
			LoginActivity activity = loginScreen();
			login(activity, "admin", "123");
			int online = products((MainActivity) next(activity));
			assertTrue(online > 0);
			// Same host and port, but with the offline flag set to true; the following logins must
			// be answered without the online path.
			PubTools.saveSetting(RuntimeEnvironment.getApplication(), "127.0.0.1", "" + PORT, "5", true);
			activity = loginScreen();
			login(activity, "admin", "321");
			assertEquals("用户或密码错误！", shadowOf(dialog("错误")).getMessage());
			login(activity, "admin", "123");
			assertEquals(online, products((MainActivity) next(activity)));
			assertTrue(ClientEnvironment.getInstance().isOffline());
		} finally {
			server.stop();
		}
	}

	/** 单机帐套：设置里注册的用户存入本地库，随即可以离线登录 */
	@Test
	public void registeredUserLogsInOffline() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LoginActivity activity = loginScreen();
		TestEnv.click(TestEnv.header(activity), "设置");
		TestEnv.popup(R.id.register);
		AlertDialog d = dialog("用户注册-离线");
		// ids and values are parallel arrays in the order name, code, password, confirmation.
		int[] ids = { R.id.reg_username, R.id.reg_usercode, R.id.reg_password, R.id.reg_confirm_password };
		String[] values = { "王五", "wang", "abc", "abc" };
		for (int i = 0; i < ids.length; i++)
			((TextView) d.findViewById(ids[i])).setText(values[i]);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.toast("注册成功，可使用该用户登录系统");
		login(activity, "wang", "abc");
		assertTrue(next(activity) instanceof MainActivity);
		assertEquals("王五", ClientEnvironment.getInstance().getUserVO().getUsername());
	}

	/** 在线录过收货地址后，离线在卡片上保存的单据记入本地，离线的列表查询（QUERY_菜单）再取回它 */
	@Test
	public void offlineBillComesBackInList() throws Exception {
		StubServer server = TestEnv.server(PORT);
		try {
			TestEnv.setting(PORT, "ACCOUNT_CODE", "01", "ACCOUNT_NAME", "演示帐套");
			for (boolean offline : new boolean[] { false, true }) {// 在线一遍记下模板等应答，离线时重放
				PubTools.saveSetting(RuntimeEnvironment.getApplication(), "127.0.0.1", "" + PORT, "5", offline);
				LoginActivity activity = loginScreen();
				login(activity, "admin", "123");
				next(activity);
				Activity card = TestEnv.add(addressList());
				List<EditText> edits = TestEnv.all(TestEnv.waitHead(card), EditText.class);
				// The receiver text embeds the pass's flag, so the offline bill can be told apart
				// from the online one later.
				edits.get(0).setText("收货人" + offline);// 收货人、电话、地址
				edits.get(2).setText("杭州");
				card.findViewById(R.id.save).performClick();
				TestEnv.toast("保存成功");
			}
			Activity host = addressList();
			AdapterView list = null;
			// Polls until the list counts three rows, a header plus the two saved bills, calling
			// idle() after each lookup.
			for (int i = 0; i < 100 && (list == null || list.getCount() < 3); i++, idle())
				list = (AdapterView) host.findViewById(R.id.frg_list);
			// The offline bill, saved last, must come first after the header.
			assertEquals("收货人true", ((BillVO) list.getItemAtPosition(1)).getHeadVO().get("vreceiver"));
		} finally {
			server.stop();
		}
	}

	/** 别的测试启动应用时不带着离线标志（否则应用在本类的端口上启动本机服务） */
	@After
	public void reset() {
		// Assigning null to the static instance means the next user of ClientEnvironment finds
		// nothing left from this class.
		ClientEnvironment.ce = null;
	}

	/** 收货地址菜单打开的列表 */
	private static Activity addressList() throws Exception {
		// Builds the address menu entry from literal values and opens its host activity directly,
		// without going through the main menu grid.
		return TestEnv.menuHost(TestEnv.menu("0801", "收货地址", "AD01", "F", "C"));
	}

	/**
	 * Polls up to 100 idle passes for the product bar to fill and returns its child count, 0 if
	 * nothing appeared.
	 */
	private static int products(MainActivity main) throws Exception {
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.productbar);
		for (int i = 0; i < 100 && bar.getChildCount() == 0; i++)
			idle();
		return bar.getChildCount();
	}
}
