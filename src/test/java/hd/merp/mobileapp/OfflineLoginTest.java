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
import android.view.ViewGroup;

import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {

	static final int PORT = 18613;

	/** 未选帐套时为单机帐套：按种子数据登录；密码错误被拒绝 */
	@Test
	public void offlineAccountLogsInFromSeed() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LoginActivity activity = loginScreen();
		assertEquals("OFFLINE", ClientEnvironment.getInstance().getAccount().getAccountcode());
		login(activity, "admin", "654321");
		assertEquals("用户或密码错误！", shadowOf(dialog("错误")).getMessage());
		login(activity, "admin", "123456");
		assertTrue(next(activity) instanceof MainActivity);
		assertEquals("OFFLINEORG0000000001", ClientEnvironment.getInstance().getPk_org());
	}

	/** 在线登录后，同一帐套打开设置里的离线开关：重放记录再次登录并显示同样的产品；密码错误被拒绝 */
	@Test
	public void offlineReplaysOnlineLogin() throws Exception {
		StubServer server = TestEnv.server(PORT);
		try {
			TestEnv.setting(PORT, "ACCOUNT_CODE", "01", "ACCOUNT_NAME", "演示帐套");
			LoginActivity activity = loginScreen();
			login(activity, "admin", "123");
			int online = products((MainActivity) next(activity));
			assertTrue(online > 0);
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

	private static int products(MainActivity main) throws Exception {
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.productbar);
		for (int i = 0; i < 100 && bar.getChildCount() == 0; i++)
			idle();
		return bar.getChildCount();
	}
}
