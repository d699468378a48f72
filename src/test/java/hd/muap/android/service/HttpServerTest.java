package hd.muap.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hd.muap.itf.pub.IDBOperate;
import hd.muap.itf.pub.IMUserCheck;
import hd.muap.pub.tools.MOSLocator;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.MainApplication;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MUserVO;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {

	/** 离线设置下应用启动即在设置端口提供服务：其他客户端取得本地组织；用户不对被拒绝 */
	@Test
	public void answersMOSCall() throws Exception {
		MainApplication app = (MainApplication) MainApplication.getInstance();
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		FileWriter w = new FileWriter(new File(app.getFilesDir(), "setting"));
		w.write("ip=127.0.0.1\nport=" + port + "\noffline=Y\n");
		w.close();
		MAccountVO account = new MAccountVO();
		account.setAccountcode("OFFLINE");
		ClientEnvironment.getInstance().setAccount(account);
		app.getDataBaseHelper().getWritableDatabase();
		app.onCreate();
		for (int i = 0; i < 50 && !listening(port); i++)
			Thread.sleep(100);

		ClientEnvironment.getInstance().setOffline(false);// 以下作为另一个客户端远程调用
		MOrgVO[] orgs = ((IMUserCheck) MOSLocator.getInstance().lookup(IMUserCheck.class.getName())).getAllCorp();
		assertEquals("单机公司", orgs[0].getName());
		MUserVO user = new MUserVO();
		user.setUsercode("admin");
		user.setPassword("wrong");
		ClientEnvironment.getInstance().setUserVO(user);
		try {
			((IDBOperate) MOSLocator.getInstance().lookup(IDBOperate.class.getName())).queryByCondition(MOrgVO.class.getName(), null);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("用户或密码错误"));
		}
	}

	private static boolean listening(int port) {
		try {
			new ServerSocket(port).close();
			return false;
		} catch (Exception e) {
			return true;
		}
	}
}
