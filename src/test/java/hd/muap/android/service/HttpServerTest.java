/*
 * Starts the application's offline server on a free local port, then acts as a remote client
 * against it. It writes a setting file with offline mode and that port, prepares the OFFLINE
 * account database, reruns onCreate and polls until the port accepts connections. It then switches
 * offline off so lookups go over the network. It checks the local organization reply, rejection of
 * a wrong password, registration followed by calls as the new user, and a call sent to an explicit
 * host and port.
 */
package hd.muap.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hd.muap.itf.pub.IDBOperate;
import hd.muap.itf.pub.IMUserCheck;
import hd.muap.pub.tools.MOSCall;
import hd.muap.pub.tools.MOSLocator;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.MainApplication;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MRegisterVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.MosPara;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {

	/** 离线设置下应用启动即在设置端口提供服务：其他客户端取得本地组织；用户不对被拒绝；可指定服务端地址调用 */
	@Test
	public void answersMOSCall() throws Exception {
		ClientEnvironment.ce = null;// 别的测试留在单例里的用户、帐套、离线标志
		MainApplication app = (MainApplication) MainApplication.getInstance();
		// Binding port 0 makes the system choose a free port, which is released at once so the
		// app's server can bind it.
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
		// onCreate is called by hand after the setting file is written, so start-up reads
		// offline=Y and this port.
		app.onCreate();
		// Polls up to 50 times at 100 ms, about five seconds, then goes on even if nothing is
		// listening.
		for (int i = 0; i < 50 && !listening(port); i++)
			Thread.sleep(100);

		ClientEnvironment.getInstance().setOffline(false);// 以下作为另一个客户端远程调用
		IMUserCheck check = (IMUserCheck) MOSLocator.getInstance().lookup(IMUserCheck.class.getName());
		assertEquals("单机公司", check.getAllCorp()[0].getName());
		MUserVO user = new MUserVO();
		user.setUsercode("admin");
		user.setPassword("wrong");
		ClientEnvironment.getInstance().setUserVO(user);
		// The calls below are sent with the user given to setUserVO, so the wrong password must
		// come back as an exception with the rejection text.
		IDBOperate dbo = (IDBOperate) MOSLocator.getInstance().lookup(IDBOperate.class.getName());
		try {
			dbo.queryByCondition(MOrgVO.class.getName(), null);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("用户或密码错误"));
		}
		// 注册无返回值（应答体为空）；注册的用户随即可以调用其他服务
		MRegisterVO reg = new MRegisterVO();
		reg.setUsercode("wang");
		reg.setUsername("王五");
		reg.setPassword("abc");
		// register returns nothing. Then the same user object passed to setUserVO is switched to
		// wang's credentials, and the next call is expected to succeed.
		check.register(reg);
		user.setUsercode("wang");
		user.setPassword("abc");
		assertEquals(1, dbo.queryByCondition(MOrgVO.class.getName(), "isnull(dr,0)=0").size());
		// 指定地址和端口的调用发到指定处，不用设置里的地址
		ClientEnvironment.getInstance().setServerPort(1);
		MosPara para = new MosPara();
		para.setInterfaceName(IMUserCheck.class.getName());
		para.setMethodName("getAllCorp");
		para.setParamType(new Class<?>[0]);
		para.setParamObj(new Object[0]);
		// The configured port is 1, where the server is not listening, so a correct reply proves
		// MOSCall used the host and port given here.
		assertEquals("单机公司", ((MOrgVO[]) MOSCall.getInstance("127.0.0.1", port).callService(para))[0].getName());
	}

	/** 连得上即在监听（试着绑定端口会与服务端抢绑，使它启动失败） */
	private static boolean listening(int port) {
		try {
			// A completed connect counts as listening; any exception, such as a refused
			// connection, counts as not yet.
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
