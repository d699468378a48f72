/*
 * Sends a MosPara to the server's MobileService as Java-serialized bytes over HTTP POST and
 * returns the deserialized reply. Address and timeout default from ClientEnvironment when the
 * object is created; the two-argument constructor overrides only ip and port. getInstance builds a
 * new object on every call. callService fills in host, org, account and user fields on params,
 * checks the address, writes the request, reads the whole body, and throws any Exception object
 * the server sends back.
 */
package hd.muap.pub.tools;

import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MosPara;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class MOSCall {

	private String ip = ClientEnvironment.getInstance().getServerIP(); // ip地址
	private int port = ClientEnvironment.getInstance().getServerPort(); // 端口号
	private int timeout = ClientEnvironment.getInstance().getTimeout();

	public MOSCall() {

	}

	public MOSCall(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public static MOSCall getInstance() {
		return new MOSCall();
	}

	public static MOSCall getInstance(String ip, int port) {
		return new MOSCall(ip, port);
	}

	public Serializable callService(MosPara params) throws Exception {
		// params is modified in place, so the caller's object carries these values afterwards.
		params.setHostname(ClientEnvironment.getInstance().getLocalMac());
		params.setHostip(ClientEnvironment.getInstance().getLocalIP());
		params.setPk_corp(ClientEnvironment.getInstance().getPk_org());
		if (ClientEnvironment.getInstance().getAccount() != null)
			params.setAccount(ClientEnvironment.getInstance().getAccount()
					.getAccountcode());
		params.setUserVO(ClientEnvironment.getInstance().getUserVO());

		// 检验IP和端口号的正确性
		if (ip == null || ip.trim().length() == 0 || port <= 0 || port >= 65535)
			throw new Exception("IP地址或者端口号设置错误！");

		// Reached only with a non-blank IP and a port from 1 to 65534; 65535 is rejected as well.
		String path = "http://" + ip + ":" + port + "/service/~muap/hd.muap.pub.internet.MobileService";
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true); // 默认为true
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		// timeout is in seconds, e.g. 30 gives 30000 ms. Only the read timeout is set.
		conn.setReadTimeout(timeout * 1000);

		try {
			OutputStream os = conn.getOutputStream();
			try {
				byte[] paramdata = Serializer.serialize(params);
				os.write(paramdata);
				os.flush();
			} finally {
				os.close();
			}

			// 从web服务器获取返回的对象
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			byte[] data = bos.toByteArray();
			Serializable obj = null;
			// An empty body returns null.
			if (data != null && data.length != 0) {
				obj = Serializer.deserialize(data);
				if (obj instanceof Exception) {
					// 检查服务端有没有抛出异常
					throw (Exception) obj;
				}
			}
			return obj;
		} finally {
			conn.disconnect();
		}
	}

}
